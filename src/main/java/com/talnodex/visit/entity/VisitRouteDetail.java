/*
 * Holds one visit route's detail as a Parcelable bean that can be passed between Android
 * components. It carries the route's header fields, its customers, organizations and employees as
 * three typed nested lists, audit fields and history logs. Display helpers turn the stored code
 * strings and lists into text: the ordering mode, the lock label, joined department and employee
 * names, and the count of unmarked customers. writeToParcel and the Parcel constructor must write
 * and read fields in the same order, and each nested class follows the same pairing. A route
 * customer can also be converted into a VisitCustomerItem2 for the visit-plan side.
 */
package com.talnodex.visit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.data.entity.HistoryLog;
import com.talnodex.im.utils.ImMessageUtil;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线详情bean
 */
public class VisitRouteDetail implements Parcelable {

    /**
     * Values of lockVisitOrder; only "1" is checked, so any other value, null included, counts as
     * not locked.
     */
    public static final String LOCK_VISIT_ORDER_NO = "0"; // 不锁定顺序/时间
    public static final String LOCK_VISIT_ORDER_YES = "1"; // 锁定顺序/时间

    /**
     * Route ordering codes come from VisitOrderType, so the comparisons below match that enum's
     * values.
     */
    public static final String VISIT_WAY_TIME = VisitOrderType.TIME.getValue(); // 按指定时间
    public static final String VISIT_WAY_ORDER = VisitOrderType.ORDER.getValue(); // 按指定顺序
    public static final String VISIT_WAY_NONE = VisitOrderType.AUTO.getValue(); // 不指定

    private String id;
    private String name;
    private String picURL;
    private String visitOrderWay;
    private String lockVisitOrder;
    // 路线备注
    private String remark;
    /**
     * Each list is rebuilt from a parcel through its element class's CREATOR, and the display
     * helpers below read these lists.
     */
    private List<Customer> customerArray;
    private List<organization> orgArray;
    private List<Employee> employeeArray;
    // 创建人
    private String createby;
    // 创建时间
    private String createon;
    // 最后修改人
    private String lastupdateby;
    // 最后修改时间
    private String lastupdateon;

    /**
     * Unlike the three lists above, this one is written with writeList and read back with readList
     * and HistoryLog's class loader instead of a CREATOR.
     */
    private List<HistoryLog> historyLogs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    public String getVisitOrderWay() {
        return visitOrderWay;
    }

    public void setVisitOrderWay(String visitOrderWay) {
        this.visitOrderWay = visitOrderWay;
    }

    public String getLockVisitOrder() {
        return lockVisitOrder;
    }

