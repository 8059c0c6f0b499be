package com.talnodex.widget.popMenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of options that drops down over the page below a filter bar. Choosing an option closes
 * the menu and tells the listener its position; a tap outside the list closes it without a choice.
 * The current option is shown checked.
 */
public class DropDownMenu extends FrameLayout {

    public interface MenuListener {
        void onMenuItemClick(int position);

        /** The menu was closed by a tap outside the list, without a choice. */
        void onDetailClick();
    }

    private final ListView listView;
    private final ArrayAdapter<String> adapter;
    private MenuListener menuListener;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x99000000);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                closeMenu();
                if (menuListener != null) {
                    menuListener.onMenuItemClick(position);
                }
            }
        });
        // A tap on the dimmed area below the list closes the menu.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                if (menuListener != null) {
                    menuListener.onDetailClick();
                }
            }
        });
        setVisibility(GONE);
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setMenuData(List<String> options) {
        adapter.clear();
        if (options != null) {
            adapter.addAll(options);
        }
    }

    /** Marks the option at the position as the current one. */
    public void setCurrentTab(int position) {
        if (position >= 0 && position < adapter.getCount()) {
            listView.setItemChecked(position, true);
        }
    }

    public void openMenu() {
        setVisibility(VISIBLE);
    }

    public void closeMenu() {
        setVisibility(GONE);
    }
}
