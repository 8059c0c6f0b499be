/*
 * Shows a pull-to-refresh, load-more list of photo messages and keeps it in step with photo
 * template changes. Refresh and load-more gestures call the presenter's loadPhotos with a refresh
 * flag, and its PhotoView2 callbacks are posted through uiHandler to either replace or append to
 * the shared records list. TemplateChangeMessage events of type "photo" either remove deleted
 * entries or merge changed items into the list. PhotoMsgsAdapter reads that same list and draws
 * each message with an avatar, text fields and a grid of images that opens a full-screen pager.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy.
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
import com.talnodex.userdefined.photomsgs.presenter.PhotoPresenter;
import com.talnodex.userdefined.photomsgs.model.PhotoMessage;
import com.talnodex.util.CommonUtils;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 照片信息列表的界面
 *
 */
public class PhotoMsgsListActivity extends UserTrackActivity implements View.OnClickListener
        , PhotoPresenter.PhotoView2, LoadMoreListView.OnMoreRefreshListener, PtrFrameLayout.OnRefreshListener {

    /**
     * The same list instance is handed to PhotoMsgsAdapter, so every change is made in place
     * followed by notifyDataSetChanged; assigning a new list here would leave the adapter showing
     * the old one.
     */
    private List<PhotoMessage> records = new ArrayList<PhotoMessage>();
    private PhotoMsgsAdapter adapter;
    private RelativeLayout startLayout;
    private ClassicLoadMoreListView listView;
    private PtrClassicDefaultFrameLayout ptrFrameLayout;
    private ViewGroup headerView;
    private PhotoPresenter presenter;
    /**
     * Read once from the launching intent's "templateId" extra; together with customerId and
     * empIds it forms the filter passed to every loadPhotos call.
     */
    private String templateId;
    private RelativeLayout noDataLayout;
    private String customerId;
    private String empIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_msgs_list);

        // The presenter gets this activity as its view, and it reports results back through
        // onPhotosLoaded, onMorePhotosLoaded and onError.
        presenter = new PhotoPresenter(this);
        initViews();
        // Starts the first load by triggering the pull-to-refresh, which leads to onRefresh and
        // then presenter.loadPhotos.
        autoRefresh();
        // onEventMainThread only receives change messages posted after this registration.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        // getStringExtra returns null when the extra is absent, and that null is passed on to the
        // presenter.
        templateId = getIntent().getStringExtra("templateId");
        TextView title = (TextView) findViewById(R.id.top_activity_name);
        title.setText(getResources().getString(R.string.photo_info));
        findViewById(R.id.top_left_text).setOnClickListener(this);
        ptrFrameLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.listview_ptr);
        ptrFrameLayout.setOnRefreshListener(this);
        noDataLayout = (RelativeLayout) findViewById(R.id.nodata);
        listView = (ClassicLoadMoreListView) findViewById(R.id.listview);
        // The header holds the search entry; it is added as a list header so it scrolls with the
        // rows.
        headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.photoinfo_search_head_layout, null);
        headerView.findViewById(R.id.photo_search).setOnClickListener(this);
        listView.addHeaderView(headerView);
        listView.scrollBy(0, CommonUtils.dp2px(this, 42.0F));
        adapter = new PhotoMsgsAdapter(this, records);
        listView.setAdapter(adapter);
        // Load-more stays off until a loaded page comes back with exactly 20 items.
        listView.setHasMore(false);
        listView.setOnMoreRefreshListener(this);
        startLayout = (RelativeLayout) findViewById(R.id.start);
        startLayout.setOnClickListener(this);
    }

    private void autoRefresh() {
        // The refresh is posted through uiHandler rather than called directly, so it runs after
        // onCreate returns instead of inside it.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh();
            }
        });
    }

    /**
     * @return 是否有相机
     */
    private boolean hasCameraFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Before opening the photo template editor, the device is checked for a camera and then a
        // photo template is looked up; either check failing shows a toast and stops.
        if (id == R.id.start) {
            if (!hasCameraFeature(this)) {
                Toast toast = Toast.makeText(this, getResources().getString(R.string.no_camera_found), Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            TemplateEntity template = TemplateManager.getInstance().getPhotoTemplate();
            if (template == null) {
                Toast toast = Toast.makeText(this, getResources().getString(R.string.meizhaodaoxiangguanmoban), Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            // Opens the template edit page for type "photo" with the template id and the detail id
            // that TemplateManager finds for it.
            PluginManager.openUrl(PhotoMsgsListActivity.this, ApiUrls.getTemplateEditWithSelectUrl("photo",
                    template.getTemplateId(), TemplateManager.getInstance().findDetailId("photo", template.getTemplateId()), true));
        } else if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.photo_search) {
            // The search header opens the customer and employee filter screen.
            PhotoSearchByCustomerAndEmpsActivity.start(this);
        }
    }

    @Override
    public void onPhotosLoaded(final List<PhotoMessage> photos) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.refreshComplete();
                // Clear-then-add keeps the adapter bound to the same list instance.
                records.clear();
                records.addAll(photos);
                adapter.notifyDataSetChanged();
                if (!records.isEmpty()) {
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
                // 在分页查询的时候遇到这条数据时候 自动去重
                for (PhotoMessage record : photos) {
                    if (!TextUtils.isEmpty(record.getTemplateRecord().detailId)) {
                        boolean exist = false;
                        for (PhotoMessage msg : records) {
                            if (record.getTemplateRecord().detailId.equals(msg.getTemplateRecord().detailId)) {
                                exist = true;
                                break;
                            }
                        }
                        if (!exist) {
                            records.add(record);
                        }
                    }
                }
                // The has-more decision uses the size of the page that came back, not the number
                // of rows added. A page of 20 with 5 duplicates still enables load-more.
                adapter.notifyDataSetChanged();
                if (!records.isEmpty()) {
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
    public void onError(final String message, final boolean isRefresh) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isRefresh) {
                    ptrFrameLayout.refreshComplete();
                }
                Toast toast = Toast.makeText(PhotoMsgsListActivity.this, message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // Passes true with the current filters to request a fresh first page.
        presenter.loadPhotos(templateId, customerId, empIds, true);
    }

    @Override
    public void onLoadMore() {
        // Passes false with the same filters, so the result arrives as an appended page.
        presenter.loadPhotos(templateId, customerId, empIds, false);
    }

    /**
     * The no-data layout is shown exactly when records is empty.
     */
    private void updateEmptyView() {
        if (records.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {

    }

    /**
     * Binds each PhotoMessage to a row. items is the activity's records list itself, so the
     * adapter never holds a separate copy.
     */
    public class PhotoMsgsAdapter extends BaseAdapter {

        private Context context;
        private List<PhotoMessage> items;
        /**
         * One listener is shared by all image grids. The clicked grid's tag, set in getView,
         * supplies the URL list, which is copied into a String array for "image_urls" along with
         * the tapped position as "image_index".
         */
        private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, ImagePagerActivity.class);
                List<String> picpaths = (List<String>) parent.getTag();
                String[] pics = new String[picpaths.size()];
                for (int i = 0; i < pics.length; i++) {
                    pics[i] = picpaths.get(i);
                }
                intent.putExtra("image_urls", pics);
                intent.putExtra("image_index", position);
                context.startActivity(intent);
            }
        };

        public PhotoMsgsAdapter(Context context, List<PhotoMessage> items) {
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
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ItemHolder holder;
            // Standard view-holder reuse: views are found once when a row is inflated and cached
            // in the tag for recycled rows.
            if (view == null) {
                view = View.inflate(context, R.layout.photoinfo_item_new, null);
                holder = new ItemHolder();
                holder.headImage = (ImageView) view.findViewById(R.id.head);
                holder.nameText = (TextView) view.findViewById(R.id.name);
                holder.timeText = (TextView) view.findViewById(R.id.time);
                holder.contentText = (TextView) view.findViewById(R.id.content);
                holder.customerText = (TextView) view.findViewById(R.id.customer);
                holder.locationText = (TextView) view.findViewById(R.id.location);
                holder.imageGrid = (GridView) view.findViewById(R.id.gridview);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }
            PhotoMessage msg = items.get(i);
            ImageLoader.with(context)
                    .load(msg.getHeadUrl())
                    .circleCrop()
                    .placeholder(msg.getDefaultHeadUrl())
                    .into(holder.headImage);
            TemplateItem item = msg.getTemplateRecord();
            // A record with an empty detailId, which removeDeleted matches by id rather than
            // detailId, falls back to the current user's name when it has no employee name.
            // Records that have a detailId show empName as given.
            if (TextUtils.isEmpty(item.detailId)) {
                holder.nameText.setText(TextUtils.isEmpty(item.empName) ? UserInfo.getUserInfo().getName() : item.empName);
            } else {
                holder.nameText.setText(item.empName);
            }
            holder.timeText.setText(msg.getTime());
            // Recycled rows need the visibility reset both ways; otherwise a row without content
            // could keep showing an earlier row's text.
            if (TextUtils.isEmpty(msg.getContent())) {
                holder.contentText.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(msg.getContent());
            }
            holder.customerText.setText(msg.getCustomer());
            holder.locationText.setText(msg.getLocation());

            // A row with no images hides its grid. Otherwise the grid's tag is set to this row's
            // URLs before the click listener is attached, and a new ImageGridAdapter is created on
            // every bind.
            if (msg.getImgList().isEmpty()) {
                holder.imageGrid.setVisibility(View.GONE);
            } else {
                holder.imageGrid.setTag(msg.getImgList());
                holder.imageGrid.setOnItemClickListener(itemClickListener);
                holder.imageGrid.setVisibility(View.VISIBLE);
                holder.imageGrid.setAdapter(new ImageGridAdapter(context, msg.getImgList()));
            }
            return view;
        }

        class ItemHolder {
            private ImageView headImage;
            private TextView nameText;
            private TextView timeText;
            private TextView contentText;
            private TextView customerText;
            private TextView locationText;
            private GridView imageGrid;
        }

        /**
         * 图片的adatper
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
                    holder.imageView = (ImageView) view.findViewById(R.id.img);
                    view.setTag(holder);
                } else {
                    holder = (ImageHolder) view.getTag();
                }
                ImageLoader.with(context).load(imageUrls.get(i)).into(holder.imageView);
                return view;
            }

            class ImageHolder {
                private ImageView imageView;
            }

        }
    }

    /**
     * Ignores any message whose type is not "photo". Deletions are removed in place. Additions and
     * updates are both merged by refreshRecords with isRefresh false, which leaves load-more
     * untouched.
     */
    public void onEventMainThread(TemplateChangeMessage message) {
        if (message.type == null || !message.type.equals("photo")) {
            return;
        }
        List<TemplateItem> list = message.getAsList(TemplateItem.class);
        if (message.isDelete()) {
            removeDeleted(records, list);
            adapter.notifyDataSetChanged();
            updateEmptyView();
            return;
        }
        if (message.isAdd()) {
            Logs.debug("PhotoMsgsListActivity", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~增加一个");
        }
        if (message.isUpdate()) {
            Logs.debug("PhotoMsgsListActivity", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~更新一个");
        }
        // The merge path never calls updateEmptyView, so the no-data layout is hidden here when
        // the first item arrives into an empty list.
        if (records.isEmpty() && !list.isEmpty()) {
            noDataLayout.setVisibility(View.GONE);
        }
        refreshRecords(list, false);
    }

    /**
     * 遍历当前的列表, 将符合数组条件的进行刷新
     *
     * @param recentList 最近的list
     */
    private void refreshRecords(List<TemplateItem> recentList, boolean isRefresh) {
        // Works on the TemplateItem of each current record, merges in the incoming items, hands
        // the combined list to DailyWrapper.makeOrders, then rebuilds every PhotoMessage from the
        // result and replaces records with them.
        List<TemplateItem> templateItemList = new ArrayList<TemplateItem>();

        for (PhotoMessage photoMessage : records) {
            templateItemList.add(photoMessage.getTemplateRecord());
        }

        for (TemplateItem templateItem: recentList) {
            // Only incoming items that have a detailId and type "photo" are merged; all others are
            // ignored.
            if (!TextUtils.isEmpty(templateItem.detailId)&& templateItem.templateType.equals("photo")) {
                upsertTemplate(templateItemList, templateItem);
            }
        }

        DailyWrapper.makeOrders(templateItemList);

        List<PhotoMessage> photoMessageList = new ArrayList<PhotoMessage>();
        for (TemplateItem templateItem:templateItemList) {
            // Null entries in the combined list are skipped, so they never become rows.
            if (null!=templateItem) {
                photoMessageList.add(new PhotoMessage(templateItem));
            }
        }
        records.clear();
        records.addAll(photoMessageList);
        adapter.notifyDataSetChanged();
        // Load-more state follows the size of recentList only when isRefresh is true. Event updates
        // leave the load-more state as it was.
        if (isRefresh && recentList.size() < 20) {
            listView.onNoMoreData();
        } else if (isRefresh) {
            listView.setHasMore(true);
        }
        if (isRefresh) {
            updateEmptyView();
        }
    }

    /**
     * Replaces a matching item at its current index or appends a new one. For [A, B, C] with an
     * updated B, pos is 1 and the list becomes [A, B', C]; an unmatched D gives [A, B, C, D].
     */
    private void upsertTemplate(List<TemplateItem> templateItemList, TemplateItem newTemplateItem) {
        List<DailyWrapper> wrapperList = DailyWrapper.getWrapperList(templateItemList);
        // Matching uses DailyWrapper equality. The index is applied to templateItemList,
        // so this relies on the wrapper list keeping the same order and length.
        int pos= wrapperList.indexOf(new DailyWrapper(newTemplateItem));
        if (-1==pos) {
            templateItemList.add(newTemplateItem);
        } else {
            templateItemList.remove(pos);
            templateItemList.add(pos, newTemplateItem);
        }
    }

    private void removeDeleted(List<PhotoMessage> recordList, List<TemplateItem> deleteList) {
        // A null or empty delete list leaves records untouched.
        if (null == deleteList || deleteList.isEmpty()) return;

        // Removal goes through the iterator so entries can be dropped while walking the list
        // without a ConcurrentModificationException.
        Iterator<PhotoMessage> photoMessageIterator = recordList.iterator();
        while (photoMessageIterator.hasNext()) {
            PhotoMessage photoMessage = photoMessageIterator.next();
            for (TemplateItem delete : deleteList) {
                // A deletion without a detailId is matched on id. A deletion with a detailId is
                // matched on detailId. After a removal the inner loop breaks, because that record
                // is gone.
                if (TextUtils.isEmpty(delete.detailId)) {
                    Logs.debug("PhotoMsgsListActivity", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~删除一个草稿");
                    if (delete.id.equals(photoMessage.getTemplateRecord().id)) {
                        photoMessageIterator.remove();
                        break;
                    }
                    continue;
                }
                if (delete.detailId.equals(photoMessage.getTemplateRecord().detailId)) {
                    photoMessageIterator.remove();
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in onCreate; without it the bus would keep
        // delivering events to, and holding a reference to, the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