    public void setLockVisitOrder(String lockVisitOrder) {
        this.lockVisitOrder = lockVisitOrder;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<Customer> getCustomerArray() {
        return customerArray;
    }

    public void setCustomerArray(List<Customer> customerArray) {
        this.customerArray = customerArray;
    }

    public List<organization> getOrgArray() {
        return orgArray;
    }

    public void setOrgArray(List<organization> orgArray) {
        this.orgArray = orgArray;
    }

    public List<Employee> getEmployeeArray() {
        return employeeArray;
    }

    public void setEmployeeArray(List<Employee> employeeArray) {
        this.employeeArray = employeeArray;
    }

    public String getCreateby() {
        return createby;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public String getCreateon() {
        return createon;
    }

    public void setCreateon(String createon) {
        this.createon = createon;
    }

    public String getLastupdateby() {
        return lastupdateby;
    }

    public void setLastupdateby(String lastupdateby) {
        this.lastupdateby = lastupdateby;
    }

    public String getLastupdateon() {
        return lastupdateon;
    }

    public void setLastupdateon(String lastupdateon) {
        this.lastupdateon = lastupdateon;
    }

    public List<HistoryLog> getHistoryLogs() {
        return historyLogs;
    }

    public void setHistoryLogs(List<HistoryLog> historyLogs) {
        this.historyLogs = historyLogs;
    }

    /**
     * Only the time and order codes get their own label; VISIT_WAY_NONE, null and any unknown code
     * all return the unspecified label.
     */
    public String getVisitOrderWayText() {
        if (VISIT_WAY_TIME.equals(visitOrderWay)) {
            return "按指定时间";
        }
        if (VISIT_WAY_ORDER.equals(visitOrderWay)) {
            return "按指定顺序";
        }
        return "不指定";
    }

    /**
     * Returns an empty string unless the route is ordered by time or by sequence and
     * lockVisitOrder is "1"; in the unspecified mode the lock flag is ignored. For example, way
     * TIME with lock "1" yields the time-locked label, while way TIME with lock "0" yields "".
     */
    public String getLockVisitOrderText() {
        String text = "";
        if (VISIT_WAY_TIME.equals(visitOrderWay)) {
            if (LOCK_VISIT_ORDER_YES.equals(lockVisitOrder)) {
                text = "锁定拜访时间";
            }
        } else if (VISIT_WAY_ORDER.equals(visitOrderWay)) {
            if (LOCK_VISIT_ORDER_YES.equals(lockVisitOrder)) {
                text = "锁定拜访顺序";
            }
        }
        return text;
    }

    /**
     * Collects each organization's name and joins them with StringUtils.join. An empty list yields
     * an empty string, whereas getUsersText falls back to a placeholder.
     */
    public String getDepartmentName() {
        if (!CollectionUtils.isEmpty(orgArray)) {
            return StringUtils.join(CollectionUtils.extractKeys(orgArray, new CollectionUtils.KeyExtractor<organization, String>() {
                @Override
                public String getKey(organization organization) {
                    return organization.getName();
                }
            }));
        }
        return "";
    }

    public int getCustomerCount() {
        return CollectionUtils.size(customerArray);
    }

    /**
     * Counts customers whose isMark is not "1", so both "0" and null count as unmarked. For
     * example, marks "1", "0" and null give 2.
     */
    public int getCustomerNoMarkCount() {
        return CollectionUtils.size(CollectionUtils.filter(customerArray, new CollectionUtils.CollectionFilter<Customer>() {
            @Override
            public boolean isFit(int position, Customer customer) {
                return !Customer.IS_MARK_YES.equals(customer.getIsMark());
            }
        }));
    }

    /**
     * Joins employee names the same way as getDepartmentName, but an empty list returns "无"
     * instead of "".
     */
    public String getUsersText() {
        if (!CollectionUtils.isEmpty(employeeArray)) {
            return StringUtils.join(CollectionUtils.extractKeys(employeeArray, new CollectionUtils.KeyExtractor<Employee, String>() {
                @Override
                public String getKey(Employee employee) {
                    return employee.getName();
                }
            }));
        }
        return "无";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order in the Parcel constructor. Adding, removing or
     * reordering a field in one place and not the other shifts every later value. The nested lists
     * use writeTypedList, which pairs with createTypedArrayList and each element's CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.picURL);
        dest.writeString(this.visitOrderWay);
        dest.writeString(this.lockVisitOrder);
        dest.writeString(this.remark);
        dest.writeTypedList(this.customerArray);
        dest.writeTypedList(this.orgArray);
        dest.writeTypedList(this.employeeArray);
        dest.writeString(this.createby);
        dest.writeString(this.createon);
        dest.writeString(this.lastupdateby);
        dest.writeString(this.lastupdateon);
        dest.writeList(this.historyLogs);
    }

    public VisitRouteDetail() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them.
     */
    protected VisitRouteDetail(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.picURL = in.readString();
        this.visitOrderWay = in.readString();
        this.lockVisitOrder = in.readString();
        this.remark = in.readString();
        this.customerArray = in.createTypedArrayList(Customer.CREATOR);
        this.orgArray = in.createTypedArrayList(organization.CREATOR);
        this.employeeArray = in.createTypedArrayList(Employee.CREATOR);
        this.createby = in.readString();
        this.createon = in.readString();
        this.lastupdateby = in.readString();
        this.lastupdateon = in.readString();
        // readList fills an existing list, so historyLogs is created first; after unparceling it
        // is therefore a list object rather than null.
        this.historyLogs = new ArrayList<>();
        in.readList(historyLogs, HistoryLog.class.getClassLoader());
    }

    public static final Creator<VisitRouteDetail> CREATOR = new Creator<VisitRouteDetail>() {
        public VisitRouteDetail createFromParcel(Parcel source) {
            return new VisitRouteDetail(source);
        }

        public VisitRouteDetail[] newArray(int size) {
            return new VisitRouteDetail[size];
        }
    };

    /**
     * One customer stop on the route. It holds the customer's location, mark flag, visit time
     * window, sequence number and follow-up names, plus an ordering code of its own that
     * getTimeText checks.
     */
    public static class Customer implements Parcelable {

        public static final String IS_ALL_DAY = "1";
        public static final String NOT_ALL_DAY = "0";

        public static final String IS_ALL_DAY_YES = "1";
        public static final String IS_ALL_DAY_NO = "0";

        /**
         * An orderIndex of "0" means no sequence number, so getNameText shows the bare name.
         */
        public static final String ORDER_INDEX_NONE = "0";

        public static final String IS_MARK_YES = "1";
        public static final String IS_MARK_NO = "0";

        private String code;
        private String name;
        private String isMark;
        private String locDesc;
        private String latitude;
        private String longitude;
        // 是否全天
        private String allDay;
        // 开始时间
        private String startTime;
        // 结束时间
        private String endTime;
        // 顺序
        private String orderIndex;
        // 负责人
        private String followUpNames;
        /**
         * Compared against the outer VISIT_WAY_TIME by needDisplayTime; it is a separate field
         * from the enclosing route's visitOrderWay.
         */
        private String visitOrderWay;
        // 是否焦点
        private boolean isFocus;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIsMark() {
            return isMark;
        }

        public void setIsMark(String isMark) {
            this.isMark = isMark;
        }

        public String getLocDesc() {
            return locDesc;
        }

        public void setLocDesc(String locDesc) {
            this.locDesc = locDesc;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getAllDay() {
            return allDay;
        }

        public void setAllDay(String allDay) {
            this.allDay = allDay;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getOrderIndex() {
            return orderIndex;
        }

        public void setOrderIndex(String orderIndex) {
            this.orderIndex = orderIndex;
        }

        public String getFollowUpNames() {
            return followUpNames;
        }

        public void setFollowUpNames(String followUpNames) {
            this.followUpNames = followUpNames;
        }

        public String getVisitOrderWay() {
            return visitOrderWay;
        }

        public void setVisitOrderWay(String visitOrderWay) {
            this.visitOrderWay = visitOrderWay;
        }

        public boolean isFocus() {
            return isFocus;
        }

        public void setFocus(boolean focus) {
            isFocus = focus;
        }

        @Override
        public String toString() {
            return "Customer{" +
                    "code='" + code + '\'' +
                    ", name='" + name + '\'' +
                    ", isMark='" + isMark + '\'' +
                    ", locDesc='" + locDesc + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", allDay='" + allDay + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", orderIndex='" + orderIndex + '\'' +
                    ", followUpNames='" + followUpNames + '\'' +
                    ", visitOrderWay='" + visitOrderWay + '\'' +
                    '}';
        }

        /**
         * Treats only "1" as marked; getAddressText and the outer unmarked count use the same
         * test.
         */
        public boolean isMark() {
            return IS_MARK_YES.equals(isMark);
        }

        /**
         * For orderIndex "3" and name "Shop" this returns "3.Shop"; with "0" it returns just
         * "Shop".
         */
        public String getNameText() {
            if (ORDER_INDEX_NONE.equals(orderIndex)) {
                return name;
            }
            return orderIndex + "." + name;
        }

        /**
         * Marked customers show their stored location description. Unmarked ones get a fixed
         * string resource, whatever locDesc holds.
         */
        public String getAddressText() {
            if (IS_MARK_YES.equals(isMark)) {
                return locDesc;
            }
            return ResourceHelper.getString(R.string.weibiaojikehudingwei);
        }

        /**
         * Returns "" unless this customer's ordering code is the time mode. In that mode, an
         * allDay of "1" gives the all-day resource text, and anything else gives start and end
         * joined by a dash, e.g. "09:00" and "10:30" give "09:00-10:30".
         */
        public String getTimeText() {
            if (needDisplayTime()) {
                if (IS_ALL_DAY.equals(allDay)) {
                    return ResourceHelper.getString(R.string.quantian);
                }
                return startTime + "-" + endTime;
            }
            return "";
        }

        public boolean needDisplayTime() {
            return VISIT_WAY_TIME.equals(visitOrderWay);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order must match the Parcel constructor. isFocus is not written, so an unparceled
         * copy starts with it false.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            dest.writeString(this.name);
            dest.writeString(this.isMark);
            dest.writeString(this.locDesc);
            dest.writeString(this.latitude);
            dest.writeString(this.longitude);
            dest.writeString(this.allDay);
            dest.writeString(this.startTime);
            dest.writeString(this.endTime);
            dest.writeString(this.orderIndex);
            dest.writeString(this.followUpNames);
            dest.writeString(this.visitOrderWay);
        }

        public Customer() {
        }

        protected Customer(Parcel in) {
            this.code = in.readString();
            this.name = in.readString();
            this.isMark = in.readString();
            this.locDesc = in.readString();
            this.latitude = in.readString();
            this.longitude = in.readString();
            this.allDay = in.readString();
            this.startTime = in.readString();
            this.endTime = in.readString();
            this.orderIndex = in.readString();
            this.followUpNames = in.readString();
            this.visitOrderWay = in.readString();
        }

        public static final Creator<Customer> CREATOR = new Creator<Customer>() {
            public Customer createFromParcel(Parcel source) {
                return new Customer(source);
            }

            public Customer[] newArray(int size) {
                return new Customer[size];
            }
        };

        /**
         * Builds a customer entity for the visit plan from this stop: code, name, locDesc as the
         * address, coordinates and follow-up names. It then wraps that entity in a
         * VisitCustomerItem2 carrying the time window. isMark, orderIndex and visitOrderWay are
         * not carried over.
         */
        public VisitCustomerItem2 toVisitPlanCustomer() {
            com.talnodex.customer.data.entity.Customer customer = new com.talnodex.customer.data.entity.Customer();
            customer.setCode(code);
            customer.setName(name);
            customer.setAddress(locDesc);
            customer.setLatitude(latitude);
            customer.setLongitude(longitude);

            // followUpNames is split on "|", and each piece becomes a Follower with only its
            // employee name set.
            List<com.talnodex.customer.data.entity.Customer.Follower> followers = StringUtils.splitAndBuild(followUpNames, "|", new StringUtils.ItemFactory<com.talnodex.customer.data.entity.Customer.Follower>() {
                @Override
                public com.talnodex.customer.data.entity.Customer.Follower build(String data) {
                    com.talnodex.customer.data.entity.Customer.Follower follower = new com.talnodex.customer.data.entity.Customer.Follower();
                    follower.setEmployeeName(data);
                    return follower;
                }
            });
            customer.setFollowupList(followers);

            VisitCustomerItem2 item = new VisitCustomerItem2(customer);
            item.setAllDay(allDay);
            item.setStartTime(startTime);
            item.setEndTime(endTime);
            return item;
        }

    }

    /**
     * Organization reference on the route with only a code and a name; getDepartmentName reads the
     * name.
     */
    public static class organization implements Parcelable {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            dest.writeString(this.name);
        }

        public organization() {
        }

        protected organization(Parcel in) {
            this.code = in.readString();
            this.name = in.readString();
        }

        public static final Creator<organization> CREATOR = new Creator<organization>() {
            public organization createFromParcel(Parcel source) {
                return new organization(source);
            }

            public organization[] newArray(int size) {
                return new organization[size];
            }
        };
    }

    /**
     * Employee reference assigned to the route. Besides being parceled, it supplies
     * AutoEllipsisTextView with the text to shorten.
     */
    public static class Employee implements Parcelable, AutoEllipsisTextView.EllipsisDataProvider {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "Employee{" +
                    "code='" + code + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            dest.writeString(this.name);
        }

        public Employee() {
        }

        protected Employee(Parcel in) {
            this.code = in.readString();
            this.name = in.readString();
        }

        /**
         * Looks up the display name by code through ImMessageUtil, so neither the stored name
         * field nor the accurate flag is used here.
         */
        @Override
        public String getEllipsisDataString(boolean accurate) {
            return ImMessageUtil.getUserDisplayName(code);
        }

        public static final Creator<Employee> CREATOR = new Creator<Employee>() {
            public Employee createFromParcel(Parcel source) {
                return new Employee(source);
            }

            public Employee[] newArray(int size) {
                return new Employee[size];
            }
        };
    }
}
