/*
 * Shows a pull-to-refresh, load-more list of photo messages and reacts to template change events.
 * onCreate builds the presenter, reads the intent extras in initViews, then posts autoRefresh,
 * which leads to onRefresh and a presenter load. The presenter answers through onPhotosLoaded,
 * onMorePhotosLoaded or onError, each of which posts its work to uiHandler. All paths edit the
 * single photoList, which PhotoListAdapter reads by reference, so every change ends with
 * notifyDataSetChanged. Template change events merge records into that list or remove them from it
 * without reloading from the presenter.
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
import com.talnodex.log.Logs;
import com.talnodex.lib.image.ImageLoader;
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
 * 照片墙 动态列表
 */
public class PhotoMsgsDetailListActivity extends UserTrackActivity implements View.OnClickListener,
        PhotoPresenter.PhotoView2, LoadMoreListView.OnMoreRefreshListener, PtrFrameLayout.OnRefreshListener {
    private PtrClassicDefaultFrameLayout refreshLayout;
    private RelativeLayout noDataLayout;
    private ClassicLoadMoreListView listView;
    private PhotoListAdapter adapter;
    private RelativeLayout startView;
    /**
     * Filters passed to presenter.loadPhotos, taken from the intent and replaced by
     * onActivityResult.
     */
    private String customerCode;
    private String userCode;
    /**
     * When non-empty, onRefresh loads only this one record instead of the paged list.
     */
    private String detailId;
    private PhotoPresenter presenter;
    /**
     * Shared by reference with the adapter, so it is only changed in place (clear, addAll, add,
     * iterator remove) and never reassigned.
     */
    private List<PhotoMessage> photoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_msgs_detail_list);
        presenter = new PhotoPresenter(this);
        initViews();
        startRefreshDelayed();
    }

    /**
     * Must run before the first refresh, because onRefresh and the adapter rely on the fields and
     * views set here.
     */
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
        adapter = new PhotoListAdapter(this, photoList);
        listView.setAdapter(adapter);
        // Load-more starts off and is switched on only after a full page of 20 arrives.
        listView.setHasMore(false);
        listView.setOnMoreRefreshListener(this);
        startView = (RelativeLayout) findViewById(R.id.start);
        startView.setOnClickListener(this);
        // The start view has a click handler but stays hidden unless something else makes it
        // visible.
        startView.setVisibility(View.GONE);
    }

    /**
     * Posting defers autoRefresh until onCreate has returned, so the refresh header runs on a
     * fully set-up screen and triggers onRefresh.
     */
    private void startRefreshDelayed() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    public class PhotoListAdapter extends BaseAdapter {
        private Context context;
        private List<PhotoMessage> items;

        public PhotoListAdapter(Context context, List<PhotoMessage> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so row ids cannot tell items apart.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ItemHolder holder;
            // Row views are recycled: the holder is built once per inflated view and then reused
            // from the tag.
            if (view == null) {
                view = View.inflate(context, R.layout.photoinfo_item_detail, null);
                holder = new ItemHolder();
                holder.headView = (ImageView) view.findViewById(R.id.head);
                holder.infoView = (TextView) view.findViewById(R.id.info);
                holder.nameView = (TextView) view.findViewById(R.id.name);
                holder.timeView = (TextView) view.findViewById(R.id.time);
                holder.contentView = (TextView) view.findViewById(R.id.content);
                holder.customerView = (TextView) view.findViewById(R.id.customer);
                holder.locationView = (TextView) view.findViewById(R.id.location);
                holder.imageGrid = (GridView) view.findViewById(R.id.gridview);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }
            PhotoMessage item = items.get(i);
            ImageLoader.with(context).load(item.getHeadUrl()).circle().error(item.getDefaultHeadUrl()).into(holder.headView);
            TemplateItem tItem = item.getTemplateRecord();
            // When the record has no detailId and no employee name, the current user's name is
            // shown; a record with a detailId always shows its own empName, even if empty.
            if (TextUtils.isEmpty(tItem.detailId)) {
                holder.nameView.setText(TextUtils.isEmpty(tItem.empName) ? UserInfo.getUserInfo().getName() : tItem.empName);
            } else {
                holder.nameView.setText(tItem.empName);
            }
            // Joins department and position with " | " only when both exist, e.g. "Sales" and
            // "Manager" give "Sales | Manager", and position alone gives "Manager".
            String info = "";
            if (!TextUtils.isEmpty(item.getDepartment())) {
                info += item.getDepartment();
            }
            if (!TextUtils.isEmpty(item.getPosition())) {
                if (TextUtils.isEmpty(item.getDepartment())) {
                    info += item.getPosition();
                } else {
                    info += " | " + item.getPosition();
                }
            }
            holder.infoView.setText(info);
            holder.timeView.setText(item.getTime());
            if (TextUtils.isEmpty(item.getContent())) {
                holder.contentView.setVisibility(View.GONE);
            } else {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText(item.getContent());
            }
            holder.customerView.setText(item.getCustomer());
            holder.locationView.setText(item.getLocation());
            // A recycled row may hold an old grid, so the grid is hidden when there are no images.
            // Otherwise the URL list is stored as the grid's tag for the click listener, and a
            // fresh ImageGridAdapter is bound for each row.
            if (item.getImgList().isEmpty()) {
                holder.imageGrid.setVisibility(View.GONE);
            } else {
                holder.imageGrid.setTag(item.getImgList());
                holder.imageGrid.setOnItemClickListener(itemClickListener);
                holder.imageGrid.setVisibility(View.VISIBLE);
                holder.imageGrid.setAdapter(new ImageGridAdapter(context, item.getImgList()));
            }
            return view;
        }

        /**
         * One listener is shared by every grid; it finds the image list through the clicked grid's
         * tag, so that tag has to be set before the listener can fire.
         */
        private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, ImagePagerActivity.class);
                List<String> list = (List) parent.getTag();
                // Copies the URL list into a String array for the "image_urls" extra, and the
                // clicked position becomes "image_index", e.g. a tap on the third of five images
                // opens the pager at index 2.
                String[] urls = new String[list.size()];
                for (int i = 0; i < urls.length; i++) {
                    urls[i] = list.get(i);
                }
                intent.putExtra("image_urls", urls);
                intent.putExtra("image_index", position);
                context.startActivity(intent);
            }
        };

        class ItemHolder {
            private ImageView headView;
            private TextView infoView;
            private TextView nameView;
            private TextView timeView;
            private TextView contentView;
            private TextView customerView;
            private TextView locationView;
            private GridView imageGrid;
        }

        /**
         * Backs the image grid of a single row, loading each URL into a recycled image cell.
         */
        private class ImageGridAdapter extends BaseAdapter {

            private List<String> imageUrls;
            private Context context;

            public ImageGridAdapter(Context context, List<String> imageUrls) {
                this.context = context;
                this.imageUrls = imageUrls;
            }

            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public Object getItem(int i) {
                return imageUrls.get(i);
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                ImageHolder holder;
                if (view == null) {
                    view = View.inflate(context, R.layout.photoinfo_img_item, null);
                    holder = new ImageHolder();
                    holder.image = (ImageView) view.findViewById(R.id.img);
                    view.setTag(holder);
                } else {
                    holder = (ImageHolder) view.getTag();
                }
                ImageLoader.with(context).load(imageUrls.get(i)).into(holder.image);
                return view;
            }

            class ImageHolder {
                private ImageView image;
            }
        }
    }

    /**
     * Checks the platform camera feature flag so that onClick can stop early on devices without a
     * camera.
     */
    private boolean isCameraAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 刷新数据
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
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.start) {
            if (!isCameraAvailable(this)) {
                Toast toast = Toast.makeText(this, getResources().getString(R.string.no_camera_found), Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            // With no photo template, the click does nothing further; otherwise the template edit
            // page is opened with the template id and the detail id found for it.
            TemplateEntity template = TemplateManager.getInstance().getPhotoTemplate();
            if(template != null) {
                PluginManager.openUrl(this, ApiUrls.getTemplateEditWithSelectUrl("photo", template.getTemplateId(), TemplateManager.getInstance().findDetailId("photo", template.getTemplateId()), true));
            }
        }else if (id == R.id.top_left_text) {
            finish();
        }
    }

    @Override
    public void onPhotosLoaded(final List<PhotoMessage> photos) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Stops the pull-to-refresh header before rebinding so the spinner ends even when
                // the result is empty.
                refreshLayout.refreshComplete();
                photoList.clear();
                photoList.addAll(photos);
                adapter.notifyDataSetChanged();
                if (!photoList.isEmpty()) {
                    if (photos.size() < 20) {
                        listView.onNoMoreData();
                    } else if (photos.size() == 20) {
                        listView.setHasMore(true);
                    }
                }
                updateEmptyView();
            }
        });
    }

    @Override
    public void onMorePhotosLoaded(final List<PhotoMessage> photos) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                outer: for (PhotoMessage item0 : photos) {
                    if(!TextUtils.isEmpty(item0.getTemplateRecord().detailId)) {
                        for (PhotoMessage item1 : photoList) {
                            if (item0.getTemplateRecord().detailId.equals(item1.getTemplateRecord().detailId)) {
                                continue outer;
                            }
                        }
                        photoList.add(item0);
                    }
                }
                adapter.notifyDataSetChanged();
                if (!photoList.isEmpty()) {
                    if (photos.size() < 20) {
                        listView.onNoMoreData();
                    } else if (photos.size() == 20) {
                        listView.setHasMore(true);
                    }
                }
            }
        });
    }

    @Override
    public void onError(final String message, final boolean stopRefresh) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stopRefresh) {
                    refreshLayout.refreshComplete();
                }
                Toast toast = Toast.makeText(PhotoMsgsDetailListActivity.this, message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    @Override
    public void onRefresh(PtrFrameLayout ptrFrameLayout) {
        if (TextUtils.isEmpty(detailId)) {
            presenter.loadPhotos("", customerCode, userCode, true);
        } else {
            TemplateEntity template = TemplateManager.getInstance().getPhotoTemplate();
            // Stops the refresh header here because no load will be started and no callback will
            // close it.
            if(template == null) {
                refreshLayout.refreshComplete();
                Toast toast = Toast.makeText(this, getResources().getString(R.string.meizhaodaoxiangguanmoban), Toast.LENGTH_SHORT);
                toast.show();
            } else {
                presenter.loadPhotoDetail(detailId, template.getTemplateId());
            }
        }
    }

    @Override
    public void onLoadMore() {
        presenter.loadPhotos("", customerCode, userCode, false);
    }

    private void updateEmptyView() {
        if (photoList.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only events of type "photo" matter. A delete removes matching rows from photoList. Adds and
     * updates are merged by refreshList with checkEmpty false, so load-more state is unchanged and
     * the empty view is hidden here by hand when the first records arrive.
     */
    public void onEventMainThread(TemplateChangeMessage message) {
        if (message.type == null || !message.type.equals("photo")) return;
        List<TemplateItem> items = message.getAsList(TemplateItem.class);
        if(message.isDelete()) {
            removeDeleted(photoList, items);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        } else {
            if(message.isAdd()) {
                Logs.debug("PhotoMsgsDetailListActivity", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~增加一个");
            }
            if(message.isUpdate()) {
                Logs.debug("PhotoMsgsDetailListActivity", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~更新一个");
            }
            if(photoList.isEmpty() && !items.isEmpty()) {
                noDataLayout.setVisibility(View.GONE);
            }
            refreshList(items, false);
        }
    }

    /**
     * 刷新列表
     */
    private void refreshList(List<TemplateItem> items, boolean checkEmpty) {
        // Works on the template records behind the current rows, merges the incoming photo records
        // into them, passes the result through DailyWrapper.makeOrders, and wraps each non-null
        // record again as a PhotoMessage before replacing photoList in place.
        List<TemplateItem> itemss = new ArrayList<TemplateItem>();
        for (PhotoMessage item : photoList) {
            itemss.add(item.getTemplateRecord());
        }
        for (TemplateItem item : items) {
            // Items of any other template type are left out of the merge.
            if (item.templateType.equals("photo")) {
                upsertRecord(itemss, item);
            }
        }
        DailyWrapper.makeOrders(itemss);
        List<PhotoMessage> itemss2 = new ArrayList<PhotoMessage>();
        for (TemplateItem item : itemss) {
            if (item != null) itemss2.add(new PhotoMessage(item));
        }
        photoList.clear();
        photoList.addAll(itemss2);
        adapter.notifyDataSetChanged();
        // Load-more state follows the size of items only when checkEmpty is true. Event updates
        // leave the load-more state as it was.
        if (checkEmpty && items.size() < 20) {
            listView.onNoMoreData();
        } else if (checkEmpty) {
            listView.setHasMore(true);
        }
        if (checkEmpty) {
            updateEmptyView();
        }
    }

    /**
     * 新增或更新一条数据
     */
    private void upsertRecord(List<TemplateItem> items, TemplateItem item) {
        // Matches records through DailyWrapper equality. A match is replaced at its own index so
        // it keeps its place, and a record without a match is appended at the end.
        int position = DailyWrapper.getWrapperList(items).indexOf(new DailyWrapper(item));
        if (position == -1) { // 新增
            items.add(item);
        } else { // 更新
            items.remove(position);
            items.add(position, item);
        }
    }

    /**
     * Removes each row matched by any deleted record. Drafts, which have an empty detailId, are
     * matched by id; other records by detailId. An empty or null deletion list changes nothing.
     */
    private void removeDeleted(List<PhotoMessage> formDestinations, List<TemplateItem> deletedDestinations) {
        if (deletedDestinations == null || deletedDestinations.isEmpty()) return;
        Iterator<PhotoMessage> iterator = formDestinations.iterator();
        while (iterator.hasNext()) {
            PhotoMessage next = iterator.next();
            for (TemplateItem deletedDestination : deletedDestinations) {
                if(TextUtils.isEmpty(deletedDestination.detailId)) {
                    Logs.debug("PhotoMsgsDetailListActivity", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~删除一个草稿");
                    if(deletedDestination.id.equals(next.getTemplateRecord().id)) {
                        // Removing through the iterator keeps the outer loop valid, and the break
                        // stops a second remove on the same row, which the iterator would reject.
                        iterator.remove();
                        break;
                    }
                } else if (deletedDestination.detailId.equals(next.getTemplateRecord().detailId)) {
                    iterator.remove();
                    break;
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
    public void onDestroy() {
        super.onDestroy();
    }
}
