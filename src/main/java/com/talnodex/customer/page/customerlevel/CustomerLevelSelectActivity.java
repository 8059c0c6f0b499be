/*
 * Lets the user pick customer types and returns the choice to the calling activity through
 * setResult. start passes the already-selected codes in the "selectedCode" extra. initData must
 * run before initLayout, because it sets fragmentManager and selectedCodes. initLayout adds or
 * reuses a DataSelectFragment and connects it to a DataSelectPresenterImpl fed by
 * CustomerTypeSelectSource. Both result paths return a CustomerType list under
 * "selected_customertypes", and the select-nothing row sends an empty list.
 */
package com.talnodex.customer.page.customerlevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.select.ResultCallback;
import com.talnodex.common.page.data.select.combination.DataSelectContract;
import com.talnodex.common.page.data.select.combination.DataSelectFragment;
import com.talnodex.common.page.data.select.combination.DataSelectPresenterImpl;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.customer.page.customerlevel.selector.CustomerTypeSelectSource;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CustomerLevelSelectActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private DataSelectFragment dataSelectFragment;

    @BindView(R.id.select_nothing)
    RelativeLayout selectNothing;
    /**
     * Starts empty but is replaced in initData by the value of the "selectedCode" extra.
     */
    private ArrayList<String> selectedCodes = new ArrayList<>();

    public static void start(Activity context, ArrayList<String> selectedCode, int reqCode) {
        Intent intent = new Intent();
        intent.setClass(context , CustomerLevelSelectActivity.class);
        intent.putStringArrayListExtra("selectedCode", selectedCode);
        context.startActivityForResult(intent, reqCode);
    }

    @Override
    public void initLayout() {

        setContentView(R.layout.activity_customer_level_select);
        ButterKnife.bind(this);

        // Reuses a DataSelectFragment already in the container, for example after recreation, so a
        // second one is not added.
        Fragment tempFragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (tempFragment == null || !(tempFragment instanceof DataSelectFragment)){
            dataSelectFragment = DataSelectFragment.newInstance(false);
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, dataSelectFragment).commit();
        }else{
            dataSelectFragment = (DataSelectFragment) tempFragment;
        }

        // A CustomerType with code "-1" and the R.string.quanbu name becomes the presenter's
        // default item.
        CustomerType customerType = new CustomerType();
        customerType.setCode("-1");
        customerType.setName(ResourceHelper.getString2(R.string.quanbu));
        DataItem defaultItem = new DataItem(customerType.getCode(), customerType.getName(), customerType);


        CustomerTypeSelectSource customerTypeSelectSource = new CustomerTypeSelectSource();

        // One CustomerTypeSelectSource fills three presenter arguments. The selected codes are
        // copied into a HashSet, so duplicates collapse.
        DataSelectContract.DataSelectPresenter dataSelectPresenter = new DataSelectPresenterImpl(new HashSet<String>(selectedCodes), defaultItem, true, customerTypeSelectSource, customerTypeSelectSource, customerTypeSelectSource, new ResultCallback() {
            @Override
            public void onResult(List<DataItem> dataItemList) {
                Intent retIntent = new Intent();

                // Each DataItem's raw object is cast back to CustomerType, so every item the
                // source produces must wrap one.
                List<CustomerType> retInfo = CollectionUtils.map(dataItemList, new CollectionUtils.Converter<DataItem, CustomerType>() {
                    @Override
                    public CustomerType convert(int position, DataItem dataItem) {
                        return (CustomerType)dataItem.getRaw();
                    }
                });

                retIntent.putParcelableArrayListExtra("selected_customertypes", new ArrayList<CustomerType>(retInfo));
                setResult(Activity.RESULT_OK, retIntent);
                finish();
            }
        });
        // Presenter and fragment are linked in both directions before use.
        dataSelectPresenter.attachView(dataSelectFragment);
        dataSelectFragment.setPresenter(dataSelectPresenter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        Intent intent = getIntent();
        selectedCodes = intent.getStringArrayListExtra("selectedCode");

    }

    /**
     * Returns RESULT_OK with an empty list. This is different from leaving through back or close,
     * which sets no result.
     */
    @OnClick(R.id.select_nothing)
    public void onClick() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selected_customertypes", new ArrayList<CustomerType>());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Back goes through onBackPressed so the fragment can step back first; close finishes right
     * away.
     */
    @OnClick({R.id.tv_back, R.id.tv_close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.tv_close:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
       // The fragment's back() returns false when it has nothing to undo, and only then does the
       // activity handle back itself.
       if (dataSelectFragment.back() == false) {
            super.onBackPressed();
        }
    }

}
