/*
 * Hosts an editor for a list of commodity spec groups, each holding its own values, shown in a
 * RecyclerView through NormsGroupAdapter. Adapter callbacks and the add and save buttons forward
 * every edit to a CommoditySpecPresenter. The presenter answers through the SpecView methods here
 * to redraw the list, enable or disable the add button, show a value-count picker or finish with a
 * result. The presenter is created in initData and first used in initListeners, and the adapter
 * built in initLayout must exist before showNormsGroups runs. The spec list goes in and comes back
 * under the "params_norms" extra.
 */
package com.talnodex.commodity.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.commodity.adapter.NormsGroupAdapter;
import com.talnodex.commodity.entity.CommoditySpec;
import com.talnodex.commodity.entity.CommoditySpecGroup;
import com.talnodex.commodity.presenter.CommoditySpecPresenter;
import com.talnodex.commodity.view.SpecView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;
import com.talnodex.visit.widget.PickerScrollView;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import java.util.ArrayList;

/**
 * 新增商品规格/规格值模式页面
 */

public class CommodityNormsSettingActivity extends BaseActivity implements SpecView {
    @BindView(R.id.container)
    LinearLayout container;

    @BindView(R.id.rv_norms_group)
    RecyclerView rvNormsGroup;
    /**
     * Created in initData with this activity as its view; every click handler set in initLayout
     * calls it, so those handlers need initData to have run first.
     */
    private SpecView.SpecPresenter presenter;
    private NormsGroupAdapter normsGroupAdapter;

    @BindView(R.id.tv_add_norms)
    TextView tvAddNorms;

    @BindView(R.id.top_left_text)
    TextView topLeftText;

    @BindView(R.id.top_right_text)
    TextView topRightText;

    @BindView(R.id.top_activity_name)
    TextView topActivityName;

    @BindView(R.id.top_container)
    RelativeLayout topContainer;

    /**
     * Opens the page with no starting specs, so initData hands the presenter an empty list; the
     * result reaches the fragment's onActivityResult under code.
     */
    public static void start(Fragment f, int code) {
        Intent intent = new Intent(f.getContext(), CommodityNormsSettingActivity.class);
        f.startActivityForResult(intent, code);
    }

    /**
     * Opens the page pre-filled; the list goes under "params_norms", the same key initData reads
     * and finishWithResult writes back.
     */
    public static void startWithNorms(Fragment f, int code, ArrayList<CommoditySpecGroup> normsGroup) {
        Intent intent = new Intent(f.getContext(), CommodityNormsSettingActivity.class);
        intent.putExtra("params_norms", normsGroup);
        f.startActivityForResult(intent, code);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_commodity_norms_setting);
        ButterKnife.bind(this);
        topLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Title and right-button text come from string resources; the right button acts as save.
        topActivityName.setText(R.string.xinzengguige);
        topRightText.setText(R.string.baocun);
        topRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter decides what saving does; finishWithResult is the SpecView method
                // that ends the page with data.
                presenter.saveSpecs();
            }
        });

        tvAddNorms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addSpec();
                hideKeyboard();
            }
        });


        // The adapter reports only positions: a group index, plus a value index inside that group
        // for value callbacks. Each callback becomes one presenter call, and structural changes
        // also close the keyboard.
        normsGroupAdapter = new NormsGroupAdapter(this);
        normsGroupAdapter.setListener(new NormsGroupAdapter.OnNormsActionListener() {
            @Override
            public void onDelete(int normsPosition) {
                presenter.removeSpec(normsPosition);
                hideKeyboard();
            }

            @Override
            public void onDeleteItem(int normsPosition, int valPosition) {
                presenter.removeSpecVal(normsPosition, valPosition);
                hideKeyboard();
            }

            @Override
            public void onAddItem(int normsPosition) {
                hideKeyboard();
                presenter.fillSpecVals(normsPosition);
            }

            @Override
            public void onGroupNameChanged(TextView view, int position, String text) {

                // The edited TextView is passed along with its text, so the presenter gets the
                // field itself as well as the new name.
                presenter.setSpecName(view, position, text);
            }

            @Override
            public void onItemNameChanged(TextView view, int normsPosition, int valPosition, String val) {
                presenter.setSpecValue(view, normsPosition, valPosition, val);

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvNormsGroup.setLayoutManager(layoutManager);
        // Separates groups with 8 dp gaps drawn in #f4f4f4.
        DividerItemDecoration2 dividerItemDecoration = new DividerItemDecoration2(
                ViewUtils.dpToPx(this, 8.0f), Color.parseColor("#f4f4f4"));
        rvNormsGroup.addItemDecoration(dividerItemDecoration);
        rvNormsGroup.setAdapter(normsGroupAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        presenter = new CommoditySpecPresenter(this);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra becomes an empty list, so whenever an Intent is present the
            // presenter receives a non-null list.
            ArrayList<CommoditySpec> normsGroups = (ArrayList<CommoditySpec>) intent.getSerializableExtra("params_norms");
            if (normsGroups == null) {
                normsGroups = new ArrayList<>();
            }
            presenter.setSpecs(normsGroups);
        }

    }

    @Override
    public void initListeners() {
        super.initListeners();

        // Asks the presenter to push its current specs to the view for the first draw; this relies
        // on the presenter created in initData.
        presenter.refreshSpecs();
    }

    @Override
    public void showNormsGroups(ArrayList<CommoditySpec> groups) {
        // Replaces the adapter's items, then schedules a redraw of the whole container on the UI
        // thread 100 ms later.
        normsGroupAdapter.setItems(groups);
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.invalidate();
            }
        }, 100L);

    }

    /**
     * Hides the soft keyboard using the container's window token. Any exception is printed and
     * swallowed, so a keyboard failure never propagates out of a click handler.
     */
    protected void hideKeyboard() {
        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(container.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAddEnabled(boolean enable) {
        tvAddNorms.setEnabled(enable);
    }

    /**
     * Shows a bottom popup whose number picker lists 1 to count; confirm passes position and the
     * chosen number, index + 1, to addSpecVals. Example: count 4 gives "1" to "4", and picking the
     * third entry gives index 2, so 3 is requested. With count 0 the picker gets an empty array.
     */
    @Override
    public void showValuePicker(final int position, int count) {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_expect_norms_value, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // the popup, or the back key, close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.window_frombottom);

        final PickerScrollView numPicker = (PickerScrollView) contentView.findViewById(R.id.num_picker);
        String[] data = new String[count];
        for (int i = 0; i < data.length; i++) {
            data[i] = "" + (i + 1);
        }
        numPicker.setData(data);
        numPicker.setSelectedByIndex(0);
        ((TextView) contentView.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ((TextView) contentView.findViewById(R.id.tv_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedIndex = numPicker.getSelectedIndex();
                // Confirm still dismisses the popup when there is no presenter; it just adds
                // nothing.
                if (presenter != null) {
                    presenter.addSpecVals(position, selectedIndex + 1);
                }
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // Shown in the container's window, full width along the bottom edge; the animation style
        // set above controls how it appears.
        popupWindow.showAtLocation(container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Returns the groups under "params_norms" with RESULT_OK, the key that both start methods and
     * initData use.
     */
    @Override
    public void finishWithResult(ArrayList<CommoditySpecGroup> normsGroups) {
        Intent intent = new Intent();
        intent.putExtra("params_norms", normsGroups);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
