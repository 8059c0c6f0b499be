/*
 * Builds a notice from a title, content text, up to five images and up to five attachment files,
 * then hands the finished NoticeRequest to SendNoticeExtraActivity. The image and attachment lists
 * inside noticeInfo are the shared state. The pickers, the delete buttons and both adapters read
 * or change them by position. The image selector and the file chooser are started for a result
 * with CHOOSE_IMAGE and CHOOSE_FILE, and onActivityResult merges what comes back. After any change
 * to a list, the matching refresh method must run so the adapter, visibility and spacing stay in
 * step.
 */
package com.talnodex.userdefined.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.filechooser.launch.FileChooserLauncher;
import com.talnodex.filechooser.model.ChooserParams;
import com.talnodex.im.view.activity.NormalFileActivity;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.localdb.BasePresenter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.picselect.ImageSelectorActivity;
import com.talnodex.report.view.ListViewForScrollView;
import com.talnodex.userdefined.notice.payload.NoticeRequest;
import com.talnodex.util.CommonUtils;
import com.talnodex.widget.recyclerView.BaseListAdapter;
import com.talnodex.widget.recyclerView.SpaceItemDecoration;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Notice
 */
public class SendNoticeActivity extends UserTrackActivity implements View.OnClickListener, BasePresenter.HandlerListener {
    /**
     * Request codes for the image selector and the file chooser; onActivityResult switches on them
     * to tell which result has arrived.
     */
    private final int CHOOSE_IMAGE = 1;
    private final int CHOOSE_FILE = 2;

    private View rootView;
    private EditText titleEdit;
    private EditText contentEdit;

    private RelativeLayout selectImgLayout;
    private View imageBottomLine;
    private RecyclerView imageContainer;
    private ImageAdapter imageAdapter;
    private RelativeLayout selectExtraLayout;
    private View extraBottomLine;
    private ListViewForScrollView attachmentListView;

