/*
 * Runs the bottom comment input panel: a text field that accepts emoji, a send button, an emoji
 * panel and a horizontal strip of attached pictures. Views are bound in onCreateView and wired in
 * initViews. The host supplies a SendListener through setData, can preload text and pictures with
 * setDraft, and opens or closes the panel with showWithHint and hide. Pictures returned by the
 * image selector in onActivityResult are kept in selectedImages, which the inner ImageAdapter
 * shows and lets the user delete. The inputState field is set by the emoji button, the image
 * selector, showWithHint and the keyboard listener, and it decides whether closing the keyboard
 * also hides the whole fragment.
 */
package com.talnodex.comment.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.comment.entity.CommentImage;
import com.talnodex.db.entity.CommentDraft;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.im.emoji.ui.EmojiWithNavigationView;
import com.talnodex.im.view.widget.PasteEditText;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.picselect.ImageSelectorActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.schedule5.KeyboardVisibilityListener;
import com.talnodex.widget.recyclerView.BaseListAdapter;
import com.talnodex.widget.recyclerView.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 输入框
 **/
public class InputFragment extends BaseFragment {
    /**
     * Root view given to KeyboardVisibilityListener, so keyboard show and hide events are measured
     * against this layout.
     */
    @BindView(R.id.inout_layout)
    LinearLayout inputLayout;
    /**
     * 编辑框
     */
    @BindView(R.id.et_sendmessage)
    PasteEditText mEditText;
    /**
     * 发送按钮
     */
    @BindView(R.id.btn_send)
    Button mSendBtn;
    /**
     * 表情列表容器
     */
    @BindView(R.id.ll_face_container)
    EmojiWithNavigationView mEmojiIconContainer;
    /**
     * 表情按钮
     */
    @BindView(R.id.iv_emoticons_normal)
    ImageView mEmojiImageView;

    /**
     * Tapping it opens the image selector through openImageSelector.
     */
    @BindView(R.id.imageview_comment_select_img)
    ImageView mSelectImg;
    /**
     * Horizontal strip of attached pictures, hidden whenever selectedImages is empty.
     */
    @BindView(R.id.img_container)
    RecyclerView mImgRecyclerView;

    /**
     * Called directly by the send button with no null check, so setData must run before the user
     * can tap send.
     */
    private SendListener sendListener;
    /**
     * Host activity, captured in onCreateView and used for system services, intents, spacing and
     * image loading.
     */
    private Activity activity5;

    //照片列表
    ArrayList<CommentImage> selectedImages = new ArrayList<>();

