/*
 * Single- or multi-select bar: setItems turns each string into a check icon, a text label and a
 * weighted spacer appended to this LinearLayout, and keeps the icons in checkViews so that list
 * index equals item position. Clicking either the icon or the label of an item toggles it through
 * one shared listener. That listener first offers the change to an optional ItemClickInterceptor,
 * then applies it with setItemChecked and reports it to OnItemCheckChangedListener.
 * checkedPositions holds the checked indexes and is shared by the click handler, setItemChecked
 * and clearViews.
 */
package com.talnodex.widget.select;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Description ：可以实现多选、单选的简单选择控件，提供单选、多选、可否再次点击取消等多种选择模式的设置。
 */
public class SelectBar extends LinearLayout {

    private Context context;
    private LayoutInflater inflater;

    private List<String> items;  // 数据源
    /**
     * Holds item indexes, not strings; it is emptied whenever setItems rebuilds the views.
     */
    private Set<Integer> checkedPositions;  // 已选项

    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    private boolean singleChoice;
    private boolean allowUncheck;
    private int textSize;
    private int textColor;
    private int padding;

    private List<TextView> textViews;
    /**
     * Indexed by item position; setItemChecked uses its size as the valid position range, so
     * before setItems every position is rejected.
     */
    private List<ImageView> checkViews;

    /**
     * Optional; while null, every click is applied without being offered for veto.
     */
    private ItemClickInterceptor itemClickInterceptor;
    private OnItemCheckChangedListener itemCheckChangedListener;


    public SelectBar(Context context) {
        this(context, null);
    }

    public SelectBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        this.textViews = new ArrayList<>();
        this.checkViews = new ArrayList<>();

        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        checkedPositions = new HashSet<>(1);

        // Both drawables are loaded once here and reused by every icon, so switching state only
        // swaps the drawable on one ImageView.
        checkedDrawable = ResourceHelper.getDrawable(R.drawable.unit_checked);
        uncheckedDrawable = ResourceHelper.getDrawable(R.drawable.unit_uncheked);

