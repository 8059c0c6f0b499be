/*
 * Shows the images, files, links and videos of one chat in a grid with date headers, acting as the
 * view that ChatFilePresenter drives. initData reads the chat id and group flag, builds the
 * presenter and the adapter over the shared files list and registers with EventBus. initLayout
 * binds the views and hands them that adapter, so it needs initData to have run; initListeners
 * then starts the first load. The presenter answers through the ChatFileContract methods, and grid
 * taps go to it by position and come back as one of the open methods.
 */
package com.talnodex.im.chatfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.dao.LinkBean;
import com.talnodex.im.LinkMessageHelper;
import com.talnodex.im.chatfile.data.entity.ChatFileItem;
import com.talnodex.im.message_detail.file.view.impl.FileMessageDetailActivity;
import com.talnodex.im.message_detail.image.view.impl.ImageMessageDetailActivity;
import com.talnodex.im.message_detail.video.view.impl.VideoMessageDetailActivity;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.messages.MessageEvent;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.stickygridheaders.StickyGridHeadersGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChatFileActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, ChatFileContract.ChatFileView {
    private Context appContext;

    private Activity activity;

    private ChatFilePresenter presenter;

    @BindView(R.id.gv_files)
    StickyGridHeadersGridView gvFiles;

    @BindView(R.id.srl_refresh_container)
    SwipeRefreshLayout srlRefreshContainer;

    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;

    private ChatFileAdapter adapter;
    private List<ChatFileItem> files;

    private String chatId;
    private boolean isGroup;

    private LoadingDialog loadingDialog;

    /**
     * Stores the chat id and group flag under the "chat_id" and "is_group" keys that initData and
     * checkIntent read back.
     */
    public static void start(Activity activity, String chatId, boolean isGroup) {
        Intent intent = new Intent();
        intent.putExtra("chat_id", chatId);
        intent.putExtra("is_group", isGroup);
        intent.setClass(activity.getApplicationContext(), ChatFileActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        chatId = intent.getStringExtra("chat_id");
        // A missing "is_group" extra is read as a one-to-one chat.
        isGroup = intent.getBooleanExtra("is_group", false);

        activity = this;
        appContext = getApplicationContext();
        presenter = new ChatFilePresenter(this, chatId, isGroup);
        files = new ArrayList<>();
        // The adapter keeps this same list object, so showFiles only has to refill it and notify.
        adapter = new ChatFileAdapter(appContext, files);

        // Balanced by the unregister in onDestroy; while registered, onEvent receives posted
        // MessageEvent objects.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean checkIntent(Bundle savedInstanceStatue) {
        // Reports the intent as unusable when "chat_id" is null or empty.
        String chatId = getIntent().getStringExtra("chat_id");
        return !TextUtils.isEmpty(chatId);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_chat_file);
        ButterKnife.bind(this);
        srlRefreshContainer.setOnRefreshListener(this);

        gvFiles.setAdapter(adapter);
        gvFiles.setOnItemClickListener(this);
    }

    @Override
    public void initListeners() {
        // Also re-run by onEvent, so each matching event loads the cached files and then the
        // latest page again.
        presenter.refresh();
    }

    public void onEvent(MessageEvent event) {
        // Only action 1 for this same conversation reloads the list; events for other chats are
        // ignored.
        if(event.getAction() == 1
                && TextUtils.equals(event.getConverstaionId(), chatId)){
            initListeners();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(presenter != null){
            presenter.onBack();
        }
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        presenter.onBackClicked();
    }

    @Override
    public void onRefresh() {
        // The pull gesture pages backwards in time; the presenter ends the spinner with
        // stopRefreshing.
        presenter.loadOlder();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showLoading() {
        if(isActivityAlive()){
            if(loadingDialog == null){
                loadingDialog = new LoadingDialog(this);
            }
            // A dialog already on screen is dismissed and shown again, so repeated calls reuse the
            // single dialog.
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showEmptyView() {
        // With the container gone the grid cannot be pulled to refresh until showFiles makes it
        // visible again.
        srlRefreshContainer.setVisibility(View.GONE);
        llEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFiles(List<ChatFileItem> files) {
        llEmptyView.setVisibility(View.GONE);
        srlRefreshContainer.setVisibility(View.VISIBLE);
        // The presenter's list is copied into the adapter's own list; grid positions line up with
        // the presenter's items because every change comes through here.
        this.files.clear();
        this.files.addAll(files);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void scrollToPosition(int i) {
        // Sets a fresh adapter over the same list before selecting, so the grid is laid out again
        // from the new data and then jumps to item i.
        adapter = new ChatFileAdapter(appContext, files);
        gvFiles.setAdapter(adapter);
        gvFiles.setSelection(i);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void stopRefreshing() {
        srlRefreshContainer.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id is the position from getItemId and the presenter uses it as an index into its
        // items, so negative ids are not passed on.
        if(id >= 0){
            presenter.onItemClicked(id);
        }
    }

    @Override
    public void openFile(ChatFileItem item) {
        FileMessageDetailActivity.startFromEMMessage(activity, item.getMessage());
    }

    @Override
    public void openImage(ChatFileItem item) {
        ImageMessageDetailActivity.start(activity, item.getMessage());
    }

    @Override
    public void openLink(ChatFileItem item) {
        // The link data comes from the message's "link" string attribute, with "" given as the
        // fallback.
        LinkMessageHelper.openLink(this, LinkBean.createFromJson(item.getMessage().getStringAttribute("link", "")));
    }

    @Override
    public void openVideo(ChatFileItem item) {
        VideoMessageDetailActivity.start(activity, item.getMessage());
    }
}
