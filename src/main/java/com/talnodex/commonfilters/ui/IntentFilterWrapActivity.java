/*
 * Lets the user pick items of a MultiChooseFilterData through a DataSelectFragment and returns the
 * updated data to the caller. start packs the data under "data", and initData unpacks it and
 * collects the codes of items already checked. initLayout reads fragmentManager and filterData, so
 * it needs initData to have run first. It hosts the fragment, builds a presenter over a
 * SelectDataProvider with a synthetic root item and those codes, and binds the two together. On
 * confirm the checked flags are rewritten and the data goes back under "result" with RESULT_OK.
 */
package com.talnodex.commonfilters.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.select.ResultCallback;
import com.talnodex.common.page.data.select.combination.DataSelectContract;
import com.talnodex.common.page.data.select.combination.DataSelectFragment;
import com.talnodex.common.page.data.select.combination.DataSelectPresenterImpl;
import com.talnodex.commonfilters.datasource.SelectDataProvider;
import com.talnodex.commonfilters.entity.ListFilterData;
import com.talnodex.commonfilters.entity.MultiChooseFilterData;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 筛选项数据选择页，选择结果通过 setResult 返回
 */
public class IntentFilterWrapActivity extends BaseActivity {
    /**
     * The caller receives the outcome in onActivityResult with this requestCode and reads the
     * "result" extra.
     */
    public static void start(Activity activity, MultiChooseFilterData filterData, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, IntentFilterWrapActivity.class);
        intent.putExtra("data", filterData);
        activity.startActivityForResult(intent, requestCode);
    }

    private FragmentManager fragmentManager;

    private MultiChooseFilterData filterData;
    /**
     * Codes of the items checked on entry. initData fills it, and initLayout passes it to the
     * presenter as the starting selection.
     */
    private List<String> checkedCodes = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // A true result from back() means the fragment consumed the press; only otherwise does the
        // default handling close the screen.
        if(!dataSelectFragment.back())super.onBackPressed();
    }
    @BindView(R.id.title)
    TextView title;
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_intent_filter_wrap);
        ButterKnife.bind(this);

        // Reusing a DataSelectFragment already in the container, for example one the
        // FragmentManager restored after recreation, keeps a second copy from being added on top.
        Fragment fragment=fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if(fragment!=null&& fragment instanceof DataSelectFragment){
            dataSelectFragment=(DataSelectFragment)fragment;
        }else{
            dataSelectFragment=DataSelectFragment.newInstance(true);

            fragmentManager.beginTransaction().add(R.id.fl_fragment_container,dataSelectFragment).commit();
        }

        // The root of the selection is a synthetic entry with code "-1" and the localized "all"
        // label. It is wrapped in a DataItem that carries the FilterItem as its raw object.
        ListFilterData.FilterItem all = new ListFilterData.FilterItem();
        all.code="-1";
        all.name= ResourceHelper.getString(R.string.quanbu);
        DataItem rootDataItem=new DataItem(all.code,all.name,all);
        final SelectDataProvider localDataProvider=new SelectDataProvider(filterData);

        // The same provider object fills all three provider parameters. Wrapping checkedCodes in a
        // HashSet collapses repeated codes into one.
        DataSelectContract.DataSelectPresenter presenter=new DataSelectPresenterImpl(new HashSet<>(checkedCodes),rootDataItem,true,localDataProvider,localDataProvider,localDataProvider,new ResultCallback() {
            /**
             * 用户确定选择结果时的回调
             *
             * @param checkedDataItems 选择的结果
             */
            @Override
            public void onResult(List<DataItem> checkedDataItems) {
                Intent intent = new Intent();
                // Every flag is cleared first so that only the confirmed items end up checked. The
                // cast below relies on each DataItem's raw object being a
                // ListFilterData.FilterItem.
                filterData.clearCheckStatus();
                CollectionUtils.convert(checkedDataItems, new CollectionUtils.Converter<DataItem, ListFilterData.FilterItem>() {
                    @Override
                    public ListFilterData.FilterItem convert(int index, DataItem dataItem) {
                        ListFilterData.FilterItem item= (ListFilterData.FilterItem) dataItem.getRaw();
                        item.isChecked=true;
                        return item;
                    }
                });
                intent.putExtra("result", filterData);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        // Links presenter and fragment both ways: the presenter takes the fragment as its view,
        // and the fragment takes the presenter.
        presenter.attachView(dataSelectFragment);
        dataSelectFragment.setPresenter(presenter);

        title.setText(filterData.getTitle());
    }
    private DataSelectFragment dataSelectFragment;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        fragmentManager=getSupportFragmentManager();
        filterData = (MultiChooseFilterData) getIntent().getSerializableExtra("data");

        // Keeps the items whose isChecked is true and maps each one to its code.
        checkedCodes = CollectionUtils.convert(CollectionUtils.filter(filterData.getItems(), new CollectionUtils.CollectionFilter<ListFilterData.FilterItem>() {
            @Override
            public boolean isFit(int index, ListFilterData.FilterItem item) {
                return item.isChecked;
            }
        }), new CollectionUtils.Converter<ListFilterData.FilterItem, String>() {
            @Override
            public String convert(int index, ListFilterData.FilterItem filterItem) {
                return filterItem.code;
            }
        });
    }

    @OnClick({R.id.tv_back, R.id.tv_close})
    public void onClick(View v) {
        if(v.getId()==R.id.tv_back) {
            onBackPressed();
        }else if(v.getId()==R.id.tv_close){
            // Finishing without setResult leaves the result at RESULT_CANCELED, so the caller gets
            // no data. tv_back goes through onBackPressed instead, so the fragment may handle it.
            finish();
        }
    }
}
