/*
 * Provides a collapsible multi-select panel. It inflates a layout containing a FrameLayout
 * container and places a DataSelectFragment in that container through the caller's
 * FragmentManager. A DataSelectPresenterImpl is wired to the fragment in both directions.
 * MenuWindowAnimator shows and hides the container. setup must run before setSelected, because it
 * is the only place the presenter is created. When a selection result arrives, the caller's
 * callback receives it and the window then closes through dismissImmediately.
 */
package com.talnodex.widget.menu_window.menu_list;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.select.ResultCallback;
import com.talnodex.common.page.data.select.bar.DataSource;
import com.talnodex.common.page.data.select.combination.DataSelectFragment;
import com.talnodex.common.page.data.select.combination.DataSelectPresenterImpl;
import com.talnodex.common.page.data.select.search.DataSearchLoader;
import com.talnodex.common.page.data.select.tree.DataTreeDataSource;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.menu_window.MenuStateListener;
import com.talnodex.widget.menu_window.MenuWindowAnimator;
import com.talnodex.widget.menu_window.menu_button.MenuButton;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MenuListMultiSelectWindow extends LinearLayout {

    private DataSelectFragment dataSelectFragment;
    private DataSelectPresenterImpl selectController;
    private FragmentManager fragmentManager;
    private MenuWindowAnimator menuHelper;

    public MenuListMultiSelectWindow(Context context) {
        this(context, null);
    }

    public MenuListMultiSelectWindow(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public MenuListMultiSelectWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);


        LayoutInflater.from(context).inflate(R.layout.view_menu_list_multi_select_window, this, true);

        // Looked up before the animator is built, because the animator is constructed around this
        // container.
        flContainer = (FrameLayout) findViewById(R.id.fl_container);

        // No anchor views are passed here, unlike MenuListWindow, which supplies two.
        menuHelper = new MenuWindowAnimator(this, flContainer, null);
    }

    public void setStatusChangeListener(MenuStateListener l) {
        menuHelper.setStateListener(l);
    }


    public MenuListMultiSelectWindow setup(FragmentManager fragmentManager, List<String> defaultSelectedResult, DataItem rootPerson, DataTreeDataSource treeDataSource, DataSearchLoader searchDataSource, DataSource barDataSource, ResultCallback callback) {
        this.fragmentManager = fragmentManager;
        // A DataSelectFragment already present in the container, for example from an earlier setup
        // call, is reused instead of adding a second one.
        Fragment f = this.fragmentManager.findFragmentById(R.id.fl_container);
        if (f != null && f instanceof DataSelectFragment) {
            dataSelectFragment = (DataSelectFragment) f;
        } else {
            dataSelectFragment = DataSelectFragment.newInstance(true);
            // commit only schedules the transaction, so the fragment may not be attached yet when
            // the presenter is wired to it below.
            this.fragmentManager.beginTransaction().add(R.id.fl_container, dataSelectFragment).commit();
        }


        // The default selection is copied into a new HashSet, so duplicate ids collapse and a null
        // list throws NullPointerException.
        selectController = new DataSelectPresenterImpl(new HashSet<String>(defaultSelectedResult), rootPerson, true, treeDataSource, searchDataSource, barDataSource,
                itemBeansResult -> {
                    callback.onResult(itemBeansResult);
                    // Runs after the caller's callback, so the result is delivered before the
                    // window closes.
                    collapseMenu();
                });

        // The presenter and the fragment are linked in both directions: the presenter gets the
        // fragment as its view, and the fragment gets the presenter.
        selectController.attachView(dataSelectFragment);

        dataSelectFragment.setPresenter(selectController);

        return this;
    }


    private FrameLayout flContainer;


    public void resetMenu() {


        menuHelper.hide();
    }

    public void expandMenu() {

        menuHelper.toggle();
    }

    public void collapseMenu() {
        menuHelper.dismissImmediately();


    }


    /**
     * Always returns a new empty list, because this window holds no MenuItem2 entries.
     */
    public List<MenuItem2> getMenuList() {
        return new ArrayList<>();
    }

    public void setMenuButton(MenuButton menuButton) {
        menuHelper.setMenuButton(menuButton);
    }


    /**
     * Needs setup to have run first, otherwise selectController is null. The ids are copied into a
     * set, so duplicates are dropped.
     */
    public void setSelected(List<String> selected) {
        selectController.setSelected(new HashSet<String>(selected));
    }
}
