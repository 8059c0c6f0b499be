/*
 * A FrameLayout menu view that inflates its layout and embeds a DataSelectFragment in that
 * layout's container. It wires the fragment to a presenter built from the given customer types
 * plus an "all" entry coded "-1". Presenter results are mapped back to CustomerType objects and
 * sent to the SelectionListener through onNameSelected with an empty key. The select-nothing row
 * sends an empty list the same way. Both paths call the listener directly, so
 * setPopMenuViewOnSelectListener must run before either can fire.
 */
package com.talnodex.widget.popMenu;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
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
import com.talnodex.customer.page.customerlevel.selector.UnclassifiedTypeSource;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.callback.PopMenuView;
import com.talnodex.widget.popMenu.callback.SelectionListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PopMultiMenuView extends FrameLayout implements PopMenuView {
    private FragmentManager fragmentManager;
    private DataSelectFragment dataFragment;
    private SelectionListener listener;

    private int menuType;
    private ArrayList<CustomerType> customerTypes;

    public PopMultiMenuView(@NonNull Context context, FragmentManager fManager, ArrayList<CustomerType> customerTypes, int menuType) {
        super(context);

        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children become children of this view.
        // ButterKnife.bind, which follows, needs select_nothing to be present.
        inflate.inflate(R.layout.sift_multi_customer_level, this, true);
        ButterKnife.bind(this);

        fragmentManager = fManager;
        this.customerTypes = customerTypes;
        this.menuType = menuType;
        initFragment();
    }

    @BindView(R.id.select_nothing)
    RelativeLayout selectNothing;

    private void initFragment() {
        // Reuses a DataSelectFragment that this manager already holds in the container. Otherwise
        // it creates one and adds it with commit, which runs asynchronously.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment != null && fragment instanceof DataSelectFragment) {
            dataFragment = (DataSelectFragment) fragment;
        } else {
            dataFragment = DataSelectFragment.newInstance(false);
            fragmentManager.beginTransaction().add(R.id.fl_fragment_container, dataFragment).commit();
        }

        // A synthetic "all" entry with code "-1" and a localized name. Its raw object is the
        // CustomerType itself, so the result mapping can cast it back like any other item.
        CustomerType customerTypeTmp = new CustomerType();
        customerTypeTmp.setCode("-1");
        customerTypeTmp.setName(ResourceHelper.getString2(R.string.quanbu));
        DataItem totalChoiceNode = new DataItem(customerTypeTmp.getCode(), customerTypeTmp.getName(), customerTypeTmp);
        UnclassifiedTypeSource unclassifiedTypeSource = new UnclassifiedTypeSource();
        // The presenter receives the set of the given types' codes, so duplicates collapse: codes
        // "A", "B", "A" become {A, B}. One UnclassifiedTypeSource instance is passed for all three
        // source parameters.
        DataSelectContract.DataSelectPresenter presenter = new DataSelectPresenterImpl(new HashSet<>(CollectionUtils.convertList(customerTypes, new CollectionUtils.Converter<CustomerType, String>() {
            @Override
            public String convert(int index, CustomerType item) {
                return item.getCode();
            }
        })), totalChoiceNode, true, unclassifiedTypeSource, unclassifiedTypeSource, unclassifiedTypeSource, new ResultCallback() {
            @Override
            public void onResult(List<DataItem> result) {
                // Every result item's raw object is cast to CustomerType, so each DataItem given
                // to the presenter must carry a CustomerType as its raw value.
                List<CustomerType> customerTypes = CollectionUtils.convertList(result, new CollectionUtils.Converter<DataItem, CustomerType>() {
                    @Override
                    public CustomerType convert(int index, DataItem dataItem) {
                        return (CustomerType) dataItem.getRaw();
                    }
                });
                listener.onNameSelected(customerTypes, "", menuType);
            }
        });
        // The presenter and the fragment are linked both ways: the presenter attaches the fragment
        // as its view, and the fragment is given the presenter.
        presenter.attachView(dataFragment);
        dataFragment.setPresenter(presenter);
    }

    @Override
    public void setPopMenuViewOnSelectListener(SelectionListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.select_nothing)
    public void onClick() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selected_customertypes", new ArrayList<>());
        // Reports an empty selection with an empty key and this view's menu type.
        listener.onNameSelected(new ArrayList(), "", menuType);
    }
}
