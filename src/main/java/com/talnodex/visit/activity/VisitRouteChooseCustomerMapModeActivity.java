/*
 * Lets the user pick customers for a visit route on a map. onCreate builds the presenter and the
 * map controller, inflates the layout, puts the map view into its container, then asks the
 * presenter to locate the user. From then on the presenter drives the screen through the MapView2
 * callbacks: it draws customer markers or area clusters, restyles markers when selection changes,
 * fills the customer card and updates the selected-count bar. Clicks, marker events and results
 * from the list-mode and selected-list screens go to the presenter. The operation type from the
 * launch intent decides how the screen closes after a confirmed selection.
 */
package com.talnodex.visit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.ResUtil;
import com.talnodex.base.Operation;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.CustomerFilterOption;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.locate.LocationDebugConfig;
import com.talnodex.location.entity.Location;
import com.talnodex.map.config.MapLevel;
import com.talnodex.map.controller.MapController;
import com.talnodex.map.controller.MarkerCallbackAdapter;
import com.talnodex.map.model.MapPoint2;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.BitmapUtils;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CoordinateUtil;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.ViewUtils;
import com.talnodex.visit.contract.VisitMapContract;
import com.talnodex.visit.entity.VisitCustomerItem2;
import com.talnodex.visit.presenter.VisitMapPresenter;
import com.talnodex.visit.visitroute.selectcustomer.listmode.SelectCustomerListModeActivity;
import com.talnodex.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程路线，选择客户界面，地图模式
 */

public class VisitRouteChooseCustomerMapModeActivity extends UserTrackActivity implements VisitMapContract.MapView2 {

    /**
     * context holds the application context, used for resources in showCustomerCard and by the map
     * controller; activity is this screen itself, used wherever an Activity is needed for
     * launching screens and showing toasts.
     */
    private Context context;
    private FragmentActivity activity;
    private MapController mapController;
    private LoadingDialog loadingDialog;
    private VisitMapContract.MapPresenterView presenter;
    /**
     * Markers for the customers from the last showCustomers call, one per customer and in the same
     * order. The selection callbacks search this list and getMarkerCount reports its size, so
     * cluster markers are never part of it.
     */
    private List<MapPoint2> mapMarkers;

