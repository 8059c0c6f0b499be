/*
 * Shows an area picker with two parts: a vertical list of provinces or cities with tri-state
 * checkboxes, and a horizontal strip of the current selection. A presenter drives the screen.
 * initData hands it the excluded and preselected areas plus a mode from the launching intent, and
 * initListeners asks it to load. It calls back through showProvinceCities, showSelectedItems and
 * showProvinceName to refresh the views. Row taps, checkbox taps and strip taps are forwarded to
 * it by index. On confirm it calls returnResult, which sends the chosen items and the mode back to
 * the caller.
 */
package com.talnodex.commodity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.AreaTreeItem;
import com.talnodex.commodity.entity.FreightSetting;
import com.talnodex.commodity.presenter.AreaSelectPresenter;
import com.talnodex.commodity.view.GroupSelectView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements GroupSelectView so the presenter can push list contents, the selection strip, the
 * current province name and the final result into this screen.
 */
public class ProvinceCitySelectActivity extends BaseActivity implements GroupSelectView {

    /**
     * Both adapters are created in initLayout and receive data only through the show methods
     * below; each keeps the exact list reference it was last given.
     */
    private ProvinceDetailAdapter provinceDetailAdapter;
    private ProvinceCityAdapter provinceCityAdapter;

    /**
     * Created in initData; every user action on this screen is forwarded to it, and it decides
     * what the two lists show.
     */
    private GroupSelectPresenter presenter;
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.more_iv)
    ImageView moreIv;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.tv_quanguo)
    TextView tvQuanguo;
    @BindView(R.id.tv_sp)
    TextView tvSp;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.rv_province_city)
    RecyclerView rvProvinceCity;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Packs the mode and both area lists into the extras that initData reads back; the lists are
     * cast to ArrayList so they travel as Serializable, so callers must pass ArrayList instances
     * or the cast throws ClassCastException.
     */
    public static void start(Activity activity,
                             int mode,
                             List<AreaTreeItem> exclusedAreas,
                             List<AreaTreeItem> selctedItems,
                             int requestCode) {
        Intent intent = new Intent(activity, ProvinceCitySelectActivity.class);
        intent.putExtra("index", mode);
        intent.putExtra("exclused", (ArrayList<AreaTreeItem>) exclusedAreas);
        intent.putExtra("selected", (ArrayList<AreaTreeItem>) selctedItems);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        presenter = new AreaSelectPresenter(this);
        // Either list is null when the caller never put that extra; the presenter receives them as
        // they are.
        List<FreightSetting.FreightSettingBasis.FreightSettingArea> excluded = (List<FreightSetting.FreightSettingBasis.FreightSettingArea>) getIntent().getSerializableExtra("exclused");
        List<FreightSetting.FreightSettingBasis.FreightSettingArea> selected = (List<FreightSetting.FreightSettingBasis.FreightSettingArea>) getIntent().getSerializableExtra("selected");
        // Mode falls back to 0 when the extra is missing.
        int mode = getIntent().getIntExtra("index", 0);
        presenter.setSelectedAreas(excluded);
        presenter.setSelectedCustomers(selected);
        presenter.setSelectMode(mode);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Loading starts only here, once the presenter exists; its callbacks reach the adapters
        // built in initLayout, so the layout must already be set up.
        presenter.loadData();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_province_city_select);
        ButterKnife.bind(this);
        topRightText.setVisibility(View.GONE);
        topActivityName.setText(R.string.xuanzediqu);

        provinceDetailAdapter = new ProvinceDetailAdapter(this);
        // The selection scrolls sideways; a tap passes the index into the list last given to
        // showSelectedItems, so the presenter's removal must use that same order.
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvList.setAdapter(provinceDetailAdapter);
        provinceDetailAdapter.setOnItemClickListener(new ProvinceDetailAdapter.ProvinceDetailItemListener() {
            @Override
            public void onItemClick(int position) {
                presenter.removeSelectedItem(position);
            }
        });

        provinceCityAdapter = new ProvinceCityAdapter(this);
        rvProvinceCity.setLayoutManager(new LinearLayoutManager(this));
        // Half-dp light grey divider between province and city rows.
        rvProvinceCity.addItemDecoration(new DividerItemDecoration2(ViewUtils.dpToPx(this, 0.5f), Color.parseColor("#dddddd")));
        rvProvinceCity.setAdapter(provinceCityAdapter);
        // Row taps go to openProvince and checkbox taps to toggleItem, each with the index into
        // the list last given to showProvinceCities.
        provinceCityAdapter.setOnItemClickListener(new ProvinceCityAdapter.ProvinceCityItemListener() {
            @Override
            public void onItemClick(int position) {
                presenter.openProvince(position);
            }

            @Override
            public void onCheckboxClick(int position) {
                presenter.toggleItem(position);
            }
        });
    }

    @Override
    public void showProvinceCities(List<GroupItem> items) {
        provinceCityAdapter.setItems(items);
    }

    @Override
    public void showSelectedItems(List<GroupItem> items) {
        provinceDetailAdapter.setItems(items);
        // The confirm label carries the selection count; a null or empty list shows 0, and three
        // selected items show 3.
        tvConfirm.setText(ResourceHelper.getStringWithArgs(R.string.queding_shuzi, CollectionUtils.isEmpty(items)?0:items.size()));
    }

    @Override
    public void showProvinceName(String provinceName) {
        // An empty or null name hides the separator and the province label together, leaving only
        // the top-level label.
        if (TextUtils.isEmpty(provinceName)) {
            tvSp.setVisibility(View.GONE);
            tvProvince.setVisibility(View.GONE);
        } else {
            tvSp.setVisibility(View.VISIBLE);
            tvProvince.setVisibility(View.VISIBLE);
            tvProvince.setText(provinceName);
        }
    }

    @Override
    public void returnResult(List<GroupItem> items, int mode) {
        // Copies the presenter's items under the same extra keys that start uses, so the caller
        // reads the result like its input.
        Intent intent = new Intent();
        intent.putExtra("index", mode);
        List<AreaTreeItem> result = new ArrayList<AreaTreeItem>();
        for (GroupItem item : items) {
            // Every returned GroupItem must be an AreaTreeItem, or this cast throws
            // ClassCastException.
            result.add((AreaTreeItem) item);
        }
        intent.putExtra("selected", (ArrayList<AreaTreeItem>) result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Back closes without setResult, so the caller gets RESULT_CANCELED. Confirm leaves the result
     * to the presenter, and the top-level label asks it to list the provinces again.
     */
    @OnClick({R.id.top_left_text, R.id.tv_confirm, R.id.tv_quanguo, R.id.tv_province})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.tv_confirm:
                presenter.confirmSelection();
                break;
            case R.id.tv_quanguo:
                presenter.showProvinces();
                break;
            case R.id.tv_province:
                break;
        }
    }


    /**
     * Adapter for the selection strip; a null list counts as zero rows, so it can be attached
     * before any data arrives.
     */
    public static class ProvinceDetailAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        private List<GroupItem> items;
        interface ProvinceDetailItemListener {
            void onItemClick(int position);
        }

        private ProvinceDetailItemListener listener;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((ViewHolder) holder, position);
        }

        public ProvinceDetailAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Replaces the whole list and rebinds every row, which also refreshes the positions
         * captured by the click listeners.
         */
        public void setItems(List<GroupItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.view_data_select_result_item, parent, false);
            return new ViewHolder(view);
        }

        /**
         * The position is captured for the click listener. It stays current because a new list
         * arrives only through setItems, which rebinds all rows.
         */
        public void bindViewHolder(ViewHolder holder, final int position) {
            GroupItem item = items.get(position);
            holder.tvName.setText(item.getShowingWithSelectedProvinceDetail());
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before a listener is set are ignored.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.isEmpty(items)?0:items.size();
        }

        public void setOnItemClickListener(ProvinceDetailItemListener listener) {
            this.listener = listener;
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_name)
            TextView tvName;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Adapter for the province/city rows; it uses the same null-as-empty counting and setItems
     * refresh as the strip adapter.
     */
    public static class ProvinceCityAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        private List<GroupItem> items;;

        interface ProvinceCityItemListener {
            void onItemClick(int position);
            void onCheckboxClick(int position);
        }

        private ProvinceCityItemListener listener;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((ViewHolder) holder, position);
        }

        public ProvinceCityAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setItems(List<GroupItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.view_data_select_tree_item, parent, false);
            return new ViewHolder(view);
        }

        public void bindViewHolder(ViewHolder holder, final int position) {
            GroupItem item = items.get(position);
            // A city row shows its city name; any other row shows its province name.
            if (item.isThisCity()) {
                holder.tvName.setText(item.getCityName());
            } else {
                holder.tvName.setText(item.getProvinceName());
            }
            // Checkbox precedence: a disabled item shows the disabled image whatever its
            // selection. Otherwise partial beats full selection, so an item flagged both partial
            // and selected shows the half-checked image.
            if (item.isCannotBeSelected()) {
                holder.ivCheckbox.setImageResource(R.drawable.check_disable);
            } else {
                if (item.isPartialSelected()) {
                    holder.ivCheckbox.setImageResource(R.drawable.checkbox_half_select);
                } else if (item.isSelected()) {
                    holder.ivCheckbox.setImageResource(R.drawable.checkbox_select);
                } else {
                    holder.ivCheckbox.setImageResource(R.drawable.checkbox_normal);
                }
            }

            // The arrow shows only for items that have child areas.
            holder.ivArrow.setVisibility(item.hasChildArea() ? View.VISIBLE : View.GONE);
            // The checkbox and the row body report to different callbacks with the same bound
            // position.
            holder.ivCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCheckboxClick(position);
                    }
                }
            });
            holder.rlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.isEmpty(items)?0:items.size();
        }

        public void setOnItemClickListener(ProvinceCityItemListener listener) {
            this.listener = listener;
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_checkbox)
            ImageView ivCheckbox;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.rl_root)
            RelativeLayout rlRoot;
            @BindView(R.id.iv_arrow)
            ImageView ivArrow;

            /**
             * ButterKnife.bind fills the four view fields from the row layout and fails here if
             * any of their ids is missing.
             */
            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
