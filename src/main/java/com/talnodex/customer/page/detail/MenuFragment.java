/*
 * Shows a bottom-sheet list of menu entries and runs the chosen entry's action. show creates the
 * fragment, stores the item list and customer in plain fields and displays it; onCreateView hands
 * those items to MenuAdapter and wires the row taps and the cancel button. Entries are built with
 * createItem, which wraps a text resource, a color and an action in MenuItemImpl. MenuAdapter
 * draws each entry as a centered text row, except that for a customer whose isSourceTypeFromU8 is
 * true the entry whose text equals R.string.shanchukehu is drawn from R.layout.delete_view
 * instead.
 */
package com.talnodex.customer.page.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.adapter.BaseListAdapter;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;

import java.util.List;

/**
 * 功能描述：客户详情 - 更多菜单弹层列表
 */

public class MenuFragment extends BottomSheetDialogFragment {

	/**
	 * Set only by show, not kept in the fragment arguments; read by both the list adapter and the
	 * row click handler.
	 */
	private List<MenuItem2> items;
	/**
	 * Must be non-null before the list draws, because createView calls isSourceTypeFromU8 on it
	 * without a check.
	 */
	private CustomerDetail customer;

    public static void show(FragmentManager fm, List<MenuItem2> items, CustomerDetail customer) {
        MenuFragment menuFragment = new MenuFragment();
	    menuFragment.items = items;
	    menuFragment.customer = customer;
        menuFragment.show(fm, "MenuFragment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_bottom_menu, container, false);
        ListView lvMenu = (ListView) view.findViewById(R.id.menu);
        lvMenu.setAdapter(new MenuAdapter(getActivity(), items));

        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet is dismissed before the action runs, so an action that opens another
                // screen or dialog does so after this one is asked to close; position indexes the
                // same list the adapter was built from.
                dismiss();
                if(items != null) {
                    MenuItem2 item = items.get(position);
                    if(item != null) {
	                    MenuItemAction action = item.getAction();
	                    if(action != null) {
                            action.onClick();
	                    }
                    }
                }
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuFragment.this.dismiss();
            }
        });

        setCancelable(true);

        return view;
    }

    /**
     * Factory for the private MenuItemImpl; textColor is a color value passed straight to
     * setTextColor, not a color resource id.
     */
    public static MenuItem2 createItem(int textRes, int textColor, MenuItemAction action){
        return new MenuItemImpl(textRes, textColor, action);
    }

    public interface MenuItem2 {
        int getTextRes();
        int getTextColor();
        MenuItemAction getAction();
    }

    public interface MenuItemAction {
        void onClick();
    }

    /***默认CENTER***/
    private class MenuAdapter extends BaseListAdapter<MenuItem2> {

        public MenuAdapter(Context ctx, List<MenuItem2> data) {
            super(ctx, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Ignores convertView and builds a fresh row on every call.
            return createView(getItem(position));
        }

        View createView(MenuItem2 item) {
            // The match is made on the resolved text rather than the resource id, so any entry
            // whose string equals R.string.shanchukehu qualifies.
            String strDel = ResourceHelper.getString2(R.string.shanchukehu);
            int id = item.getTextRes();
            if (customer.isSourceTypeFromU8() && TextUtils.equals(strDel, ResourceHelper.getString2(id))) {
                return View.inflate(context, R.layout.delete_view, null);
            } else {
                TextView textView = new TextView(context);
                // Each plain row is full width and 50dp tall, converted to pixels for the current
                // screen density.
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 50f));
                textView.setLayoutParams(layoutParams);
                int color = item.getTextColor();
                textView.setTextColor(color);
                textView.setText(id);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                textView.setBackgroundResource(R.drawable.im_setting_resp);
                return textView;
            }
        }
    }

    /**
     * Immutable holder returned by createItem; its action may be null, in which case a tap on the
     * row only dismisses the sheet.
     */
    private static class MenuItemImpl implements MenuItem2{

        private int textRes;
        private int textColor;
        private MenuItemAction action;

        public MenuItemImpl(int textRes, int textColor, MenuItemAction action) {
            this.textRes = textRes;
            this.textColor = textColor;
            this.action = action;
        }

        @Override
        public int getTextRes() {
            return textRes;
        }

        @Override
        public int getTextColor() {
            return textColor;
        }

        @Override
        public MenuItemAction getAction() {
            return action;
        }

    }
}
