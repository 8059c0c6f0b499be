/*
 * Builds a popup window that holds a horizontal row of menu items with a small arrow, and reports
 * which item was tapped. The constructor creates the PopupWindow and its RelativeLayout container
 * once. Each show call stores the item list, rebuilds the container's children through populate,
 * then hands off to showPopup. The create* methods are protected or package-private hooks that
 * subclasses override to change the item views, dividers, arrow and placement. alignRight decides
 * which side the row and arrow sit on, and it must be set before show.
 */
package com.talnodex.im.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class ActionPopupMenu<ENTITY extends ActionPopupMenu.MenuEntity> {

    private PopupWindow popupWindow;
    private Context context;
    private List<ENTITY> items;
    /**
     * Read once in the constructor, and 0 when the reflective lookup fails.
     */
    private int statusBarHeight;
    private int screenWidth;
    private OnItemClickListener itemClickListener;
    private RelativeLayout container;
    /**
     * Defaults to true. It is read only while layout params are built inside show, so a change
     * made after show takes effect on the next show.
     */
    private boolean alignRight = true;
    /**
     * Created on the first show and reused after that. It is given id 1000 so the arrow can be
     * placed below it.
     */
    private LinearLayout menuLayout;

    public ActionPopupMenu(@NonNull Context context, OnItemClickListener itemListener) {
        this.context = context;
        this.itemClickListener = itemListener;
        initPopup();
    }

    /**
     * items must be non-null, because addMenuItems calls size on it. Each call replaces the
     * previous list and rebuilds every child view.
     */
    public void show(View anchorViewOrToken, List<ENTITY> items) {
        this.items = items;
        populate();
        showPopup(popupWindow,container, anchorViewOrToken);
    }

    /**
     * By default the popup drops below the anchor. The container is passed in so that overrides
     * can measure it first.
     */
    protected void showPopup(PopupWindow popupWindow, View container,View anchorViewOrToken) {
        popupWindow.showAsDropDown(anchorViewOrToken);
    }

    /**
     * Does nothing when the popup is not showing, so it can be called repeatedly, including from
     * an item click.
     */
    public final void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
    }

    boolean isAlignRight() {
        return alignRight;
    }

    public void setAlignRight(boolean alignRight) {
        this.alignRight = alignRight;
    }

    /**
     * Screen size and status bar height are captured here once, at construction, not on each show.
     * setOutsideTouchable(true) lets a touch outside the popup dismiss it, and the fully
     * transparent drawable keeps the window invisible around the content.
     */
    private void initPopup() {
        screenWidth = getScreenSize(context)[0];
        statusBarHeight = readStatusBarHeight(context);
        container = new RelativeLayout(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        container.setLayoutParams(layoutParams);

        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        popupWindow.setOutsideTouchable(true);

    }

    /**
     * The container is cleared first so that repeated show calls do not stack old rows and arrows.
     * The arrow's BELOW rule needs the row, with its id, to already be a sibling in the container.
     */
    private void populate() {

        container.removeAllViews();

        addMenuLayout();

        addMenuItems();

        if (hasArrow()) {
            addArrow();
        }

    }

    /**
     * The reused row is added back to the cleared container each time. Its layout params are
     * rebuilt so that a changed alignRight takes effect.
     */
    private void addMenuLayout() {
        if(menuLayout == null) {
            menuLayout = new LinearLayout(context);
        }
        RelativeLayout.LayoutParams menuLayoutParams = createMenuLayoutParams();
        menuLayout.setLayoutParams(menuLayoutParams);
        menuLayout.setId(1000);
        container.addView(menuLayout);
    }

    /**
     * Package-private hook. An override in this package that returns false leaves the arrow out.
     */
    boolean hasArrow() {
        return true;
    }

    /**
     * Old item views are removed from the reused row first. Dividers go only between items, so 3
     * items give item, divider, item, divider, item.
     */
    private void addMenuItems() {

        menuLayout.removeAllViews();

        final int count = items.size();
        for (int i = 0; i < count; i++) {

            final MenuEntity item = items.get(i);

            View itemView = createItemView(i, (ENTITY) item,count);

            final int position = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The item is stored in the view's tag so the listener can read the entity
                        // with view.getTag(). position is its index in the list passed to show.
                        v.setTag(item);
                        itemClickListener.onItemClick(position,v);
                    }

                    // The popup closes after every tap, even when no listener was given.
                    dismiss();
                }
            });

            // A divider is created on every pass, including the last, but it is attached only when
            // another item follows.
            View divider = createDivider();

            menuLayout.addView(itemView);
            if (i != count - 1) {
                menuLayout.addView(divider);
            }
        }
    }

    private void addArrow() {
        View arrow = createArrow();
        RelativeLayout.LayoutParams layoutParams = createArrowLayoutParams();
        arrow.setLayoutParams(layoutParams);
        container.addView(arrow);
    }


    /**
     * The default arrow is a plain red square at least 10dp on each side.
     */
    @NonNull
    protected View createArrow() {
        ImageView arrow = new ImageView(context);
        arrow.setBackgroundColor(Color.RED);
        arrow.setMinimumHeight(dpToPx(context, 10));
        arrow.setMinimumWidth(dpToPx(context, 10));
        return arrow;
    }


    /**
     * position and count are unused here, but they let overrides style the first, last and single
     * items.
     */
    @NonNull
    protected View createItemView(int position, ENTITY item,int count) {
        TextView itemView = new TextView(context);
        itemView.setText(item.getDesc());
        itemView.setTextColor(Color.RED);
        itemView.setPadding(dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 5));
        return itemView;
    }

    /**
     * The divider is 0.5dp wide and as tall as the row. dpToPx rounds this to 1px at density 1
     * (0.5+0.5) and at density 2 (1+0.5, truncated).
     */
    @NonNull
    protected View createDivider() {
        View divider = new View(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(context, 0.5f),
                ViewGroup.LayoutParams.MATCH_PARENT);
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(Color.WHITE);

        return divider;
    }


    /**
     * Row height is fixed at 40dp. The row sticks to the container's right or left edge according
     * to isAlignRight.
     */
    @NonNull
    RelativeLayout.LayoutParams createMenuLayoutParams() {
        RelativeLayout.LayoutParams menuLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                dpToPx(context, 40));
        if (isAlignRight()) {
            menuLayoutParams. addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            menuLayoutParams. addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        return menuLayoutParams;
    }

    /**
     * The arrow always sits under the row. With exactly one item it is centred; otherwise it hugs
     * the aligned side, 20dp in from that edge.
     */
    @NonNull
    private RelativeLayout.LayoutParams createArrowLayoutParams() {
        RelativeLayout.LayoutParams arrowLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowLayoutParams.addRule(RelativeLayout.BELOW, menuLayout.getId());
        if (items!=null && items.size() ==1 ) {
            arrowLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (isAlignRight()) {
            arrowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrowLayoutParams.setMargins(0,0,dpToPx(context,20),0);
        } else {
            arrowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            arrowLayoutParams.setMargins(dpToPx(context,20),0,0,0);
        }

        return arrowLayoutParams;
    }

    public Context getContext() {
        return context;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }


    /**
     * Returns {width, height} in pixels, taken from the default display of the WindowManager
     * service.
     */
    int[] getScreenSize(Context context) {
        int screenWidth = 0;
        int screenHeight = 0;

        DisplayMetrics metrics;
        metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        return new int[]{screenWidth, screenHeight};
    }


    /**
     * Looks up the platform's internal status_bar_height dimen id by reflection and converts it to
     * pixels. Any exception, such as a missing class or field or a parse error, is printed, and 0
     * is returned.
     */
    int readStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        java.lang.reflect.Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // The field's value is a resource id. toString followed by parseInt turns the boxed
            // value into an int for getDimensionPixelSize.
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 10dp at density
     * 2.75 is 27.5 + 0.5 = 28px.
     */
    int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        int px = (int) (dp * density + 0.5f);
        return px;

    }

    /**
     * desc is the label shown by the default item view. identify is an int that subclasses use to
     * tell entries apart.
     */
    public static class MenuEntity {
        private String desc;
        private int identify;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getIdentify() {
            return identify;
        }

        public void setIdentify(int identify) {
            this.identify = identify;
        }
    }

    public interface OnItemClickListener {
        /**
         * view is the tapped item view, with its entity stored in the tag.
         */
        void onItemClick(int position, View view);
    }

}
