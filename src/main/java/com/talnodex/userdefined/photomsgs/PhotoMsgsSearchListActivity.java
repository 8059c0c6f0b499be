/*
 * Shows a pull-to-refresh, load-more list of photo visit messages for one customer or employee, or
 * a single draft when the intent carries a detailId. onCreate reads the intent filters, wires the
 * list and refresh views, then posts an automatic refresh. onRefresh and onLoadMore ask
 * PhotoPresenter for data, and its callbacks are posted to uiHandler, where they replace or extend
 * the records list that the adapter renders directly. TemplateChangeMessage events of type photo
 * delete, add or update entries in that same list. Paging assumes pages of 20: a shorter page
 * switches load-more off.
 */
package com.talnodex.userdefined.photomsgs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.userdefined.daily.entity.DailyWrapper;
import com.talnodex.userdefined.photomsgs.model.PhotoMessage;
import com.talnodex.userdefined.photomsgs.presenter.PhotoPresenter;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 拜访消息数据。
 */
public class PhotoMsgsSearchListActivity extends UserTrackActivity implements
        View.OnClickListener, PhotoPresenter.PhotoView2,
        LoadMoreListView.OnMoreRefreshListener, PtrFrameLayout.OnRefreshListener {

    /**
     * 客户 code
     */
    private String customerCode;
    /**
     * Employee filter passed to the presenter. Like customerCode, it comes from the launching
     * intent and can be replaced in onActivityResult.
     */
    private String userCode;
    /**
     * When non-empty, a refresh loads only this draft's detail instead of querying the message
     * list.
     */
    private String detailId;

    /**
     * Visible only while records is empty; updateEmptyView and the add path of onEventMainThread
     * toggle it.
     */
    private RelativeLayout noDataLayout;
    private ClassicLoadMoreListView listView;
    private PtrClassicDefaultFrameLayout refreshLayout;
    /**
     * Camera shortcut. initViews hides it, so its branch in onClick runs only if something makes
     * it visible.
     */
    private RelativeLayout startLayout;
    /**
     * Holds a reference to records itself, so every change to records must be followed by
     * notifyDataSetChanged.
     */
    private PhotoMsgsAdapter adapter;

    private PhotoPresenter presenter;

    /**
     * The one list the adapter reads: a refresh replaces its contents, load-more appends to it,
     * and template events edit it in place.
     */
    private List<PhotoMessage> records = new ArrayList<PhotoMessage>();// 显示的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_msgs_search_list);
        // Created before initViews and refreshLater, so the first onRefresh already has a
        // presenter to call.
        presenter = new PhotoPresenter(this);
        initViews();
        // Starts the first load through the refresh layout, so the spinner shows and onRefresh
        // makes the actual request.
        refreshLater();
    }

    private void initViews() {
        customerCode = getIntent().getStringExtra("customerCode");
        userCode = getIntent().getStringExtra("userCode");
        detailId = getIntent().getStringExtra("detailId");
        ((TextView) findViewById(R.id.top_activity_name)).setText(getResources().getString(R.string.photo_info));
        ((TextView) findViewById(R.id.top_left_text)).setOnClickListener(this);

        refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.listview_ptr);
        refreshLayout.setOnRefreshListener(this);

        noDataLayout = (RelativeLayout) findViewById(R.id.nodata);

        listView = (ClassicLoadMoreListView) findViewById(R.id.listview);
        adapter = new PhotoMsgsAdapter(this, records);
        listView.setAdapter(adapter);
        // Load-more stays off until a full page of 20 arrives.
        listView.setHasMore(false);
        listView.setOnMoreRefreshListener(this);

        startLayout = (RelativeLayout) findViewById(R.id.start);
        startLayout.setOnClickListener(this);
        startLayout.setVisibility(View.GONE);
    }

    private void refreshLater() {
        // Posting defers autoRefresh to a later pass of uiHandler instead of running it inside
        // onCreate.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Returns whether the device declares a camera. When it is false, the start button shows a
     * toast instead of opening the template.
     */
    private boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for request code 1 that carries data replaces both filters, with null when an
        // extra is missing, and reloads from scratch.
        if (requestCode == 1 && data != null) {

            customerCode = data.getStringExtra("customerCode");
            userCode = data.getStringExtra("userCode");

            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                if (!hasCamera(this)) {
                    Toast toast = Toast.makeText(this, getResources().getString(R.string.no_camera_found),
                            Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    // The camera path needs a photo template; without one the click does nothing.
                    TemplateEntity photo = TemplateManager.getInstance()
                            .getPhotoTemplate();
                    if (null != photo) {
                        // Builds the edit URL for the photo template, including the detail id
                        // stored for it, and hands the URL to PluginManager to open.
                        String url = ApiUrls.getTemplateEditWithSelectUrl(
                                "photo", photo.getTemplateId(),
                                TemplateManager.getInstance().findDetailId("photo", photo.getTemplateId()),
                                true);
                        PluginManager.openUrl(PhotoMsgsSearchListActivity.this, url);
                    }
                }

                break;
            case R.id.top_left_text:
                finish();
                break;
        }
    }

    @Override
    public void onPhotosLoaded(final List<PhotoMessage> items) {
        // All list and view updates are posted to uiHandler rather than run directly in the
        // callback.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Replaces rather than appends: a refresh result discards whatever was loaded
                // before.
                refreshLayout.refreshComplete();
                records.clear();
                records.addAll(items);
                adapter.notifyDataSetChanged();

                // The if-chain below belongs to this if, so paging is left unchanged when the
                // result is empty. A page of 15 marks the end, exactly 20 enables load-more, and
                // more than 20 changes nothing.
                if (!records.isEmpty())
                    if (items.size() < 20) {
                        listView.onNoMoreData();
                    } else if (items.size() == 20) {
                        listView.setHasMore(true);
                    }

                // Only the refresh path and deletions update the empty view; load-more never does.
                updateEmptyView();
            }
        });
    }

    @Override
    public void onMorePhotosLoaded(final List<PhotoMessage> items) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Appends a further page, keeping only items that have a detailId not already in
                // the list. Drafts, which have an empty detailId, are dropped here. Each item is
                // checked against the whole list, so the cost grows with list size times page
                // size.
                for (PhotoMessage item : items) {
                    if (!TextUtils.isEmpty(item.getTemplateRecord().detailId)) {
                        // 去重
                        boolean shouldAdd = true;
                        for (PhotoMessage msg : records) {
                            if (item.getTemplateRecord().detailId.equals(msg.getTemplateRecord().detailId)) {
                                shouldAdd = false;
                                break;
                            }
                        }

                        if (shouldAdd) {
                            records.add(item);
                        }
                    }
                }
                adapter.notifyDataSetChanged();

                // Same page-size rule as onPhotosLoaded. It is judged on the size of the received
                // page, which still counts items skipped as duplicates.
                if (!records.isEmpty()) {
                    if (items.size() < 20) {
                        listView.onNoMoreData();
                    } else if (items.size() == 20) {
                        listView.setHasMore(true);
                    }
                }

            }
        });
    }

    @Override
    public void onError(final String exception, final boolean destroyData) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // destroyData decides whether the refresh spinner is stopped; the message is
                // toasted either way.
                if (destroyData)
                    refreshLayout.refreshComplete();

                Toast toast = Toast.makeText(PhotoMsgsSearchListActivity.this, exception,
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // 请求网络，获取数据 还是 草稿
        if (TextUtils.isEmpty(detailId)) {// 查询数据
            // Query mode. The last argument is true here, while onLoadMore passes false with the
            // same filters.
            presenter.loadPhotos("", customerCode, userCode, true);
        } else {// 点击草稿
            TemplateEntity photo = TemplateManager.getInstance()
                    .getPhotoTemplate();
            // Without a photo template the draft cannot be requested, so the spinner is stopped
            // here; no presenter call is made that could stop it.
            if (null == photo) {
                refreshLayout.refreshComplete();
                Toast toast = Toast.makeText(this,
                        getResources().getString(R.string.meizhaodaoxiangguanmoban),
                        Toast.LENGTH_SHORT);
                toast.show();
            } else {
                presenter.loadPhotoDetail(detailId, photo.getTemplateId());
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Same first argument and filters as a refresh in query mode, but false as the last
        // argument.
        presenter.loadPhotos("", customerCode, userCode, false);
    }

    private void updateEmptyView() {
        if (records.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores events with no type or a type other than photo. Deletions remove matching entries;
     * additions and updates are merged into the list.
     */
    public void onEventMainThread(TemplateChangeMessage event) {
        if (event.type == null) {
            return;
        }
        if (!event.type.equals("photo")) {
            return;
        }
        List<TemplateItem> recordChanges = event.getAsList(TemplateItem.class);
        // removeRecords matches deleted items by detailId, or by id for drafts.
        if (event.isDelete()) {
            removeRecords(records, recordChanges);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        } else {
            if (event.isAdd()) {
                Logs.debug("PhotoMsgsListActivity", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~增加一个");
            }
            if (event.isUpdate()) {
                Logs.debug("PhotoMsgsListActivity", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~更新一个");
            }
            // Hides the empty view here because mergeRecords, called with first false, does not
            // call updateEmptyView.
            if (records.isEmpty() && !recordChanges.isEmpty()) {
                noDataLayout.setVisibility(View.GONE);
            }
            mergeRecords(recordChanges, false);
        }

    }

    // 合并 新的列表
    private void mergeRecords(List<TemplateItem> items, boolean first) {

        // 获取当前草稿的列表
        List<TemplateItem> newRecords = new ArrayList<TemplateItem>();
        // Rebuilds the whole list: it takes the TemplateItem behind each shown message, upserts
        // the changed items of type photo, sorts with DailyWrapper.makeOrders, and wraps each item
        // back into a PhotoMessage.
        for (PhotoMessage item : records) {
            newRecords.add(item.getTemplateRecord());
        }

        // 合并
        for (TemplateItem bo : items) {
            // Changes with any other templateType are ignored.
            if (bo.templateType.equals("photo")) {
                upsertRecord(newRecords, bo);
            }
        }
        // 排序
        DailyWrapper.makeOrders(newRecords);

        // 转换
        List<PhotoMessage> itemList = new ArrayList<PhotoMessage>();
        for (TemplateItem item : newRecords) {
            // Null entries are skipped when converting back.
            if (null == item) {
                continue;
            }
            itemList.add(new PhotoMessage(item));
        }

        // 展示
        records.clear();
        // Clearing and refilling keeps the same list object that the adapter holds.
        records.addAll(itemList);
        adapter.notifyDataSetChanged();

        // Paging is set only on a first load; merged changes leave it as it was.
        if (first) {
            if (items.size() < 20) {
                listView.onNoMoreData();
            } else {
                listView.setHasMore(true);
            }
        }

        if (first) {
            updateEmptyView();
        }
    }

    /**
     * Looks for an existing entry equal to record under DailyWrapper's equality. A match is
     * replaced at the same index; otherwise the record is appended. The caller then sets the final
     * order with makeOrders.
     */
    private void upsertRecord(List<TemplateItem> records, TemplateItem record) {
        int index = DailyWrapper.getWrapperList(records).indexOf(
                new DailyWrapper(record));
        if (index == -1) {
            records.add(record);
        } else {
            records.remove(index);
            records.add(index, record);
        }
    }

    /**
     * 根据草稿id,删除
     *
     * @param list
     * @param item
     */
    private void removeRecords(List<PhotoMessage> list, List<TemplateItem> item) {
        // A null or empty change list removes nothing.
        if (null == item || item.isEmpty()) {
            return;
        }
        // Removal goes through the iterator because the list changes while it is being walked;
        // list.remove inside a for-each would throw ConcurrentModificationException.
        Iterator<PhotoMessage> iterator = list.iterator();
        while (iterator.hasNext()) {
            PhotoMessage talkIn1Info = iterator.next();
            for (TemplateItem talkIn2Info : item) {
                // Drafts have no detailId, so they are matched by local id; saved records are
                // matched by detailId. The break stops comparing once this message has been
                // removed.
                if (TextUtils.isEmpty(talkIn2Info.detailId)) {// 草稿，根据id删除
                    Logs.debug("PhotoMsgsListActivity", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~删除一个草稿");
                    if (talkIn2Info.id.equals(talkIn1Info.getTemplateRecord().id)) {
                        iterator.remove();
                        break;
                    }
                } else {
                    if (talkIn2Info.detailId.equals(talkIn1Info.getTemplateRecord().detailId)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 拜访内容adapter
     * @see PhotoInfoViewHolder
     */
    public class PhotoMsgsAdapter extends BaseAdapter {
        private Context context;
        /**
         * The activity's records list itself, so the activity's edits show up after
         * notifyDataSetChanged.
         */
        private List<PhotoMessage> items;//拜访记录List<PhotoMessage>

        public PhotoMsgsAdapter(Context context, List<PhotoMessage> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhotoInfoViewHolder holder = null;
            // Each row is inflated once, and its child views are cached in a PhotoInfoViewHolder
            // stored as the tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.photoinfo_item_new, null);
                holder = new PhotoInfoViewHolder();
                holder.headImage = (ImageView) convertView.findViewById(R.id.head);
                holder.nameText = (TextView) convertView.findViewById(R.id.name);
                holder.timeText = (TextView) convertView.findViewById(R.id.time);
                holder.contentText = (TextView) convertView.findViewById(R.id.content);
                holder.customerText = (TextView) convertView.findViewById(R.id.customer);
                holder.locationText = (TextView) convertView.findViewById(R.id.location);
                holder.imageGrid = (GridView) convertView.findViewById(R.id.gridview);
                convertView.setTag(holder);
            } else {
                holder = (PhotoInfoViewHolder) convertView.getTag();
            }

            PhotoMessage item = items.get(position);
            // The head image is cropped, with the message's default head as placeholder, and is
            // loaded through the application context.
            ImageLoader.with(PhotoMsgsSearchListActivity.this.getApplicationContext())
                    .load(item.getHeadUrl()).crop()
                    .placeholder(item.getDefaultHeadUrl())
                    .into(holder.headImage);

            TemplateItem templateItem = item.getTemplateRecord();
            // A draft without an employee name shows the current user's name; a saved visit shows
            // empName as given.
            if (TextUtils.isEmpty(templateItem.detailId)) {// 草稿
                holder.nameText.setText(TextUtils.isEmpty(templateItem.empName) ? UserInfo.getUserInfo().getName() : templateItem.empName);// 站位
            } else {// 拜访
                holder.nameText.setText(templateItem.empName);
            }

            holder.timeText.setText(item.getTime());
            // Visibility is set in both branches because a recycled row may still carry the
            // previous row's state.
            if (TextUtils.isEmpty(item.getContent())) {
                holder.contentText.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(item.getContent());
            }
            holder.customerText.setText(item.getCustomer());
            holder.locationText.setText(item.getLocation());
            if (item.getImgList().isEmpty()) {
                holder.imageGrid.setVisibility(View.GONE);
            } else {
                // The image list is stored as the grid's tag so imageClickListener can read it
                // back from the parent view.
                holder.imageGrid.setTag(item.getImgList());
                holder.imageGrid.setOnItemClickListener(imageClickListener);
                holder.imageGrid.setVisibility(View.VISIBLE);
                // A new grid adapter is created on every bind.
                holder.imageGrid.setAdapter(new ImageGridAdapter(context, item.getImgList()));
            }

            return convertView;
        }

        class PhotoInfoViewHolder {
            private ImageView headImage;
            private TextView nameText;
            private TextView timeText;
            private TextView contentText;
            private TextView customerText;
            private TextView locationText;
            private GridView imageGrid;
        }

        /**
         * Opens ImagePagerActivity at the tapped index. The grid's URLs are passed as a String
         * array under image_urls and the index under image_index.
         */
        private AdapterView.OnItemClickListener imageClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, ImagePagerActivity.class);
                List<String> imgList = (List<String>) parent.getTag();
                String[] imgs = new String[imgList.size()];
                for (int i = 0; i < imgs.length; i++) {
                    imgs[i] = imgList.get(i);
                }

                intent.putExtra("image_urls", imgs);
                intent.putExtra("image_index", position);
                context.startActivity(intent);

            }
        };

        /**
         * Adapter for one message's image grid; each cell loads one URL from the list.
         */
        private class ImageGridAdapter extends BaseAdapter {

            private Context context;
            private List<String> imageUrls;

            public ImageGridAdapter(Context context, List<String> imageUrls) {
                this.context = context;
                this.imageUrls = imageUrls;
            }

            @Override
            public int getCount() {
                return this.imageUrls.size();
            }

            @Override
            public Object getItem(int position) {
                return this.imageUrls.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageViewHolder holder = null;
                if (convertView == null) {
                    convertView = View
                            .inflate(context, R.layout.photoinfo_img_item, null);
                    holder = new ImageViewHolder();
                    holder.imageView = (ImageView) convertView.findViewById(R.id.img);
                    convertView.setTag(holder);
                } else {
                    holder = (ImageViewHolder) convertView.getTag();
                }
                // Each bind loads the URL into the ImageView cached in the cell's ImageViewHolder.
                ImageLoader.with(context).load(imageUrls.get(position)).into(holder.imageView);
                return convertView;
            }

            class ImageViewHolder {
                private ImageView imageView;
            }
        }
    }

}
