/*
 * Shows, for one customer, a header with the newest news item and a paged list of nearby
 * customers. The customer comes from the "customer_detail" argument set by newInstance, or later
 * from updateCustomer; bindCustomer passes its code, name and coordinates to NearbyNewsPresenter
 * and resets paging. loadNews asks the presenter for data, and results come back through the
 * CustomerNewsView callbacks onNewsLoaded and onNearbyLoaded, which switch the header between
 * content, empty and retryable error states and add pages to the customers list the adapter draws.
 * page, needRefresh and hasLocation are shared between these callbacks and the load-more and retry
 * handlers. A place picked on the map screen is converted to WGS84 and uploaded through the
 * presenter.
 */
package com.talnodex.customer.page.detail.morenews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.customer.page.map.customermap.CustomerMapActivity;
import com.talnodex.dao.News;
import com.talnodex.deprecated._customer.view.impl.CustomerNewsActivity;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.lib_map.coord.CoordinateType;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.share.view.impl.WebBrowserActivity;
import com.talnodex.user.helper.ActivityNavigator;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 客户更多资讯（最新的文章
 */
public class CustomerMoreNewsFragment extends BaseFragment implements View.OnClickListener, CustomerMoreNewsContract.CustomerNewsView {
    public static String TAG = "CustomerMoreNewsFragment";

    /**
     * Captured in onCreate and used by the empty and error helpers to read strings and drawables.
     */
    private Context context;
    private String customerCode;
    private CustomerDetail customer;
    private TextView newsTitleView;
    private TextView newsTimeView;
    private TextView newsContentView;
    private TextView viewAllView;
    private View nearbyEmptyView;
    private TextView addLocationView;
    private TextView nearbyEmptyText;

    private LoadingDialog loadingDialog;

    private View newsEmptyView;
    private TextView newsEmptyText;
    private View newsDetailRoot;

    private NearbyCustomerAdapter nearbyAdapter;

    /**
     * Final list handed to the adapter as its data, so pages are added by mutating it and calling
     * notifyDataSetChanged, never by replacing it.
     */
    private final List<Customer> customers = new ArrayList<>();
    /**
     * Replaced by each onNewsLoaded call, including failed ones, so it may be null; onClick opens
     * only its first entry.
     */
    private List<News> news = new ArrayList<>();
    private ServerUpdatingView serverStateView;