    @BindView(R.id.fl_map_view_container)
    FrameLayout flMapViewContainer;
    @BindView(R.id.ll_customer_card)
    LinearLayout llCustomerCard;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_customer_address)
    TextView tvCustomerAddress;
    @BindView(R.id.tv_customer_followers)
    TextView tvCustomerFollowers;
    @BindView(R.id.tv_selected_customers)
    TextView tvSelectedCustomers;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.iv_customer_selection)
    ImageView ivCustomerSelection;

    /**
     * Holds the elements of the list from the last showCustomers call; the list is cleared and
     * refilled rather than replaced.
     */
    private List<VisitCustomerItem2> customers;

    /**
     * Code of the Operation this screen was opened for; if the intent extra is missing it falls
     * back to CREATE's code. It decides whether a confirmed selection opens NewVisitLineActivity
     * or returns RESULT_OK to the caller.
     */
    private int operationType;

    /**
     * Launches the screen for a result and passes the operation as its integer code under
     * "operation_type", which initData reads back.
     */
    public static void start(Activity activity, int requestCode, Operation operation) {
        Intent intent = new Intent();
        intent.putExtra("operation_type", operation.getCode());
        intent.setClass(activity, VisitRouteChooseCustomerMapModeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Fragment fragment, int requestCode, Operation operation) {
        Intent intent = new Intent();
        intent.putExtra("operation_type", operation.getCode());
        // If the fragment is not attached, getActivity returns null and nothing is launched.
        // Starting through the fragment delivers the result to the fragment's own
        // onActivityResult.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            intent.setClass(activity, VisitRouteChooseCustomerMapModeActivity.class);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initData creates mapController, whose view initViews adds to the
        // layout, and startPresenter needs the presenter built in initData.
        initData();
        initViews();
        startPresenter();
    }

    private void initData() {
        activity = this;
        context = getApplicationContext();
        operationType = getIntent().getIntExtra("operation_type", Operation.CREATE.getCode());
        customers = new ArrayList<>();
        mapMarkers = new ArrayList<>();
        presenter = new VisitMapPresenter(this);
        // The map key depends on whether the debug config selects the Google client, and
        // MapController receives it as its third argument.
        String mapKey = LocationDebugConfig.useGoogleClient() ? "com.talnodex.sales.google.all" : "com.talnodex.sales.gaode";
        // The anonymous callback reads the mapController field only when a marker event fires, and
        // by then the constructor has returned and the field is assigned.
        mapController = new MapController(context, new MarkerCallbackAdapter<VisitCustomerItem2>() {
            @Override
            public void onMarkerAdded(MapPoint2<VisitCustomerItem2> marker) {
                // The current zoom is passed along so the presenter can work out what to load at
                // this level.
                float zoom = mapController.getZoomLevel();
                presenter.onMapStatusChanged(marker, zoom);
            }

            @Override
            public boolean onMarkerClick(MapPoint2<VisitCustomerItem2> marker) {
                presenter.onMarkerClick(marker);
                // Returning true reports the click as handled once it has been passed to the
                // presenter.
                return true;
            }
        }, mapKey);
        mapController.saveState(null);
    }

    private void initViews() {
        setContentView(R.layout.activity_visit_line_choose_customer_map_mode);
        // ButterKnife.bind must follow setContentView because it looks up the annotated views in
        // the inflated layout; until then flMapViewContainer is null.
        ButterKnife.bind(this);

        flMapViewContainer.addView(mapController.getView());
    }

    private void startPresenter() {
        // Locating starts the flow, and the presenter later answers through showLocation and the
        // other view callbacks.
        presenter.onLocate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map controller follows the activity lifecycle: it is resumed and paused with the
        // activity and destroyed in onDestroy.
        mapController.onResume();

        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapController.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and its reference dropped before the map controller is
        // destroyed.
        dismissDialog();
        mapController.destroy();
    }

    /**
     * Calling this again does nothing, because the first call sets the field to null.
     */
    private void dismissDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    /**
     * Every listed view reaches the presenter through this one handler, and the view id picks the
     * call. For example, a tap on tv_list_mode calls onZoomIn and a tap on the customer card calls
     * onShowAll.
     */
    @OnClick({R.id.tv_back, R.id.tv_list_mode, R.id.iv_customer_filter, R.id.ll_customer_card, R.id.tv_selected_customers, R.id.tv_confirm})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_back) {
            presenter.back();
        } else if (id == R.id.tv_list_mode) {
            presenter.onZoomIn();
        } else if (id == R.id.iv_customer_filter) {
            presenter.onZoomOut();
        } else if (id == R.id.ll_customer_card) {
            presenter.onShowAll();
        } else if (id == R.id.tv_selected_customers) {
            presenter.saveSelected();
        } else if (id == R.id.tv_confirm) {
            presenter.onSubmit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, so the default back handling happens before the
        // presenter's back is called.
        presenter.back();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code used by openSelectedList. Only RESULT_OK with non-null data
        // reloads through onRefresh; a cancel or null data leaves the map as it is.
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    presenter.onRefresh();
                }
            }
        } else if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                if (operationType == Operation.CREATE.getCode()) {
                    NewVisitLineActivity.startCreate(VisitRouteChooseCustomerMapModeActivity.this);
                    finish();
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            } else {
                presenter.onRefresh();
            }
        }
    }

    @Override
    public void close() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void openListMode() {
        // Opens the list-mode picker with request code 1001, handled in onActivityResult. In
        // create mode this screen finishes right after the launch.
        SelectCustomerListModeActivity.start(activity, 1001, Operation.fromCode(operationType));
        if (operationType == Operation.CREATE.getCode()) {
            finish();
        }
    }

    @Override
    public void noop() {
        //do nothing
    }

    @Override
    public void finishWithResult() {
        // For CREATE the route editor is opened in create mode and this screen closes without
        // setting a result. For any other operation the caller receives RESULT_OK.
        if (operationType == Operation.CREATE.getCode()) {
            NewVisitLineActivity.startCreate(VisitRouteChooseCustomerMapModeActivity.this);
            finish();
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void showLocation(Location location) {
        // The location's coordinates go to the map as given, longitude first, and the camera
        // animates to them at zoom level 15.
        MapPoint2 point = new MapPoint2(location.getLongitude(), location.getLatitude());
        mapController.animateMarker(point, 15.0f, true);
    }

    @Override
    public void showCustomers(List<VisitCustomerItem2> customers) {
        // clear plus addAll keeps this list object and copies the elements, so later changes to
        // the argument list do not reach this field.
        this.customers.clear();
        this.customers.addAll(customers);
        mapMarkers.clear();
        if (!CollectionUtils.isEmpty(this.customers)) {
            MapPoint marker;
            MapPoint2<VisitCustomerItem2> mapPoint;
            for (VisitCustomerItem2 customer : this.customers) {
                // Customer coordinates are converted from WGS-84 to GCJ-02 before the marker is
                // built. The converter takes latitude first, while MapPoint2 takes longitude
                // first.
                marker = CoordinateUtil.wgs84ToGcj02(customer.getLatitude(), customer.getLongitude());
                mapPoint = new MapPoint2<>(marker.getLongitude(), marker.getLatitude());
                // The tag links the marker back to its customer; findMarker relies on it to locate
                // a customer's marker.
                mapPoint.setTag(customer);
                applyMarkerStyle(customer, mapPoint);
                mapMarkers.add(mapPoint);
            }
        }

        // addMarkers is called even when the list is empty, so an empty customer list passes an
        // empty marker list to the controller.
        mapController.addMarkers(mapMarkers);
    }

    /**
     * The two flags give four styles. Focused markers are 48x56 dp with 11 dp top padding and
     * unfocused ones are 32x37 dp with 9 dp; the selected flag only picks the drawable. For
     * example, a selected but unfocused customer gets the 32x37 selected-unfocused icon.
     */
    private void applyMarkerStyle(VisitCustomerItem2 customer, MapPoint2<VisitCustomerItem2> mapPoint) {
        if (customer.isSelected()) {
            if (customer.isFocused()) {
                mapPoint.setResView(createMarkerView(48, 56, 11, R.drawable.icon_selected_focused_customer_in_map));
            } else {
                mapPoint.setResView(createMarkerView(32, 37, 9, R.drawable.icon_selected_unfocused_customer_in_map));
            }
        } else {
            if (customer.isFocused()) {
                mapPoint.setResView(createMarkerView(48, 56, 11, R.drawable.icon_unselected_focused_customer_in_map));
            } else {
                mapPoint.setResView(createMarkerView(32, 37, 9, R.drawable.icon_unselected_unfocused_customer_in_map));
            }
        }
    }

    /**
     * Builds the marker as a TextView whose background is the icon, converting the dp sizes to
     * pixels with ViewUtils.dpToPx. The text is empty, so only the icon shows, while the 10 dp
     * white text style is set on the view.
     */
    public TextView createMarkerView(int widthDp, int heightDp, int paddingTopDp, int drawableResId) {
        TextView textView = new TextView(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(0, ViewUtils.dpToPx(this, paddingTopDp), 0, 0);
        textView.setTextColor(ContextCompat.getColor(this, R.color.white));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewUtils.dpToPx(this, widthDp),
                ViewUtils.dpToPx(this, heightDp));
        textView.setLayoutParams(layoutParams);
        textView.setBackgroundResource(drawableResId);
        textView.setText("");
        return textView;
    }

    @Override
    public void updateSelectedCount(int selectedCount) {
        // A positive count fills both labels through String.format and enables the red confirm
        // button; for example, 3 is substituted into both format strings. Zero shows the
        // none-selected text with a disabled gray button. A negative count matches neither branch
        // and leaves the views unchanged.
        if (selectedCount > 0) {
            String selectedFormat = ResUtil.getString2(R.string.yijingxunanze_djiakehu);
            String selectedText = String.format(selectedFormat, selectedCount);
            tvSelectedCustomers.setText(selectedText);
            String confirmFormat = ResUtil.getString2(R.string.queding__d_);
            String confirmText = String.format(confirmFormat, selectedCount);
            tvConfirm.setText(confirmText);
            tvConfirm.setEnabled(true);
            tvConfirm.setBackgroundResource(R.drawable.shape_rect_solid_red);
        } else if (selectedCount == 0) {
            String noSelectedText = getString(R.string.weixuanzhongkehu);
            tvSelectedCustomers.setText(noSelectedText);
            String confirmText = ResUtil.getString2(R.string.queding);
            tvConfirm.setText(confirmText);
            tvConfirm.setEnabled(false);
            tvConfirm.setBackgroundResource(R.drawable.shape_rect_solid_gray);
        }
    }

    @Override
    public void dismissLoading() {
        // Only dismisses: unlike dismissDialog, it keeps the reference.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(activity, message);
    }

    @Override
    public int getMarkerCount() {
        // Counts only the customer markers built in showCustomers; clusters from
        // showCustomerClusters are not included.
        return mapMarkers.size();
    }

    @Override
    public void setSelectAll(boolean selectAll) {
        // The checkbox image shows the selected state of the customer on the card, as set from
        // showCustomerCard.
        if (selectAll) {
            ivCustomerSelection.setImageResource(R.drawable.checkbox_select);
        } else {
            ivCustomerSelection.setImageResource(R.drawable.checkbox_select_grey);
        }
    }

    @Override
    public void addCustomer(VisitCustomerItem2 customer) {
        // Both addCustomer and removeCustomer restyle the customer's existing marker from its
        // current flags instead of adding or removing a marker. A customer without a matching
        // marker is ignored, and the anchor fractions 0.5 and 1.0 are passed again after the
        // restyle.
        if (!CollectionUtils.isEmpty(mapMarkers)) {
            MapPoint2<VisitCustomerItem2> mapPoint = findMarker(customer, mapMarkers);
            if (mapPoint != null) {
                applyMarkerStyle(customer, mapPoint);
                mapController.setMarkerAnchor(mapPoint, 0.5f, 1.0f);
            }
        }
    }

    @Override
    public void removeCustomer(VisitCustomerItem2 customer) {
        // findMarker already returns null for a null customer or an empty list, so this guard only
        // skips the call.
        if (customer != null) {
            MapPoint2<VisitCustomerItem2> mapPoint = findMarker(customer, mapMarkers);
            if (mapPoint != null) {
                applyMarkerStyle(customer, mapPoint);
                mapController.setMarkerAnchor(mapPoint, 0.5f, 1.0f);
            }
        }
    }

    /**
     * Linear search for the first marker whose tag is a VisitCustomerItem2 equal to the customer
     * by equals. It returns null when the customer is null, the list is empty or nothing matches.
     */
    private MapPoint2<VisitCustomerItem2> findMarker(VisitCustomerItem2 customer, List<MapPoint2> points) {
        MapPoint2<VisitCustomerItem2> marker = null;
        if (customer != null) {
            if (!CollectionUtils.isEmpty(points)) {
                for (MapPoint2 point : points) {
                    if (point != null) {
                        Object tag = point.getTag();
                        if (tag != null && tag instanceof VisitCustomerItem2) {
                            VisitCustomerItem2 data = (VisitCustomerItem2) tag;
                            if (customer.equals(data)) {
                                marker = point;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return marker;
    }

    @Override
    public void openSelectedList() {
        // Uses request code 1002, whose RESULT_OK with data onActivityResult turns into a refresh.
        VisitRouteSelectedCustomerListActivity.start(activity, 1002);
    }

    @Override
    public MapLevel.Level getMapNavigator() {
        // The current map level comes from the controller's overlay info, so the presenter can
        // decide what to load.
        return mapController.getOverlayInfo();
    }

    @Override
    public void showCustomerClusters(List<CustomerFilterOption> options) {
        // The controller is refreshed first; with null or empty options, nothing is added after
        // the refresh.
        mapController.refresh();
        if (!CollectionUtils.isEmpty(options)) {
            List<MapPoint2> clusters = new ArrayList<>();
            for (CustomerFilterOption option : options) {
                if (option != null) {
                    // Cluster coordinates arrive as strings, and an unparseable value falls back
                    // to 0.0. Null options are skipped.
                    MapPoint2 point = new MapPoint2(StringUtils.parseDouble(option.getLongitude(), 0.0d), StringUtils.parseDouble(option.getLatitude(), 0.0d));
                    Bitmap icon = createClusterIcon(option);
                    point.setBitmap(icon);
                    clusters.add(point);
                }
            }
            mapController.addMarkers(clusters);
        }
    }

    @NonNull
    private Bitmap createClusterIcon(CustomerFilterOption option) {
        // The cluster icon combines the customer count and the area name through
        // BitmapUtils.buildNameAvatar.
        String count = String.valueOf(option.getCount());
        String city = option.getAreaName();
        return BitmapUtils.buildNameAvatar(count, city);
    }

    @Override
    public void showCustomerCard(VisitCustomerItem2 customer) {
        // A null customer hides the card; otherwise the card is shown and all its fields are
        // refilled.
        if (customer == null) {
            llCustomerCard.setVisibility(View.GONE);
        } else {
            llCustomerCard.setVisibility(View.VISIBLE);

            setSelectAll(customer.isSelected());

            String customerName = customer.getName();
            tvCustomerName.setText(customerName);

            String address = customer.getAddress();
            tvCustomerAddress.setText(address);
            Drawable addressIcon;
            // The LOCATION address type gets the location icon, and every other type gets the
            // handwritten icon.
            if (customer.getAddressType() == Customer.AddressType.LOCATION) {
                addressIcon = context.getResources().getDrawable(R.drawable.work_icon_location);
            } else {
                addressIcon = context.getResources().getDrawable(R.drawable.loc_icon_handwrite);
            }
            // setCompoundDrawables draws with the drawable's bounds as they are, so the bounds
            // must be set to the intrinsic minimum size first, or the icon has zero size.
            addressIcon.setBounds(0, 0, addressIcon.getMinimumWidth(), addressIcon.getMinimumHeight());
            tvCustomerAddress.setCompoundDrawables(addressIcon, null, null, null);

            String followersName = customer.getFollowersNameText();
            tvCustomerFollowers.setText(followersName);
        }
    }
}
