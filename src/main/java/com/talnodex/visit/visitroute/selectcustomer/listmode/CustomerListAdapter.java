/*
 * Binds a list of customers to list rows for the visit-plan customer picker, using one of six row
 * layouts chosen per customer. getView reads each row's view type from Customer.getViewType, then
 * either inflates that type's layout with a new holder or takes the holder back from a recycled
 * view. The holder is then given the customer and the row view, and rendered. Every holder shares
 * the base render, which fills in the name, address, level, followers, visiting badge, pin icon
 * and check box. Each subclass then changes only the records line: it hides it, sets its text, or
 * swaps its icon.
 */
package com.talnodex.visit.visitroute.selectcustomer.listmode;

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
 * 拜访计划-客户-适配器
 *
 */

public class CustomerListAdapter extends BaseAdapter {

    /**
     * Used only to create holders and inflate layouts. Each holder keeps this context to load
     * drawables.
     */
    private final Context context;
    /**
     * The adapter reads this list directly and does not copy it. Changes the caller makes show up
     * the next time the list view asks the adapter again.
     */
    public final List<Customer> items;

    public CustomerListAdapter(Context context, List<Customer> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // CollectionUtils.size is used here in place of items.size().
        return CollectionUtils.size(items);
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public Customer getItemAt(int position) {
        // Returns null instead of throwing for any position that isValidIndex rejects.
        return CollectionUtils.isValidIndex(items, position) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a customer's id changes whenever the list is reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Customer item = getItemAt(position);
        // A missing item falls back to type 0, the name-only layout.
        return item != null ? item.getViewType() : 0;
    }

    /**
     * The index in this array is the view type. The order must match the switch cases in getView
     * and the values that Customer.getViewType returns.
     */
    private final int[] viewLayouts = new int[]{R.layout.visit_customer_list_item_name,
            R.layout.visit_customer_list_item_activity, R.layout.visit_customer_list_item_create_time,
            R.layout.visit_customer_list_item_no_following, R.layout.visit_customer_list_item_last_viewed,
            R.layout.visit_customer_list_item_nearby_customer};

    @Override
    public int getViewTypeCount() {
        // Six types let the list view recycle a row only into a row of the same type. That is what
        // allows the else branch below to look up the holder with the key for the current type.
        return viewLayouts.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        Customer customer = getItemAt(position);

        CustomerItemViewHolder holder = null;

        // New row: create the holder and layout that match the type. Store the holder under a tag
        // key unique to that type.
        if (convertView == null) {
            switch (viewType) {
                case 0:
                    holder = new NameViewHolder(context);
                    convertView = View.inflate(context, viewLayouts[0], null);
                    convertView.setTag(R.id.customer_list_tag_name, holder);
                    break;
                case 1:
                    holder = new ActivityViewHolder(context);
                    convertView = View.inflate(context, viewLayouts[1], null);
                    convertView.setTag(R.id.customer_list_tag_activity, holder);
                    break;
                case 2:
                    holder = new CreateTimeViewHolder(context);
                    convertView = View.inflate(context, viewLayouts[2], null);
                    convertView.setTag(R.id.customer_list_tag_create_time, holder);
                    break;
                case 3:
                    holder = new NoFollowingViewHolder(context);
                    convertView = View.inflate(context, viewLayouts[3], null);
                    convertView.setTag(R.id.customer_list_tag_no_following, holder);
                    break;
                case 4:
                    holder = new LastViewedViewHolder(context);
                    convertView = View.inflate(context, viewLayouts[4], null);
                    convertView.setTag(R.id.customer_list_tag_last_viewed, holder);
                    break;
                case 5:
                    holder = new DistanceViewHolder(context);
                    convertView = View.inflate(context, viewLayouts[5], null);
                    convertView.setTag(R.id.customer_list_tag_nearby_customer, holder);
                    break;
            }
        } else {
            // Recycled row: it was built for this same type, so the holder sits under that type's
            // key.
            switch (viewType) {
                case 0:
                    holder = (CustomerItemViewHolder) convertView.getTag(R.id.customer_list_tag_name);
                    break;
                case 1:
                    holder = (CustomerItemViewHolder) convertView.getTag(R.id.customer_list_tag_activity);
                    break;
                case 2:
                    holder = (CustomerItemViewHolder) convertView.getTag(R.id.customer_list_tag_create_time);
                    break;
                case 3:
                    holder = (CustomerItemViewHolder) convertView.getTag(R.id.customer_list_tag_no_following);
                    break;
                case 4:
                    holder = (CustomerItemViewHolder) convertView.getTag(R.id.customer_list_tag_last_viewed);
                    break;
                case 5:
                    holder = (CustomerItemViewHolder) convertView.getTag(R.id.customer_list_tag_nearby_customer);
                    break;
            }
        }

        // For a type outside 0–5 no holder is found, and rendering is skipped.
        if (holder != null) holder.setItem(customer).setRootView(convertView).render();

        return convertView;
    }

    /**
     * Holds the child views of one inflated row. They are looked up on the first render and reused
     * after that. Callers must call setItem and setRootView before render. Subclasses call
     * super.render first and then adjust recordsView.
     */
    private abstract static class CustomerItemViewHolder {
        protected Context context;

        public CustomerItemViewHolder(Context context) {
            this.context = context;
        }

        private View rootView;
        protected Customer customer;

        /**
         * Each holder belongs to exactly one inflated view, so the findViewById lookups run once
         * per holder rather than once per bind.
         */
        private boolean initialized = false;

        protected ImageView topImage;
        // 客户名称
        protected TextView nameView;
        // 客户地址
        protected TextView addressView;
        // 客户等级
        protected TextView levelsView;
        protected View bottomLine;
        // 关注人
        protected TextView followView;
        // 拜访中
        protected TextView visitingView;
        // 属性值: 客户跟进, 拜访时间, 无跟进天数
        protected TextView recordsView;
        // 勾选框
        protected ImageView checkView;

        CustomerItemViewHolder setItem(Customer customer) {
            this.customer = customer;
            return this;
        }

        CustomerItemViewHolder setRootView(View rootView) {
            this.rootView = rootView;
            return this;
        }

        /**
         * Fills every shared field from the current customer. Both setters must have run before
         * this, or the precondition checks fail.
         */
        CustomerItemViewHolder render() {
            Preconditions.checkNotNull(rootView);
            Preconditions.checkNotNull(customer);

            if (!initialized) {
                topImage = (ImageView) rootView.findViewById(R.id.iv_top);
                nameView = (TextView) rootView.findViewById(R.id.tv_customer_name);
                addressView = (TextView) rootView.findViewById(R.id.tv_customer_address);
                recordsView = (TextView) rootView.findViewById(R.id.tv_customer_records);

                levelsView = (TextView) rootView.findViewById(R.id.tv_levels);
                bottomLine = (View) rootView.findViewById(R.id.bottom_line);

                followView = (TextView) rootView.findViewById(R.id.tv_customer_follo);
                visitingView = (TextView) rootView.findViewById(R.id.tv_visiting);
                checkView = (ImageView) rootView.findViewById(R.id.iv_check);

                initialized = true;
            }

            // The check box image follows the customer's selected flag on every bind. This matters
            // because recycled rows carry the previous customer's state.
            if (customer.isSelected()) {
                checkView.setImageResource(R.drawable.checkbox_select);
            } else {
                checkView.setImageResource(R.drawable.checkbox_normal);
            }

            if (customer.isTop()) {
                topImage.setVisibility(View.VISIBLE);
            } else {
                topImage.setVisibility(View.GONE);
            }

            nameView.setText(customer.getName());

            Drawable draw;
            // An address type of "1" gets the location icon. Any other value, including null, gets
            // the handwritten-address icon.
            if ("1".equals(customer.getAddressType())) {
                draw = context.getResources().getDrawable(R.drawable.work_icon_location);
            } else {
                draw = context.getResources().getDrawable(R.drawable.loc_icon_handwrite);
            }
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // its minimum size first. Without them, no icon would show.
            draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
            addressView.setCompoundDrawables(draw, null, null, null);

            // A null or empty address shows a placeholder string resource instead of blank text.
            if (TextUtils.isEmpty(customer.getAddress())) {
                addressView.setText(ResourceHelper.getString(R.string.weitianxiedizhi));
            } else {
                addressView.setText(customer.getAddress());
            }

            levelsView.setText(customer.getLevelName());
            if (customer.isVisiting()) {
                visitingView.setVisibility(View.VISIBLE);
            } else {
                visitingView.setVisibility(View.GONE);
            }

            followView.setText(customer.getFollowersNameText());

            // Every render puts recordsView back to visible with the clock icon. Subclasses can
            // then hide it or replace the icon without leaking state from an earlier bind.
            recordsView.setVisibility(View.VISIBLE);
            recordsView.setCompoundDrawables(null, null, null, null);
            Drawable timeDrawable = context.getResources().getDrawable(R.drawable.customer_item_time);
            // Only sets bounds when the drawable is non-null. A null drawable is passed through,
            // and setCompoundDrawables simply shows no icon.
            if (timeDrawable != null) {
                timeDrawable.setBounds(0, 0, timeDrawable.getMinimumWidth(), timeDrawable.getMinimumHeight());
            }
            recordsView.setCompoundDrawables(timeDrawable, null, null, null);

            return this;
        }
    }

    /**
     * 名字视图持有者
     */
    private static class NameViewHolder extends CustomerItemViewHolder {
        public NameViewHolder(Context context) {
            super(context);
        }

        @Override
        CustomerItemViewHolder render() {
            super.render();

            // The name layout hides the records line that the base render just made visible.
            recordsView.setVisibility(View.GONE);

            return this;
        }
    }

    /**
     * 动态视图持有者
     */
    private static class ActivityViewHolder extends CustomerItemViewHolder {
        public ActivityViewHolder(Context context) {
            super(context);
        }

        @Override
        CustomerItemViewHolder render() {
            super.render();

            // Shows the customer's latest activity text under the clock icon.
            recordsView.setText(customer.getLastDynamicText());

            return this;
        }
    }

    /**
     * 创建时间视图持有者
     */
    private static class CreateTimeViewHolder extends CustomerItemViewHolder {
        public CreateTimeViewHolder(Context context) {
            super(context);
        }

        @Override
        CustomerItemViewHolder render() {
            super.render();

            // Joins the formatted creation time with the "created" suffix string, so the row reads
            // as the time followed by that word.
            String createTime = customer.getCreateTimeText() + ResourceHelper.getString(R.string.chuangjian);
            recordsView.setText(createTime);

            return this;
        }
    }

    /**
     * 无跟进天数视图持有者
     */
    private static class NoFollowingViewHolder extends CustomerItemViewHolder {
        public NoFollowingViewHolder(Context context) {
            super(context);
        }

        @Override
        CustomerItemViewHolder render() {
            super.render();
            // Shows the no-follow-up days text next to the clock icon from the base render.
            recordsView.setText(customer.getNoFollowingDaysText());
            return this;
        }
    }

    /**
     * 最后浏览渲染器
     */
    private static class LastViewedViewHolder extends CustomerItemViewHolder {
        public LastViewedViewHolder(Context context) {
            super(context);
        }

        @Override
        CustomerItemViewHolder render() {
            super.render();

            // As with the name layout, the records line stays hidden for this type.
            recordsView.setVisibility(View.GONE);
            return this;
        }
    }

    /**
     * 距离视图渲染器
     */
    private static class DistanceViewHolder extends CustomerItemViewHolder {

        public DistanceViewHolder(Context context) {
            super(context);
        }

        @Override
        CustomerItemViewHolder render() {
            super.render();

            // Swaps the clock icon set in the base render for a distance icon, with its bounds set
            // the same way, before showing the distance text.
            Drawable distanceDrawable = context.getResources().getDrawable(R.drawable.customer_item_distance);
            if (distanceDrawable != null) {
                distanceDrawable.setBounds(0, 0, distanceDrawable.getMinimumWidth(), distanceDrawable.getMinimumHeight());
            }
            recordsView.setCompoundDrawables(distanceDrawable, null, null, null);
            recordsView.setText(customer.getDistanceText());

            return this;
        }
    }
}
