/*
 * Shows the comment list for a host activity, which must implement CommentHost, and feeds the
 * bottom InputFragment used to write new comments or replies. Repository callbacks run off the
 * view code and post Message objects to messageHandler; handleMessage2 switches on their what
 * codes and updates the list, the count text and the dialogs. onAttach stores the host, and
 * onActivityCreated builds the views, wires the input, hooks a layout listener on the host's
 * scroll container and then starts loading comments and the saved draft. A reply anchor set by
 * taps is consumed by the next global layout pass, which scrolls the tapped view above the input
 * bar. onPause saves the typed text and images as a draft, or clears the stored draft when nothing
 * is typed.
 */
package com.talnodex.comment.fragment;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.OnItemClickListener;
import com.talnodex.comment.CommentHost;
import com.talnodex.comment.adapter.CommentAdapter;
import com.talnodex.comment.entity.CommentImage;
import com.talnodex.comment.request.CommentApi;
import com.talnodex.comment.request.CommentRepository;
import com.talnodex.comment.request.CommentRepositoryImpl;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.CommentDraft;
import com.talnodex.db.entity.CommentEntity;
import com.talnodex.report.view.ListViewForScrollView;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.dialog.TwoButtonDialog;

import io.reactivex.MaybeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */
public class CommentFragment extends BaseFragment implements OnItemClickListener, InputFragment.SendListener {
    private static final String TAG = "CommentFragment";
    /**
     * Message what codes 100 to 109 are distinct; handleMessage2 keys on them, so a new callback
     * needs its own value and its own case there.
     */
    protected static final int SEND_COMMENT_SUCCESS = 100;
    protected static final int SEND_COMMENT_FAIL = 101;
    protected static final int LOADMORE_SUCCESS = 102;
    protected static final int LOADMORE_FAIL = 103;
    protected static final int COMMENT_LOADED_LOCAL = 104;
    protected static final int COMMENT_LOADED_REMOTE = 105;
    protected static final int COMMENT_LOADED_ERROR = 106;

    protected static final int DRAFT_LOADED = 107;
    protected static final int DRAFT_ERROR = 108;
    protected static final int DRAFT_NOT_FOUND = 109;
    private CommentRepository commentManager;
    private ListView commentListView;
    private TextView commentCountText;
    private TextView loadPreviousText;
    private View replyAnchorView;
    private View bottomLine;
    /**
     * Total number of comments reported by the last page load, not the number of rows in the
     * adapter; it is compared with the adapter count to decide whether older comments can still be
     * loaded.
     */
    private int commentCount;
    private Activity activity4;
    private CommentAdapter commentAdapter;
    /**
     * Comment being replied to, or null for a plain comment; both onSend and buildDraft copy its
     * employee code, name and id into the new entity.
     */
    private CommentEntity replyTarget;
    /**
     * Set in onAttach from the activity itself; supplies the scroll container, the comment API and
     * the submitter.
     */
    private CommentHost host;
    private InputFragment inputFragment;

    private boolean performClickOnStart;
    /**
     * Scroll container height from the last layout pass with no anchor pending; it serves as the
     * baseline for how much the container shrank when the input opens.
     */
    private int lastMeasuredHeight = 0;

    private View rootView;

    public static CommentFragment newInstance() {
        return new CommentFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The draft is saved or cleared on every pause, so a reopened screen gets back the text
        // and images the user left behind.
        CommentDraft commentDraft = buildDraft();
        if (isDraftEmpty(commentDraft)) {
            commentManager.clearLocalComments();
            Logs.info(TAG, "删除草稿");
        } else {
            commentManager.saveDraft(commentDraft);
            Logs.info(TAG, "保存草稿");
        }
    }

