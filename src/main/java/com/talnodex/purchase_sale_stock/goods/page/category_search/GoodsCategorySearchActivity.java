/*
 * Lets the user type a keyword, lists the goods categories the composite data source returns for
 * it, and hands the tapped category's code back to the caller as the activity result. onCreate
 * builds the data source first and then the view. The view step gives a list fragment an adapter,
 * an interceptor that switches the status frame layers, and a presenter whose page loader reads
 * the current keyword. The search bar writes that keyword and asks the presenter for the first
 * page. A tap on a row reaches returnCategory through the row holder's listener, which sets the
 * result and finishes.
 */
package com.talnodex.purchase_sale_stock.goods.page.category_search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.activity.UserTrackActivity;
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
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.page_status.HLayerFrameLayout;
import com.talnodex.widget.searchbar.ClearListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchBar;

import java.util.List;

/**
 * 商品分类  搜索选择页面
 */
public class GoodsCategorySearchActivity extends UserTrackActivity {

    @BindView(R.id.sb_search)
    SearchBar sbSearch;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;

    /**
     * Last text submitted from the search bar. loadPage reads it at load time, so it must be set
     * before loadFirstPage runs. It stays null until the first search, and clearing the bar does
     * not reset it.
     */
    private String keyword;

    private FragmentManager fragmentManager;

    private CompositeGoodsDataSource goodsDataSource;

    /**
     * Started for a result. After a tap, the result intent carries the chosen category code under
     * "code"; backing out finishes without any result being set.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, GoodsCategorySearchActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!checkIntent()) {
            finish();
        } else {
            initRepository();
            initView();
            initListeners();
        }
    }

    /**
     * Performs no checks and returns true, so onCreate goes on to initRepository.
     */
    private boolean checkIntent() {
        return true;
    }

    private void initRepository() {
        fragmentManager = getSupportFragmentManager();
        goodsDataSource = CompositeGoodsDataSource.create();
    }

    private void initView() {
        // 1.根布局
        setContentView(R.layout.activity_goods_categoty_search);
        ButterKnife.bind(this);

        // Layer 100 is the initial search layout and is shown before any search. The interceptor
        // and the clear listener below switch between it and layers 0 and 1.
        flStatus.addLayer(100, R.layout.view_search_init);
        flStatus.setLayer(100);

        // 2.列表
        DataListFragment listFragment;
        // After recreation the fragment manager already holds the list fragment, so it is reused
        // instead of adding a second one. Adapter, interceptor and presenter are set on it again
        // on every onCreate.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment != null && fragment instanceof DataListFragment) {
            listFragment = (DataListFragment) fragment;
        } else {
            listFragment = DataListFragment.newInstance();
            fragmentManager.beginTransaction()
                           .add(R.id.fl_fragment_container, listFragment)
                           .commit();
        }
        listFragment.setAdapter(new DataListAdapter(this)
                .setDefaultLayoutId(R.layout.view_goods_category_search_item)
                .setViewHolderFactory(new ItemViewHolderFactory() {
                    @Override
                    public ItemViewHolder createViewHolder(View itemView, int viewType) {
                        // Each row holder gets its own listener, which funnels a tap on its row
                        // into returnCategory.
                        CategoryViewHolder viewHolder = new CategoryViewHolder(itemView);
                        viewHolder.setItemClickListener(new ItemClickListener<GoodsCategory>() {
                            @Override
                            public void onItemClick(int position, GoodsCategory data) {
                                onItemSelected(position, data);
                            }

                            public void onItemSelected(int position, GoodsCategory category) {
                                returnCategory(category);
                            }
                        });
                        return viewHolder;
                    }
                }));
        // Moves the status frame off the initial layer: layer 0 when data arrives and layer 1 when
        // the result is empty.
        listFragment.setInterceptor(new DataListInterceptor() {
            @Override
            protected boolean onDataLoaded(List<DataItem> dataItems) {
                flStatus.setLayer(0);
                return false;
            }

            @Override
            protected boolean onEmpty() {
                flStatus.setLayer(1);
                return false;
            }
        });
        DataListPresenter presenter = new DataListPresenter(new DataSource() {
            @Override
            public void loadPage(int pageNo, int pageSize, final DataCallback<List<DataItem>> callback) {
                goodsDataSource.getCategoryChildren(keyword, new DataCallback<List<GoodsCategory>>() {
                    @Override
                    public void onSuccess(List<GoodsCategory> data) {
                        List<DataItem> dataItems = CollectionUtils.convertList(
                                data,
                                new CollectionUtils.Converter<GoodsCategory, DataItem>() {
                                    @Override
                                    public DataItem convert(int position, GoodsCategory data) {
                                        return toDataItem(position, data);
                                    }

                                    public DataItem toDataItem(int position, GoodsCategory category) {
                                        // Code and name become the item's key and label. The
                                        // category itself is kept as the raw object that
                                        // CategoryViewHolder.bind casts back.
                                        return new DataItem(
                                                category.getCode(),
                                                category.getName(),
                                                category
                                        );
                                    }
                                }
                        );
                        callback.onSuccess(dataItems);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        callback.onError(errorCode, errorMessage);
                    }
                });
            }
        });
        listFragment.setPresenter(presenter);
        presenter.attachView(listFragment);

        sbSearch.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sbSearch.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean isSearchClick, boolean isEnterClick, String content) {
                keyword = content;
                // Every search, by button or by enter, replaces the keyword and reloads from the
                // first page.
                presenter.loadFirstPage();
            }
        });
        sbSearch.setOnClearListener(new ClearListener() {
            @Override
            public void onClear() {
                // Clearing only brings back the initial layer; the keyword and the loaded list are
                // left as they were.
                flStatus.setLayer(100);
            }
        });
    }

    private void initListeners() {

    }

    /**
     * Returns only the code, not the whole category, then finishes.
     */
    private void returnCategory(GoodsCategory category) {
        Intent result = new Intent();
        result.putExtra("code", category.getCode());
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Row holder for one category: shows its name and reports taps on the whole row, passing the
     * bound position and category.
     */
    static class CategoryViewHolder extends ItemViewHolder {
        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;
        @BindView(R.id.tv_name)
        TextView tvName;

        private ItemClickListener<GoodsCategory> itemClickListener;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bind(DataItem item, final int position) {
            // The raw object is the GoodsCategory stored by toDataItem, so this cast holds for
            // items built there.
            final GoodsCategory category = (GoodsCategory) item.getRaw();
            tvName.setText(category.getName());
            // The click listener is replaced on every bind so that it captures this row's current
            // position and category. With no item listener set, taps are ignored.
            rlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, category);
                    }
                }
            });
        }

        void setItemClickListener(ItemClickListener<GoodsCategory> itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

}
