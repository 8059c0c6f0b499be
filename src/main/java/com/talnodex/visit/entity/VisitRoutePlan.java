/*
 * Models a route plan in editable form with public fields. Each RouteCustomer mixes stored fields
 * (customer code, all-day flag, time window, sequence) with transient working state such as
 * selection, names, pinyin and location. RouteCustomer implements SortableItem, OrderIndexable and
 * VisitTimeRange, so the same objects can be grouped by initial letter and sorted by either
 * comparator. OrderIndexComparator orders by sequence number; VisitTimeComparator puts all-day
 * customers first, then sorts by start time and then end time. RouteCustomer equality depends on
 * customerCode alone.
 */
package com.talnodex.visit.entity;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.SortableItem;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.PinyinUtils;

import java.util.Comparator;
import java.util.List;

public class VisitRoutePlan {
    public String id;
    public String name;
    public String picUrl;

    public String visitOrderWay;

    public int lockVisitOrder;

    public String remark;

    public List<RouteCustomer> refRouteCustomerList;

    public List<String> refRouteEmployees;

    public List<String> refRouteDepts;

    public static class RouteCustomer implements SortableItem, OrderIndexable, VisitTimeRange {
        public String customerCode;


        /**
         * 1 means all day; isAllDay and VisitTimeComparator test for exactly 1.
         */
        public int allDay;
        private String startTime;
        private String endTime;

        public int orderIndex;

        private transient boolean selected;

        /**
         * 以下内部使用
         */
        public transient int position;
        public transient String customerName;
        public transient String customerNamePy;
        public transient com.talnodex.customer.data.entity.Customer.AddressType addressType;
        public transient String location;
        public transient double latitude;
        public transient double longitude;

        /**
         * Cached display text built by setVisitTime or setVisitTimeAllDay; it stays null until one
         * of them runs.
         */
        private transient String visitTime;
        /**
         * Filled lazily by getSortLetter and read by getFirstChar.
         */
        private transient String sortLetter;


        public RouteCustomer() {
        }

        @Override
        public int getAllDay() {
            return allDay;
        }

