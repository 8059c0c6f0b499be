/*
 * Feeds a ListView with customer rows, choosing one of six layouts for each row from the
 * customer's own view type. On a fresh row, getView inflates the layout for that type, creates the
 * matching holder and stores it as a view tag under a key for that type. On a recycled row it
 * reads the holder back from the same key. Each holder is then given the customer and the row view
 * and renders it. BaseViewHolder looks up the child views once and fills the shared parts: top
 * mark, name, address with icon, level, visiting flag and followers. Each subclass then sets or
 * hides the records line, and getView hides the bottom line on the last row.
 */
package com.talnodex.customer.page.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.Preconditions;

import java.util.List;

/**
 * Function: 客户列表ListView的数据源
 */
public class CustomerListAdapter extends BaseAdapter {

    /**
     * Used to inflate row layouts and to load the drawables the holders set on their text views.
     */
    private final Context context;
    /**
     * Kept by reference exactly as passed in, so changes the caller makes to this list show up the
     * next time the ListView asks for rows.
     */
    private final List<Customer> customers;
    /**
     * The index into this array is the view type, and the array length is the view type count, so
     * the order here must match the cases in getView.
     */
    private final int[] itemLayouts = {
            R.layout.customer_list_item_name,
            R.layout.customer_list_item_activity,
            R.layout.customer_list_item_create_time,
            R.layout.customer_list_item_no_following,
            R.layout.customer_list_item_last_viewed,
            R.layout.customer_list_item_nearby_customer
    };

    public CustomerListAdapter(Context context, List<Customer> customers) {
        this.context = context;
        this.customers = customers;
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(customers);
    }