        singleChoice = false;
        allowUncheck = false;
        textSize = 14;
        textColor = ResourceHelper.getColor(R.color.common_title);
        padding = ViewUtils.dpToPx(this.context, 5.0F);
    }

    /**
     * 设置数据源
     *
     * @return this
     */
    public SelectBar setItems(List<String> data) {
        // Copies the caller's list, so later changes to that list do not alter the bar; a null
        // list behaves like an empty one.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }

        // 清空已有的view和已选项
        clearViews();
        if (items.size() == 0) {
            return this;
        }

        // 为新数据创建view
        int length = items.size();
        // Each item adds three children in the order icon, text, spacer, so item i's icon is child
        // 3*i; with 2 items the bar has 6 children.
        for (int i = 0; i < length; i++) {
            String title = items.get(i);
            boolean checked = checkedPositions.contains(i);

            // 点击事件
            final int position = i;
            // Built once per item and set on both the icon and the label, so a tap on either does
            // the same thing.
            final OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The requested state is the opposite of the current one: tapping checked item
                    // 2 asks to uncheck it.
                    boolean itemChecked = !checkedPositions.contains(position);
                    if (itemClickInterceptor == null) {
                        // 未设置拦截事件，直接更新状态
                        setItemChecked(position, itemChecked);

                        // 回调状态
                        if (itemCheckChangedListener != null) {
                            // The listener receives a read-only view of the live set, taken after
                            // setItemChecked has run.
                            itemCheckChangedListener.onItemCheckChanged(position, itemChecked, Collections.unmodifiableSet(checkedPositions));
                        }
                    } else {
                        // 设置拦截事件，拦截后不更新状态
                        boolean intercepted = itemClickInterceptor.interceptItemClick(position, itemChecked,
                                Collections.unmodifiableSet(checkedPositions));
                        // When the interceptor returns true, nothing changes and the change
                        // listener is not called.
                        if (!intercepted) {
                            setItemChecked(position, itemChecked);

                            // 回调状态
                            if (itemCheckChangedListener != null) {
                                itemCheckChangedListener.onItemCheckChanged(position, itemChecked, Collections.unmodifiableSet(checkedPositions));
                            }
                        }
                    }
                }
            };

            // 生成选择图标
            ImageView checkView = new ImageView(context);
            LayoutParams checkParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            checkParams.gravity = Gravity.CENTER_VERTICAL;
            checkView.setLayoutParams(checkParams);
            checkView.setPadding(padding, padding, padding, padding);
            checkView.setImageDrawable(checked ? checkedDrawable : uncheckedDrawable);
            checkView.setOnClickListener(listener);
            addView(checkView);
            checkViews.add(checkView);

            // 生成选择文字
            TextView textView = new TextView(context);
            LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.gravity = Gravity.CENTER_VERTICAL;
            textView.setLayoutParams(textParams);
            textView.setPadding(0, padding, 0, padding);
            textView.setText(title);
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setOnClickListener(listener);
            addView(textView);
            textViews.add(textView);

            // Adding a spacer after every item splits the leftover width evenly; with 3 items each
            // of the 3 spacers gets a third.
            addSpacer();
        }

        return this;
    }

    /**
     * 设置某个选项的状态
     *
     * @param itemPosition 位置
     * @param checked      true：选中，false：不选
     * @return true: 设置成功，false：设置失败
     */
    public boolean setItemChecked(int itemPosition, boolean checked) {

        // 检查输入数据
        if (itemPosition < 0 || itemPosition >= checkViews.size()) {
            // 数据输入错误
            return false;
        }

        // Checking an item that is already checked skips both branches and just returns true.
        if (checked && !checkedPositions.contains(itemPosition)) {
            if (!singleChoice) {
                // 取消其他项的选中UI
                int length = checkViews.size();
                for (int i = 0; i < length; i++) {
                    if (i != itemPosition) {
                        checkViews.get(i).setImageDrawable(uncheckedDrawable);
                    }
                }
                // 清除已选缓存
                checkedPositions.clear();
            }

            // 更新新点击项的UI
            checkViews.get(itemPosition).setImageDrawable(checkedDrawable);
            // 更新数据
            checkedPositions.add(itemPosition);

        } else if (!checked && checkedPositions.contains(itemPosition)) {
            // 检查能否取消已选
            if (singleChoice || allowUncheck) {
                // 设置成未选
                checkViews.get(itemPosition).setImageDrawable(uncheckedDrawable);
                // The int is boxed to an Integer here, so the value is removed from the set rather
                // than an index.
                checkedPositions.remove(itemPosition);
            } else {
                // 不能设置成未选
                return false;
            }
        }

        // True is returned for every in-range call that reaches here, including ones that changed
        // nothing.
        return true;
    }

    /**
     * Called only from the click path, so checks set by calling setItemChecked directly are not
     * reported.
     */
    public void setItemCheckChangedListener(OnItemCheckChangedListener itemCheckChangedListener) {
        this.itemCheckChangedListener = itemCheckChangedListener;
    }

    public void setItemClickInterceptor(ItemClickInterceptor itemClickInterceptor) {
        this.itemClickInterceptor = itemClickInterceptor;
    }

    private void addSpacer() {
        Space space = new Space(context);
        // Zero size with weight 1 means the spacer takes only the space left after the icons and
        // labels.
        space.setLayoutParams(new LayoutParams(0, 0, 1.0F));
        addView(space);
    }

    private void clearViews() {
        // Clears checkedPositions together with the views, so after setItems no item starts
        // checked.
        removeAllViews();
        checkedPositions.clear();
        textViews.clear();
        checkViews.clear();
    }

    /**
     * Consulted on each click only while set, before any state changes; the set it receives still
     * shows the state before the click.
     */
    public interface ItemClickInterceptor {

        /**
         * 点击事件拦截
         *
         * @param newPosition     设置后的位置
         * @param newItemChecked  设置后的状态
         * @param includingChoice 拦截时，已选的位置
         * @return True：拦截当前点击并不改变状态，False：不拦截
         */
        boolean interceptItemClick(int newPosition, boolean newItemChecked, Set<Integer> includingChoice);
    }

    /**
     * Fires after a click-driven change, with the set already updated.
     */
    public interface OnItemCheckChangedListener {

        /**
         * 状态改变回调接口
         *
         * @param position        改变的位置
         * @param itemChecked     是否选中
         * @param includingChoice 改变后的所有选中项的位置
         */
        void onItemCheckChanged(int position, boolean itemChecked, Set<Integer> includingChoice);
    }

}