    /**
     * A null draft, or one with neither describe text nor photo paths, counts as empty; reply
     * fields and local paths alone do not make a draft worth keeping, so such a draft is cleared.
     */
    private boolean isDraftEmpty(CommentDraft commentDraft) {
        boolean result = true; // 草稿内容是否为空
        if (commentDraft != null) {
            if (!TextUtils.isEmpty(commentDraft.getDescribe())) {
                result = false;
            } else if (!TextUtils.isEmpty(commentDraft.getPhotoUrl())) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Reads the live input state, so it needs inputFragment, which initInput sets; the fields
     * match the ones onSend copies into a CommentEntity, so a draft can stand for an unsent
     * comment.
     */
    private CommentDraft buildDraft() {
        CommentDraft draft = new CommentDraft();
        draft.setName(UserInfo.getUserInfo().getName());
        draft.setEmpCode(UserInfo.getUserInfo().getEmpCode());
        draft.setDescribe(inputFragment.mEditText.getText().toString());
        draft.setPhotoUrl(joinImagePaths(inputFragment.selectedImages));
        draft.setLocalUrl(joinImageShowPaths(inputFragment.selectedImages));
        draft.setTime(System.currentTimeMillis());
        if (replyTarget != null) { // 如果回复了评论，记录评论信息
            draft.setReplyCode(replyTarget.getEmpCode());
            draft.setReplyName(replyTarget.getName());
            draft.setReplyCommentId(replyTarget.getCommentId());
        }
        return draft;
    }

    @Override
    public void handleMessage2(Message message) {
        // Every handled message first dismisses the progress dialog if it is showing, so each
        // loading call shown before a request is closed by that request's result, whatever its
        // outcome.
        showLoading2();
        switch (message.what) {
            case SEND_COMMENT_SUCCESS:
                onSendSuccess(message);
                // The draft is cleared only after the server accepts the comment, so a failed send
                // keeps the text for the next pause to save.
                commentManager.clearLocalComments();
                Logs.info(TAG, "删除草稿");
                break;
            case SEND_COMMENT_FAIL:
                showAlertDialog(getString(R.string.alert_dialog_tip),
                        getString(R.string.send_comment_fail),
                        getString(R.string.common_confirm), false);
                break;
            case LOADMORE_SUCCESS:
                List<CommentEntity> loadMoreResult = (List<CommentEntity>) message.obj;
                commentAdapter.prependComments(loadMoreResult);
                // After older comments are prepended, the adapter count is compared with the known
                // total again; for example a total of 25 with 20 rows keeps the load-previous link
                // visible, and 25 with 25 hides it.
                updateLoadPreviousVisibility(commentCount, commentAdapter.getCount());
                break;
            case LOADMORE_FAIL:
                showAlertDialog(getString(R.string.alert_dialog_tip),
                        getString(R.string.load_comment_fail),
                        getString(R.string.common_confirm), false);
                break;
            case COMMENT_LOADED_LOCAL:
            case COMMENT_LOADED_REMOTE:
                // arg1 carries the total count from the repository and arg2 the size of the
                // delivered page, as packed by commentListener.
                int count = message.arg1;
                int loaded = message.arg2;
                final List<CommentEntity> result = (List<CommentEntity>) message.obj;
                updateLoadPreviousVisibility(count, loaded);
                this.commentCount = count;
                commentCountText.setText(String.format(getString(R.string.schedule_comment_with_count), count));
                // The separator is shown only when the loaded page has rows.
                int flag = View.VISIBLE; // 显示分隔线
                if (result.size() != 0) {
                    flag = View.VISIBLE;
                } else {
                    flag = View.GONE;
                }
                bottomLine.setVisibility(flag);
                // Local and remote results take the same path, so a remote page arriving after a
                // local one passes its rows to setComments in their place.
                commentAdapter.setComments(result);
                break;
            case COMMENT_LOADED_ERROR:
                showAlertDialog(getString(R.string.alert_dialog_tip),
                        getString(R.string.load_comment_fail),
                        getString(R.string.common_confirm), false);
                break;

            case DRAFT_LOADED:
                CommentDraft commentDraft = (CommentDraft) message.obj;
                inputFragment.setDraft(commentDraft);
                break;
            // A failed or empty draft lookup only needs the progress dialog dismissed, which
            // happened above, so the input stays empty.
            case DRAFT_ERROR:
                break;
            case DRAFT_NOT_FOUND:
                break;
            default:
                break;
        }
    }

    /**
     * Both load callbacks pack the total count into arg1 and the page size into arg2, so
     * handleMessage2 can show the link for older comments without counting the list itself.
     */
    private CommentRepository.CommentPageCallback commentListener = new CommentRepository.CommentPageCallback() {
        @Override
        public void onLocalLoaded(int count, List<CommentEntity> comments) {
            Message message = messageHandler.obtainMessage(COMMENT_LOADED_LOCAL, count, comments.size(), comments);
            messageHandler.sendMessage(message);
        }

        @Override
        public void onRemoteLoaded(int count, List<CommentEntity> comments) {
            Message message = messageHandler.obtainMessage(COMMENT_LOADED_REMOTE, count, comments.size(), comments);
            messageHandler.sendMessage(message);
        }

        @Override
        public void onError() {
            Message message = messageHandler.obtainMessage(COMMENT_LOADED_ERROR);
            messageHandler.sendMessage(message);
        }
    };

    /**
     * Draft lookup results go through the handler like the comment loads, so setDraft on the input
     * runs in handleMessage2 rather than inside the repository callback.
     */
    private CommentRepository.LocalCommentCallback draftListener = new CommentRepository.LocalCommentCallback() {
        @Override
        public void onLoaded(CommentDraft commentDraft) {
            Logs.info(TAG, "发现草稿：" + commentDraft);
            Message message = messageHandler.obtainMessage(DRAFT_LOADED, commentDraft);
            messageHandler.sendMessage(message);
        }

        @Override
        public void onUnavailable() {
            Logs.info(TAG, "查询草稿异常");
            Message message = messageHandler.obtainMessage(DRAFT_ERROR);
            messageHandler.sendMessage(message);
        }

        @Override
        public void onEmpty() {
            Logs.info(TAG, "没有发现草稿");
            Message message = messageHandler.obtainMessage(DRAFT_NOT_FOUND);
            messageHandler.sendMessage(message);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_schedule_comment, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment cannot work without a CommentHost, so attaching it to any other activity
        // fails at once.
        if (!(activity instanceof CommentHost)) {
            throw new IllegalArgumentException("");
        }
        this.host = (CommentHost) activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first: it sets activity4 and commentListView, and initInput uses both
        // to build and attach the adapter.
        initViews();
        initInput();

        // This dialog stays open until the first load or draft message reaches handleMessage2.
        showLoading(getString(R.string.please_wait));

        final ScrollView scrollView = host.getScrollView();

        // A plain ScrollView is preferred and a NestedScrollView is the fallback; if the host
        // gives neither, no listener is added and reply anchors are never consumed.
        if (scrollView != null) {
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int measuredHeight = scrollView.getMeasuredHeight();
                    // With an anchor pending, the shrink since the stored height (for example 1700
                    // before the keyboard and 1100 after gives 600) is used to scroll once, and
                    // the anchor is cleared so later passes only update the baseline.
                    if (hasReplyAnchor()) {
                        int delta = lastMeasuredHeight - measuredHeight;
                        scrollView.smoothScrollBy(0, computeScrollDelta(replyAnchorView, delta));
                        setReplyAnchor(null);
                    } else {
                        lastMeasuredHeight = measuredHeight;
                    }
                }
            });
        } else {
            final NestedScrollView nestedScrollView = host.getNestedScrollView();
            if (nestedScrollView != null) {
                nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int measuredHeight = nestedScrollView.getMeasuredHeight();
                        if (hasReplyAnchor()) {
                            int delta = lastMeasuredHeight - measuredHeight;
                            nestedScrollView.smoothScrollBy(0, computeScrollDelta(replyAnchorView, delta));
                            setReplyAnchor(null);
                        } else {
                            lastMeasuredHeight = measuredHeight;
                        }
                    }
                });
            }
        }
        // The repository is built only after the views exist, because its callbacks post messages
        // whose handling touches those views.
        commentManager = new CommentRepositoryImpl(host.getCommentApi(), host.getSubmitter());
        this.commentManager.refreshComments(commentListener);
        commentManager.queryLocalComment(draftListener);
    }

    private void initViews() {
        activity4 = getActivity();
        commentCountText = (TextView) rootView.findViewById(R.id.textview_comment);
        ImageView whiteCommentBubble = (ImageView) rootView.findViewById(R.id.image_comment);
        loadPreviousText = (TextView) rootView.findViewById(R.id.textview_load_previous_comment);
        commentListView = (ListViewForScrollView) rootView.findViewById(R.id.listview_comment);
        LinearLayout layoutNoComment = (LinearLayout) rootView.findViewById(R.id.layout_no_comment);
        bottomLine = rootView.findViewById(R.id.bottom_line);
        bottomLine.setVisibility(View.GONE);
        commentCountText.setText(String.format(getString(R.string.schedule_comment_with_count), 0));
        whiteCommentBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bubble starts a comment on the item itself: it drops any reply target, opens
                // the input with the default hint and anchors the whole root view for scrolling.
                replyTarget = null; // 不是针对某人的评论
                setInputHint(getString(R.string.please_input)); // 重置输入框
                setReplyAnchor(rootView);
            }
        });
        loadPreviousText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opened here is closed when LOADMORE_SUCCESS or LOADMORE_FAIL is
                // handled.
                showLoading(getString(R.string.please_wait));
                loadComments();
            }
        });

        commentListView.setEmptyView(layoutNoComment);
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CommentEntity comment = commentAdapter.getComment(position); // 用于回复的对象
                replyTarget = comment;
                // Any tapped row becomes the reply target, but the input opens with a reply hint
                // and an anchor only when the row belongs to another user; tapping one's own
                // comment changes the target without opening the input.
                if (!UserInfo.getUserInfo().getEmpCode().equals(comment.getEmpCode())) { // 回复别人的评论
                    setInputHint(getString(R.string.reply) + comment.getName() + "：");
                    setReplyAnchor(view);
                }
            }
        });
    }

    /**
     * 计算让锚点视图底部露出在输入框之上所需的滚动距离。
     *
     * @param view  锚点视图
     * @param delta 滚动容器高度的减少量
     * @return 滚动距离
     */
    private int computeScrollDelta(View view, int delta) {
        // Result is positive when the anchor's bottom sits below the space left above the input
        // bar; for example a view at window y 1500 and 100 high has bottom 1600, and a 1920
        // display minus a 600 shrink minus a 120 bar leaves 1200, so it scrolls by 400.
        int[] screenPos = new int[2];
        view.getLocationInWindow(screenPos);
        int bottom = screenPos[1] + view.getMeasuredHeight();

        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        int realScreenHeight = point.y;
        int size = realScreenHeight - delta - getInputBarHeight();
        return bottom - size;
    }


    /**
     * 输入框的高度
     *
     * @return 高度
     */
    private int getInputBarHeight() {
        // Height comes from the input fragment, so that fragment must be found before any anchor
        // is handled.
        return inputFragment.getInputHeight();
    }


    @SuppressWarnings("ConstantConditions")
    private void initInput() {
        commentAdapter = new CommentAdapter(activity4, host.getCommentApi().getTargetType(), this);
        commentAdapter.setComments(null); // 需要先init一下
        commentListView.setAdapter(commentAdapter);

        // The input fragment is looked up in the activity's fragment manager by id, so the host
        // layout must contain it; it starts hidden and opens only through showWithHint.
        inputFragment = (InputFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.bottom_input_fragment);
        // Registers this fragment with the input, which is how onSend is reached when the user
        // presses send.
        inputFragment.setData(this);
        inputFragment.hide();

        Bundle arguments = getArguments();
        if (arguments != null) {
            // When the "PERFORMCLICK" argument is true, the input is opened after 1000 ms by
            // simulating a bubble tap, unless the fragment is destroyed first. This also clears
            // the reply target.
            performClickOnStart = arguments.getBoolean("PERFORMCLICK", false);
            if (performClickOnStart) {
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rootView.findViewById(R.id.image_comment).performClick();
                    }
                }, 1000);
            }
        }
    }

    private void updateLoadPreviousVisibility(int count, int loaded) {
        // More comments exist on the server than are shown when the total exceeds the loaded
        // count, for example 12 of 10 shows the link and 10 of 10 hides it.
        if (count > loaded) {
            loadPreviousText.setVisibility(View.VISIBLE); // 点击加载更多
        } else {
            loadPreviousText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSend() {
        // Sending is refused before any request when there is no network, so no progress dialog
        // opens in that case.
        if (!TimeUtils.isNetworkAvailable(activity4)) {
            showAlertDialog(getString(R.string.alert_dialog_tip),
                    getString(R.string.report_service_no_internetconnect),
                    getString(R.string.common_confirm), false);
            return;
        }
        // Images with no text are rejected; text alone or text with images passes.
        if (!CollectionUtils.isEmpty(inputFragment.selectedImages)
                && TextUtils.isEmpty(inputFragment.mEditText.getText().toString())) {
            showAlertDialog(getString(R.string.alert_dialog_tip),
                    getString(R.string.report_service_comment_just_photos),
                    getString(R.string.common_confirm), false);
            return;
        }
        showLoading(getString(R.string.please_wait));

        final CommentEntity comment = new CommentEntity();
        comment.setName(UserInfo.getUserInfo().getName());
        comment.setEmpCode(UserInfo.getUserInfo().getEmpCode());
        comment.setDescribe(inputFragment.mEditText.getText().toString());
        comment.setPhotoUrl(joinImagePaths(inputFragment.selectedImages));
        comment.setLocalUrl(joinImageShowPaths(inputFragment.selectedImages));
        comment.setTime(System.currentTimeMillis());
        if (replyTarget != null) { // 如果回复了评论，记录评论信息
            comment.setReplyCode(replyTarget.getEmpCode());
            comment.setReplyName(replyTarget.getName());
            comment.setReplyCommentId(replyTarget.getCommentId());
        }

        // The entity is captured by the callback so that on success the server's comment id can be
        // set on it and the same object appended to the list.
        this.commentManager.submitComment(comment, new DataCallback<String>() {
            @Override
            public void onFailure(int code, String errorStr) {
                Message message = messageHandler.obtainMessage(SEND_COMMENT_FAIL);
                messageHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(String commentId) {
                comment.setCommentId(commentId);
                Message message = messageHandler.obtainMessage(SEND_COMMENT_SUCCESS, comment);
                messageHandler.sendMessage(message);
            }
        });
    }

    /**
     * Fetches the next page of older comments; the repository keeps the paging state, so this
     * takes no page arguments.
     */
    private void loadComments() {
        commentManager.loadMoreComments(new CommentRepository.CommentListCallback() {
            @Override
            public void onLoaded(List<CommentEntity> comments) {
                Message message = messageHandler.obtainMessage(LOADMORE_SUCCESS, comments);
                messageHandler.sendMessage(message);
            }

            @Override
            public void onError() {
                Message message = messageHandler.obtainMessage(LOADMORE_FAIL);
                messageHandler.sendMessage(message);
            }
        });
    }


    public void showLoading(String message) {
        // When the activity is nested in a parent activity, dialogs go to the parent; if the
        // chosen activity is finishing, no dialog is shown.
        Activity actualActivity = activity4.getParent() != null ? activity4.getParent() : activity4;
        if (!actualActivity.isFinishing()) {
            // Cancelling the progress dialog cancels the repository's requests for the activity,
            // so no result message arrives for that request.
            DialogManager.getInstance(actualActivity).showCancelableProgress(getString(R.string.please_wait), message, new DialogManager.CancelListener() {
                @Override
                public void onCancelled() {
                    commentManager.cancelRequests(getActivity());
                }
            });
            DialogManager.getInstance(actualActivity).setDialogCancelable(true);
        }

    }

    public void showLoading2() {
        // Dismisses only when a progress dialog is showing, which lets handleMessage2 call it for
        // every message, including ones that opened no dialog.
        if (isLoadingShowing()) {
            Activity actualActivity = activity4.getParent() != null ? activity4.getParent() : activity4;
            DialogManager.getInstance(actualActivity).dismissProgressDialog();
        }
    }

    public boolean isLoadingShowing() {
        Activity actualActivity = activity4.getParent() != null ? activity4.getParent() : activity4;
        return DialogManager.getInstance(actualActivity).isProgressShowing();
    }

    /**
     * Unlike the loading methods, alerts always use activity4 itself rather than its parent.
     */
    public void showAlertDialog(String title, String content, String buttonText, final boolean finished) {
        DialogManager.getInstance(activity4).showAlert(title, content, buttonText,
                new DialogManager.DialogButtonListener() {
                    @Override
                    public void onDialogBottomButtonClick() {
                        if (finished) {
                        }
                    }
                });
    }

    private String joinImagePaths(List<CommentImage> selectedImages) {
        String imageStrings = "";
        // Paths are joined with a semicolon and the trailing one is cut, for example paths a and b
        // give "a;b" and an empty list gives "". The size check uses the argument while the loop
        // reads inputFragment.selectedImages; every caller here passes that same list.
        if (selectedImages.size() != 0) {
            for (CommentImage commentImage : inputFragment.selectedImages) {
                imageStrings += commentImage.getPath() + ";";
            }
            imageStrings = imageStrings.substring(0, imageStrings.length() - 1);
        }
        return imageStrings;
    }

    /**
     * Same joining as joinImagePaths, but with each image's display path, which fills the local
     * url field used for showing unsent images.
     */
    private String joinImageShowPaths(List<CommentImage> selectedImages) {
        String localUrls = "";
        if (selectedImages.size() != 0) {
            for (CommentImage commentImage : inputFragment.selectedImages) {
                localUrls += commentImage.getPath4Show() + ";";
            }
            localUrls = localUrls.substring(0, localUrls.length() - 1);
        }
        return localUrls;
    }

    private void setInputHint(String s) {
        // Setting a hint also shows the input, so every caller that sets a hint opens the input
        // bar.
        inputFragment.showWithHint(s);
    }

    private void onSendSuccess(Message message) {
        // The sent comment is appended at the end of the list, the count text goes up by one and
        // the list jumps to the new last row.
        List<CommentEntity> newComments = new ArrayList<CommentEntity>();
        newComments.add((CommentEntity) message.obj);
        commentAdapter.appendComments(newComments);
        commentCount++;
        updateCommentCountText();
        if (inputFragment.mEditText != null) { // 重置输入框的内容
            inputFragment.mEditText.setText("");
        }
        commentListView.setSelection(commentAdapter.getCount() - 1);
        if (commentAdapter.getCount() != 0) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }
        // Anchoring the root view lets the next layout pass, caused by the input hiding, scroll
        // the content by the height change.
        setReplyAnchor(rootView);
        inputFragment.showLoading2();
        inputFragment.hide();
    }

    private void updateCommentCountText() {
        commentCountText.setText(String.format(getString(R.string.schedule_comment_with_count), commentCount));
    }


    private void setReplyAnchor(View view) {
        replyAnchorView = view;
    }

    private boolean hasReplyAnchor() {
        return replyAnchorView != null;
    }

    /**
     * Swaps in a repository built from the host's current API and submitter and reloads the
     * comments; the draft is not queried again.
     */
    public void resetCommentManager() {
        CommentApi commentManager = host.getCommentApi();
        this.commentManager = new CommentRepositoryImpl(commentManager, host.getSubmitter());
        this.commentManager.refreshComments(commentListener);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * subscribeOn moves the request to the io scheduler and observeOn brings every callback back
     * to the main thread, where the adapter and text views can be touched.
     */
    private void deleteCommentEntity(final CommentEntity commentEntity, final int position) {
        // While subscribed, onSubscribe shows the loading indicator. onSuccess and onComplete both remove the row at the
        // position captured when the delete icon was tapped. onError only shows the
        // failure toast.
        commentManager.deleteComment(commentEntity)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver() {
                    @Override
                    public void onSuccess(Object response) {
                        onDeleteSuccess((JsonElement) response);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        showLoading3();
                    }

                    // Besides removing the row, a success decrements commentCount and refreshes
                    // the count text from it.
                    public void onDeleteSuccess(JsonElement response) {
                        hideLoading();
                        commentAdapter.removeComment(position);
                        commentCount--;
                        updateCommentCountText();
                        ToastUtils.showToast(SOSApplication.getAppContext(), R.string.shanchuchenggong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showToast(SOSApplication.getAppContext(), R.string.shanchushibai);
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        commentAdapter.removeComment(position);
                        ToastUtils.showToast(SOSApplication.getAppContext(), R.string.shanchuchenggong);
                    }
                });
    }

    @Override
    public void onItemClick3(BaseAdapter adapter, View view, final int position) {
        int viewId = view.getId();
        // Only taps on the delete icon are handled here; other views reported by the adapter are
        // ignored.
        if (R.id.iv_delete == viewId) {
            final CommentEntity commentEntity = ((CommentAdapter) adapter).getComment(position);
            // The entity and position are taken when the icon is tapped, and the delete waits for
            // the right-hand button of the confirmation dialog.
            new TwoButtonDialog(getContext())
                    .setDismissible(true)
                    .setContentText(R.string.quedingshanchucipinglun)
                    .setLeftButtonText(R.string.quxiao)
                    .setRightButtonText(R.string.queding)
                    .setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteCommentEntity(commentEntity, position);
                        }
                    })
                    .show();
        }
    }
}
