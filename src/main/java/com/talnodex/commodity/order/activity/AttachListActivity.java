/*
 * Lists an order's attachments, which arrive as a serialized list in the launching intent. Before
 * the views are bound, it collects the non-empty image paths in list order. Tapping an image opens
 * a pager over all those images, starting at the tapped one. Tapping any other attachment builds
 * an Attachment record. A remote path (starting with "http") opens the download detail screen. A
 * non-image attachment with a local path only shows a message.
 */
package com.talnodex.commodity.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.BaseActivity;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.commodity.order.adapter.FileListAdapter;
import com.talnodex.lib.common.utils.FileUtils2;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.common.acitivity.FileDownloadDetailActivity;
import com.talnodex.visit.entity.Attachment;
import com.talnodex.work.common.WorkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AttachListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private FileListAdapter adapter;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.title_back)
    View titleBack;
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    /**
     * Must be non-null after onCreate: collectImagePaths iterates it without a check, so launching
     * without the extra fails there.
     */
    private ArrayList<OrderInfo.Attachment> attachments;
    /**
     * The single key used by both start and onCreate, so the list always travels under the same
     * extra name.
     */
    private static String intentKey = "attach_list";
    /**
     * Keeps the same order as attachments, but holds only image paths; the pager index is looked
     * up in this list, not taken from the list position.
     */
    private List<String> imagePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_attachlist);
        // Unchecked cast, matching the ArrayList that start puts under intentKey.
        attachments = (ArrayList<OrderInfo.Attachment>) getIntent().getSerializableExtra(intentKey);
        collectImagePaths();
        ButterKnife.bind(this);
        setupViews();
    }

    public static void start(Activity activity, ArrayList<OrderInfo.Attachment> attachments) {
        Intent intent = new Intent(activity, AttachListActivity.class);
        intent.putExtra(intentKey, attachments);
        activity.startActivity(intent);
    }

    /**
     * Keeps only non-empty paths that WorkUtils classifies as images, local or remote alike. For
     * example, [a.jpg, b.pdf, c.png] yields [a.jpg, c.png].
     */
    private void collectImagePaths() {
        for (OrderInfo.Attachment attachment : attachments) {
            String filePath = attachment.getFilePath();
            if (!TextUtils.isEmpty(filePath) && WorkUtils.isImageFile(filePath)){
                imagePaths.add(filePath);
            }
        }
    }

    private void setupViews() {
        adapter = new FileListAdapter(this);
        topLeftText.setOnClickListener(this::onBackClicked);
        adapter.setItems(attachments);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    final void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        OrderInfo.Attachment orderAttachment = adapter.itemAt(i);
        String filePath = orderAttachment.getFilePath();
        // Remote versus local is decided purely by prefix: "http..." counts as remote, while
        // anything else, including a null or empty path, counts as local.
        boolean isYun = filePath != null && filePath.startsWith("http");

        Attachment attachment = new Attachment();
        attachment.setName(orderAttachment.getFileName());
        attachment.setSize(Long.valueOf(orderAttachment.getFileSize()));
        // A remote file's key is the md5 of its file name. A local file's key is the md5 of its
        // file content, which reads the whole file. An empty local path gets "".
        attachment.setObjectKey(isYun ? StringUtils.md5(orderAttachment.getFileName())
                : (TextUtils.isEmpty(filePath) ? "" : FileUtils2.getMd5(new File(filePath))));
        attachment.setStatus(-1);
        attachment.setLocalPath(isYun ? "" : filePath);
        attachment.setProcess(0);
        attachment.setAliyun(isYun ? filePath : "");
        // Same image test as collectImagePaths, so the path is in imagePaths. indexOf returns the
        // first match, so duplicate paths open at the first copy.
        if (!TextUtils.isEmpty(filePath) && WorkUtils.isImageFile(filePath)){
            ImagePagerActivity.openFromActivityList(this, 0, imagePaths, imagePaths.indexOf(filePath));
        }else {
            // Status was set to -1 just above, so this reduces to an empty aliyun value, which is
            // true for every non-http path. Non-image local files therefore stop here with the
            // message.
            if (-1 == attachment.getStatus() && TextUtils.isEmpty(attachment.getAliyun())) {
                showMessage(ResourceHelper.getString(R.string.gaiwenjianqueshaobiyaodelujingxinxi));
                return;
            }
            FileDownloadDetailActivity.start(this, 1, attachment.getAliyun(), attachment.getName(), attachment.getObjectKey(), attachment.getSize());
        }
    }
}
