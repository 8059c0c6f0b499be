/*
 * Lets the user pick which order fields to use from a fixed list of seven and hands the picks back
 * to the launching fragment. start passes the currently chosen field codes in. onCreate builds a
 * vertical checklist and a horizontal strip of chosen items, and both adapters share the same
 * MenuItem objects. Tapping a checklist row flips its checked flag and calls back into the
 * activity, which adds the item to the strip or removes it. Confirm returns the strip's items as a
 * parcelable list under the same "selected" key.
 */
package com.talnodex.purchase_sale_stock.order.page.choose_order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 选择订单字段Activity
 */

public class ChooseOrderFieldActivity extends UserTrackActivity implements MenuItemSelectListener {
    @BindView(R.id.rv_choosed)
    RecyclerView rvChoosed;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.rl_bottom_bar)
    RelativeLayout rlBottomBar;
    @BindView(R.id.ry_list)
    RecyclerView ryList;
    private SelectedAdapter selectedAdapter;

    /**
     * Does nothing when the fragment has no activity, so no result will come back in that case.
     * The extra carries field codes, which setupAdapters matches against the MenuItem codes.
     */
    public static void start(Fragment fragment, ArrayList<String> selected, int requestCode) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            Intent launcher = new Intent(activity, ChooseOrderFieldActivity.class);
            launcher.putExtra("selected", selected);
            fragment.startActivityForResult(launcher, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_order_field);
        ButterKnife.bind(this);
        setupLayoutManagers();
        setupAdapters();
    }

    private void setupLayoutManagers() {
        ryList.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        rvChoosed.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));
    }

    @SuppressWarnings("unchecked")
    private void setupAdapters() {
        // The codes here are what incoming codes are matched against, and the order of this list
        // fixes the order of both the rows and any preselected chips.
        ArrayList<MenuItem> source = new ArrayList<>();
        source.add(new MenuItem(false, getString(R.string.kehumingchen), "customerName", null));
        source.add(new MenuItem(false, getString(R.string.dingdanjine), "payAmount", null));
        source.add(new MenuItem(false, getString(R.string.dingdanzhuangtai), "orderStatus", null));
        source.add(new MenuItem(false, getString(R.string.fukuanzhuangtai), "payStatus", null));
        source.add(new MenuItem(false, getString(R.string.dingdanbeizhu), "comment", null));
        source.add(new MenuItem(false, getString(R.string.yejiguishuren), "employeeCode", null));
        source.add(new MenuItem(false, getString(R.string.dingdanguishubumen), "deptCode", null));
        // Stays null when the extra is absent or the cast throws, which leaves nothing
        // preselected.
        List<String> preSelected = null;
        try {
            preSelected = (ArrayList<String>) getIntent().getSerializableExtra("selected");
        } catch (Exception ignored) {
        }
        ArrayList<MenuItem> selected = new ArrayList<>();
        if (preSelected != null) {
            // Looping over source on the outside puts preselected chips in source order, not the
            // caller's order: passing ["comment", "customerName"] gives chips customerName then
            // comment. The break adds each MenuItem at most once, even if a code repeats in the
            // extra.
            for (MenuItem menuItem : source) {
                for (String code : preSelected) {
                    if (StringUtils.equalsTrimmed(menuItem.getCode(), code)) {
                        menuItem.setHasChecked(true);
                        selected.add(menuItem);
                        break;
                    }
                }
            }
        }
        // Both adapters hold the same MenuItem instances, so the item that a checklist toggle
        // reports is the same object the strip later looks up with indexOf in removeItem.
        MultiChoiceAdapter multiChoiceAdapter = new MultiChoiceAdapter(source);
        multiChoiceAdapter.setListener(this);
        ryList.setAdapter(multiChoiceAdapter);
        selectedAdapter = new SelectedAdapter(selected);
        rvChoosed.setAdapter(selectedAdapter);
    }

    @OnClick(R.id.iv_back)
    public void onIvBackClicked() {
        onBackPressed();
    }


    /**
     * Checklist adapter. Clicking a row flips the item's checked flag, redraws that row and
     * reports the item to the listener.
     */
    static class MultiChoiceAdapter extends BaseQuickAdapter<MenuItem, BaseViewHolder> {
        private MenuItemSelectListener listener;

        public void setListener(MenuItemSelectListener listener) {
            this.listener = listener;
        }

        /**
         * Compared by reference in convert to hide the divider under the final row. The
         * constructor therefore needs a non-empty list, because it reads the element at size - 1.
         */
        private final MenuItem lastItem;

        public MultiChoiceAdapter(@NonNull List<MenuItem> data) {
            super(R.layout.item_simple_multi_choice, data);
            lastItem = data.get(data.size() - 1);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final MenuItem item) {
            if (lastItem == item) {
                helper.getView(R.id.line).setVisibility(View.INVISIBLE);
            } else {
                helper.getView(R.id.line).setVisibility(View.VISIBLE);
            }
            TextView nameTv = (TextView) helper.getView(R.id.tv_name);
            ImageView selectedIv = (ImageView) helper.getView(R.id.img_choose);

            nameTv.setText(item.getName());
            selectedIv.setSelected(item.isHasChecked());

            // The listener is set again on every bind, so each click acts on the item and holder
            // currently bound to this row view.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleItem(item, helper, v);
                }
            });
        }

        final void toggleItem(MenuItem item, BaseViewHolder helper, View v) {
            item.setHasChecked(!item.isHasChecked());
            // getAdapterPosition is read at click time, so it gives the row's current position.
            notifyItemChanged(helper.getAdapterPosition());
            // Without a listener only the checklist changes and the strip stays as it is.
            if (listener != null) {
                listener.onMenuItemSelected(item);
            }
        }

    }

    @OnClick(R.id.tv_confirm)
    public void onTvConfirmClicked() {
        // The strip's list is in selection order: the preselected items first, in source order,
        // then each newly checked item appended at the end.
        ArrayList<MenuItem> items = (ArrayList<MenuItem>) selectedAdapter.getData();
        Intent result = new Intent();
        result.putParcelableArrayListExtra("selected", items);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onMenuItemSelected(MenuItem item) {
        // toggleItem has already flipped the flag, so a checked item is one the user has just
        // added.
        if (item.isHasChecked()) {
            selectedAdapter.addData(item);
            int size = selectedAdapter.getData().size();
            // Scrolls to the newly appended last chip. For example, with three chips it scrolls to
            // position 2.
            rvChoosed.smoothScrollToPosition(size - 1);
        } else {
            /* remove item */
            selectedAdapter.removeItem(item);
        }
    }

    private static class SelectedAdapter extends BaseQuickAdapter<MenuItem, BaseViewHolder> {
        public SelectedAdapter(List<MenuItem> data) {
            super(R.layout.common_sift_choosed_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MenuItem item) {
            TextView nameTv = (TextView) helper.getView(R.id.tv_name);
            nameTv.setText(item.getName());
        }

        /**
         * Does nothing when the item is not in the strip, because indexOf then returns -1.
         */
        public void removeItem(MenuItem item) {
            int position = getData().indexOf(item);
            if (position >= 0) {
                remove(position);
            }
        }

    }
}
