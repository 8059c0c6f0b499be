/*
 * Lets the user type or edit a short comment and hands it back to the launching screen. The start
 * overloads pack the comment, its id and an optional business code into the intent, initData reads
 * them back, and initLayout fills the editor and picks a "new" or "edit" title. The save button
 * first enforces a 200-character limit. It then either returns all three values through setResult,
 * or, when a subclass sets useSubmitCallback, passes the text to submitComment instead.
 */
package com.talnodex.commodity.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;

public class AddCommodityCommentActivity extends BaseActivity {

    private String commentId;
    private String comment;
    private String businessCode;

    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.text)
    EditText text;

    /**
     * Launches with no business code, so the intent carries no "businesscode" extra.
     */
    public static void start(Activity context, String comment, String commentId, int requestCode) {
        start(context, comment, commentId, requestCode, null);
    }

    public static void start(Activity context, String comment, String commentId, int requestCode, String businessCode) {
        Intent it = new Intent();
        it.setClass(context, AddCommodityCommentActivity.class);
        it.putExtra("comment", comment);
        it.putExtra("id", commentId);
        // A null or empty business code is left out, so initData reads null and save echoes null
        // back.
        if (!TextUtils.isEmpty(businessCode)) {
            it.putExtra("businesscode", businessCode);
        }
        context.startActivityForResult(it, requestCode);
    }

    /**
     * 是否需要点击提交回调
     */
    protected boolean useSubmitCallback = false;

    /**
     * An empty hook that onClick calls in place of save when useSubmitCallback is true; in that
     * path no result is set and the screen stays open unless an override does so.
     */
    protected void submitComment(String comment, String commentId) {}


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        commentId = getIntent().getStringExtra("id");
        comment = getIntent().getStringExtra("comment");
        // A missing comment becomes "", so initLayout can call length() for the caret position and
        // choose the "new" title.
        if (comment == null) {
            comment = "";
        }
        businessCode = getIntent().getStringExtra("businesscode");
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_add_commodity_comment);
        ButterKnife.bind(this);
        if (TextUtils.isEmpty(comment)) {
            topActivityName.setText(ResourceHelper.getString2(R.string.xinzengshangpinbeizhu));
        } else {
            topActivityName.setText(ResourceHelper.getString2(R.string.bianjishangpinbeizhu));
        }
        topRightText.setText(ResourceHelper.getString2(R.string.baocun));
        text.setText(comment);
        // Puts the caret after the prefilled text, so typing appends.
        text.setSelection(comment.length());
    }


    @OnClick({R.id.top_left_text, R.id.top_right_text})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                // Nothing is submitted or saved unless the length check passes.
                if (checkComment()) {
                    if (useSubmitCallback) {
                        submitComment(text.getText().toString(), commentId);
                    } else {
                        save();
                    }
                }
                break;
            default:
                break;
        }
    }

    private boolean checkComment() {
        // Overwrites the comment field with the current editor text before measuring it.
        comment = text.getText().toString();
        if (comment == null) {
            return false;
        }
        // The limit is inclusive: 200 characters pass, while 201 show a toast containing 201 and
        // block the save.
        if (comment != null && comment.length() > 200) {
            ToastUtils.showToast(this, ResourceHelper.getStringWithArgs(R.string.zuiduokeshuruerbaiziyishuruzi, comment.length()));
            return false;
        }
        return true;
    }

    /**
     * Returns the edited text, the id given to start and the business code as an OK result, then
     * closes; the caller matches it by its request code.
     */
    protected void save() {
        comment = text.getText().toString();
        Intent data = new Intent();
        data.putExtra("comment", comment);
        data.putExtra("id", commentId);
        data.putExtra("businesscode", businessCode);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
