/*
 * Base for a home-page report card that binds an OpenView layout, forwards its user events to a
 * host CardActionListener and draws the refresh area. A host calls setConfig and setListener, then
 * bind. Bind looks up the child views, installs listeners, calls the subclass initCard and ends
 * with showRefresh. Config must be set before bind, because showRefresh reads it without a null
 * check. The expanded, fullScreen and loading fields carry state across rebinds and listener
 * callbacks. The subclass supplies maintenance status, which hides the refresh area and intercepts
 * header clicks.
 */
package com.talnodex.report.firstpage;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.report.view.ChartHorizontalScrollView;
import com.talnodex.report.view.OpenView;

/**
 * 首页卡片基类。
 * 提供卡片展开/收起、图表点击、无数据、长按、重新排列等基础行为,
 * 以及刷新动画的显示。
 */
public abstract class FirstPageCard implements View.OnClickListener {

    /**
     * 卡片与宿主（fragment / presenter）之间的交互回调。
     * 指宿主在 {@link FirstPageCard#setListener} 中传入，卡片通过 onCard* 通知宿主业务事件。
     */
    public interface CardActionListener {
        /**
         * 宿主刷新接口指在获得FirstPageItem配置信息或用户主动点击刷新图标等动作时回调。
         * 宿主需要根据配置请求数据并展示。
         */
        void onCardRefreshRequested(FirstPageCard firstPageCard);


        /**
         * Read by the header click interceptor, which returns its result unchanged, and by chart
         * and no-data clicks, which ask for expansion only when it returns false.
         */
        boolean canExpand();

        /**
         * Sent from chart and no-data text clicks, and only when canExpand returns false.
         */
        void onCardExpandRequested(FirstPageCard firstPageCard);

        /**
         * Receives the OpenView itself after the card expands, not a child of it.
         */
        void onChildClicked(View childView);

        /**
         * Receives the clicked move-up, move-down or remove layout, whose tag holds this card's
         * OpenView.
         */
        void onCardViewClicked(View cardView);

        /**
         * Sent after a long press on the no-data text, once the card has been shown.
         */
        void onCardLongPressed(FirstPageCard firstPageCard);
    }

    /**
     * Last root passed to showRefresh, reused when showRefresh is later called with null.
     */
    private View cardView;
    protected RelativeLayout bottomLayout;
    protected OpenView openView;
    /**
     * Must be non-null before bind or showRefresh; setConfig also seeds expanded from it.
     */
    private FirstPageItem config;
    protected ChartHorizontalScrollView barView;
    protected TextView noWorkText;
    protected CardActionListener listener;
    /**
     * Passed to OpenView.setExpanded on bind and kept in step by onExpandStateChanged, so a rebind
     * restores the last state.
     */
    private boolean expanded = false;
    private boolean fullScreen = false;

    private RelativeLayout moveUpLayout, moveDownLayout, removeLayout;

    /**
     * Chooses which refresh widgets showRefresh displays and blocks refresh clicks while true.
     */
    private boolean loading = false;

    /**
     * Token derived in setConfig from the config type; it stays null, or at its previous value,
     * for types not listed there.
     */
    private String actionType;

    /**
     * The root must be an OpenView, since it is cast directly. Views are looked up before
     * initClickListeners because that method attaches listeners to them and uses the move and
     * remove layouts without null checks. initCard runs after the listeners so subclasses get a
     * wired card, and showRefresh runs last and caches cardRoot.
     */
    public View bind(View cardRoot, int layoutId) {
        openView = (OpenView) cardRoot;
        bottomLayout = (RelativeLayout) openView.findViewById(R.id.openview_bottom);

        barView = (ChartHorizontalScrollView) openView.findViewById(R.id.barView_firstpage);
        noWorkText = (TextView) openView.findViewById(R.id.tv_firstpage_work_analysis_nowork);
        moveUpLayout = (RelativeLayout) openView.findViewById(R.id.card_move_up);
        moveDownLayout = (RelativeLayout) openView.findViewById(R.id.card_move_down);
        removeLayout = (RelativeLayout) openView.findViewById(R.id.card_remove);
        initClickListeners();
        openView.setExpanded(expanded, fullScreen);

        initCard();
        showRefresh(cardRoot);
        return openView;
    }

