/*
 * Builds a vertical panel holding a two-column grid of selectable titles and Reset and Confirm
 * buttons. Opening and closing go through a MenuWindowAnimator, which also refreshes the grid when
 * an animation ends. Titles become MenuItem2 rows in an internal MenuAdapter, and selection is
 * kept in those rows. Reset clears the selection. Confirm hides the panel and hands the
 * highlighted indexes to the OnConfirmListener.
 */
package com.talnodex.widget.menu_window.menu_select;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.menu_window.MenuStateListener;
import com.talnodex.widget.menu_window.MenuWindowAnimator;
import com.talnodex.widget.menu_window.menu_button.MenuButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Every view field is filled by ButterKnife.bind in the constructor, so none may be used before
 * it.
 */
public class        MenuSelectWindow extends LinearLayout {
    private OnConfirmListener confirmListener;

    private MenuAdapter adapter;
    private MenuWindowAnimator controller;

    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;

    private OnClickListener resetClickListener;

    public MenuSelectWindow(@NonNull Context context) {
        this(context, null);
    }

    public MenuSelectWindow(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: the layout must be inflated and bound before clRoot is passed to the
     * animator and before rvList is given its layout manager and adapter.
     */
    public MenuSelectWindow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayerType(LAYER_TYPE_HARDWARE, null);
        setFocusable(true);
        adapter = new MenuAdapter(context);

        setOrientation(LinearLayout.VERTICAL);
        // Child layout weights in this vertical layout are measured against a total of 3.
        setWeightSum(3);

        LayoutInflater.from(context).inflate(R.layout.view_menu_select_window, this, true);
        ButterKnife.bind(this, this);

        // The two views from the inflated layout are handed to the animator along with clRoot.
        View[] detectRegions = new View[]{
                findViewById(R.id.v_0),
                findViewById(R.id.v_1)
        };

        controller = new MenuWindowAnimator(this, clRoot, detectRegions, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Redrawing when an animation ends shows any selection or color change made while
                // the panel was moving.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The grid has two columns, so titles fill left to right, two per row.
        rvList.setLayoutManager(new GridLayoutManager(context, 2));
        rvList.setAdapter(adapter);
        tvReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is cleared before the external listener runs, so it sees an empty
                // selection.
                resetSelection();
                if (resetClickListener != null) {
                    resetClickListener.onClick(view);
                }
            }
        });
        tvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hide is started before the listener gets the selected indexes, which come
                // from the internal adapter.
                hide();
                if (confirmListener != null) {
                    confirmListener.onClick(view, adapter.getSelectedIndexes());
                }
            }
        });
    }

    private void resetSelection() {
        adapter.clearSelection();
    }

    public void setStatusChangeListener(MenuStateListener stateListener) {
        controller.setStateListener(stateListener);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        adapter.setItemClickListener(listener);
    }

    /**
     * Only the grid's displayed adapter is replaced. Reset, confirm and the selection methods keep
     * working on the internal MenuAdapter.
     */
    public void setAdapter(RecyclerView.Adapter listener) {
        rvList.setAdapter(listener);
    }

    public void setMenuNormalColor(@ColorInt int color) {
        adapter.setNormalColor(color);
    }

    public void setMenuHighlightColor(@ColorInt int color) {
        adapter.setHighlightColor(color);
    }

    public MenuSelectWindow setItems(List<String> items) {
        return setItems(items, null);
    }

    public MenuSelectWindow setItems(List<String> titles, Set<Integer> selectedIndexes) {
        // Null or empty titles return early and leave the current rows as they were.
        if (titles == null || titles.size() == 0) {
            return this;
        }

        // For example, titles [A, B, C] with selectedIndexes {1, 5} give B highlighted and A, C
        // not; index 5 has no row and is ignored. A null or empty set highlights nothing.
        boolean needSelectItems = !CollectionUtils.isEmpty(selectedIndexes);
        MenuItem2 item;
        List<MenuItem2> list = new ArrayList<>();

        int size = titles.size();
        for (int i = 0; i < size; i++) {
            item = new MenuItem2(
                    titles.get(i)
                    , needSelectItems && selectedIndexes.contains(i)
            );
            list.add(item);
        }
        adapter.setItems(list);

        return this;
    }

    public void show() {
        controller.show();
    }

    public void hide() {
        controller.hide();
    }

    /**
     * Expand and collapse map to the animator's toggle and dismissImmediately, not to show and
     * hide.
     */
    public void expand() {
        controller.toggle();
    }

    public void collapse() {
        controller.dismissImmediately();
    }

    public MenuSelectWindow setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    /**
     * The set must not be null, because the adapter calls contains on it for every row.
     */
    public void setSelectedIndexes(Set<Integer> selectedIndexes) {
        adapter.setSelectedIndexes(selectedIndexes);
    }

    public void bindMenuButton(MenuButton menuButton) {
        controller.setMenuButton(menuButton);
    }
}