    /**
     * One request object is built up across the whole screen; its lists are changed in place, and
     * it is sent whole as an Intent extra.
     */
    private NoticeRequest noticeInfo = new NoticeRequest();
    /**
     * Holds the very list object returned by getAttachmentData(), so adding to or removing from
     * that list shows only after notifyDataSetChanged.
     */
    private AttachmentAdapter attachmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.activity_send_notice, null);
        setContentView(rootView);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.top_left_text).setOnClickListener(this);
        String title = getResources().getString(R.string.app_send_notice);
        TextView topTitle = (TextView) findViewById(R.id.top_activity_name);
        topTitle.setText(title);

        // The top-right text is the forward action; onClick validates the fields before leaving
        // the screen.
        TextView nextTime = (TextView) findViewById(R.id.top_right_text);
        nextTime.setText(ResourceHelper.getString2(R.string.xiayibu));
        nextTime.setOnClickListener(this);

        titleEdit = (EditText) findViewById(R.id.title_value);
        contentEdit = (EditText) findViewById(R.id.content_value);

        selectImgLayout = (RelativeLayout) findViewById(R.id.select_img);
        selectImgLayout.setOnClickListener(this);
        selectExtraLayout = (RelativeLayout) findViewById(R.id.select_extra);
        selectExtraLayout.setOnClickListener(this);

        imageContainer = (RecyclerView) findViewById(R.id.img_container);
        imageBottomLine = findViewById(R.id.img_bottom_line);
        extraBottomLine = findViewById(R.id.extra_bottom_line);

        // Images sit in one horizontally scrolling row, spaced by a SpaceItemDecoration of 7dp
        // converted to pixels.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageContainer.setLayoutManager(layoutManager);
        imageContainer.setHorizontalScrollBarEnabled(true);
        imageContainer.addItemDecoration(new SpaceItemDecoration(CommonUtils.dp2px(this, 7.0F)));
        imageAdapter = new ImageAdapter(this, noticeInfo.getImgData());
        imageContainer.setAdapter(imageAdapter);

        attachmentListView = (ListViewForScrollView) findViewById(R.id.attachment_listview);
        attachmentAdapter = new AttachmentAdapter(noticeInfo.getAttachmentData());
        attachmentListView.setAdapter(attachmentAdapter);
        // Tapping a row wraps its path in an EMNormalFileMessageBody and checks that body's local
        // URL on disk: an existing file is opened with FileUtils.openFile, otherwise
        // NormalFileActivity is started with the body. The row position matches the list index
        // because the adapter wraps the same list.
        attachmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 判断本地是否有次文件。
                String url = noticeInfo.getAttachmentData().get(position).getPath();
                EMNormalFileMessageBody fileMessageBody = new EMNormalFileMessageBody(new File(url));
                File file = new File(fileMessageBody.getLocalUrl());
                Log.e("SendNoticeActivity","fileBody.getLocalUrl()" + fileMessageBody.getLocalUrl());
                if (file.exists()) {
                    FileUtils.openFile(file, SendNoticeActivity.this);
                } else {
                    NormalFileActivity.start(SendNoticeActivity.this, fileMessageBody);
                }
            }
        });


        titleEdit.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            // Moves on only when both text fields are filled. fillNoticeInfo must run before
            // putExtra so the extra carries the current text; the next screen reads it under
            // "mNoticeCommitInfo".
            case R.id.top_right_text:
                if (validateInput()) {
                    fillNoticeInfo();
                    Intent extra = new Intent();
                    extra.putExtra("mNoticeCommitInfo", noticeInfo);
                    extra.setClass(this, SendNoticeExtraActivity.class);
                    startActivity(extra);
                }
                break;
            case R.id.select_img:
                openImageSelector();
                break;
            case R.id.select_extra:
                // Caps attachments at 5 before opening the chooser: with 5 already attached, a
                // toast is shown and the chooser is not started; the chooser is also given 5.
                int total = noticeInfo.getAttachmentData().size();
                if (total >= 5) {
                    Toast.makeText(this, ResourceHelper.getString2(R.string.zuiduokeshangchuan) + "5" + ResourceHelper.getString2(R.string.gefujian), Toast.LENGTH_SHORT).show();
                    break;
                }
                chooseAttachments();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the paths of the images already chosen, or null when the list is null or empty, to
     * ImageSelectorActivity together with CHOOSE_IMAGE and the value 5, which matches the
     * attachment cap.
     */
    private void openImageSelector() {
        String[] images = null;
        if (noticeInfo.getImgData() != null && !noticeInfo.getImgData().isEmpty()) {
            images = new String[noticeInfo.getImgData().size()];
            for (int i = 0; i < noticeInfo.getImgData().size(); i++) {
                images[i] = noticeInfo.getImgData().get(i).getPath();
            }
        }
        ImageSelectorActivity.start(this, CHOOSE_IMAGE, 5, false, true, images);
    }

    /**
     * 校验界面上填写的必填数据
     */
    private boolean validateInput() {
        // The title is checked first; if it is empty, the content is not checked, so each tap
        // shows at most one toast. TextUtils.isEmpty treats null and zero length as empty, so text
        // made only of spaces passes.
        boolean flag = true;
        if (TextUtils.isEmpty(titleEdit.getText())) {
            flag = false;
            Toast.makeText(this, ResourceHelper.getString2(R.string.biaotibunengweikong), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(contentEdit.getText())) {
            Toast.makeText(this, ResourceHelper.getString2(R.string.neirongbunengweikong), Toast.LENGTH_SHORT).show();
            flag = false;
        }
        return flag;
    }

    /**
     * Copies the current field text and the logged-in user's phone into noticeInfo, and fixes the
     * send type to "0". This runs on every forward tap, so edits made after returning from the
     * next screen replace the earlier values.
     */
    private void fillNoticeInfo() {
        noticeInfo.setTelPhone(UserInfo.getUserInfo().getTelPhone());
        noticeInfo.setTitle(titleEdit.getText().toString());
        noticeInfo.setSendContent(contentEdit.getText().toString());
        noticeInfo.setSendType("0");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is processed when no result Intent comes back; resultCode is not consulted.
        if (data != null)
            switch (requestCode) {
                case CHOOSE_FILE:
                    if (data != null) {
                        // The chooser returns a path list under ChooserParams.RESULT. Each path
                        // that passes isAttachmentValid is appended with its file name, path and
                        // byte length, so existing attachments stay. Each valid path is added
                        // before the next one is checked, so a path repeated within one batch is
                        // rejected the second time.
                        ArrayList<String> strings = data.getStringArrayListExtra(ChooserParams.RESULT);
                        if (strings != null)
                            for (String path : strings) {
                                if (isAttachmentValid(path)) {
                                    File file = new File(path);
                                    noticeInfo.getAttachmentData().add(new NoticeRequest.AttachmentItem(file.getName(), path, file.length()));
                                    refreshAttachmentArea();
                                }
                            }
                    }
                    break;
                case CHOOSE_IMAGE:
                    // The selector returns the whole selection under "all_path", so the list is
                    // cleared and rebuilt rather than appended to. For example, with two images
                    // held and three paths returned, the list ends with exactly those three.
                    String[] strArr = data.getExtras().getStringArray("all_path");
                    noticeInfo.getImgData().clear();
                    for (String path : strArr) {
                        File file = new File(path);
                        noticeInfo.getImgData().add(new NoticeRequest.ImageItem(file.getName(), path, file.length()));
                    }
                    refreshImageArea();
                    break;
                default:
                    break;
            }
    }

    /**
     * 选择附件
     */
    private void chooseAttachments() {
        List<NoticeRequest.AttachmentItem> attachmentData = noticeInfo.getAttachmentData();
        ArrayList<String> strs = new ArrayList<>();
        for (NoticeRequest.AttachmentItem item : attachmentData) {
            strs.add(item.getPath());
        }
        FileChooserLauncher.startChooserFromActivity(this, strs, 5, CHOOSE_FILE);
    }

    /**
     * An empty list hides the RecyclerView and sets the bottom line's top margin to 0; otherwise
     * the view is shown and the margin becomes 12dp. The padding is 15dp on every side in both
     * branches. Deleting the last image therefore gives GONE and a margin of 0.
     */
    private void refreshImageArea() {
        int padding = CommonUtils.dp2px(this, 15.0F);
        if (noticeInfo.getImgData().isEmpty()) {
            imageContainer.setVisibility(View.GONE);
            selectImgLayout.setPadding(padding, padding, padding, padding);
            // bottom line
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageBottomLine.getLayoutParams();
            params.topMargin = CommonUtils.dp2px(this, 0.0F);
            imageBottomLine.setLayoutParams(params);
        } else {
            imageContainer.setVisibility(View.VISIBLE);
            selectImgLayout.setPadding(padding, padding, padding, CommonUtils.dp2px(this, 15.0F));
            // bottom line
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageBottomLine.getLayoutParams();
            params.topMargin = CommonUtils.dp2px(this, 12.0F);
            imageBottomLine.setLayoutParams(params);
        }
        // Notifying here is what redraws the images, so every change to the image list must end in
        // refreshImageArea.
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * With attachments present, the select row's bottom padding drops to 0 and the divider's top
     * margin becomes 15dp. An empty list restores 15dp of padding and a margin of 0. requestLayout
     * makes the changed margin take effect.
     */
    private void refreshAttachmentArea() {
        attachmentAdapter.notifyDataSetChanged();
        int padding = CommonUtils.dp2px(this, 15.0F);
        if (noticeInfo.getAttachmentData().isEmpty()) {
            selectExtraLayout.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) extraBottomLine.getLayoutParams();
            params.topMargin = CommonUtils.dp2px(this, 0.0F);
            extraBottomLine.setLayoutParams(params);
            extraBottomLine.requestLayout();
        } else {
            selectExtraLayout.setPadding(padding, padding, padding, CommonUtils.dp2px(this, 0.0F));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) extraBottomLine.getLayoutParams();
            params.topMargin = CommonUtils.dp2px(this, 15.0F);
            extraBottomLine.setLayoutParams(params);
            extraBottomLine.requestLayout();
        }
    }

    /**
     * Rejects, in this order, a null path, a missing file, a file over the size limit and a path
     * already attached. Each case shows a toast except null.
     */
    private boolean isAttachmentValid(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            String strCurrentFileSize = getResources().getString(R.string.File_does_not_exist);
            Toast.makeText(getApplicationContext(), strCurrentFileSize, Toast.LENGTH_SHORT).show();
            return false;
        }
        // 200 * 1024 * 1024 = 209,715,200 bytes; the int product fits without overflow before
        // widening to long. A file of exactly this size passes, because the test is strictly
        // greater than.
        final long fileSize = 200 * (1024 * 1024);
        if (file.length() > fileSize) {
            String strCurrentFileSize = ResourceHelper.getString2(R.string.qingxuanze200MByixiade);
            Toast.makeText(getApplicationContext(), strCurrentFileSize, Toast.LENGTH_SHORT).show();
            return false;
        }
        // The duplicate test compares exact path strings, so the same file reached by a different
        // string is not caught.
        for (NoticeRequest.AttachmentItem item : noticeInfo.getAttachmentData()) {
            if (item.getPath().equals(path)) {
                String strCurrentFileSize = ResourceHelper.getString2(R.string.yijingxuanzeleciwenjian);
                Toast.makeText(getApplicationContext(), strCurrentFileSize, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Needed to satisfy BasePresenter.HandlerListener; it does nothing here.
     */
    @Override
    public <T> void onResult(T t) {

    }

    /**
     * Draws each image with send_notice_pic_item and gives every holder the same delete and click
     * listeners, which act on noticeInfo's image list by position.
     */
    class ImageAdapter extends BaseListAdapter<NoticeRequest.ImageItem> {

        /**
         * Removes the image at the tapped position only when the list is non-empty and the index
         * is in range. It then always refreshes, which also redraws the adapter.
         */
        private OnDeleteListener deleteListener = new OnDeleteListener() {
            @Override
            public void onDelete(View view, int postion) {
                if (!(noticeInfo.getImgData().isEmpty())) {
                    if (noticeInfo.getImgData().size() > postion) {
                        noticeInfo.getImgData().remove(postion);
                    }
                }
                refreshImageArea();
            }
        };

        /**
         * Opens ImagePagerActivity with every image's getPath4Show value under "image_urls" and
         * the tapped position under "image_index". Nothing happens when the list is empty.
         */
        private OnItemClickListener itemClickListener5 = new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                if (!(noticeInfo.getImgData().isEmpty())) {
                    Intent intent = new Intent();
                    intent.setClass(SendNoticeActivity.this, ImagePagerActivity.class);
                    String[] mImageUrls = new String[noticeInfo.getImgData().size()];
                    for (int i = 0; i < noticeInfo.getImgData().size(); i++) {
                        mImageUrls[i] = noticeInfo.getImgData().get(i).getPath4Show();
                    }
                    intent.putExtra("image_urls", mImageUrls);
                    intent.putExtra("image_index", position);
                    startActivity(intent);
                }
            }
        };

        public ImageAdapter(Context context, List<NoticeRequest.ImageItem> data) {
            super(context, data);
        }

        @Override
        public int getLayoutRes(int viewType) {
            return R.layout.send_notice_pic_item;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType, ViewGroup parent) {
            return new ImageViewHolder(itemView, deleteListener, itemClickListener5);
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder h, int position, int itemType) {
            ImageViewHolder holder = (ImageViewHolder) h;
            // Loads getPath4Show rather than getPath, showing defaultimg until the image arrives.
            ImageLoader.with(getApplicationContext()).load(getItems().get(position).getPath4Show()).placeholder(R.drawable.defaultimg).into(holder.imageView);
        }

        /**
         * One click handler serves both the picture and the delete icon, told apart by view id.
         */
        public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final ImageView imageView;
            private final ImageView deleteView;
            private final OnDeleteListener deleteListener;
            private final OnItemClickListener itemClickListener;

            public ImageViewHolder(View itemView, OnDeleteListener deleteListener, OnItemClickListener itemClickListener) {
                super(itemView);

                this.imageView = ((ImageView) itemView.findViewById(R.id.pic));
                this.deleteView = ((ImageView) itemView.findViewById(R.id.del));
                this.imageView.setOnClickListener(this);
                this.deleteView.setOnClickListener(this);
                this.deleteListener = deleteListener;
                this.itemClickListener = itemClickListener;
            }

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.pic:
                        if (this.itemClickListener != null) {
                            // The holder's position indexes noticeInfo's image list directly, so
                            // that list and the adapter's data must stay in the same order.
                            this.itemClickListener.onItemClick(view, getPosition(), noticeInfo.getImgData().get(getPosition()));
                        }
                        break;
                    case R.id.del:
                        if (this.deleteListener != null) {
                            this.deleteListener.onDelete(view, getPosition());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * A ListView adapter over the attachment list reference that it receives; every item id is 0.
     */
    class AttachmentAdapter extends BaseAdapter {
        private List<NoticeRequest.AttachmentItem> attachments;

        public AttachmentAdapter(List<NoticeRequest.AttachmentItem> attachments) {
            this.attachments = attachments;
        }

        @Override
        public int getCount() {
            return attachments.size();
        }

        @Override
        public Object getItem(int position) {
            return attachments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Each delete icon carries its row position as a tag, set in getView. Tapping removes that
         * item from the shared list, and refreshAttachmentArea notifies the adapter.
         */
        private View.OnClickListener deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unboxing to int selects List.remove(int index) rather than remove(Object);
                // removing by a boxed Integer would look for an equal element instead.
                int pos = (Integer) view.getTag();
                attachments.remove(pos);
                refreshAttachmentArea();
            }
        };

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            AttachmentViewHolder holder;
            // Rows are recycled: a row is inflated and its holder stored in the tag only when view
            // is null. The delete listener is attached once per inflated row.
            if (view == null) {
                view = View.inflate(SendNoticeActivity.this, R.layout.item_notice_attachment, null);
                holder = new AttachmentViewHolder();
                holder.iconView = ((ImageView) view.findViewById(R.id.img_label));
                holder.nameView = ((TextView) view.findViewById(R.id.text_label));
                holder.deleteView = ((ImageView) view.findViewById(R.id.del));
                holder.deleteView.setOnClickListener(deleteClickListener);

                view.setTag(holder);
            } else {
                holder = (AttachmentViewHolder) view.getTag();
            }
            int res = getFileIconRes(attachments.get(position).getName());
            holder.iconView.setImageResource(res);
            holder.nameView.setText(attachments.get(position).getName());
            // The tag is reset on every bind because a recycled row may last have shown a
            // different position.
            holder.deleteView.setTag(position);
            return view;
        }

        /**
         * Picks an icon by the ending of the file name, tested in order, and the first match wins;
         * anything unmatched gets work_default. The test is case-sensitive: "report.docx" gives
         * work_word, while "A.PDF" gives work_default.
         */
        private int getFileIconRes(String path) {
            int res;
            if (path.endsWith(".xls") || path.endsWith(".xlsx")) {
                res = R.drawable.work_excel;
            } else if (path.endsWith(".doc") || path.endsWith(".docx")) {
                res = R.drawable.work_word;
            } else if (path.endsWith(".pdf")) {
                res = R.drawable.work_pdf;
            } else if (path.endsWith(".ppt") || path.endsWith("pptx")) {
                res = R.drawable.work_ppt;
            } else if (path.endsWith(".rar") || path.endsWith(".zip") || path.endsWith(".z7")) {
                res = R.drawable.work_zip;
            } else if (path.endsWith(".mp3")) {
                res = R.drawable.work_mp3;
            } else if (path.endsWith(".mp4")) {
                res = R.drawable.work_video;
            } else {
                res = R.drawable.work_default;
            }
            return res;
        }

        class AttachmentViewHolder {
            ImageView iconView;
            TextView  nameView;
            ImageView deleteView;
        }
    }

    /**
     * A callback from ImageViewHolder to the adapter's listener, carrying the holder's position.
     */
    private interface OnDeleteListener {
        void onDelete(View view, int position);
    }
}