    public Customer getCustomer(int position) {
        // Returns null instead of throwing when CollectionUtils.isValidIndex rejects the position;
        // getView and getItemViewType both rely on this.
        return CollectionUtils.isValidIndex(customers, position) ? customers.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getCustomer(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with a customer if the list is
        // reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Customer customer = getCustomer(position);
        // The type comes from the customer itself, and a missing customer falls back to 0, the
        // name layout. ListView only recycles correctly when this value lies in 0 to
        // getViewTypeCount() - 1, here 0 to 5.
        return customer != null ? customer.getViewType() : 0;
    }

    @Override
    public int getViewTypeCount() {
        return itemLayouts.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both values are read once per row so the layout choice and the bound data come from the
        // same lookup.
        final int itemViewType = getItemViewType(position);
        final Customer customer = getCustomer(position);

        BaseViewHolder viewHolder = null;
        // A fresh view gets a holder under a key that belongs to its type. ListView only hands
        // back a convertView of the same type, so the reuse branch below reads the key it stored.
        // For example, a customer with type 2 gets customer_list_item_create_time and a
        // CreateTimeViewHolder tagged under customer_list_tag_create_time.
        if (convertView == null) {
            switch (itemViewType) {
                case 0:
                    viewHolder = new NameViewHolder(context);
                    convertView = View.inflate(context, itemLayouts[0], null);
                    convertView.setTag(R.id.customer_list_tag_name, viewHolder);
                    break;
                case 1:
                    viewHolder = new ActivityViewHolder(context);
                    convertView = View.inflate(context, itemLayouts[1], null);
                    convertView.setTag(R.id.customer_list_tag_activity, viewHolder);
                    break;
                case 2:
                    viewHolder = new CreateTimeViewHolder(context);
                    convertView = View.inflate(context, itemLayouts[2], null);
                    convertView.setTag(R.id.customer_list_tag_create_time, viewHolder);
                    break;
                case 3:
                    viewHolder = new NoFollowingViewHolder(context);
                    convertView = View.inflate(context, itemLayouts[3], null);
                    convertView.setTag(R.id.customer_list_tag_no_following, viewHolder);
                    break;
                case 4:
                    viewHolder = new LastViewedViewHolder(context);
                    convertView = View.inflate(context, itemLayouts[4], null);
                    convertView.setTag(R.id.customer_list_tag_last_viewed, viewHolder);
                    break;
                case 5:
                    viewHolder = new NearbyCustomerViewHolder(context);
                    convertView = View.inflate(context, itemLayouts[5], null);
                    convertView.setTag(R.id.customer_list_tag_nearby_customer, viewHolder);
                    break;
            }
        } else {
            // Reuse path: the holder was stored under the key for this same type when the view was
            // first inflated.
            switch (itemViewType) {
                case 0:
                    viewHolder = (BaseViewHolder) convertView.getTag(R.id.customer_list_tag_name);
                    break;
                case 1:
                    viewHolder = (BaseViewHolder) convertView.getTag(R.id.customer_list_tag_activity);
                    break;
                case 2:
                    viewHolder = (BaseViewHolder) convertView.getTag(R.id.customer_list_tag_create_time);
                    break;
                case 3:
                    viewHolder = (BaseViewHolder) convertView.getTag(R.id.customer_list_tag_no_following);
                    break;
                case 4:
                    viewHolder = (BaseViewHolder) convertView.getTag(R.id.customer_list_tag_last_viewed);
                    break;
                case 5:
                    viewHolder = (BaseViewHolder) convertView.getTag(R.id.customer_list_tag_nearby_customer);
                    break;
            }
        }
        if (viewHolder != null) {
            // setCustomer and setView must run before render, because render checks that both are
            // non-null and binds its child views from the view.
            viewHolder.setCustomer(customer).setView(convertView).render();
        }

        // Hides the bottom line on the last row only. With 10 customers, position 9 hides it and
        // positions 0 to 8 show it. The value is set on every call because a recycled view may
        // still carry GONE from an earlier last row.
        viewHolder.rootView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

        return convertView;
    }

    /**
     * 附近客户
     */
    private static class NearbyCustomerViewHolder extends BaseViewHolder {

        public NearbyCustomerViewHolder(Context context) {
            super(context);
        }

        @Override
        BaseViewHolder render() {
            // The base render runs first so recordsText is bound and reset. Its time icon is then
            // replaced here by the distance icon.
            super.render();
            Drawable drawable = context.getResources().getDrawable(R.drawable.customer_item_distance);
            if (drawable != null) {
                // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to
                // its minimum size before it is attached.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            recordsText.setCompoundDrawables(drawable, null, null, null);
            recordsText.setText(customer.getDistanceText());
            return this;
        }
    }

    /**
     * 最近浏览
     */
    private static class LastViewedViewHolder extends BaseViewHolder {

        public LastViewedViewHolder(Context context) {
            super(context);
        }

        @Override
        BaseViewHolder render() {
            super.render();
            // Undoes the VISIBLE that the base render sets, so this layout shows no records line.
            recordsText.setVisibility(View.GONE);
            return this;
        }
    }

    /**
     * 未跟进天数
     */
    private static class NoFollowingViewHolder extends BaseViewHolder {

        public NoFollowingViewHolder(Context context) {
            super(context);
        }

        @Override
        BaseViewHolder render() {
            super.render();
            // The records line shows the not-followed-for text in place of the base render's empty
            // content, keeping the time icon.
            recordsText.setText(customer.getNoFollowingDaysText());
            return this;
        }
    }

    /**
     * 按创建时间排序
     */
    private static class CreateTimeViewHolder extends BaseViewHolder {

        public CreateTimeViewHolder(Context context) {
            super(context);
        }

        @Override
        BaseViewHolder render() {
            super.render();
            // Appends a localized suffix string to the customer's creation time text.
            String timeText = customer.getCreateTimeText() + ResourceHelper.getString2(R.string.chuangjian);
            recordsText.setText(timeText);
            return this;
        }
    }

    /**
     * 有动态
     */
    private static class ActivityViewHolder extends BaseViewHolder {

        public ActivityViewHolder(Context context) {
            super(context);
        }

        @Override
        BaseViewHolder render() {
            super.render();
            // The records line shows the customer's latest activity text, next to the time icon
            // set by the base render.
            recordsText.setText(customer.getLastDynamicText());
            return this;
        }
    }

    /**
     * 按名字排序
     */
    private static class NameViewHolder extends BaseViewHolder {

        public NameViewHolder(Context context) {
            super(context);
        }

        @Override
        BaseViewHolder render() {
            super.render();
            // Name-sorted rows show no records line, so it is hidden again after the base render
            // makes it visible.
            recordsText.setVisibility(View.GONE);
            return this;
        }
    }

    /**
     * 基础布局的viewholder
     */
    private static abstract class BaseViewHolder {
        /**
         * Context used to load drawables in render.
         */
        protected Context context;
        /**
         * The customer for the current row; replaced through setCustomer each time the holder is
         * reused.
         */
        protected Customer customer;
        /**
         * Holds the bottom_line view, not the root of the row; getView toggles its visibility.
         */
        protected View rootView;

        protected ImageView topIcon;
        protected TextView nameText;
        protected TextView addressText;
        protected TextView recordsText;
        protected TextView levelText;
        protected TextView visitingText;
        protected TextView followersText;

        /**
         * The row view the child views are looked up from. It is the view this holder was tagged
         * on, so the lookups stay valid across reuse.
         */
        private View view;
        /**
         * Becomes true after the first render, so the findViewById lookups run once per holder
         * rather than once per row shown.
         */
        private boolean bound = false;

        public BaseViewHolder(Context c) {
            this.context = c;
        }

        /**
         * Returns this so getView can chain setCustomer, setView and render.
         */
        BaseViewHolder setCustomer(Customer customer) {
            this.customer = customer;
            return this;
        }

        BaseViewHolder setView(View view) {
            this.view = view;
            return this;
        }

        @SuppressWarnings("deprecation")
        BaseViewHolder render() {
            // Preconditions for render: setView and setCustomer must have been called before it.
            Preconditions.checkNotNull(view);
            Preconditions.checkNotNull(customer);

            if (!bound) {
                topIcon = (ImageView) view.findViewById(R.id.iv_top);
                nameText = (TextView) view.findViewById(R.id.tv_customer_name);
                addressText = (TextView) view.findViewById(R.id.tv_customer_address);
                recordsText = (TextView) view.findViewById(R.id.tv_customer_records);
                levelText = (TextView) view.findViewById(R.id.tv_levels);
                rootView = view.findViewById(R.id.bottom_line);
                followersText = (TextView) view.findViewById(R.id.tv_customer_follo);
                visitingText = (TextView) view.findViewById(R.id.tv_visiting);
                bound = true;
            }

            if (customer.isTop()) {
                topIcon.setVisibility(View.VISIBLE);
            } else {
                topIcon.setVisibility(View.GONE);
            }
            nameText.setText(customer.getName());

            Drawable drawable;
            // An address type of "1" picks the location icon; any other value, including null,
            // picks the hand-written icon.
            if ("1".equals(customer.getAddressType())) {
                drawable = context.getResources().getDrawable(R.drawable.work_icon_location);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.loc_icon_handwrite);
            }
            // The bounds must be set before setCompoundDrawables, otherwise the icon is not drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            addressText.setCompoundDrawables(drawable, null, null, null);

            // A null or empty address shows a localized placeholder string instead.
            if (TextUtils.isEmpty(customer.getAddress())) {
                addressText.setText(ResourceHelper.getString2(R.string.weitianxiedizhi));
            } else {
                addressText.setText(customer.getAddress());
            }

            levelText.setText(customer.getLevelName());
            if (customer.isVisiting()) {
                visitingText.setVisibility(View.VISIBLE);
            } else {
                visitingText.setVisibility(View.GONE);
            }
            followersText.setText(customer.getFollowersNameText());

            {
                // Every render resets the records line to visible with the time icon. Subclasses
                // then hide it, swap the icon or set its text, and this reset keeps one row's
                // state from carrying over to the next row that reuses the holder.
                recordsText.setVisibility(View.VISIBLE);
                recordsText.setCompoundDrawables(null, null, null, null);
                Drawable timeDra = context.getResources().getDrawable(R.drawable.customer_item_time);
                if (timeDra != null) {
                    timeDra.setBounds(0, 0, timeDra.getMinimumWidth(), timeDra.getMinimumHeight());
                }
                recordsText.setCompoundDrawables(timeDra, null, null, null);
            }
            return this;
        }
    }
}
