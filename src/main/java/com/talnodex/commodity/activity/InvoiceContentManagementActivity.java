/*
 * Lets the user maintain the list of invoice content entries: edit, delete, add and save them,
 * then report a count to the caller. The activity is a thin view. initData creates the presenter,
 * initListeners asks it to load, and the presenter answers through showTags, showEditDialog,
 * showAddDialog and finishWithCount. Actions from the adapter, the dialogs and the header buttons
 * are all passed to presenter methods rather than changing the list here.
 */
package com.talnodex.commodity.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.commodity.adapter.DeletableTagAdapter;
import com.talnodex.commodity.adapter.SortedTagAdapter;
import com.talnodex.commodity.entity.SortableTag;
import com.talnodex.commodity.presenter.ContentListPresenter;
import com.talnodex.commodity.view.ImportView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.dialog.InputDialog2;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import java.util.ArrayList;

public class InvoiceContentManagementActivity extends BaseActivity implements ImportView {

    private ImportPresenter presenter;
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.more_iv)
    ImageView moreIv;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.rl_bottom)
    LinearLayout rlBottom;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.tags)
    RecyclerView tags;

    private DeletableTagAdapter tagAdapter;

    /**
     * Launched for a result; the caller receives the count extra set in finishWithCount.
     */
    public static void start(Activity mActivity, int targetCode) {
        Intent intent = new Intent(mActivity, InvoiceContentManagementActivity.class);
        mActivity.startActivityForResult(intent, targetCode);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // presenter is assigned only in initData, so loading here needs initData to have run
        // first.
        presenter.loadContents();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        presenter = new ContentListPresenter(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_invoice_content_management);
        ButterKnife.bind(this);
        topActivityName.setText(R.string.fapiaoneirongshezhi);
        topRightText.setVisibility(View.VISIBLE);
        topRightText.setText(R.string.baocun);
        // The left header text is emptied but kept visible, and it stays bound to onClick, so
        // tapping it still finishes the activity.
        topLeftText.setText("");
        topLeftText.setVisibility(View.VISIBLE);
        tags.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration2 decoration = new DividerItemDecoration2(ViewUtils.dpToPx(this, 0.5f), Color.parseColor("#dddddd"));
        tags.addItemDecoration(decoration);
        tagAdapter = new DeletableTagAdapter(this, true);
        tags.setAdapter(tagAdapter);
        // Row taps and delete taps reach the presenter by list position only, so positions must
        // match the list last given to showTags.
        tagAdapter.setOnTagActionListener(new SortedTagAdapter.OnTagActionListener() {
            @Override
            public void onTagClick(int position) {
                presenter.editContent(position);
            }

            @Override
            public void onTopClick(int position) {
            }

            @Override
            public void onDeleteClick(int position) {
                presenter.removeContent(position);
            }
        });
    }

    @Override
    public void showTags(ArrayList<SortableTag> result) {
        tagAdapter.setTags(result);
    }

    /**
     * position is final because the confirm callback captures it and hands it back, together with
     * the edited text, to updateContent.
     */
    @Override
    public void showEditDialog(final int position, String content, String hint) {
        // A new dialog is built and shown on each call; nothing keeps a reference to it
        // afterwards.
        new InputDialog2(this)
                .setTitleText(R.string.bianji)
                .setLeftButtonText(R.string.quxiao)
                .setRightButtonText(R.string.queding)
                .setHintText(hint)
                .setInputText(content)
                .setRightButtonTextColor(Color.parseColor("#469aea"))
                .setOnInputConfirmListener(new InputDialog2.InputDialogListener() {
                    @Override
                    public void onCancel(String content) {

                    }

                    @Override
                    public boolean onConfirm(String content) {
                        presenter.updateContent(position, content);
                        return true;
                    }
                }).show();
    }

    /**
     * Same dialog as editing, but titled and confirmed as an add, and the confirmed text goes to
     * addContent.
     */
    @Override
    public void showAddDialog(String content, String hint) {
        new InputDialog2(this)
                .setTitleText(R.string.tianjia)
                .setLeftButtonText(R.string.quxiao)
                .setRightButtonText(R.string.tianjia)
                .setInputText(content)
                .setHintText(hint)
                .setRightButtonTextColor(Color.parseColor("#469aea"))
                .setOnInputConfirmListener(new InputDialog2.InputDialogListener() {
                    @Override
                    public void onCancel(String content) {

                    }

                    @Override
                    public boolean onConfirm(String content) {
                        presenter.addContent(content);
                        return true;
                    }
                }).show();
    }

    @Override
    public void finishWithCount(int i) {
        Intent data = new Intent();
        data.putExtra("count", i);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The generated binding calls this for all three ids through a debouncing listener, so rapid
     * repeat taps arrive once.
     */
    @OnClick({R.id.top_left_text, R.id.top_right_text, R.id.tv_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.tv_add:
                // Passes null content, unlike the add dialog's confirm, which passes the entered
                // text.
                presenter.addContent(null);
                break;
            case R.id.top_right_text:
                // Save goes through the presenter; the activity finishes with a result only when
                // finishWithCount is called.
                presenter.saveContents();
                break;
            default:
                break;
        }
    }
}
