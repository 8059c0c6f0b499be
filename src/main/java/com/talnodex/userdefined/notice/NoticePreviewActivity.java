/*
 * Shows a read-only preview of a notice being composed, taken from the intent as a serialized
 * NoticeRequest, and lets the user publish it. onCreate builds a NoticeLogicManager around the
 * activity's handler. initViews then fills the title, current user name, current time, body text,
 * an attachment list and a horizontal image strip. Tapping the right header text shows a progress
 * dialog and hands the notice to the presenter. The result comes back to handleMessage as code 12
 * or 13; both dismiss the dialog, and 12 also posts an event bus notice and returns to
 * NoticeActivity.
 */
package com.talnodex.userdefined.notice;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.view.activity.NormalFileActivity;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.notice.payload.NoticeRequest;
import com.talnodex.util.CommonUtils;
import com.talnodex.widget.recyclerView.BaseListAdapter;
import com.talnodex.widget.recyclerView.SpaceItemDecoration;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

public class NoticePreviewActivity extends UserTrackActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Null when the intent carries no "mNoticeCommitInfo" extra; initViews then leaves every
     * content view unfilled and only the header is set up.
     */
    private NoticeRequest notice;
    private ListView attachmentListView;
    /**
     * Reports the outcome of a send as messages on the handler it was built with, which arrive in
     * handleMessage rather than as return values.
     */
    private NoticeLogicManager presenter;

    /**
     * Null until the first publish tap; kept so dismissProgressDialog can close the dialog that
     * showProgressDialog created.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_preview);
        // Receives uiHandler so that results of sendNotice are delivered to this activity's
        // handleMessage.
        presenter = new NoticeLogicManager(uiHandler, this);
        notice = (NoticeRequest) getIntent().getSerializableExtra("mNoticeCommitInfo");
        initViews();
    }

    private void showProgressDialog() {
        progressDialog = DialogManager.getInstance(this).showProgress(getResources().getString(R.string.log_in_show_progress_tips), getResources().getString(R.string.progress_title));
        // Not cancelable, so the user cannot back out of the dialog while a send is pending; only
        // result 12 or 13 closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Guards the case where a result message arrives before any dialog was ever shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        findViewById(R.id.top_left_text).setOnClickListener(this);

        TextView sendNotice = (TextView) findViewById(R.id.top_right_text);
        sendNotice.setText(ResourceHelper.getString2(R.string.fabu));
        sendNotice.setOnClickListener(this);
        ((TextView) findViewById(R.id.top_activity_name)).setText(ResourceHelper.getString2(R.string.yulangonggao));
        recyclerView = (RecyclerView) findViewById(R.id.pic_list);
        if (notice != null) {
            ((TextView) findViewById(R.id.title)).setText(notice.getTitle());
            // Year, month and day with Chinese unit characters plus 24-hour time; the value is the
            // moment the preview opens, not a stored timestamp.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
            String time = sdf.format(new Date());

            TextView createBy = (TextView) findViewById(R.id.createby);
            String createByName = UserInfo.getUserInfo().getName();
            // The creator line is hidden when the logged-in user's name is null or empty.
            if (!TextUtils.isEmpty(createByName)) {
                createBy.setVisibility(View.VISIBLE);
                createBy.setText(createByName);
            } else {
                createBy.setVisibility(View.GONE);
            }

            ((TextView) findViewById(R.id.time)).setText(time);
            ((TextView) findViewById(R.id.content)).setText(notice.getSendContent());
            attachmentListView = (ListView) findViewById(R.id.attachment_listview);
            // The label and the list are shown or hidden together; the adapter is still attached
            // below even when the list is empty.
            if (notice.getAttachmentData().isEmpty()) {
                findViewById(R.id.attachment_label).setVisibility(View.GONE);
                attachmentListView.setVisibility(View.GONE);
            } else {
                findViewById(R.id.attachment_label).setVisibility(View.VISIBLE);
                attachmentListView.setVisibility(View.VISIBLE);
            }

            attachmentListView.setAdapter(new NoticeAttachmentAdapter(notice.getAttachmentData()));

            attachmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Wraps the attachment's path in a file message body; the body's local URL
                    // then decides between opening the file directly and opening the file screen.
                    EMNormalFileMessageBody fileBody = new EMNormalFileMessageBody(new File(notice.getAttachmentData().get(position).getPath()));
                    File file = new File(fileBody.getLocalUrl());
                    Log.e("NoticePreviewActivity", "fileBody.getLocalUrl()" + fileBody.getLocalUrl());
                    // An existing local file is opened with the system's file handling; otherwise
                    // NormalFileActivity is started with the message body.
                    if (file.exists()) {
                        FileUtils.openFile(file, NoticePreviewActivity.this);
                    } else {
                        NormalFileActivity.start(NoticePreviewActivity.this, fileBody);
                    }
                }
            });

            // One span with horizontal orientation makes the grid a single scrolling row, with 5
            // dp between items.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
            recyclerView.setHorizontalScrollBarEnabled(true);
            recyclerView.addItemDecoration(new SpaceItemDecoration(CommonUtils.dp2px(this, 5.0F)));
            if (notice.getImgData().isEmpty()) {
                // This view is the label above the image strip and follows the strip's visibility.
                findViewById(R.id.textView15).setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            } else {
                findViewById(R.id.textView15).setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            recyclerView.setAdapter(new ImagePreviewAdapter(this, notice.getImgData()));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left header text acts as back; the right one, labelled for publishing, starts the
        // send.
        if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.top_right_text) {
            // The dialog is shown before sendNotice so it is already up when a result message
            // arrives.
            showProgressDialog();
            presenter.sendNotice(notice);
        }
    }

    @Override
    public void handleMessage(Message m) {
        super.handleMessage(m);
        // Only codes 12 and 13 are handled here; every other code is left to the superclass call
        // above.
        switch (m.what) {
            // notice published
            case 12:
                dismissProgressDialog();
                EventBusObject busObject = new EventBusObject();
                // Type 12 tells other EventBus subscribers that a notice was published.
                busObject.setType(12);
                EventBus.getDefault().post(busObject);
                Toast toast = Toast.makeText(this, ResourceHelper.getString2(R.string.gonggaofabuchenggong), Toast.LENGTH_SHORT);
                toast.show();
                Intent intent = new Intent();
                intent.setClass(this, NoticeActivity.class);
                // With CLEAR_TOP, if a NoticeActivity is already in the task, the activities above
                // it, this preview included, are finished and it is brought to the front.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            // publishing failed
            case 13:
                // On failure the user stays on the preview, so tapping publish again retries with
                // the same notice.
                dismissProgressDialog();
                Toast toast1 = Toast.makeText(this, ResourceHelper.getString2(R.string.gonggaofabushibai), Toast.LENGTH_SHORT);
                toast1.show();
                break;
        }
    }

    /**
     * Keeps a reference to the list it is given and reads it for every row, so changes to that
     * list show after notifyDataSetChanged.
     */
    class NoticeAttachmentAdapter extends BaseAdapter {
        private List<NoticeRequest.AttachmentItem> attachments;


        class AttachmentHolder {
            ImageView icon;

            TextView label;

        }

        public NoticeAttachmentAdapter(List<NoticeRequest.AttachmentItem> data) {
            attachments = data;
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
            // Every row reports id 0; the item click handler above relies on position, not id.
            return 0;
        }

        private View.OnClickListener removeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                attachments.remove(position);
                notifyDataSetChanged();
            }
        };

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AttachmentHolder holder;
            // Inflates and looks up child views only for new rows; recycled rows reuse the holder
            // cached in the view's tag.
            if (convertView == null) {
                convertView = View.inflate(NoticePreviewActivity.this, R.layout.item_notice_attachment_preview, null);
                holder = new AttachmentHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.img_label);
                holder.label = (TextView) convertView.findViewById(R.id.text_label);
                convertView.setTag(holder);
            } else {
                holder = (AttachmentHolder) convertView.getTag();
            }
            // The icon is chosen from the attachment's display name, not from its path.
            holder.icon.setImageResource(getIconResource(attachments.get(position).getName()));
            holder.label.setText(attachments.get(position).getName());
            return convertView;
        }

        /**
         * Matching uses endsWith, so case matters: "report.xlsx" gets the Excel icon but
         * "REPORT.XLSX" matches no branch and gets work_default. Every branch assigns iconRes, so
         * the initial work_zip value is always replaced.
         */
        private int getIconResource(String path) {
            int iconRes = R.drawable.work_zip;
            if (path.endsWith(".xls") || path.endsWith(".xlsx")) {
                iconRes = R.drawable.work_excel;
            } else if (path.endsWith(".doc") || path.endsWith(".docx")) {
                iconRes = R.drawable.work_word;
            } else if (path.endsWith(".pdf")) {
                iconRes = R.drawable.work_pdf;
            } else if (path.endsWith(".ppt") || path.endsWith("pptx")) {
                iconRes = R.drawable.work_ppt;
            } else if (path.endsWith(".rar") || path.endsWith(".zip") || path.endsWith(".z7")) {
                iconRes = R.drawable.work_zip;
            } else if (path.endsWith(".mp3")) {
                iconRes = R.drawable.work_mp3;
            } else if (path.endsWith(".mp4")) {
                iconRes = R.drawable.work_video;
            } else {
                iconRes = R.drawable.work_default;
            }
            return iconRes;
        }
    }

    /**
     * Keeps its own reference to the same list passed to the base adapter, so the click handler
     * can read image paths by position.
     */
    class ImagePreviewAdapter extends BaseListAdapter<NoticeRequest.ImageItem> {

        private List<NoticeRequest.ImageItem> images;

        public ImagePreviewAdapter(Context context, List<NoticeRequest.ImageItem> datas) {
            super(context, datas);
            images = datas;
        }

        @Override
        public int getLayoutRes(int viewType) {
            return R.layout.notice_detail_pic_item;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType, ViewGroup parent) {
            // Every holder shares itemClickListener4; that field is initialized when the adapter
            // is constructed, before any holder is created during layout.
            return new ImageViewHolder(itemView, itemClickListener4);
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // Loads the display path into the cell with a placeholder while it loads, whereas the
            // full-screen viewer below receives getPath for each image.
            ImageLoader.with(context).load(getItems().get(position).getPath4Show())
                    .placeholder(R.drawable.defaultimg)
                    .into(imageViewHolder.image);
        }

        OnItemClickListener itemClickListener4 = new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // Returns without starting the viewer when there are no images.
                if (images.isEmpty()) return;
                Intent intent = new Intent();
                intent.setClass(NoticePreviewActivity.this, ImagePagerActivity.class);
                // Passes every image path so the viewer can swipe through all of them; tapping the
                // third of five images sends an array of five paths and index 2.
                String[] tmp = new String[images.size()];
                for (int i = 0; i < images.size(); i++) {
                    tmp[i] = images.get(i).getPath();
                }
                intent.putExtra("image_urls", tmp);
                intent.putExtra("image_index", position);
                startActivity(intent);
            }
        };

        public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final ImageView image;
            private OnItemClickListener listener;

            public ImageViewHolder(View itemView, OnItemClickListener listener) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.pic);
                this.listener = listener;
                // Only the ImageView is clickable, so taps elsewhere in the cell do nothing.
                image.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.pic) {
                    if (listener != null) {
                        // getPosition is read at click time, so it reflects the holder's current
                        // row; the matching ImageItem is passed as the data argument.
                        listener.onItemClick(v, getPosition(), images.get(getPosition()));
                    }
                }
            }
        }

    }
}