    private NearbyNewsPresenter presenter;
    /**
     * True only when the bound customer has both a non-empty longitude and a non-empty latitude
     * string; load-more is switched off otherwise.
     */
    private boolean hasLocation;
    /**
     * 1-based page of nearby customers; incremented before a load-more request and decremented
     * again when that page comes back empty or fails.
     */
    private int page = 1;
    /**
     * Set by bindCustomer and cleared after the first successful news load, so later loadNews
     * calls pass false.
     */
    private boolean needRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // Created before the arguments are read because bindCustomer immediately calls setters on
        // it.
        presenter = new NearbyNewsPresenter(this);
        // getArguments() is dereferenced directly, so the fragment has to be created through
        // newInstance or otherwise given arguments.
        CustomerDetail customer = getArguments().getParcelable("customer_detail");
        if(customer != null){
            bindCustomer(customer);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_news_more_news, null);
        // The header is inflated separately and attached to the adapter in initViews, so it
        // scrolls together with the nearby list.
        View headView = inflater.inflate(R.layout.headview_customer_more_news, null);
        initViews(view, headView);
        initListeners();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load waits until the views exist, since both result callbacks write into them.
        loadNews();
    }

    @Override
    public void onDestroy() {
        presenter.onBack();
        super.onDestroy();
    }

    private void bindCustomer(CustomerDetail customer){
        this.customer = customer;
        customerCode = this.customer.getCode();
        presenter.setCustomerDetail(this.customer);
        presenter.setKeyword(this.customer.getName());
        String longitude = this.customer.getLocLongitude();
        String latitude = this.customer.getLocLatitude();
        if(!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)){
            // Double.valueOf throws NumberFormatException if a coordinate string is not a number.
            double longitudeD = Double.valueOf(longitude);
            double latitudeD = Double.valueOf(latitude);
            presenter.setLocation(longitudeD,latitudeD);
            hasLocation = true;
        }else{
            hasLocation = false;
        }
        // Rebinding restarts from the first page with a refresh, so the next non-empty nearby
        // result on page 1 clears the list before adding.
        needRefresh = true;
        page = 1;
    }

    public static CustomerMoreNewsFragment newInstance(CustomerDetail customer) {
        Bundle args = new Bundle();
        args.putParcelable("customer_detail", customer);
        CustomerMoreNewsFragment fragment = new CustomerMoreNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after initViews, because it wires listeners onto the views initViews looks up.
     */
    private void initListeners(){
        viewAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewsList();
            }
        });
        nearbyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: from page 1 a scroll to the end requests page 2; if page 2 fails or is
                // empty, onNearbyLoaded sets page back to 1.
                page ++;
                loadNews();
            }
        });
        addLocationView.setOnClickListener(this);
        newsDetailRoot.setOnClickListener(this);
        newsEmptyView.setOnClickListener(this);
        nearbyEmptyView.setOnClickListener(this);

        nearbyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NearbyCustomerAdapter adapter1 = (NearbyCustomerAdapter) adapter;
                Customer item = adapter1.getItem(position);
                String clickCode = item.getCode();
                CustomerDetailActivity.checkAndStart(getActivity(), clickCode);
            }
        });

    }

    private void initViews(View view, View headView) {

        RecyclerView listView = (RecyclerView) view.findViewById(R.id.recycler_view);
        serverStateView = (ServerUpdatingView) view.findViewById(R.id.suv_server_state);

        listView.setLayoutManager(new LinearLayoutManager(getContext()));

        nearbyAdapter = new NearbyCustomerAdapter(customers);
        // The header holds the news section and the nearby section's title, empty view and
        // add-location link; customer rows follow it.
        nearbyAdapter.addHeaderView(headView);

        // The ids name the views shown while loading, after loadMoreFail and after loadMoreEnd.
        nearbyAdapter.setLoadMoreView(new LoadMoreView(R.layout.quick_view_load_more, R.id.load_more_loading_view, R.id.load_more_load_fail_view, R.id.nearly_customer_load_more_load_end_view));
        listView.setAdapter(nearbyAdapter);
        // hasLocation is already known here because onCreate binds the customer before the view is
        // built.
        if (!hasLocation) {
            nearbyAdapter.setEnableLoadMore(false);
        }

        View newRootView = headView.findViewById(R.id.ll_customer_news_root);
       // Both header sections reuse the ids tv_title and tv_view_all, so each lookup is scoped to
       // its own section's view to get the right one.
       View titleViewNews = newRootView.findViewById(R.id.news_title);
        newsDetailRoot = newRootView.findViewById(R.id.new_detail_root);
        newsEmptyView = newRootView.findViewById(R.id.fl_news_empty);
        newsEmptyText = (TextView) newsEmptyView.findViewById(R.id.tv_empty);
        TextView titleTextNews = (TextView) titleViewNews.findViewById(R.id.tv_title);
        titleTextNews.setText(ResourceHelper.getString2(R.string.kehuzixun));
        viewAllView = (TextView) titleViewNews.findViewById(R.id.tv_view_all);
        viewAllView.setText(ResourceHelper.getString2(R.string.chakangengduo));

        newsTitleView = (TextView) newsDetailRoot.findViewById(R.id.tv_title);
        newsTimeView = (TextView) newsDetailRoot.findViewById(R.id.tv_time);
        newsContentView = (TextView) newsDetailRoot.findViewById(R.id.tv_content);
        View newsDetailLine = newsDetailRoot.findViewById(R.id.v_line);
        // INVISIBLE hides the divider but keeps its space in the layout.
        newsDetailLine.setVisibility(View.INVISIBLE);


        View titleView = headView.findViewById(R.id.nearly_customer_title);
        TextView titleText = (TextView) titleView.findViewById(R.id.tv_title);
        titleText.setText(ResourceHelper.getString2(R.string.fujinkehu));
        // This local shadows the viewAllView field; only the news section's view-all link is kept
        // and wired, and the nearby one is hidden.
        TextView viewAllView = (TextView) titleView.findViewById(R.id.tv_view_all);
        viewAllView.setVisibility(View.GONE);

        nearbyEmptyView = headView.findViewById(R.id.fl_nearlycustomer_empty);
        nearbyEmptyText = (TextView) nearbyEmptyView.findViewById(R.id.tv_empty);
        addLocationView = (TextView) headView.findViewById(R.id.tv_add_location);

        if (customer != null) {
            // Any isMark value other than "1", including null, shows the underlined link to mark
            // the location; the link opens the map picker through onClick.
            if (!TextUtils.equals("1", this.customer.getIsMark())) {
                addLocationView.setVisibility(View.VISIBLE);
                addLocationView.setText(R.string.qingweibiaozhu_biaozhuhoukebaifangkehu__);
                addLocationView.setTextColor(SOSApplication.getAppContext().getResources().getColor(R.color.main_red));
                TextPaint textPaint = addLocationView.getPaint();
                // setFlags replaces all paint flags, so anti-aliasing is turned back on right
                // after.
                textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                textPaint.setAntiAlias(true);
            }

        }
    }

    private void showNewsEmpty() {
        // The empty state is not clickable, unlike the error state, so only a failed load can be
        // retried by tapping.
        newsEmptyView.setClickable(false);
        String empty = context.getResources().getString(R.string.zhegekehuhendidiao_);
        newsEmptyText.setText(empty);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.home_empty_schedule);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        newsEmptyText.setCompoundDrawablePadding(ViewUtils.dpToPx(context, 6f));
        newsEmptyText.setCompoundDrawables(drawable, null, null, null);
    }

    private void showNearbyEmpty() {
        nearbyEmptyView.setClickable(false);
        String empty = context.getResources().getString(R.string.fujinmeiyouqitakehu);
        nearbyEmptyText.setText(empty);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.home_empty_schedule);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        nearbyEmptyText.setCompoundDrawablePadding(ViewUtils.dpToPx(context, 6f));
        nearbyEmptyText.setCompoundDrawables(drawable, null, null, null);
    }

    private void showNewsError() {
        // Clickable so a tap reaches onClick, which retries the news load.
        newsEmptyView.setClickable(true);
        String empty = context.getResources().getString(R.string.jiazaishibai);
        newsEmptyText.setText(empty);
    }

    private void showNearbyError() {
        nearbyEmptyView.setClickable(true);
        String empty = context.getResources().getString(R.string.jiazaishibai);
        nearbyEmptyText.setText(empty);
    }

    private void loadNews() {
        // Nothing is requested until a customer is bound; the call passes the current refresh
        // flag, location flag and page.
        if(customer != null){
            presenter.loadData(needRefresh, hasLocation, page);
        }
    }

    @Override
    public void onNewsLoaded(boolean isSuccess, List<News> data) {
        news = data;
        // Three outcomes: success with no items shows the empty state and hides view-all, success
        // with items shows the first one, and any failure shows a tappable error.
        if (isSuccess && CollectionUtils.isEmpty(news)) {
            needRefresh = false;
            showNewsEmpty();
            newsDetailRoot.setVisibility(View.GONE);
            newsEmptyView.setVisibility(View.VISIBLE);
            viewAllView.setVisibility(View.GONE);
        } else if (isSuccess && !CollectionUtils.isEmpty(news)) {
            newsEmptyView.setVisibility(View.GONE);
            newsDetailRoot.setVisibility(View.VISIBLE);
            needRefresh = false;
            // Example: 3 items show the first and a view-all link to the full list; exactly 1 item
            // hides the link.
            if (news.size() > 1) {
                viewAllView.setVisibility(View.VISIBLE);
            } else {
                viewAllView.setVisibility(View.GONE);
            }

            News newsMore = news.get(0);
            newsTitleView.setText(newsMore.getTitle());
            newsTimeView.setText(newsMore.getTime());
            newsContentView.setText(newsMore.getContent());

        } else {
            showNewsError();
            newsDetailRoot.setVisibility(View.GONE);
            newsEmptyView.setVisibility(View.VISIBLE);
            newsEmptyView.setClickable(true);
        }
    }

    @Override
    public void onNearbyLoaded(boolean isSuccess, List<Customer> customers2, boolean serverUpdating) {
        // On success an empty page 1 means no nearby customers and stops load-more, while an empty
        // later page rolls page back and marks the end; a non-empty page 1 clears the list first
        // and later pages append.
        if (isSuccess) {
            if (CollectionUtils.isEmpty(customers2)) {
                if (page == 1) {
                    showNearbyEmpty();
                    nearbyEmptyView.setVisibility(View.VISIBLE);
                    nearbyAdapter.setEnableLoadMore(false);
                } else {
                    // Example: page 3 returns nothing, so page drops back to 2, the last page that
                    // had data.
                    page--;
                    nearbyAdapter.loadMoreEnd();
                }
            } else {
                setServerStateVisible(false);
                nearbyEmptyView.setVisibility(View.GONE);
                if (page == 1) {
                    customers.clear();
                }
                customers.addAll(customers2);
                nearbyAdapter.notifyDataSetChanged();
                if (page > 1) {
                    nearbyAdapter.loadMoreComplete();
                }
            }
            // Any successful response hides the server-updating view.
            setServerStateVisible(false);

        } else {
            // A failed later page only marks load-more as failed and keeps the rows already shown;
            // a failed first page shows the server-updating view when serverUpdating is set,
            // otherwise a tappable error.
            if (page > 1) {
                page--;
                nearbyAdapter.loadMoreFail();
                setServerStateVisible(false);
            } else {
                if (serverUpdating) {
                    setServerStateVisible(true);
                } else {
                    showNearbyError();
                    nearbyEmptyView.setVisibility(View.VISIBLE);
                    nearbyEmptyView.setClickable(true);
                }
            }
        }
    }
    /**
     * Handles the four views registered in initListeners, told apart by id.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.new_detail_root) {
            if (!CollectionUtils.isEmpty(news)) {
                WebBrowserActivity.start(getActivity(),news.get(0).getLink());
            }
        } else if (viewId == R.id.tv_add_location) {
            openMapPicker();
        } else if (viewId == R.id.fl_nearlycustomer_empty) {
            // Retrying nearby restarts at page 1 and passes false and true in the positions
            // loadNews uses for needRefresh and hasLocation; the view stays unclickable until
            // another error makes it clickable.
            page = 1;
            presenter.loadData(false, true, page);
            v.setClickable(false);
        } else if (viewId == R.id.fl_news_empty) {
            // Retrying news passes true and false in those same positions, with the current page.
            presenter.loadData(true, false, page);
            v.setClickable(false);
        }
    }

    private void openMapPicker() {
        CustomerMapActivity.startFromFragmentWithInfo(this, MAP_PICK_REQUEST, customer.getCity(), customer.getName(), customer.getAddress());
    }

    /**
     * Request code matched in onActivityResult to recognise the map picker's result.
     */
    private static final int MAP_PICK_REQUEST = 103;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a cancelled picker is handled only by onLocationPicked
        // returning on null data or a missing result_poi.
        if (MAP_PICK_REQUEST == requestCode) {
            onLocationPicked(data);
        }
    }

    private void onLocationPicked(Intent data) {
        if (null != data) {
            Poi poi = data.getParcelableExtra("result_poi");
            if (null != poi) {
                // The picked point is converted to WGS84 before its latitude and longitude are
                // uploaded.
                MapPoint point = poi.getMapPoint().copy(CoordinateType.WGS84);
                double latitude = point.getLatitude();
                double longitude = point.getLongitude();
                String title = poi.getName();
                String address = poi.getAddress();
                presenter.uploadLocation(latitude, longitude, title, address);

            }
        }
    }

    private void openNewsList() {
        // Without a customer, the alert's confirm button finishes attachedActivity.
        if(customer == null){
            DialogManager
                    .getInstance(attachedActivity)
                    .showAlert(ResourceHelper.getString2(R.string.wenxintishi),
                            ResourceHelper.getString2(R.string.wufahuoqukehuxinxi), ResourceHelper.getString2(R.string.queding), new DialogManager.DialogButtonListener() {
                        @Override
                        public void onDialogBottomButtonClick() {
                            CustomerMoreNewsFragment.this.attachedActivity.finish();
                        }
                    });
            return;
        }
        // getActivity() is null once the fragment is detached, in which case nothing opens; the
        // news list screen receives the name and code as extras.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("customer_name", customer.getName());
            intent.putExtra("customer_code", customerCode);
            ActivityNavigator.startActivity(activity, CustomerNewsActivity.class, intent);
        }
    }

    /**
     * Needs the views to exist because it touches addLocationView; unlike initViews it also hides
     * the link when the customer is marked, then reloads from page 1.
     */
    public void updateCustomer(CustomerDetail customer) {
        if(customer != null) {
            bindCustomer(customer);
            if (!TextUtils.equals("1", this.customer.getIsMark())) {
                addLocationView.setVisibility(View.VISIBLE);
            } else {
                addLocationView.setVisibility(View.GONE);
            }
            loadNews();
        }
    }

    @Override
    public void hideLoading() {
        if(loadingDialog != null){
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void showLoading() {
        // One dialog is reused; if it is already showing it is dismissed and shown again.
        if( loadingDialog == null){
            loadingDialog = new LoadingDialog(getActivity());
        }
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    private void setServerStateVisible(boolean visible) {
        serverStateView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Draws each nearby customer row from the shared customers list.
     */
    private class NearbyCustomerAdapter extends BaseQuickAdapter<Customer, BaseViewHolder> {

        public NearbyCustomerAdapter(List<Customer> customers) {
            super(R.layout.customer_list_item_nearby_customer, customers);
        }

        @Override
        protected void convert(BaseViewHolder helper, Customer item) {
            TextView nameText = helper.getView(R.id.tv_customer_name);
            nameText.setText(item.getName());
            if (item.isTop()) {
                helper.getView(R.id.iv_top).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_top).setVisibility(View.GONE);
            }
            TextView levelsText = helper.getView(R.id.tv_levels);
            levelsText.setText(item.getLevelName());

            Drawable drawable;
            // Address type "1" gets the location icon; any other value, including null, gets the
            // handwrite icon.
            if ("1".equals(item.getAddressType())) {
                drawable = mContext.getResources().getDrawable(R.drawable.work_icon_location);
            } else {
                drawable = mContext.getResources().getDrawable(R.drawable.loc_icon_handwrite);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            TextView addressText = helper.getView(R.id.tv_customer_address);
            addressText.setCompoundDrawables(drawable, null, null, null);
            // Empty or null addresses show the R.string.weitianxiedizhi text instead.
            if (TextUtils.isEmpty(item.getAddress())) {
                addressText.setText(ResourceHelper.getString2(R.string.weitianxiedizhi));
            } else {
                addressText.setText(item.getAddress());
            }

            TextView folloText = helper.getView(R.id.tv_customer_follo);
            String followers = item.getFollowersNameText();

            folloText.setText(followers);

            Drawable recordDrawable = mContext.getResources().getDrawable(R.drawable.customer_item_distance);
            if (recordDrawable != null) {
                recordDrawable.setBounds(0, 0, recordDrawable.getMinimumWidth(), recordDrawable.getMinimumHeight());
            }
            TextView recordsText = helper.getView(R.id.tv_customer_records);
            recordsText.setCompoundDrawables(recordDrawable, null, null, null);
            recordsText.setText(item.getDistanceText());
            recordsText.setVisibility(View.VISIBLE);

            // hide the divider under the last item
            if (mData.indexOf(item) == mData.size()-1) {
                helper.getView(R.id.bottom_line).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.bottom_line).setVisibility(View.VISIBLE);
            }
        }
    }
}