        public boolean isAllDay() {
            return 1 == allDay;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isMarkAdress() {
            return addressType == com.talnodex.customer.data.entity.Customer.AddressType.LOCATION;
        }

        public String getVisitTime() {
            return visitTime;
        }

        /**
         * Ignores the call when either time is empty, which keeps any earlier window. Otherwise it
         * stores both times, clears allDay and caches the text, e.g. "09:00" and "10:00" give
         * "09:00-10:00".
         */
        public void setVisitTime(String startTime, String endTime) {
            if (StringUtils.isEmpty((CharSequence) startTime) || StringUtils.isEmpty((CharSequence) endTime)) {
                return;
            }
            this.startTime = startTime;
            this.endTime = endTime;
            visitTime = this.startTime + "-" + this.endTime;
            allDay = 0;
        }

        /**
         * Leaves startTime and endTime as they were. VisitTimeComparator checks allDay before the
         * times, so those leftover times do not affect ordering.
         */
        public void setVisitTimeAllDay() {
            this.allDay = 1;
            this.visitTime = ResourceHelper.getString(R.string.quantian);
        }


        /**
         * Computes the letter once and caches it. An empty name gives "#". Otherwise it takes the
         * first letter of the stored pinyin, or of a fresh conversion of the name, upper-cased;
         * only A to Z is kept and anything else becomes "#". A pinyin starting with "zh" gives
         * "Z". Later changes to customerName do not refresh the cached letter.
         */
        @Override
        public String getSortLetter() {
            if (TextUtils.isEmpty(sortLetter)) {
                if (TextUtils.isEmpty(customerName)) {
                    sortLetter = "#";
                } else {
                    String py = customerNamePy;
                    if (TextUtils.isEmpty(py)) {
                        py = PinyinUtils.getInstance().toPinyin(customerName);
                    }
                    py = py.substring(0, 1).toUpperCase();
                    if (py.matches("[A-Z]")) {
                        sortLetter = py.toUpperCase();
                    } else {
                        sortLetter = "#";
                    }
                }
            }
            return sortLetter;
        }

        /**
         * Reads only the cached letter and does not compute it, so it returns '#' until
         * getSortLetter has run once.
         */
        @Override
        public char getFirstChar() {
            return TextUtils.isEmpty(sortLetter) ? '#' : sortLetter.toUpperCase().charAt(0);
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        @Override
        public int getOrderIndex() {
            return orderIndex;
        }


        /**
         * Two RouteCustomers are equal when their customer codes match, two null codes included.
         * All other fields are ignored, so list and set lookups find a customer by code. hashCode
         * uses the same code, with 0 for null, which keeps the two methods consistent.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (RouteCustomer.class.isInstance(o)) {
                RouteCustomer other = (RouteCustomer) o;
                return TextUtils.equals(customerCode, other.customerCode);
            }
            return false;
        }

        //重写equals方法 需要重写 hashCode 方法
        @Override
        public int hashCode() {
            return customerCode != null ? customerCode.hashCode() : 0;
        }

    }

    /**
     * 路线排序用(升序)
     */
    public static class OrderIndexComparator implements Comparator<OrderIndexable> {

        /**
         * Sorts ascending by subtracting sequence numbers: 2 against 5 gives -3, so 2 comes first.
         */
        @Override
        public int compare(OrderIndexable lhs, OrderIndexable rhs) {
            return lhs.getOrderIndex() - rhs.getOrderIndex();
        }
    }

    /**
     * 路线时间排序用(升序)
     */
    public static class VisitTimeComparator implements Comparator<VisitTimeRange> {

        /**
         * If either side is all day, the result is rhs minus lhs allDay. For example, lhs 1 and
         * rhs 0 give -1, so all-day items come first, and two all-day items compare equal.
         */
        @Override
        public int compare(VisitTimeRange lhs, VisitTimeRange rhs) {
            if (lhs.getAllDay() == 1 || rhs.getAllDay() == 1) {
                return rhs.getAllDay() - lhs.getAllDay();
            }
            String lhsStartTime = lhs.getStartTime();
            String rhsStartTime = rhs.getStartTime();
            // 25 is above any real hour, so an empty start time sorts after every set one. Times
            // must be "hour:minute"; text without a colon or digits makes parseInt or the array
            // index throw.
            int lhsHour = 25;
            int lhsMiniute = 25;
            int rhsHour = 25;
            int rhsMiniute = 25;
            if (!TextUtils.isEmpty(lhsStartTime)) {
                String[] array = lhsStartTime.split(":");
                lhsHour = Integer.parseInt(array[0]);
                lhsMiniute = Integer.parseInt(array[1]);
            }
            if (!TextUtils.isEmpty(rhsStartTime)) {
                String[] array = rhsStartTime.split(":");
                rhsHour = Integer.parseInt(array[0]);
                rhsMiniute = Integer.parseInt(array[1]);
            }
            // Example: "09:30" against "09:15" has equal hours, and the minutes give 30 minus 15,
            // a positive result, so the 09:15 customer comes first.
            if (lhsHour != rhsHour) {
                return lhsHour - rhsHour;
            } else if (lhsMiniute != rhsMiniute) {
                return lhsMiniute - rhsMiniute;
            } else {
                // Equal start times fall back to the end times, parsed the same way, with 25
                // standing for an empty time.
                String lhsEndTime = lhs.getEndTime();
                String rhsEndTime = rhs.getEndTime();
                lhsHour = 25;
                lhsMiniute = 25;
                rhsHour = 25;
                rhsMiniute = 25;
                if (!TextUtils.isEmpty(lhsEndTime)) {
                    String[] array = lhsEndTime.split(":");
                    lhsHour = Integer.parseInt(array[0]);
                    lhsMiniute = Integer.parseInt(array[1]);
                }
                if (!TextUtils.isEmpty(rhsEndTime)) {
                    String[] array = rhsEndTime.split(":");
                    rhsHour = Integer.parseInt(array[0]);
                    rhsMiniute = Integer.parseInt(array[1]);
                }
                if (lhsHour != rhsHour) {
                    return lhsHour - rhsHour;
                } else {
                    return lhsMiniute - rhsMiniute;
                }
            }
        }
    }

    /**
     * Lets OrderIndexComparator sort any type that exposes a sequence number, not just
     * RouteCustomer.
     */
    public interface OrderIndexable {
        public int getOrderIndex();
    }

    /**
     * Lets VisitTimeComparator sort any type with an all-day flag and "hour:minute" start and end
     * times.
     */
    public interface VisitTimeRange {
        public int getAllDay();

        public String getStartTime();

        public String getEndTime();
    }
}
