/*
 * Shows the employees of one attendance category and lets the title switch between categories
 * through a drop-down PopMenuFragment. The category list arrives through the static setCategories
 * before the activity starts, and the first selection arrives through the "selectIndex" extra;
 * initData hands both to a SignManageCategoryFragment. Tapping the title builds one menu entry per
 * category, and the chosen entry comes back through onNameSelected, which updates selectedIndex,
 * the title and the fragment. A mask view shown under the open menu closes it when tapped.
 */
package com.talnodex.report.module.sign;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.sign.entity.TodayStatusBean;
import com.talnodex.widget.popMenu.PopMenuFragment;
import com.talnodex.widget.popMenu.callback.SelectionListener;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class SignManageCategoryActivity extends UserTrackActivity implements View.OnClickListener,SelectionListener {

    private RelativeLayout titleContainer;
    private TextView backButton;
    private TextView titleView;
    private View maskView;
    private ImageView titleArrow;

    private PopMenuFragment popMenu;
    private FragmentTransaction transaction;

    /**
     * Type of the menu now shown, or 0 when none is; showPopMenu compares against it to toggle,
     * and hidePopMenu resets it.
     */
    private int menuType;

    /**
     * Static so a caller can set it before the activity starts; initData copies the reference into
     * categories2, which the rest of the class uses.
     */
    private static ArrayList<TodayStatusBean> categories;
    private ArrayList<TodayStatusBean> categories2;
    private int selectedIndex;

    private SignManageCategoryFragment categoryFragment;

    public static void setCategories(ArrayList<TodayStatusBean> categories) {
        SignManageCategoryActivity.categories = categories;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signcategory_employeestatus);
        initViews();
        initData();
    }

    private void initData() {
        categories2 = categories;
        // A selectIndex outside the list makes the get below throw IndexOutOfBoundsException, and
        // a null list throws NullPointerException.
        selectedIndex = getIntent().getIntExtra("selectIndex", 0);
        // The title reads "label | count" followed by the "ren" string. onNameSelected later puts the
        // menu text here, which has the same form.
        titleView.setText(menuText(categories2.get(selectedIndex)));

        // After recreation the fragment manager can already hold the fragment; reusing it and only
        // resetting its data avoids stacking a second one in the container.
        android.support.v4.app.Fragment existing = getSupportFragmentManager().findFragmentById(R.id.employee_fragment);
        if (existing instanceof SignManageCategoryFragment) {
            categoryFragment = (SignManageCategoryFragment) existing;
            categoryFragment.setData(categories2, selectedIndex);
            return;
        }
        categoryFragment = new SignManageCategoryFragment();
        categoryFragment.setData(categories2, selectedIndex);

        getSupportFragmentManager().beginTransaction().add(R.id.employee_fragment, categoryFragment).commit();
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.top_left_imgBtn);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.categorydetail_title);
        titleContainer = (RelativeLayout) findViewById(R.id.categorydetail_titlecontainer);
        titleContainer.setOnClickListener(this);

        maskView = findViewById(R.id.sift_zhezhao);
        maskView.setOnClickListener(this);

        titleArrow = (ImageView) findViewById(R.id.categorydetail_titlemore);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_left_imgBtn:
                goBack();
                break;
            case R.id.sift_zhezhao:
                hidePopMenu();
                break;
            case R.id.categorydetail_titlecontainer:
                ArrayList<MenuItem> datas = null;
                ArrayList<Integer> positions = null;
                // With no categories the tap does nothing: no menu is built and the arrow stays as
                // it is.
                if (categories2 != null && categories2.size() > 0) {
                    datas = new ArrayList<>();
                    positions = new ArrayList<>(1);
                    int i = 0;
                    for (TodayStatusBean bean : categories2) {
                        datas.add(new MenuItem(false, menuText(bean), null));
                        // Entries are matched by label, so with duplicate labels only the first is
                        // marked, and the size check stops a second position being added.
                        if (categories2.get(selectedIndex).getLabel().equals(bean.getLabel()) && positions.size() <= 0) {
                            positions.add(i);
                        }
                        i++;
                    }

                    titleArrow.setImageDrawable(getResources().getDrawable(R.drawable.figures_customer_up));
                    // Type 1 is the value onNameSelected checks to handle a title selection.
                    showPopMenu(datas, 1, null, "category", positions, 1);
                }
                break;
        }
    }

    protected void goBack() {
        finish();
    }

    protected void showPopMenu(ArrayList<MenuItem> list, int menuType, SparseArray<Integer> titles, String titleKey,
                               ArrayList<Integer> position, int type) {
        // 同一个菜单已经显示时再次点击则收起
        if (this.menuType == type) {
            hidePopMenu();
            return;
        }

        // Stored before the menu is built, so a second tap on the same title reaches the early
        // hide above.
        this.menuType = type;
        transaction = getSupportFragmentManager().beginTransaction();
        // 仅仅下拉菜单出现的时候对菜单进行动画
        transaction.setCustomAnimations(R.anim.short_menu_pop_in, 0);
        // 如果没有菜单,就创建一个新的,否则移除旧的菜单并替换为新的
        if (popMenu == null) {
            popMenu = new PopMenuFragment();
            popMenu.setData(list, menuType, titles, titleKey, type);
            // The cast selects the ArrayList overload of setSelectedIds for a null argument.
            if (position == null) {
                popMenu.setSelectedIds((ArrayList<Integer>) null);
            } else {
                popMenu.setSelectedIds(position);
            }
            popMenu.setListener(this);
            // commitAllowingStateLoss lets the menu open even after the activity state has been
            // saved, at the cost of this change not being kept in that state.
            transaction.add(R.id.popFragment, popMenu).commitAllowingStateLoss();
            maskView.setVisibility(View.VISIBLE);
        } else {
            // The old menu is removed and the new one put in the same container within one
            // transaction.
            transaction.remove(popMenu);
            popMenu = new PopMenuFragment();
            popMenu.setData(list, menuType, titles, titleKey, type);
            if (position == null) {
                popMenu.setSelectedIds((ArrayList<Integer>) null);
            } else {
                popMenu.setSelectedIds(position);
            }
            popMenu.setListener(this);
            transaction.replace(R.id.popFragment, popMenu).commitAllowingStateLoss();
            maskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns whether a menu was open; besides removing it, this restores the down arrow, hides
     * the mask, clears PopMenuFragment's static instance and resets menuType to 0 so the next
     * title tap opens the menu again.
     */
    protected boolean hidePopMenu() {
        if (popMenu != null) {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(popMenu).commitAllowingStateLoss();
            titleArrow.setImageDrawable(getResources().getDrawable(R.drawable.figures_customer_down));
            maskView.setVisibility(View.GONE);
            PopMenuFragment.clearInstance();
            popMenu = null;
            menuType = 0;
            return true;
        }
        return false;
    }

    /**
     * The category's menu and title text: "label | count" followed by the "ren" string.
     */
    private static String menuText(TodayStatusBean bean) {
        // A category with 5 employees gives its label, then " | 5", then the ren string.
        return bean.getLabel() + " | " + bean.getEmps().size() + ResourceHelper.getString2(R.string.ren);
    }

    @Override
    public void onNameSelected(List selects, String title, int type) {
        hidePopMenu();
        // selects.get(0) is read before the type check, so an empty selection throws for every
        // type.
        Logs.debug("SignManageCategoryActivity---getValue", selects.get(0) + "-----------------" + title + "-------" + type);
        // 点击标题
        if (type == 1) {
            // This is the full menu text, for example "label | 5" plus the "ren" string. A
            // category matches when its menu text equals that text; the first match wins,
            // and if none matches selectedIndex stays unchanged.
            String label = (String) selects.get(0);
            int size = categories2.size();
            for (int i = 0; i < size; i++) {
                if (label.equals(menuText(categories2.get(i)))) {
                    selectedIndex = i;
                    break;
                }
            }
            TodayStatusBean item = categories2.get(selectedIndex);
            if ("4".equals(item.getType())) {
            } else if ("1".equals(item.getType()) || "0".equals(item.getType())) {
            } else if ("5".equals(item.getType())) {
            } else if ("6".equals(item.getType())) {
            }
            titleView.setText(label);
            // setData only stores the new index; refreshList is what pushes it to the adapter.
            categoryFragment.setData(categories2, selectedIndex);
            categoryFragment.refreshList();
        }

    }

    @Override
    public void onIdsSelected(List<Integer> selects, int type) {
        // Only logs, and selects.get(0) throws if the list is empty.
        Logs.debug("SignManageCategoryActivity---getSelects1", selects.get(0)+"------------------------"+type);
    }
}
