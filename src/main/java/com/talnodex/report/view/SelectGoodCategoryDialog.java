/*
 * Shows a full-screen dialog for choosing goods categories. newInstance stores preselected and
 * excluded codes as arguments, and onCreate reads them back. onCreateView hosts a
 * DataSelectFragment in a child container and wires it to a presenter rooted at an "all
 * categories" item, with a GoodsCategoryDataSource that receives the excluded codes. When the
 * presenter reports a result, each DataItem is unwrapped to a GoodsCategory, the dialog dismisses,
 * and the callback gets the list.
 */
package com.talnodex.report.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.ResourceHelper;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.select.ResultCallback;
import com.talnodex.common.page.data.select.combination.DataSelectContract;
import com.talnodex.common.page.data.select.combination.DataSelectFragment;
import com.talnodex.common.page.data.select.combination.DataSelectPresenterImpl;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.purchase_sale_stock.goods.page.category_select.GoodsCategoryDataSource;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 商品种类选择 -- 选择框
 */
public class SelectGoodCategoryDialog extends DialogFragment {
    /**
     * The callback is held only in a field, not in the arguments; a null callback just skips the
     * notification.
     */
    public void setCallback(CategorySelectCallback callback) {
        this.callback = callback;
    }

    /**
     * The keys must match the ones read in onCreate exactly, and the concrete ArrayList and
     * HashSet types match the casts used there.
     */
    public static SelectGoodCategoryDialog newInstance(ArrayList<String> selectedCodes,
                                                       HashSet<String> excludedCodes) {
        SelectGoodCategoryDialog dialog = new SelectGoodCategoryDialog();
        Bundle args = new Bundle();
        args.putSerializable("PARAM_SELECTED_CODES", selectedCodes);
        args.putSerializable("PARAM_EXCLIDE_CODES", excludedCodes);
        dialog.setArguments(args);
        return dialog;
    }

    private View rootView;

    private ArrayList<String> selectedCodes;
    private Set<String> excludedCodes;

    private GoodsCategory allCategory;
    private CategorySelectCallback callback;
    private DataSelectFragment dataSelectFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        // A synthetic root category, rebuilt on each onCreate with a localized name; its code and
        // name become the root DataItem.
        allCategory = new GoodsCategory("-100", ResourceHelper.getString2(R.string.quanbufenlei), true);
        // Without arguments both fields stay null, and onCreateView copies selectedCodes into a
        // HashSet, so the dialog must be created through newInstance with a non-null list.
        if (getArguments() != null) {
            selectedCodes = (ArrayList<String>) getArguments().getSerializable("PARAM_SELECTED_CODES");
            excludedCodes = (HashSet<String>) getArguments().getSerializable("PARAM_EXCLIDE_CODES");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_goods_category_select, container, false);
        //初始化view
        rootView.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectGoodCategoryDialog.this.dismiss();
            }
        });
        rootView.findViewById(R.id.top_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectGoodCategoryDialog.this.dismiss();
            }
        });


        // After recreation the child fragment manager may already hold the list fragment, so it is
        // reused; otherwise a new one is added under a tag.
        Fragment dataFragment = getChildFragmentManager().findFragmentById(R.id.fl_fragment_container);

        if (dataFragment != null && dataFragment instanceof DataSelectFragment)
            this.dataSelectFragment = (DataSelectFragment) dataFragment;
        else {
            this.dataSelectFragment = DataSelectFragment.newInstance(false);
            getChildFragmentManager().beginTransaction().add(R.id.fl_fragment_container, dataSelectFragment, "fragment_list_categories").commit();
        }

        DataItem rootItem = new DataItem(allCategory.getCode(), allCategory.getName(), allCategory);
        GoodsCategoryDataSource categoryDataSource = new GoodsCategoryDataSource(excludedCodes, true);
        // Built on every onCreateView and given a copy of the selected codes; the same data source
        // object serves all three data-source roles.
        DataSelectContract.DataSelectPresenter presenter = new DataSelectPresenterImpl(new HashSet<String>(selectedCodes), rootItem, false,
                categoryDataSource, categoryDataSource, categoryDataSource, new ResultCallback() {
            @Override
            public void onResult(List<DataItem> list) {
                // Each DataItem's raw object is cast back to GoodsCategory, as the root item wraps
                // one. The dialog dismisses before the callback runs.
                List<GoodsCategory> resultCategories = CollectionUtils.map(list, new CollectionUtils.Converter<DataItem, GoodsCategory>() {
                    @Override
                    public GoodsCategory convert(int index, DataItem data) {
                        return (GoodsCategory) data.getRaw();
                    }
                });
                SelectGoodCategoryDialog.this.dismiss();
                if (callback != null) {
                    callback.onCategoriesSelected(resultCategories);
                }
            }
        });
        // Links both ways: the presenter gets its view and the fragment gets its presenter.
        presenter.attachView(dataSelectFragment);
        dataSelectFragment.setPresenter(presenter);

        // The bottom window animation is set only when a dialog with a window exists.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(R.style.AnimBottom);
        }
        return rootView;

    }

    public interface CategorySelectCallback {
        void onCategoriesSelected(List<GoodsCategory> goodsCategories);
    }
}
