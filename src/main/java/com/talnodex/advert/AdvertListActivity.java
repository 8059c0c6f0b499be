/*
 * Shows a paged list of notices fetched from the server and opens a notice's detail page when a
 * row is tapped. onCreate binds the layout, puts a list fragment in the container and wires it to
 * a presenter whose data source requests pages over HTTP and wraps each notice in a DataItem; it
 * then asks for the first page. An interceptor switches a status frame between its success, empty
 * and error layers as load results arrive. Rows are bound by an inner view holder that reports
 * taps back to the activity as its item click listener.
 */
package com.talnodex.advert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.advert.model.Advert;
import com.talnodex.advert.model.AdvertListResponse;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListAdapter;
import com.talnodex.common.page.data.custom.list.DataListFragment;
import com.talnodex.common.page.data.custom.list.DataListInterceptor;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.common.page.data.custom.list.ItemViewHolderFactory;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.request.HttpResult;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.EntityViewHolder;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.response.HttpCallbacks;
import com.talnodex.widget.page_status.HLayerFrameLayout;

import java.util.List;

public class AdvertListActivity extends UserTrackActivity implements ItemClickListener{

    private Activity activity;
    private FragmentManager fragmentManager;
    private LayoutInflater inflater;

    /**
     * Drives paging for the list fragment; it is created in initViews and used by loadData, so
     * initViews must run first.
     */
    private DataListPresenter paginator;
    private DataListFragment listFragment;
    private DataListAdapter listAdapter;

    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;

    @BindView(R.id.fl_fragment_container)
    FrameLayout flFragmentContainer;

    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;

    /**
     * Starts this screen from another activity; no extras are passed.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, AdvertListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isEnabled always returns true here, so the screen is not closed at this point; the early
        // return keeps setup from running after finish.
        if (!isEnabled()) {
            finish();
            return;
        }
        // initFields must come before initViews, which uses the fragment manager and activity
        // fields it sets.
        initFields();
        initViews();

        loadData();
    }

    private boolean isEnabled() {
        return true;
    }

    private void initFields() {
        activity = this;
        fragmentManager = getSupportFragmentManager();
        inflater = LayoutInflater.from(this);
    }

    private void initViews() {
        setContentView(R.layout.activity_advert_list);
        // Binding must follow setContentView, since it looks the annotated views up in the layout
        // just set.
        ButterKnife.bind(this);
        mTitleBar.setTitle(ResourceHelper.getString2(R.string.hongquanxinzhi));
        mTitleBar.setLeftClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Configure list fragment
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        // After a configuration change the fragment manager restores the earlier fragment; reusing
        // it avoids adding a second list fragment to the container.
        if (fragment != null && fragment instanceof DataListFragment) {
            listFragment = (DataListFragment) fragment;
        } else {
            listFragment = DataListFragment.newInstance();
            fragmentManager.beginTransaction()
                    .add(R.id.fl_fragment_container, listFragment)
                    .commit();
        }
        // Runs the pending add now rather than later, so the fragment is in place before the
        // adapter, interceptor and presenter are attached below.
        fragmentManager.executePendingTransactions();

        // Every row uses item_list_advert, whatever the view type, and is bound by an
        // AdvertViewHolder that reports taps to this activity.
        listAdapter = new DataListAdapter(this)
                .setDefaultLayoutId(R.layout.item_list_advert)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View view, int viewType) {
                        return new AdvertViewHolder(view, AdvertListActivity.this);
                    }
                });
        listFragment.setAdapter(listAdapter);
        // Each callback picks a layer of the status frame and then defers to the default handling,
        // returning its result.
        listFragment.setInterceptor(new DataListInterceptor() {

            @Override
            protected boolean onDataLoaded(List<DataItem> data) {
                // Success
                flStatus.setLayer(0);
                return super.onDataLoaded(data);
            }

            @Override
            protected boolean onEmpty() {
                // Empty
                flStatus.setLayer(1);
                return super.onEmpty();
            }

            @Override
            protected boolean onLoadError(int errorCode, String errorMsg) {
                // Error
                flStatus.setLayer(2);
                return super.onLoadError(errorCode, errorMsg);
            }
        });

        // The presenter gets the data loader and the fragment as its view; the fragment also keeps
        // the presenter, so the two reference each other.
        paginator = new DataListPresenter(1, 30, new AdvertDataLoader());
        paginator.attachView(listFragment);
        listFragment.setPresenter(paginator);
    }


    private void loadData() {
        paginator.loadFirstPage();
    }

    @Override
    public void onItemClick(int position, Object object) {
        // position is not used; the object is cast to Advert, which holds because AdvertDataLoader
        // puts an Advert in every DataItem.
        openAdvert(position, (Advert) object);
    }

    public void openAdvert(int position, Advert object) {
        // The detail page is chosen by the notice id alone and opened through the plugin manager.
        PluginManager.openUrl(this, ApiUrls.getNoteDetailPageUrl(object.getId()));
    }

    /**
     * Fetches one page of notices for the presenter and converts them to list items.
     */
    private class AdvertDataLoader implements DataSource {

        @Override
        public void loadPage(int pageNo, int pageSize, final DataCallback<List<DataItem>> callback) {
            RequestBuilder builder = new RequestBuilder();
            builder.put("pageNum", pageNo);
            builder.put("pageSize",pageSize);
            // request returns its result directly, so this call blocks the calling thread until
            // the server answers or the request fails.
            HttpResult httpResult = SOSApplication.getInstance().getSyncHttpClient().request(ApiUrls.getNoticeListByPageUrl(), builder.buildParams(), AdvertListResponse.class);
            // A null result is reported to the callback as a failure with code -256 instead of
            // being passed to handleObject.
            if (httpResult == null) {
                callback.onFailure(-256, ResourceHelper.getString2(R.string.wangluolianjieshibai));
            } else {
                // handleObject decides whether the parsed response counts as success; failures
                // pass their code and message straight through to the presenter's callback.
                HttpCallbacks.handleObject(httpResult, new DataCallback<AdvertListResponse>() {
                    @Override
                    public void onSuccess(AdvertListResponse value) {
                        // Each Advert in the result becomes a DataItem whose only set value is the
                        // advert itself; the index is ignored, so order follows the server's list.
                        callback.onSuccess(CollectionUtils.convertList(value.getResult(), new CollectionUtils.Converter() {
                            @Override
                            public Object convert(int index, Object source) {
                                return toDataItem(index, (Advert) source);
                            }
                            public DataItem toDataItem(int index, Advert item) {
                                return new DataItem(null, null, item);
                            }
                        }));
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        callback.onFailure(errCode, errMsg);
                    }
                });
            }
        }
    }


    /**
     * Binds one notice row: title, formatted creation date and content; taps go to the click
     * listener given at construction.
     */
    private class AdvertViewHolder extends EntityViewHolder<Advert> {

        private final TextView titleView;
        private final TextView dateView;
        private final TextView contentView;
        private final View dividerView;

        /**
         * Looks up the row's text views once so each later bind only sets text.
         */
        protected AdvertViewHolder(View itemView, ItemClickListener<Advert> clickListener) {
            super(itemView, clickListener);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            dividerView = itemView.findViewById(R.id.divider);
        }

        @Override
        protected void bindEntity(Advert entity, int position) {
            titleView.setText(entity.getTitle());
            // The creation value is passed through DateUtils2.formatDate before display.
            dateView.setText(DateUtils2.formatDate(entity.getCreatedOn()));
            contentView.setText(entity.getContent());
        }
    }
}
