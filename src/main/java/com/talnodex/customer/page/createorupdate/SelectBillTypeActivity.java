/*
 * Shows bill types in a single-choice list and returns the picked one to the caller. initListeners
 * asks a presenter to load the types, and the presenter answers through showBillTypes or
 * showError. showBillTypes marks the entry whose id equals the id passed to start. Tapping a row
 * ends the activity with RESULT_OK and the extras "param_id" and "param_name"; back or the left
 * title button finishes without a result.
 */
package com.talnodex.customer.page.createorupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.data.entity.BillType;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择对账周期类型界面
 *
 */
public class SelectBillTypeActivity extends BaseActivity implements SelectBillTypePresenter.SelectBillTypeView {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_container)
    FrameLayout rightContainer;
    @BindView(R.id.lv_list)
    ListView lvList;
    @BindView(R.id.title_bar)
    View titleBar;
    //下划线
    @BindView(R.id.divide_line)
    View divideLine;

    /**
     * Filled from the "param_warehouse_id" extra; showBillTypes parses it as a long and compares
     * it with each bill type id to find the entry to mark.
     */
    private String warehouseId;
    final private long initialId = 0;
    private BillTypeAdapter adapter;
    private Intent resultIntent;
    private final int requestCode = 6003;
    /**
     * Holds the entry matched in showBillTypes, or null if none matched.
     */
    public BillType selectedBillType;


    /**
     * The presenter holds this activity as its view and calls back into it.
     */
    private SelectBillTypePresenter presenter = new SelectBillTypePresenter(this);

    /**
     * 启动
     *
     * @param context
     * @param requestCode
     * @param warehouseId 仓库地址id
     */
    public static void start(Activity context, int requestCode, String warehouseId) {
        // The id goes in under "param_warehouse_id"; the result comes back to the activity's
        // onActivityResult with the given request code.
        Intent intent = new Intent(context, SelectBillTypeActivity.class);
        intent.putExtra("param_warehouse_id", warehouseId);
        context.startActivityForResult(intent, requestCode);
    }


    /**
     * 启动
     *
     * @param fragment
     * @param requestCode
     * @param warehouseId 仓库地址id
     */
    public static void start(Fragment fragment, int requestCode, String warehouseId) {
        // A fragment not attached to an activity starts nothing and returns silently; otherwise
        // the result goes to the fragment's onActivityResult.
        FragmentActivity context = fragment.getActivity();
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("param_warehouse_id", warehouseId);
        intent.setClass(context, SelectBillTypeActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //仓库id
        warehouseId = getIntent().getStringExtra("param_warehouse_id");
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_select_warehouse);
        ButterKnife.bind(this);
        titleBar.setBackgroundColor(0xffffffff);
        title.setText(ResourceHelper.getString(R.string.xuanze) + ResourceHelper.getString(R.string.duizhangzhouqileixing));
        rightContainer.setVisibility(View.INVISIBLE);
        adapter = new BillTypeAdapter(this);
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks only the tapped row, then returns its id and name.
                adapter.selectPosition(position);
                BillType data = adapter.itemAt(position);
                // itemAt reads the list directly, so this check only skips a null element.
                if (data != null) {
                    resultIntent = new Intent();
                    resultIntent.putExtra("param_id", data.getId());
                    resultIntent.putExtra("param_name", data.getName());
                    setResult(Activity.RESULT_OK, resultIntent);
                    SelectBillTypeActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void initListeners() {
        // 加载对账周期类型列表
        presenter.loadBillTypes();
    }

    @OnClick({R.id.left_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_container://返回
                close();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult leaves the caller with RESULT_CANCELED.
        close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void showBillTypes(List<BillType> billTypes) {
        // Null or empty input leaves the list as it was.
        if (billTypes == null) {
            return;
        }
        if (billTypes.size() == 0) {
            return;
        }
        // Example: with the extra "2" and ids 1, 2, 3, only id 2 is marked and kept in
        // selectedBillType. Every other entry is cleared, so any incoming selected flag is
        // overwritten.
        for (int i = 0; i < billTypes.size(); i++) {
            BillType type = billTypes.get(i);
            if (type.getId() == StringUtils.parseLong(warehouseId)) {
                type.setSelected(true);
                selectedBillType = type;
            } else {
                type.setSelected(false);
            }
        }
        // Appends rather than replaces, so each call adds to the rows already shown.
        adapter.addItems(billTypes);
    }

    @Override
    public void showError(String errMsg) {
        showToast3(errMsg);
    }


    /**
     * 关闭当前Activity
     */
    public void close() {
        finish();
    }



    /**
     * Keeps its own list, which addItems appends to, and draws a check icon on each selected
     * entry.
     */
    class BillTypeAdapter extends BaseAdapter {

        List<BillType> items = new ArrayList<BillType>();
        Context context;
        LayoutInflater inflater;

        public BillTypeAdapter(Context ctx) {
            context = ctx;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void addItems(@NonNull List<BillType> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return itemAt(position);
        }

        public BillType itemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as row id, so ids change whenever the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when there is none to recycle; a recycled row reuses the
            // holder saved in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_check_text, parent, false);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.id_name);
                holder.checkedIcon = (ImageView) convertView.findViewById(R.id.iv_checked);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(items.get(position).getName());
            // Visibility is set both ways because a recycled row keeps the state of its previous
            // item.
            if (items.get(position).isSelected()) {
                holder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkedIcon.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * 选中指定位置，其余取消选中
         *
         * @param index
         */
        public void selectPosition(int index) {
            // Example: index 1 over three items marks only item 1. An index outside 0 to size-1
            // clears every mark.
            for (int i = 0; i < items.size(); i++) {
                if (i == index) {
                    items.get(i).setSelected(true);
                } else {
                    items.get(i).setSelected(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Caches a row's name text and check icon so getView avoids repeated findViewById calls.
     */
    public class ViewHolder {
        TextView nameText;
        ImageView checkedIcon;
    }

}
