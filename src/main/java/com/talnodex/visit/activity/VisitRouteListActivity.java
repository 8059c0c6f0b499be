/*
 * Shows a pull-to-refresh, pageable list of visit routes, either for browsing or for picking one
 * route to hand back to the caller. RouteSearchPresenter runs the searches and answers through
 * showRoutes or showError, while this activity owns the views: a slide-down scope filter, a search
 * bar, an add button, and start and no-service placeholders. The add button, the scope items and
 * the search bar proceed only when VisitPermissions.isRouteListServerDown() returns true, and
 * otherwise show an UpdatingDialog. EventBus events trigger reloads, which are held in
 * pendingRefresh while the activity is paused. Server-state events for the route-list module swap
 * the list for the no-service layout.
 */
package com.talnodex.visit.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.base.Operation;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.serverstate.widget.UpdatingDialog;
import com.talnodex.visit.adapter.VisitRouteAdapter;
import com.talnodex.visit.entity.VisitRoute;
import com.talnodex.visit.presenter.RouteSearchPresenter;
import com.talnodex.visit.schedule.VisitDataRepository;
import com.talnodex.visit.schedule5.VisitPermissions;
import com.talnodex.widget.layout.RefreshEmptyView;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VisitRouteListActivity extends BaseActivity
        implements CustomerListView,
        LoadMoreListView.OnMoreRefreshListener,
        PtrFrameLayout.OnRefreshListener {

    ClassicLoadMoreListView routeListView;

    PtrClassicDefaultFrameLayout refreshLayout;

    ImageView addButton;

    TextView titleText;

    LinearLayout dailyFilter;

    ImageView labelPointer;

    FrameLayout filterContainer;
    LinearLayout filterView;

    LinearLayout startLayout;

    private RelativeLayout noServiceLayout;
    private ServerUpdatingView serverUpdatingView;

    /**
     * True until the first global layout of filterView, when the panel is moved up by its own
     * height so that it starts hidden.
     */
    private boolean firstLayout = true;

    private VisitRouteAdapter adapter;
    /**
     * Starts as true, but initData always overwrites it from the "mode" extra. In select mode a
     * tapped route is returned to the caller instead of opening its details.
     */
    private boolean selectMode = true;
    /**
     * filterShown changes only when a slide animation ends, and while filterAnimating is true
     * toggleFilterPanel ignores every call.
     */
    private boolean filterShown;
    private boolean filterAnimating;
    private RouteSearchPresenter presenter;

    /**
     * Records an EventBus refresh that arrived while the activity was paused. paused starts as
     * true, so events that come before the first onResume are deferred as well.
     */
    private boolean pendingRefresh = false;
    private boolean paused = true;

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // The presenter gets this activity as its view and calls showRoutes, showError and
        // onRouteClick on it.
        presenter = new RouteSearchPresenter(this);
        // The starting scope is search by type, unless VisitPermissions.cannotUseVisitRoute()
        // returns true; selectRouteScope changes it later.
        presenter.setSearchByType(!VisitPermissions.cannotUseVisitRoute());
        // Only the exact extra "select" turns on select mode. "list", any other value or a missing
        // extra gives browse mode.
        selectMode = "select".equals(getIntent().getStringExtra("mode"));
    }

    /**
     * The boolean becomes the "mode" extra that initData reads: "select" for true and "list" for
     * false.
     */
    public static Intent createIntent(Context context, boolean select) {
        Intent intent = new Intent(context, VisitRouteListActivity.class);
        intent.putExtra("mode", select ? "select" : "list");
        return intent;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_route_visit_list);
        initHeader();
        serverUpdatingView = (ServerUpdatingView) findViewById(R.id.no_service_view);
        // The refresh action of the no-service view reloads the first page and also clears any
        // pending refresh.
        serverUpdatingView.setRefreshListener(new RefreshEmptyView.RefreshListener() {
            @Override
            public void onRefresh(View emptyView) {
                reloadRoutes();
            }
        });
    }

    private void initHeader() {
        addButton = (ImageView) findViewById(R.id.top_right_text);
        addButton.setImageResource(R.drawable.common_add_drawable);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating a route proceeds only when isRouteListServerDown() returns true;
                // otherwise the updating dialog is shown instead.
                if (VisitPermissions.isRouteListServerDown()) {
                    // The selected-customer list is cleared fire-and-forget, and the create screen
                    // opens without waiting for it.
                    new VisitDataRepository().clearRoutes((SimpleCallback) null);
                    // Opens the map-mode customer chooser with request code 1 in CREATE mode.
                    VisitRouteChooseCustomerMapModeActivity.start(VisitRouteListActivity.this, 1, Operation.CREATE);
                } else {
                    showServerStateDialog();
                }
            }
        });
        // Without create permission the add button is hidden, although its click listener stays
        // attached.
        if (!VisitPermissions.canCreateVisitRoute()) {
            addButton.setVisibility(View.GONE);
        }
        TextView textView = (TextView) findViewById(R.id.top_activity_name);
        textView.setText(R.string.baifangxianlu);
        View leftView = findViewById(R.id.top_left_text);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow reports RESULT_CANCELED with no data, so a caller in select mode
                // receives no route.
                setResult(Activity.RESULT_CANCELED, null);
                finish();
            }
        });

        titleText = (TextView) findViewById(R.id.combox_title);

        dailyFilter = (LinearLayout) findViewById(R.id.daily_filter);
        dailyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterPanel();
            }
        });
        labelPointer = (ImageView) findViewById(R.id.label_pointer);

        filterContainer = (FrameLayout) findViewById(R.id.filter_container);
        filterView = (LinearLayout) findViewById(R.id.filter_view);
        // The listener stays registered, but firstLayout makes the offset apply only once. For
        // example, a 300 px tall panel gets translationY = -300 and stays hidden until
        // toggleFilterPanel slides it down.
        filterView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    View content = filterView;
                    content.setTranslationY(-filterView.getHeight());
                    firstLayout = false;
                }
            }
        });
        // Tapping the container around the panel toggles it, which closes the panel when it is
        // shown.
        filterContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterPanel();
            }
        });

        final TextView itemOne = (TextView) findViewById(R.id.combox_item1);
        final TextView itemTwo = (TextView) findViewById(R.id.combox_item2);
        // The first scope item starts highlighted, and each group click below moves the highlight
        // to its own item.
        itemOne.setSelected(true);
        findViewById(R.id.combox_item1_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VisitPermissions.isRouteListServerDown()) {
                    // The scope changes only when isRouteListServerDown() returns true. Item one
                    // sets search by type to true and item two sets it to false.
                    selectRouteScope(true);
                    itemOne.setSelected(true);
                    itemTwo.setSelected(false);
                } else {
                    showServerStateDialog();
                }
            }
        });
        findViewById(R.id.combox_item2_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VisitPermissions.isRouteListServerDown()) {
                    selectRouteScope(false);
                    itemOne.setSelected(false);
                    itemTwo.setSelected(true);
                } else {
                    showServerStateDialog();
                }
            }
        });

        TextView search_text = (TextView) findViewById(R.id.common_search_textview);
        LinearLayout searchLayout = (LinearLayout) findViewById(R.id.im_search);

        // The scope filter is offered only in browse mode, and only to an enterprise owner or to a
        // user allowed to use visit routes; in every other case the filter header is hidden.
        if (!selectMode && (ApiUrls.isEnterpriseOwner() || !VisitPermissions.cannotUseVisitRoute())) {
            titleText.setText(R.string.quanbuxianlu);
            itemOne.setText(R.string.quanbuxianlu);
        } else {
            dailyFilter.setVisibility(View.GONE);
        }
        search_text.setHint(R.string.visit_route_search_tip);

        refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.listview_ptr);
        refreshLayout.setOnRefreshListener(this);
        routeListView = (ClassicLoadMoreListView) findViewById(R.id.listview);
        // Load-more stays off until showRoutes receives a full page.
        routeListView.setHasMore(false);
        // The adapter starts empty and is told about selectMode.
        adapter = new VisitRouteAdapter(this, new ArrayList<VisitRoute>(), R.layout.route_list_item, selectMode);
        routeListView.setAdapter(adapter);
        routeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the adapter's items are ignored, so a tap on any extra row of
                // the list view opens nothing.
                if (position < adapter.getCount()) {
                    onRouteClick(adapter.getItem(position));
                }
            }
        });
        routeListView.setOnMoreRefreshListener(this);

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VisitPermissions.isRouteListServerDown()) {
                    // Search opens through the presenter, which is given selectMode.
                    presenter.openRouteSearch(selectMode);
                } else {
                    showServerStateDialog();
                }
            }
        });

        startLayout = (LinearLayout) findViewById(R.id.ll_start_layout);

        noServiceLayout = (RelativeLayout) findViewById(R.id.rl_no_service);

    }

    @Override
    public void initListeners() {
        // This registration pairs with the unregister in onDestroy. The first page is requested
        // right after it.
        EventBus.getDefault().register(this);
        loadRoutesToData();
    }

    private void loadRoutesToData(){
        // Asks with a null keyword and append set to false, which is the same request a
        // pull-to-refresh makes.
        presenter.searchRoutes(null, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Runs the EventBus refresh that arrived while the activity was paused.
        if (pendingRefresh) {
            reloadRoutes();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Only events for module "M_VISIT_ROUTE_LIST" count, and null events are ignored. Code -902
     * empties the list and shows the no-service layout in place of the start prompt; any other
     * code hides the no-service layout.
     */
    public void onEventMainThread(ServerStateEvent event) {
        if (event != null) {
            if ("M_VISIT_ROUTE_LIST".equals(event.getModule())) {
                if (-902 == event.getCode()) {
                    showRoutes(new ArrayList<VisitRoute>(), true);
                    setStartLayoutVisible(false);
                    setNoServiceVisible(true);
                } else {
                    setNoServiceVisible(false);
                }

            }
        }
    }

    /**
     * Every EventBusObject triggers a reload, whatever its type. While the activity is paused the
     * reload is only flagged and runs on the next onResume, so several events during a pause
     * produce one reload.
     */
    public void onEventMainThread(EventBusObject object) {
        if (paused) {
            pendingRefresh = true;
        } else {
            reloadRoutes();
        }
    }

    private void reloadRoutes() {
        // The flag is cleared first, so a deferred refresh runs once, whether it is started from
        // onResume, from an event or from the no-service view.
        pendingRefresh = false;
        loadRoutesToData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes the panel, sets the title and the scope, then reloads from the first page. true
     * selects R.string.quanbuxianlu with search by type, and false selects R.string.wodexianlu
     * without it.
     */
    private void selectRouteScope(boolean selected) {
        toggleFilterPanel();
        if (selected) {
            titleText.setText(R.string.quanbuxianlu);
        } else {
            titleText.setText(R.string.wodexianlu);
        }
        presenter.setSearchByType(selected);
        loadRoutesToData();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter panel; only when the panel is closed does the activity
        // finish normally.
        if (filterShown) {
            toggleFilterPanel();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Showing makes the container visible and slides filterView from minus its height down to 0.
     * Hiding slides it back up and sets the container to GONE once the slide ends. The pointer
     * icon flips at the start of each animation.
     */
    private void toggleFilterPanel() {
        if (filterAnimating) {
            return;
        }

        if (!filterShown) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(filterView, "translationY", -filterView.getHeight(), 0f);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    filterContainer.setVisibility(View.VISIBLE);
                    filterAnimating = true;
                    labelPointer.setImageResource(R.drawable.figures_customer_up);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    filterShown = true;
                    filterAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(filterView, "translationY", 0f, -filterView.getHeight());
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    filterAnimating = true;
                    labelPointer.setImageResource(R.drawable.figures_customer_down);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    filterShown = false;
                    filterAnimating = false;
                    // With the container GONE after the slide, it no longer receives taps while
                    // the panel is closed.
                    filterContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        }
    }

    @Override
    public void showRoutes(List<VisitRoute> routes, boolean refresh) {
        // Stops any pull-to-refresh indicator before the rows change.
        refreshLayout.refreshComplete();
        adapter.replaceRoutes(routes, refresh);
        // A page of exactly 20 routes turns load-more on. For example, 20 routes enable it and 13
        // routes disable it.
        routeListView.setHasMore(routes.size() == 20);
        // The start layout shows when the adapter holds no routes. If isRouteListServerDown() also
        // returns false, the no-service layout replaces it.
        setStartLayoutVisible(adapter.getItems().size() == 0);
        if (adapter.getItems().size() == 0 && !VisitPermissions.isRouteListServerDown()) {
            setNoServiceVisible(true);
            setStartLayoutVisible(false);
        }
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // A pull-to-refresh requests the first page again.
        presenter.searchRoutes(null, false);
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the next page by setting append to true.
        presenter.searchRoutes(null, true);
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {

    }

    @Override
    public void showError(final String error) {
        // Runs through runOnUiThread so that callers on any thread end up touching views on the UI
        // thread. The indicator always stops, but the toast appears only when
        // isRouteListServerDown() returns true.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.refreshComplete();
                if (VisitPermissions.isRouteListServerDown()) {
                    showToast3(error);
                }
            }
        });
    }

    @Override
    public void onRouteClick(VisitRoute route) {
        // Select mode returns the route as the "result" extra with RESULT_OK and finishes. Browse
        // mode opens the route's detail screen with request code 1.
        if (selectMode) {
            Intent intent = new Intent();
            intent.putExtra("result", route);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            VisitRouteDetailListModeActivity.start(this, 1, route.id);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the presenter, whatever its request code.
        presenter.onRouteSearchResult(requestCode, resultCode, data);
    }

    private void setStartLayoutVisible(boolean isVisible) {
        if (isVisible) {
            startLayout.setVisibility(View.VISIBLE);
        } else {
            startLayout.setVisibility(View.GONE);
        }

    }

    private void setNoServiceVisible(boolean isVisible) {
        if (isVisible) {
            noServiceLayout.setVisibility(View.VISIBLE);
        } else {
            noServiceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示服务异常对话框
     */
    private void showServerStateDialog() {
        new UpdatingDialog(this).show();
    }
}