    protected boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean isLoading) {
        // Only stores the flag; showRefresh must run again for the widgets to follow it.
        this.loading = isLoading;
    }

    /**
     * Returning null means not under maintenance, as isMaintenance reads it.
     */
    protected abstract MaintenanceAware getMaintenanceInfo();

    private ImageView refreshIcon, refreshAnimate;

    private TextView computeText;

    private TextView topStatusText;

    public void showRefresh(View cardRoot) {
        // A null argument falls back to the cached root, so showRefresh(null) redraws after
        // setLoading; when neither exists nothing happens.
        if (cardRoot == null) {
            cardRoot = this.cardView;
        }
        if (cardRoot != null) {
            this.cardView = cardRoot;
            View refreshLayout = cardRoot.findViewById(R.id.ll_openview_refresh);
            // Refresh is hidden for non-listed config types and during maintenance, and the widget
            // lookups and click handler below are then skipped.
            if (!config.isListedType() || isMaintenance()) {
                refreshLayout.setVisibility(View.GONE);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                refreshIcon = (ImageView) cardRoot.findViewById(R.id.iv_openview_refresh_icon);
                refreshAnimate = (ImageView) cardRoot.findViewById(R.id.iv_openview_refresh_animate);
                computeText = (TextView) cardRoot.findViewById(R.id.tv_openview_compute);
                topStatusText = (TextView) cardRoot.findViewById(R.id.tv_openview_top_status);
                if (loading) {
                    refreshIcon.setVisibility(View.GONE);
                    computeText.setVisibility(View.VISIBLE);

                    refreshAnimate.setVisibility(View.VISIBLE);
                    // The image's drawable must be an AnimationDrawable, or this cast throws.
                    AnimationDrawable animationDrawable = (AnimationDrawable) refreshAnimate.getDrawable();
                    animationDrawable.start();

                    // The top status text is optional in the layout, unlike the other refresh
                    // views.
                    if (topStatusText != null) {
                        topStatusText.setVisibility(View.GONE);
                    }
                } else {
                    refreshIcon.setVisibility(View.VISIBLE);
                    computeText.setVisibility(View.GONE);

                    refreshAnimate.setVisibility(View.GONE);
                    if (topStatusText != null) {
                        topStatusText.setVisibility(View.VISIBLE);
                    }
                }
                // The handler is reinstalled on every call, and clicks while loading are dropped
                // so a request in flight is not repeated.
                refreshLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            if (!isLoading()) {
                                listener.onCardRefreshRequested(FirstPageCard.this);
                            }
                        }
                    }
                });
            }

        }
    }

    private void initClickListeners() {
        if (openView != null) {
            // Callbacks read listener and config at event time, so setListener may come before or
            // after bind.
            openView.setClickListener(new OpenView.OpenViewListener() {
                @Override
                public boolean shouldInterceptClick() {
                    // During maintenance every header click is intercepted, whatever the host
                    // says.
                    if (isMaintenance()) {
                        // 维护中，拦截点击
                        return true;
                    }
                    if (listener != null) {
                        return listener.canExpand();
                    }
                    return false;
                }

                @Override
                public void onExpanded() {
                    // Saving opened into config lets a later setConfig restore expanded.
                    if (config != null) {
                        config.setOpened(true);
                    }
                    if (listener != null) {
                        listener.onChildClicked(openView);
                    }
                }

                @Override
                public void onCollapsed() {
                    if (config != null) {
                        config.setOpened(false);
                    }
                }

                @Override
                public void onExpandStateChanged(boolean isExpanded) {
                    if (expanded != isExpanded) {
                        expanded = isExpanded;
                    }
                }

                @Override
                public void onCardVisibilityChanged(boolean b) {
                    // Stored so the next bind passes it to setExpanded.
                    fullScreen = b;
                }
            });

            if (barView != null) {
                barView.setInOnclickListener(new ChartHorizontalScrollView.ChartClickListener() {
                    @Override
                    public void onChartClick() {
                        // Chart taps ask the host to expand only when canExpand is false.
                        if (listener != null && !listener.canExpand()) {
                            listener.onCardExpandRequested(FirstPageCard.this);
                        }
                    }

                    @Override
                    public void onChartLongClick() {

                    }
                });
            }
            //无数据提示
            if (noWorkText != null) {
                noWorkText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && !listener.canExpand()) {
                            listener.onCardExpandRequested(FirstPageCard.this);
                        }
                    }
                });

                noWorkText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) {
                            listener.canExpand();
                        }
                        if (openView != null) {
                            // The card is shown before the host hears of the long press, and the
                            // press is always consumed.
                            openView.showCard();
                            if (listener != null) {
                                listener.onCardLongPressed(FirstPageCard.this);
                            }
                        }
                        return true;
                    }
                });
            }
            // Tagging each button with the OpenView lets the host tell from the clicked view which
            // card it belongs to; this instance handles all three clicks.
            moveUpLayout.setTag(openView);
            moveDownLayout.setTag(openView);
            removeLayout.setTag(openView);
            moveUpLayout.setOnClickListener(this);
            moveDownLayout.setOnClickListener(this);
            removeLayout.setOnClickListener(this);
        }
    }


    public FirstPageCard() {
    }

    /**
     * 初始化卡片内容。可以通过 {@link FirstPageCard#getOpenView()} 访问卡片布局。
     */
    public abstract void initCard();

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(actionType)) {
            v.getId();
        }
        // Each move or remove click reaches the host when a listener is set.
        if (listener != null) {
            listener.onCardViewClicked(v);
        }
    }


    protected void setOpenViewExpanded(boolean isExpanded) {
        if (openView != null) {
            // Forwards to the OpenView; does nothing before bind.
            openView.setImportStubVisible(isExpanded);
        }
    }

    protected boolean isMaintenance() {
        MaintenanceAware maintenanceInfo = getMaintenanceInfo();
        if (maintenanceInfo != null) {
            return maintenanceInfo.isUnderMaintenance();
        }
        return false;
    }

    public abstract int getLayoutId();

    public View getOpenView() {
        return openView;
    }

    public void setConfig(FirstPageItem config) {
        // Config must not be null here. Expanded is copied from the stored opened flag so the next
        // bind opens the card as it was left. Types 2 to 4 and 6 to 9 map to fixed tokens, and 14
        // maps to "pi_" followed by the display subtype; any other type leaves actionType
        // unchanged.
        this.config = config;
        this.expanded = config.isOpened();
        if ("2".equals(config.getType())) {
            actionType = "xscf";
        } else if ("3".equals(config.getType())) {
            actionType = "xzkh";
        } else if ("4".equals(config.getType())) {
            actionType = "khzl";
        } else if ("14".equals(config.getType())) {
            actionType = "pi_" + this.config.getDisplaySubType();
        } else if ("6".equals(config.getType())) {
            actionType = "gzzxgj";
        } else if ("7".equals(config.getType())) {
            actionType = "khbbffx";
        } else if ("8".equals(config.getType())) {
            actionType = "xscfphb";
        } else if ("9".equals(config.getType())) {
            actionType = "xzkhphb";
        }
    }

    public FirstPageItem getConfig() {
        return config;
    }

    public void setListener(CardActionListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        // Reads the OpenView's card visibility rather than the expanded field; false before bind.
        if (openView != null) {
            return openView.isCardVisible();
        }
        return false;
    }

    public void collapse() {
        // Does nothing before bind.
        if (openView != null) {
            openView.hideCard();
        }
    }

    public void expand() {
        // Does nothing before bind.
        if (openView != null) {
            openView.performTopClick();
        }
    }
}
