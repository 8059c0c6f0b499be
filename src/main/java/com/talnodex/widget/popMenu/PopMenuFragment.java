/*
 * Hosts one of several pop-menu views, chosen by menuType. A caller takes the shared instance from
 * getInstance, sets the data, selected ids, customer types and listener, and then attaches it.
 * onCreate builds the view from those fields and onCreateView hands it back. Each view reports
 * selections to a ForwardingListener, which passes them on to the listener stored here. Because
 * the listener is read only when an event arrives, it can be set or replaced after the view
 * exists.
 */
package com.talnodex.widget.popMenu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.widget.popMenu.callback.PopMenuView;
import com.talnodex.widget.popMenu.callback.SelectionListener;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class PopMenuFragment extends Fragment {
    private SelectionListener listener;
    private ArrayList<MenuItem> menuItems = null;
    private SparseArray<Integer> positionMap;
    private int menuType = 0;
    private ArrayList<Integer> selectedIds;
    private String key;
    private int maxSelect;
    private PopMenuView menuView;
    /**
     * Shared instance, created lazily by getInstance. clearInstance drops it so the next
     * getInstance builds a fresh fragment with default fields.
     */
    private static PopMenuFragment instance = null;
    /**
     * Starts as an empty list, so menu type 14 gets an empty list when setCustomerTypes was never
     * called.
     */
    private ArrayList<CustomerType> customerTypes = new ArrayList<>();

    public static PopMenuFragment getInstance() {
        if (instance == null) {
            instance = new PopMenuFragment();
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * Only stores references. Every value is read in onCreate, so call this before the fragment is
     * created.
     */
    public void setData(ArrayList<MenuItem> menuItems, int menuType, SparseArray<Integer> positionMap, String key, int maxSelect) {
        this.menuItems = menuItems;
        this.menuType = menuType;
        this.positionMap = positionMap;
        this.key = key;
        this.maxSelect = maxSelect;
    }

    public void setSelectedIds(ArrayList<Integer> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void setListener(SelectionListener selectListener) {
        this.listener = selectListener;
    }

    public void setCustomerTypes(ArrayList<CustomerType> customerTypes) {
        this.customerTypes = customerTypes;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The menu type decides which view is built
        if (menuType == 1) {
            menuView = new RegionSiftView(getActivity(), menuItems, positionMap, selectedIds, key, maxSelect);
            menuView.setPopMenuViewOnSelectListener(new ForwardingListener());
        } else if (menuType == 10) {
            menuView = new SiftOrgRegionView(getActivity(), menuItems, positionMap, selectedIds, key, maxSelect);
            menuView.setPopMenuViewOnSelectListener(new ForwardingListener());
        } else if (menuType == 11) {
            menuView = new SiftOrgOnlyDeptRegionView(getActivity(), menuItems, positionMap, selectedIds, key, maxSelect);
            menuView.setPopMenuViewOnSelectListener(new ForwardingListener());
        }else if(menuType == 12){
            menuView = new SiftReportTypeView(getActivity(), menuItems, positionMap, selectedIds, key, maxSelect);
            menuView.setPopMenuViewOnSelectListener(new ForwardingListener());
        }else if(menuType == 13){
            menuView = new DuangSiftView(getActivity(), menuItems, positionMap, selectedIds, key, maxSelect);
            menuView.setPopMenuViewOnSelectListener(new ForwardingListener());
        }else if(menuType == 14){
            // The child fragment manager is passed because this view adds its own
            // DataSelectFragment, which then belongs to this fragment.
            menuView = new PopMultiMenuView(getActivity(), getChildFragmentManager(), customerTypes, maxSelect);
            menuView.setPopMenuViewOnSelectListener(new ForwardingListener());
        }else if(menuType == 15){
            menuView = new ReportTypeSiftView(getActivity(), menuItems, positionMap, selectedIds, key, maxSelect);
            menuView.setPopMenuViewOnSelectListener(new ForwardingListener());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast holds because every branch builds a View subclass that implements PopMenuView.
        // The same instance made in onCreate is returned.
        return (View)menuView;
    }

    /**
     * 接口转发类，将View的事件转发给外部设置的监听器
     */
    class ForwardingListener implements SelectionListener{

        /**
         * If no listener is set when the view reports a selection, the event is dropped.
         */
        @Override
        public void onNameSelected(List selectedOptions, String key, int menuType) {
            if (listener != null) {
                listener.onNameSelected(selectedOptions, key, menuType);
            }
        }

        @Override
        public void onIdsSelected(List<Integer> ids, int menuType) {
            // Ids and menu type pass through unchanged.
            if (listener != null) {
                listener.onIdsSelected(ids, menuType);
            }
        }
    }
}
