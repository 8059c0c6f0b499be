/*
 * Edits the list of customer types in a DragSortListView with three kinds of rows: a fixed header
 * row, one CustomerLevelAdapter row per type, and a footer row that adds a type. Add, remove,
 * drag-reorder and the need-level switch go to CustomerLevelPresenter, which answers through
 * CustomerLevelView methods such as showTypes and showNeedLevel. BaseActivity's hooks must run as
 * initData, initLayout, initListeners, because each uses fields the previous one set. Saving
 * checks the shared customerTypes list, asks for confirmation, writes through CustomerTypeCache on
 * a pool thread, and finishes on success.
 */
package com.talnodex.customer.page.customerlevel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.cache.CustomerTypeCache;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.exreport.widget.DialogManager.DialogButtonListener;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.widget.PasteEditText;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.widget.UpdatingDialog;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dslv.DragSortListView;
import com.talnodex.widget.dslv.FloatViewManager;
import com.talnodex.work.ui.adapter.ItemViewProvider;

import java.util.ArrayList;
import java.util.List;

public class CustomerLevelActivity extends BaseActivity implements
		View.OnClickListener, CustomerLevelAdapter.OnRemoveListener, CustomerLevelView, DragSortListView.DropListener,
		ItemViewProvider {
	private TextView leftText;
	private TextView titleText;
	private TextView rightText;
	private TextView deleteLabel;
	private TextView rangeLabel;
	private DragSortListView listView;
	private View headerView;
	private View addView;
	private CustomerLevelAdapter levelAdapter;

	/**
	 * The same list object is given to levelAdapter, so showTypes refills it in place instead of
	 * replacing it.
	 */
	private List<CustomerType> customerTypes;

	private CustomerLevelPresenter presenter;

	/**
	 * Defaults to true. When the "ISEDITED" extra is false, the screen is read-only: the save
	 * text, add row, labels and switch icon are hidden.
	 */
	private boolean isEdited = true;

	private RelativeLayout isNeededLayout;

	private ImageView isNeededIcon;
	private TextView isNeededText;

	private Context context2;

	private Activity activity;

	private CustomerTypeCache customerTypeRepository;

	private ImageView discountIcon;

	private TextView discountText;

	private TextView termPayText;

	private ImageView termPayIcon;

	/**
	 * Result of the "M_PSI" permission check. It decides whether discount and term-payment columns
	 * are shown.
	 */
	private boolean hasPsiAuthority;

	/**
	 * Created on first need in showDeleteSuccess and reused after that.
	 */
	private UpdatingDialog serverStateDialog;

	/**
	 * The intent carries no "ISEDITED" extra, so a screen opened this way is editable.
	 */
	public static void start(Fragment context) {
		Intent intent = new Intent();
		intent.setClass(SOSApplication.getAppContext(), CustomerLevelActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The edit flag is read before the adapter is built, because the adapter takes it in its
	 * constructor.
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		activity = this;
		context2 = getApplicationContext();

		presenter = new CustomerLevelPresenter(this);
		customerTypes = new ArrayList<CustomerType>();

		Intent intent = getIntent();
		if (intent != null) {
			isEdited = intent.getBooleanExtra("ISEDITED", true);
		}
		levelAdapter = new CustomerLevelAdapter(context2, customerTypes, isEdited);
		hasPsiAuthority = AuthorityManager.getInstance().isAllowed("M_PSI");
		levelAdapter.setShowDiscount(hasPsiAuthority);
		customerTypeRepository = CustomerTypeCache.getInstance();
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_customer_level);

		// Inflated before initViews runs, because initViews hides it in read-only mode.
		addView = LayoutInflater.from(context2).inflate(
				R.layout.customer_level_add, null);

		initViews();

		bindListeners();

		// Fixed header row for the uncategorized type; not editable or draggable
		headerView = getLayoutInflater().inflate(R.layout.customer_level_item, listView, false);
		headerView.findViewById(R.id.quick_operation_icon).setVisibility(View.INVISIBLE);
		headerView.findViewById(R.id.quick_operation_move).setVisibility(View.INVISIBLE);
        // The header shows fixed, disabled values: the NO_TYPE_NAME name, discount 100.0 and term
        // payment 30.
        PasteEditText nameText = (PasteEditText)headerView.findViewById(R.id.level_name);
        nameText.setText(CustomerType.NO_TYPE_NAME);
        nameText.setEnabled(false);
        PasteEditText discountEt = (PasteEditText)headerView.findViewById(R.id.et_discount);
        discountEt.setText("100.0");
        discountEt.setEnabled(false);
        PasteEditText termPayEt = (PasteEditText)headerView.findViewById(R.id.et_term_payment);
        termPayEt.setText("30");
        termPayEt.setEnabled(false);
        // Hides the same columns the adapter hides through setShowDiscount, so the header matches
        // the rows below it.
        if (!hasPsiAuthority) {
            discountEt.setVisibility(View.GONE);
            headerView.findViewById(R.id.tv_percent).setVisibility(View.GONE);
            termPayEt.setVisibility(View.GONE);
        }

	}

	private void initViews() {
		leftText = findView(R.id.top_left_text);
		titleText = findView(R.id.top_activity_name);
		rightText = findView(R.id.top_right_text);
		deleteLabel = findView(R.id.delete_label);
		rangeLabel = findView(R.id.range_label);
		listView = findView(R.id.dslv);
		isNeededLayout = findView(R.id.is_needed_layout);
		isNeededIcon = findView(R.id.iv_is_need);
		isNeededText = findView(R.id.tv_is_need);
		discountText = findView(R.id.tv_discount_text);
		discountIcon = findView(R.id.iv_discount_icon);
        termPayText = findView(R.id.tv_term_pay);
        termPayIcon = findView(R.id.iv_term_pay_icon);



		// In read-only mode, isNeededText takes the switch icon's place, so the need-level setting
		// is shown but cannot be toggled.
		if (!isEdited) {
			rightText.setVisibility(View.GONE);
			addView.setVisibility(View.GONE);
			rangeLabel.setVisibility(View.GONE);
			deleteLabel.setVisibility(View.GONE);

			isNeededIcon.setVisibility(View.GONE);
			isNeededText.setVisibility(View.VISIBLE);
			isNeededIcon.setEnabled(false);
			isNeededIcon.setAlpha(0.5f);
		}


		if (!hasPsiAuthority) {
		    discountText.setVisibility(View.GONE);
		    discountIcon.setVisibility(View.GONE);
		    termPayText.setVisibility(View.GONE);
		    termPayIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * All click targets share one onClick, which tells them apart by identity.
	 */
	private void bindListeners() {
		leftText.setOnClickListener(this);
		rightText.setOnClickListener(this);
		addView.setOnClickListener(this);
		listView.setDropListener(this);
		isNeededIcon.setOnClickListener(this);

	}

	@Override
	public void initListeners() {
		levelAdapter.setRemoveListener(this);
		titleText.setText(ResourceHelper.getString2(R.string.kehufenlei));
		rightText.setText(ResourceHelper.getString2(R.string.baocun));
		// The header and footer are added before setAdapter, so the list opens with them in place.
		// presenter loads run last, once the list is fully set up.
		listView.addHeaderView(headerView);
		listView.addFooterView(addView);
		listView.setAdapter(levelAdapter);

		presenter.loadTypes();
		presenter.loadLevelSetting();
	}

    /**
     * Drag behaviour for the list. groupPosition is the list position of a boundary row, and a
     * dragged row stays on its starting side of that row. Removing a row by dragging is turned
     * off.
     */
    private static class DragItemController extends FloatViewManager {
        private   final int groupPosition;
        private final ItemViewProvider itemViewProvider;
        private DragSortListView listView;
        private int floatHeight = -1;
        private int startPosition;
        public DragItemController(DragSortListView listView, int groupPosition, ItemViewProvider itemViewProvider) {
            super(listView, R.id.quick_operation_item_group, 0,0);
            this.listView = listView;
            this.groupPosition = groupPosition;
            this.itemViewProvider = itemViewProvider;
            setRemoveEnabled(false);
        }

        // Dragging only starts when the touch is on the rightmost eighth of the row
        @Override
        public int startDragPosition(MotionEvent ev) {
            int position = super.dragHandleHitPosition(ev);
            int sWidth = listView.getWidth();
            float x = ev.getX();
            // Example: a list width of 800 gives 800*7/8 = 700 in integer math, so only touches
            // with x above 700 start a drag. Returning -1 means no drag.
            if ((int)x > sWidth * 7/8) {
                return position;
            }
            return -1;
        }

        @Override
        public View onCreateFloatView(int position) {
            // Saves the start position so that onDragFloatView knows which side of the boundary
            // the row came from.
            startPosition = position;
            // Builds a fresh row through the ItemViewProvider (this activity), then sets the
            // background drawable level to 10000, the top of Drawable's 0–10000 range.
            View float_item = itemViewProvider.createItemView(position, listView);
            float_item.setBackgroundResource(R.drawable.quick_operation_move_item_bg);
            float_item.getBackground().setLevel(10000);
            return float_item;
        }

        @Override
        public void onDestroyFloatView(View view) {

        }

        // Keeps the floating row on its own side of the boundary row and below the header
        @Override
        public void onDragFloatView(View floatView, Point floatPoint, Point touchPoint) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            final int dividerHeight = listView.getDividerHeight();
            if (floatHeight == -1) {
                floatHeight = floatView.getHeight();
            }
            View firstChild = listView.getChildAt(0);
            // When the boundary row is scrolled off screen, getChildAt returns null and no
            // clamping happens.
            View childAt = listView.getChildAt(groupPosition - firstVisiblePosition);
            if (childAt != null) {

                if (startPosition > groupPosition) {
                    int lowerBound = childAt.getBottom() + dividerHeight;
                    if (floatPoint.y < lowerBound) {
                        floatPoint.y = lowerBound;
                    }
                } else {
                    // Example: boundary top 500, divider 2, float height 100 gives upperBound 398,
                    // so y is held at 398 or less. minY is the height of the first visible child,
                    // which is the header when the list is at the top. A y of 50 with a 120-pixel
                    // header is raised to 120.
                    int upperBound = childAt.getTop() - dividerHeight - floatView.getHeight();
                    int minY = firstChild.getHeight();
                    if (floatPoint.y > upperBound) {
                        floatPoint.y = upperBound;
                    } else if (floatPoint.y < minY) {
                        floatPoint.y = minY;
                    }
                }
            }
        }
    }

	@Override
	public void onClick(View v) {
		if (v == leftText) {
			back();
		} else if (v == rightText) {
			saveLevels();
		} else if (v == addView) {
			addLevel();
		} else if (v == isNeededIcon) {
			presenter.toggleNeedLevel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super is skipped for the back key, so the default handling does not finish the activity;
		// back() decides instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void addLevel() {
		presenter.addType();
	}

	@Override
	public void onRemove(int position) {
		presenter.removeType(position);
	}

	@Override
	public void drop(int from, int to) {
		presenter.moveType(from, to);
	}

    @Override
    public View createItemView(int position, ViewGroup parent) {
        // A null convertView makes the adapter build a new row, so the float view is not a
        // recycled row that is on screen.
        return levelAdapter.getView(position, null, parent);
    }

    /**
     * Rejects the save if a type is named "未分类" or "Not Categorized". When "M_PSI" is granted, the
     * same loop also requires every discount above 0.0 and stops at the first failure. Example:
     * type "A" with discount 0.0 shows "A" followed by the message. The confirmation text also
     * differs between the two branches.
     */
    private void saveLevels() {
		String content;
		if (AuthorityManager.getInstance().isAllowed("M_PSI")) {
			boolean check = true;
			for (CustomerType type : customerTypes) {
				if (type.getName().equals("未分类") || type.getName().equals("Not Categorized"))  {
					check = false;
					break;
				}
                if (type.getDiscount() <= 0.0){
                    showError(type.getName() + ResourceHelper.getString2(R.string.zhekoulvbixudayu_));
                    return;
                }

			}

			if (!check) {
				showError(ResourceHelper.getString2(R.string.kehufenleiweifenleiyicunzai));
				return;
			}
			content = ResourceHelper.getString2(R.string.baocunkehufenleishezhitixing_jxc);
		} else {
			boolean check = true;
			for (CustomerType type : customerTypes) {
				if (type.getName().equals("未分类") || type.getName().equals("Not Categorized")) {
					check = false;
					break;
				}
			}

			if (!check) {
				showError(ResourceHelper.getString2(R.string.kehufenleiweifenleiyicunzai));
				return;
			}

			content = ResourceHelper.getString2(R.string.qingquerenshezhi_huofanhuijin);
		}

		// Nothing is written until the dialog's save button is pressed; the cancel listener does
		// nothing.
		DialogManager.getInstance(activity).showAlertWithButtons(ResourceHelper.getString2(R.string.baocunshezhi), content, ResourceHelper.getString2(R.string.baocun), new DialogButtonListener() {
			@Override
			public void onDialogBottomButtonClick() {
				showLoading(ResourceHelper.getString2(R.string.zhengzaitijiaokehufenleishuju));

				// The save runs on a cached pool thread. Both callbacks switch back with
				// runOnUiThread before touching the dialog or list.
				ThreadPools.getCachedExecutor().execute(new Runnable() {
					public void run() {
						customerTypeRepository.saveTypes(customerTypes,
								new DataCallback<List<CustomerType>>() {
									@Override
									public void onSuccess(
											final List<CustomerType> types) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												hideLoading();
												showTypes(types);
												// After a successful save, the saved types are shown
												// and the screen closes.
												finish();
											}
										});

									}

									@Override
									public void onFailure(int errorCode,
											final String errorMsg) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												hideLoading();
												showError2(errorMsg);
											}
										});

									}
								});
					}
				});

			}
		},
		ResourceHelper.getString2(R.string.quxiao), new DialogButtonListener() {
			@Override
			public void onDialogBottomButtonClick() {
			}
		});

	}
	
	/**
	 * Used for save failures and shows the toast through ToastUtils; showError uses ToastUtil
	 * instead.
	 */
	private void showError2(String msg) {
		ToastUtils.showToast(this, msg);
	}

	/**
	 * A new DragItemController is installed on each call, because the boundary depends on the
	 * count. With the header at 0 and n types at 1..n, the boundary is n+1, the add row. Example:
	 * 3 types puts the boundary at 4.
	 */
	@Override
	public void showTypes(List<CustomerType> types) {
		customerTypes.clear();
		customerTypes.addAll(types);
		levelAdapter.notifyDataSetChanged();
        DragItemController dragItemController = new DragItemController(listView, customerTypes.size() + 1, this);
		listView.setFloatViewManager(dragItemController);
		listView.setOnTouchListener(dragItemController);
	}

	private void back() {
		// An editable screen asks before discarding edits; a read-only screen closes at once.
		if (isEdited) {
			DialogManager.getInstance(this).showAlertWithButtons(null,
					ResourceHelper.getString2(R.string.querenfangqiyitianxiedeneirong),
					ResourceHelper.getString2(R.string.fangqi),
					new DialogButtonListener() {
						@Override
						public void onDialogBottomButtonClick() {
							CustomerLevelActivity.this.finish();
						}
					}, ResourceHelper.getString2(R.string.quxiao),
					new DialogButtonListener() {
						@Override
						public void onDialogBottomButtonClick() {
						}
					});
		} else {
			finish();
		}
	}

	public void showLoading(String message) {
		DialogManager.getInstance(this).showTipDialog(message);
		// The tip dialog can be cancelled, so the user can dismiss it while a save is still
		// running.
		DialogManager.getInstance(this).setDialogCancelable(true);
	}

	public void hideLoading() {
		// Dismisses only when a progress dialog is showing, so an extra call does nothing.
		if (isLoading()) {
			DialogManager.getInstance(this).dismissProgressDialog();
		}
	}

	public boolean isLoading() {
		return DialogManager.getInstance(this).isProgressShowing();
	}

	@Override
	public void showError(String msg) {
		ToastUtil.showToast(this, msg);
	}

	@Override
	public void showNeedLevel(Boolean isNeeded) {
		if (isNeeded) {
			isNeededIcon.setImageResource(R.drawable.icon_switch_open);
			isNeededText.setText(ResourceHelper.getString2(R.string.shi2));
		} else {
			isNeededIcon.setImageResource(R.drawable.icon_switch_close);
			isNeededText.setText(ResourceHelper.getString2(R.string.fou));
		}
	}

	@Override
	public void showDeleteSuccess() {
		// Only one UpdatingDialog is kept, and show is skipped while it is visible, so repeated
		// calls do not stack dialogs.
		if (serverStateDialog == null) {
			serverStateDialog = new UpdatingDialog(this);
		}
		if (!serverStateDialog.isShowing()){
			serverStateDialog.show();
		}
	}
}
