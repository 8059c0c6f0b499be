/*
 * Warehouse picker screen that returns the chosen warehouse's id and name to its caller and can
 * chain into a goods selection screen first. The start overloads pack the caller's options into
 * Intent extras, initData reads them back with defaults, initLayout builds the list and its click
 * handling, and initListeners fills the list from WarehouseCache. initListeners uses the adapter
 * created in initLayout, so it must run after it. The picked row is held in selectedIndex, which
 * the adapter reads to draw the check mark. The result Intent is kept in a field so that
 * onActivityResult can add goods data to it.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.list.CommodityModelListMultiUnitActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.cache.WarehouseCache;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.Warehouse;

import java.util.ArrayList;
import java.util.List;

// 选择仓库页面.
public class  SelectWarehouseActivity extends BaseActivity {

	/**
	 * Default for the warehouse and filter id extras when the caller passes none; comparing
	 * warehouseId with it decides whether goods selection follows a pick.
	 */
	final private long noWarehouseId = 0; // 未指定仓库时的id.
	/**
	 * The warehouse with this id is drawn at 0.6 alpha and clicks on it are ignored; without a
	 * filter extra it keeps the value noWarehouseId.
	 */
	private long filterWarehouseId;
	/**
	 * Ids that initListeners removes from the list; null when the caller passed none.
	 */
	private long [] withoutWarehouseIds;
	/**
	 * Request code that onActivityResult uses to recognise the goods selection result.
	 */
	final private int selectGoodsRequestCode = 6003;
	/**
	 * Built on a valid pick and reused by onActivityResult to add goods extras before finishing.
	 */
	private Intent resultIntent;
	private boolean autoSelectGoods;
	/**
	 * The value -1 means no row shows the check mark.
	 */
	private int selectedIndex = -1; // 当前选中的item的索引(角标).
	/**
	 * When true, a pick always finishes the screen and never opens goods selection.
	 */
	private boolean fromDetail;
	private ArrayList<Long> selectedGoodsIds;
	private long warehouseId;
	private String authAction;

	@BindView(R.id.back_image)
	ImageView backImage;
	@BindView(R.id.back_text)
	TextView backText;
	@BindView(R.id.left_container)
	LinearLayout leftContainer;
	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.right_text)
	TextView rightText;
	@BindView(R.id.right_image)
	ImageView rightImage;
	@BindView(R.id.right_container)
	FrameLayout rightContainer;
	@BindView(R.id.divide_line)
	View divideLine;
	@BindView(R.id.lv_list)
	ListView lvList;
	@BindView(R.id.title_bar)
    View titleBar;

	private WarehouseAdapter adapter;
	public Warehouse selectedWarehouse;
	private List<Warehouse> warehouses;

	// 对外方法.
	public static void start(Activity activity, int requestCode, long warehouseId) {

		// Delegates with autoSelectGoods false, so a pick only returns the warehouse.
		start(activity, requestCode, warehouseId, false);
	}

	public static void start(Activity activity, int requestCode, long warehouseId, boolean autoSelectGoods) {

		Intent intent = new Intent(activity, SelectWarehouseActivity.class);
		intent.putExtra("param_warehouse_id", warehouseId);
		intent.putExtra("param_auto_selecte_goods", autoSelectGoods);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void start(Activity activity, int requestCode, long warehouseId, boolean autoSelectGoods, String authAction) {

		Intent intent = new Intent(activity, SelectWarehouseActivity.class);
		intent.putExtra("param_warehouse_id", warehouseId);
		intent.putExtra("param_auto_selecte_goods", autoSelectGoods);
		intent.putExtra("auth_action", authAction);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void start(Activity activity, int requestCode, long warehouseId, ArrayList<Long> selectedGoodsIds, boolean autoSelectGoods, String authAction) {
		Intent intent = new Intent(activity, SelectWarehouseActivity.class);
		intent.putExtra("param_warehouse_id", warehouseId);
		intent.putExtra("param_auto_selecte_goods", autoSelectGoods);
		intent.putExtra("param_selected_goods_ids", selectedGoodsIds);
		intent.putExtra("auth_action", authAction);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void start(Activity activity, int requestCode, long warehouseId, long filterWarehouseId, boolean autoSelectGoods) {

		Intent intent = new Intent(activity, SelectWarehouseActivity.class);
		intent.putExtra("param_warehouse_id", warehouseId);
		intent.putExtra("param_filter_warehouse_id", filterWarehouseId);
		intent.putExtra("param_auto_selecte_goods", autoSelectGoods);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void start(Activity activity, int requestCode, long warehouseId, long filterWarehouseId, boolean autoSelectGoods, String authAction) {

		Intent intent = new Intent(activity, SelectWarehouseActivity.class);
		intent.putExtra("param_warehouse_id", warehouseId);
		intent.putExtra("param_filter_warehouse_id", filterWarehouseId);
		intent.putExtra("param_auto_selecte_goods", autoSelectGoods);
		intent.putExtra("auth_action", authAction);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Passes no warehouse id, so warehouseId falls back to noWarehouseId, and fromDetail true
	 * keeps a pick from opening goods selection.
	 */
	public static void start(Activity activity, int requestCode, String authAction, boolean fromDetail) {

		Intent intent = new Intent(activity, SelectWarehouseActivity.class);
		intent.putExtra("isFromDetail", fromDetail);
		intent.putExtra("auth_action", authAction);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Passes only the ids to exclude and turns goods selection off; warehouseId stays at
	 * noWarehouseId.
	 */
	public static void start(Activity activity, int requestCode, long []withoutWarehouseId) {

		Intent intent = new Intent(activity, SelectWarehouseActivity.class);
		intent.putExtra("param_without_warehouse_ids", withoutWarehouseId);
		intent.putExtra("param_auto_selecte_goods", false);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		Intent intent = getIntent();
		// Missing extras fall back to noWarehouseId, false or null; an absent selectedGoodsIds
		// stays null and is passed on unchanged to goods selection.
		warehouseId = intent.getLongExtra("param_warehouse_id", noWarehouseId);
		filterWarehouseId = intent.getLongExtra("param_filter_warehouse_id", noWarehouseId);
		withoutWarehouseIds = intent.getLongArrayExtra("param_without_warehouse_ids");
		autoSelectGoods = intent.getBooleanExtra("param_auto_selecte_goods", false);
		fromDetail = intent.getBooleanExtra("isFromDetail", false);
		authAction = intent.getStringExtra("auth_action");
		selectedGoodsIds = (ArrayList<Long>) intent.getSerializableExtra("param_selected_goods_ids");
	}

	@Override
	public void initLayout() {

		setContentView(R.layout.activity_select_warehouse);
		ButterKnife.bind(this);
		// title_bar.
		titleBar.setBackgroundColor(Color.WHITE);
		// 设置标题title
		title.setText(ResourceHelper.getString(R.string.xuanzecangku));
		// 隐藏右侧按钮.
		rightContainer.setVisibility(View.INVISIBLE);
		
		adapter = new WarehouseAdapter(this);
		lvList.setAdapter(adapter);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A click on the dimmed filter warehouse does nothing: no check mark and no
                // result.
                if (adapter.getWarehouse(position).getId() != filterWarehouseId) {
                    // 显示被选中的item的特征--对号.
                    selectedIndex = position;
                    // 通知布局刷新.
                    adapter.notifyDataSetChanged();
                    // 返回选中的仓库.
                    selectedWarehouse = adapter.getWarehouse(position);
                    if (selectedWarehouse == null) {
                        return;
                    }
                    resultIntent = new Intent();
                    // Result extras: "data" holds the warehouse id and "name" holds its name.
                    resultIntent.putExtra("data", selectedWarehouse.getId());
                    resultIntent.putExtra("name", selectedWarehouse.getName());
                    // The result is set before any goods selection, so the caller still receives
                    // this warehouse if goods selection is cancelled, because onActivityResult
                    // then only finishes.
                    setResult(RESULT_OK, resultIntent);
                    // Goods selection follows only when the screen was not opened from detail, no
                    // warehouse id was passed in and the caller asked for it. For example,
                    // start(activity, code, 0, true) chains into goods selection, while
                    // start(activity, code, 5, true) finishes right after the pick.
                    if (!fromDetail && SelectWarehouseActivity.this.noWarehouseId == warehouseId && autoSelectGoods) {
                        CommodityModelListMultiUnitActivity.start(SelectWarehouseActivity.this, selectGoodsRequestCode, selectedGoodsIds, false);
                    } else {
                        finish();
                    }
                }
			}
		});
	}

	/*
	加载仓库列表, 并去除需要排除的仓库.
	 */
	@Override
	public void initListeners() {

	    if (this.authAction != null) {
	        // With an auth action, only enabled warehouses on which the user may perform that
	        // action are listed; without one, every enabled warehouse is listed.
	        warehouses = WarehouseCache.getInstance().getEnabledAuthorized(this.authAction);
        } else {
            warehouses = WarehouseCache.getInstance().getEnabled();
        }
		// Marks the incoming warehouse as selected by its index, before any exclusions are
		// applied.
		for (int i = 0; i < warehouses.size(); i++) {
        	Warehouse warehouse = warehouses.get(i);
        	if (warehouse.getId() == warehouseId) {
        		selectedWarehouse = warehouse;
        		selectedIndex = i;
        		break;
			}
		}
		if (withoutWarehouseIds != null && withoutWarehouseIds.length > 0) {
			// Walks backwards so that removing index i does not shift the rows still to be
			// checked; for [A, B, C] excluding B, C at 2 is kept, B at 1 is removed and A at 0 is
			// kept.
			for (int i = warehouses.size() - 1; i >= 0; i--) {
				Warehouse warehouse = warehouses.get(i);
				for (int j = 0; j < withoutWarehouseIds.length; j++) {
					if(withoutWarehouseIds[j] == warehouse.getId()) {
						warehouses.remove(i);
						break;
					}
				}
			}
		}
		adapter.addItems(warehouses);
	}

	@OnClick({R.id.left_container})
	public void onViewClicked(View view) {

		switch (view.getId()) {

			case R.id.left_container:
				// Finishes with whatever result a previous pick set, or none if nothing was
				// picked.
				finishPage();
				break;
		}
	}

	@Override
	public void onBackPressed() {

		finishPage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	public void finishPage() {

		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any non-OK result, including a cancelled goods selection, ends this screen with the
		// warehouse result set at pick time.
		if (Activity.RESULT_OK != resultCode) {
			finish();
			return;
		}
		switch (requestCode) {

			case selectGoodsRequestCode: {
				Bundle bundle = data.getExtras();
				// Adds the goods screen's extras to resultIntent, the same Intent given to
				// setResult at pick time, so the caller gets warehouse and goods data together.
				resultIntent.putExtras(bundle);
				finish();
				break;
			}
		}
	}

	public class ViewHolder {
		TextView nameText;
		ImageView checkedIcon;
	}

	/**
	 * ListView adapter over its own list of warehouses; it draws the check mark from selectedIndex
	 * and the dimming from filterWarehouseId.
	 */
	class WarehouseAdapter extends BaseAdapter {

		Context context;
        LayoutInflater inflater;
		List<Warehouse> items = new ArrayList<>();

		public WarehouseAdapter(Context context) {

			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		// 此处是对外公开的方法.
		public void addItems(@NonNull List<Warehouse> warehouseCacheList) {

			// Appends rather than replaces, so calling it twice would list each warehouse twice.
			items.addAll(warehouseCacheList);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return getWarehouse(position);
		}

		public Warehouse getWarehouse(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the row position as the id, so ids change whenever rows shift.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Inflates a row only when the ListView offers no recycled view; a recycled row reuses
			// the ViewHolder stored in its tag, which saves repeated findViewById calls.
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
            // Both branches set the visibility because a recycled row may still show the previous
            // row's check mark.
            if (selectedIndex == position) {
				holder.checkedIcon.setVisibility(View.VISIBLE);
			} else {
				holder.checkedIcon.setVisibility(View.GONE);
			}
			// 被过滤的仓库半透明显示.
			convertView.setAlpha(getWarehouse(position).getId() == filterWarehouseId ? 0.6f : 1f);

			return convertView;
		}
	}
}