    private ImageAdapter imageAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored before initViews because the emoji, image list and keyboard code all read it.
        activity5 = getActivity();
        View view = inflater.inflate(R.layout.fragment_comment_bottom, container, false);
        // Fills the @BindView fields, so it must run before initViews dereferences any of them.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    /**
     * initImageList must come before refreshImageList, because the refresh calls
     * notifyDataSetChanged on the adapter that initImageList creates.
     */
    private void initViews() {
        initEmojiView();
        initImageList();
        refreshImageList();

        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text field means the user is back to typing, so the emoji panel is
                // closed.
                mEmojiIconContainer.setVisibility(View.GONE);
            }
        });

        mEmojiImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the keyboard is hidden, so the keyboard-hidden callback sees a
                // non-keyboard state and leaves the fragment on screen.
                inputState = INPUT_SHOW_EXPRESSION;
                hideKeyboard();
                // Posting the show to a later pass of the UI thread makes the panel appear after
                // the hide request has been issued, not in the same click.
                mEmojiImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        mEmojiIconContainer.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendListener.onSend();
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text such as "   " trims to empty and keeps send disabled.
                // Attached pictures alone never enable it.
                String query = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(query)) {
                    mSendBtn.setEnabled(false);
                } else {
                    mSendBtn.setEnabled(true);
                }
            }
        });

        mSelectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logs.verbose("", "alice---> selectImg");
                openImageSelector();
            }
        });

        // Tracks the soft keyboard. A shown keyboard sets keyboard mode, and a hidden one closes
        // the fragment only in that mode.
        KeyboardVisibilityListener keyboardVisibilityListener = new KeyboardVisibilityListener(inputLayout);
        keyboardVisibilityListener.addListener(new KeyboardVisibilityListener.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                inputState = INPUT_SHOW_KEYBOADR;
            }

            @Override
            public void onKeyboardHidden() {
                if (inputState == INPUT_SHOW_KEYBOADR) {
                    hide();
                }
            }
        });
    }

    private void initEmojiView() {
        mEmojiIconContainer.setInputEditView(mEditText);
        mEmojiIconContainer.reload();
    }

    private void openImageSelector() {
        // Leaving keyboard mode here means a keyboard-hidden event while the selector is open does
        // not hide the fragment.
        inputState = INPUT_SHOW_IMAGE_SELECT;
        // Stays null when nothing is attached, so the selector gets a null extra instead of an
        // empty array.
        String[] selectedPaths = null;
        if (selectedImages != null && !selectedImages.isEmpty()) {
            selectedPaths = new String[selectedImages.size()];
            for (int i = 0; i < selectedImages.size(); i++) {
                selectedPaths[i] = selectedImages.get(i).getPath();
            }
        }
        // Request code 1 is the one onActivityResult handles. At most 5 pictures may be chosen,
        // the camera is offered and the original-size option is off.
        startImageSelector(activity5, 1, 5, false, true, selectedPaths);
    }

    /**
     * 启动图片选择页面
     */
    private void startImageSelector(Activity context, int requestCode, int maxNum, boolean isPreview, boolean isShowCamera, String[] selectedPaths) {
        // The extras are read by ImageSelectorActivity under these exact keys, so renaming one
        // here breaks that activity's input.
        Intent intent = new Intent(context, ImageSelectorActivity.class);
        intent.putExtra("MOST_IMAGE_NUM", maxNum);
        // 是否需要相机功能
        intent.putExtra("SHOW_CAMERA", isShowCamera);
        // 设置已选图片路径
        intent.putExtra("SELECT_IMAGE_PATHS", selectedPaths);

        intent.putExtra("SHOW_ORIGINAL", isPreview);
        startActivityForResult(intent, requestCode);
    }

    private void initImageList() {

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity5);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mImgRecyclerView.setLayoutManager(linearLayoutManager);
        mImgRecyclerView.setHorizontalScrollBarEnabled(true);

        // 7 dp of spacing between thumbnails, converted to pixels for the screen density.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(CommonUtils.dp2px(activity5, 7.0F));
        mImgRecyclerView.addItemDecoration(spaceItemDecoration);

        // Built over selectedImages. Every later change to that list is followed by
        // refreshImageList so the strip redraws.
        imageAdapter = new ImageAdapter(attachedActivity, selectedImages);
        mImgRecyclerView.setAdapter(imageAdapter);

        // Starts hidden until refreshImageList finds pictures.
        mImgRecyclerView.setVisibility(View.GONE);
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity5.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * 隐藏表情、图片、软键盘
     */
    public void hide() {
        // The emoji panel is closed first, so it is not still open when the fragment is shown
        // again.
        mEmojiIconContainer.setVisibility(View.GONE);
        try {
            // commitAllowingStateLoss lets this run after the activity has saved its state. An
            // IllegalStateException is only printed, which leaves the fragment shown.
            getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void showWithHint(String hint) {
        mEditText.setHint(hint);
        mEditText.requestFocus();
        // Keyboard mode means the next keyboard close hides the whole panel through hide.
        inputState = INPUT_SHOW_KEYBOADR;
        InputMethodManager imm = (InputMethodManager) activity5.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, 0);

        getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
    }

    /**
     * Before a view exists the height is a fixed 54 dp in pixels. After that it is the view's last
     * measured height, which is 0 until the first measure pass.
     */
    public int getInputHeight() {
        // 这里直接用了固定px值，可以把activity rootView的height传进来动态计算
        return getView() == null ? TimeUtils.dpToPx(getActivity(), 54.0F) : getView().getMeasuredHeight();
    }

    /**
     * Visibility follows emptiness. The adapter is notified in both cases so removed thumbnails
     * disappear.
     */
    private void refreshImageList() {
        if (selectedImages.isEmpty()) {
            mImgRecyclerView.setVisibility(View.GONE);
        } else {
            mImgRecyclerView.setVisibility(View.VISIBLE);
        }
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent, such as a cancel, keeps the current pictures unchanged.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                Bundle bundle = data.getExtras();
                String[] totalPaths = bundle.getStringArray("all_path");// 所有图片路径集合
                // The selector received the previous paths, so its result is the whole new
                // selection and replaces the list instead of adding to it.
                selectedImages.clear();
                // A missing array clears every attached picture.
                if (totalPaths == null) {
                    totalPaths = new String[0];
                }
                for (String path : totalPaths) {
                    File file = new File(path);
                    // File.length() returns 0 for a path that no longer exists, so such an entry
                    // still appears, with size 0.
                    CommentImage commentImage = new CommentImage(file.getName(), path, file.length());
                    selectedImages.add(commentImage);
                }
                refreshImageList();
                break;
        }
    }

    /**
     * Empties the picture list and hides the strip. The typed text is left untouched.
     */
    void showLoading2() {
        selectedImages.clear();
        refreshImageList();
    }

    /**
     * Registers the callback the send button invokes.
     */
    void setData(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * hide runs on keyboard close only while this holds INPUT_SHOW_KEYBOADR.
     */
    private int inputState = INPUT_SHOW_NONE;

    //保留状态
    private static final int INPUT_SHOW_NONE = 0;
    private static final int INPUT_SHOW_EXPRESSION = 1;
    private static final int INPUT_SHOW_IMAGE_SELECT = 1;
    /**
     * Only this value is compared, in the keyboard-hidden callback. The other states matter only
     * in that they differ from it.
     */
    private static final int INPUT_SHOW_KEYBOADR = 2;

    /**
     * Uses the bound views, so call it after onCreateView. Pictures are appended without clearing,
     * so calling it twice with the same draft lists each picture twice.
     */
    public void setDraft(CommentDraft draft) {
        if (draft != null) {
            String describe = draft.getDescribe();
            if (!TextUtils.isEmpty(describe)) {
                // The text goes through EmojiUtils.getSmiledText and is set as SPANNABLE, so any
                // spans it returns are kept.
                Spannable span = EmojiUtils.getSmiledText(activity5, describe);
                mEditText.setText(span, TextView.BufferType.SPANNABLE);
            }
            // The photo string and ";" are passed to splitAndBuild with an identity factory, so
            // each resulting piece is used as a file path unchanged.
            List<String> paths = StringUtils.splitAndBuild(draft.getPhotoUrl(), ";", new StringUtils.ItemFactory<String>() {
                @Override
                public String build(String s) {
                    return s;
                }
            });
            if (!CollectionUtils.isEmpty(paths)) {
                for (String path : paths) {
                    File file = new File(path);
                    CommentImage commentImage = new CommentImage(file.getName(), path, file.length());
                    selectedImages.add(commentImage);
                }
            }
            // Runs even when the draft has no pictures, so the strip's visibility matches the
            // list.
            refreshImageList();
        }
    }

    @Override
    public void onDestroy() {
        Log.i("InputFragment", "onDestroy");
        super.onDestroy();
    }

    /**
     * Host callback for the send button. The fragment passes no text, so the host must read the
     * input itself.
     */
    interface SendListener {
        void onSend();
    }

    /**
     * Lets each view holder report a delete tap back to the adapter with the tapped position.
     */
    private interface ItemDeleteListener {
        void onDelete(View v, int pos);
    }

    /**
     * Thumbnail adapter for the attached pictures. Tapping a picture opens a full-screen pager,
     * and tapping its delete icon removes it from selectedImages.
     */
    private class ImageAdapter extends BaseListAdapter<CommentImage> {

        private OnItemClickListener<CommentImage> itemClickListener2 = new OnItemClickListener<CommentImage>() {
            @Override
            public void onItemClick(View v, int position, CommentImage item) {
                // Opens the pager over every attached picture using getPath4Show, starting at the
                // tapped position, so the user can swipe through all of them.
                if (!selectedImages.isEmpty()) {
                    Intent intent = new Intent();
                    intent.setClass(activity5, ImagePagerActivity.class);
                    String paths[] = new String[selectedImages.size()];
                    for (int i = 0; i < selectedImages.size(); i++) {
                        paths[i] = selectedImages.get(i).getPath4Show();
                    }
                    intent.putExtra("image_urls", paths);
                    intent.putExtra("image_index", position);
                    startActivity(intent);
                }
            }
        };

        private ItemDeleteListener deleteListener = new ItemDeleteListener() {
            @Override
            public void onDelete(View v, int pos) {
                // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while an item is being
                // removed or rebound. The range check ignores such taps, and refreshImageList runs
                // in either case.
                if (!selectedImages.isEmpty() && pos >= 0 && selectedImages.size() > pos) {
                    selectedImages.remove(pos);
                }
                refreshImageList();
            }
        };


        ImageAdapter(Context context, List<CommentImage> fileList) {
            super(context, fileList);
        }

        @Override
        public int getLayoutRes(int viewType) {
            return R.layout.send_notice_pic_item;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(View view, int viewType, ViewGroup parent) {
            // One delete listener and one click listener are shared by every holder.
            return new ImageViewHolder(view, deleteListener, itemClickListener2);
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;

            // Shows the placeholder drawable until the image at getPath4Show has loaded.
            ImageLoader.with(activity5).load(getItems().get(position).getPath4Show()).placeholder(R.drawable.defaultimg).into(imageViewHolder.picView);
        }

        class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final ImageView picView;
            private final ImageView deleteView;

            private final ItemDeleteListener deleteListener;
            private final OnItemClickListener<CommentImage> itemClickListener;


            public ImageViewHolder(View v, ItemDeleteListener deleteListener, OnItemClickListener<CommentImage> itemClickListener) {
                super(v);
                picView = (ImageView) v.findViewById(R.id.pic);
                deleteView = (ImageView) v.findViewById(R.id.del);

                picView.setOnClickListener(this);
                deleteView.setOnClickListener(this);

                this.deleteListener = deleteListener;
                this.itemClickListener = itemClickListener;
            }

            @Override
            public void onClick(View v) {
                // One listener serves both the picture and its delete icon, so the tap is
                // dispatched by view id.
                int i = v.getId();
                if (i == R.id.pic) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, getAdapterPosition(), selectedImages.get(getAdapterPosition()));
                    }

                } else if (i == R.id.del) {
                    if (deleteListener != null) {
                        deleteListener.onDelete(v, getAdapterPosition());
                    }
                }
            }
        }

    }

}
