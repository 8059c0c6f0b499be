/*
 * Static helpers for customer data and screens. They build cache keys, map detail followers, set
 * the address label and icon, compute and sort customer distances, and order and measure schedule
 * maps by the key of their first entry. They also copy a Customer into a CustomerDetail.
 * Schedule-map helpers treat a map through the first entry returned by CollectionUtils.entryList,
 * and they use -1 as the "no key" value.
 */
package com.talnodex.customer.helper;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.CustomerFollower;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.deprecated._customernew.entity.CusRefPerson;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.entity.ScheduleEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CustomerDetailHelper {

    /**
     * For example, code "A1" gives "customer_detail_A1"; a null code gives "customer_detail_null".
     */
    public static String getDetailCacheKey(String code) {
        return "customer_detail_" + code;
    }

    /**
     * customerDetail must not be null. Null follower entries are skipped, and an empty or missing
     * list gives an empty result rather than null.
     */
    public static List<CusRefPerson> toFollowerEntities(CustomerDetail customerDetail) {
        List<CustomerFollower> rawFollower = customerDetail.getCustomerFollower();
        List<CusRefPerson> followers = new ArrayList<>();
        if (!CollectionUtils.isEmpty(rawFollower)) {
            for (CustomerFollower one : rawFollower) {
                if (one != null) {
                    CusRefPerson person = new CusRefPerson();
                    person.setEmpCode(one.getEmployeeCode());
                    person.setName(one.getEmployeeName());
                    person.setType(2);
                    followers.add(person);
                }
            }
        }
        return followers;
    }

    /**
     * An empty address shows the placeholder string with the handwrite icon. A non-empty address
     * shows the location icon only when hasLoc is true, and otherwise the handwrite icon.
     */
    public static void setAddressText(TextView tvLocation, String address, boolean hasLoc) {
        String locAddress;
        Drawable d;
        if (TextUtils.isEmpty(address)) {
            locAddress = ResourceHelper.getString2(R.string.weitianxiedizhi);
            d = ResourceHelper.getDrawableById(R.drawable.loc_icon_handwrite);
        } else {
            locAddress = address;
            if (hasLoc) {
                d = ResourceHelper.getDrawableById(R.drawable.work_icon_location);
            } else {
                d = ResourceHelper.getDrawableById(R.drawable.loc_icon_handwrite);
            }
        }
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
        // size first; without bounds the icon would not be drawn at its size.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        tvLocation.setCompoundDrawables(d, null, null, null);
        tvLocation.setText(locAddress);
    }

    public static void calculateDistances(List<Customer> customers, final double lng, final double lat) {
        CollectionUtils.forEach(customers, new CollectionUtils.ItemOperator<Customer>() {
            @Override
            public void operate(Customer role, int itemIndex) {
                // Latitude is passed first, then longitude, to each customer's calculateDistance.
                role.calculateDistance(lat, lng);
            }
        });
    }

    /**
     * Sorts in place by ascending distance, with null customers at the end. For example, distances
     * 300, null, 120 become 120, 300, null. A null list is left alone.
     */
    public static void sortByDistance(List<Customer> customers) {
        if (customers != null) {
            Collections.sort(customers, new Comparator<Customer>() {
                @Override
                public int compare(Customer lhs, Customer rhs) {
                    int result = 0;

                    if (lhs == null) {
                        result = rhs == null ? 0 : 1;
                    } else {
                        if (rhs == null) {
                            result = -1;
                        } else {
                            int distance = lhs.getDistance();
                            int compareDistance = rhs.getDistance();
                            if (distance > compareDistance) {
                                result = 1;
                            } else if (distance < compareDistance) {
                                result = -1;
                            }
                        }
                    }
                    return result;
                }
            });
        }
    }

    public static void sortByFirstKey(List<Map<Long, List<ScheduleEntity>>> in) {
        if (!CollectionUtils.isEmpty(in)) {
            // 从大到小排列
            Collections.sort(in, new Comparator<Map<Long, List<ScheduleEntity>>>() {
                @Override
                public int compare(Map<Long, List<ScheduleEntity>> lhs, Map<Long, List<ScheduleEntity>> rhs) {
                    int result;
                    // Null maps go last, then maps without a first entry; the rest are ordered by
                    // comparing the right key against the left key.
                    if (lhs == null) {
                        result = rhs == null ? 0 : 1;
                    } else {
                        if (rhs == null) {
                            result = -1;
                        } else {
                            Map.Entry<Long, List<ScheduleEntity>> lhsFirst = CollectionUtils.getItem(CollectionUtils.entryList(lhs), 0);
                            Map.Entry<Long, List<ScheduleEntity>> rhsFirst = CollectionUtils.getItem(CollectionUtils.entryList(rhs), 0);
                            if (lhsFirst == null) {
                                result = rhsFirst == null ? 0 : 1;
                            } else {
                                if (rhsFirst == null) {
                                    result = -1;
                                } else {
                                    long lhsFirstKey = lhsFirst.getKey();
                                    long rhsFirstKey = rhsFirst.getKey();
                                    result = CollectionUtils.compare(rhsFirstKey, lhsFirstKey);
                                }
                            }
                        }
                    }
                    return result;
                }
            });
        }
    }

    /**
     * Returns the smallest first key that is not negative, or -1 when none exists. For example,
     * first keys 5, -1, 3 give 3, and maps without a first entry are skipped.
     */
    public static long minFirstKey(List<Map<Long, List<ScheduleEntity>>> in) {
        long minFirstDay = -1;
        if (!CollectionUtils.isEmpty(in)) {
            for (Map<Long, List<ScheduleEntity>> one : in) {
                long firstDay = firstKey(one);
                if (firstDay >= 0) {
                    // The -1 start value means "nothing seen yet", so the first valid key is taken
                    // as it is.
                    long dist = minFirstDay == -1 ? firstDay : (firstDay < minFirstDay ? firstDay : minFirstDay);
                    minFirstDay = dist;
                }
            }
        }
        return minFirstDay;
    }

    /**
     * Returns the largest first key that is not negative, or -1 when none exists. For example,
     * first keys 5, -1, 3 give 5.
     */
    public static long maxFirstKey(List<Map<Long, List<ScheduleEntity>>> in) {
        long maxFirstDay = -1;
        if (!CollectionUtils.isEmpty(in)) {
            for (Map<Long, List<ScheduleEntity>> one : in) {
                long firstDay = firstKey(one);
                if (firstDay >= 0) {
                    long dist = maxFirstDay == -1 ? firstDay : (firstDay > maxFirstDay ? firstDay : maxFirstDay);
                    maxFirstDay = dist;
                }
            }
        }
        return maxFirstDay;
    }

    /**
     * Returns -1 when CollectionUtils.getItem yields no entry at index 0, which the min and max
     * helpers use to skip a map.
     */
    public static long firstKey(Map<Long, List<ScheduleEntity>> in) {
        long key = -1;
        Map.Entry<Long, List<ScheduleEntity>> entry = CollectionUtils.getItem(CollectionUtils.entryList(in), 0);
        if (entry != null) {
            key = entry.getKey();
        }
        return key;
    }

    @NonNull
    public static List<Map<Long, List<ScheduleEntity>>> filterNonEmpty(List<Map<Long, List<ScheduleEntity>>> in) {
        List<Map<Long, List<ScheduleEntity>>> maps = new ArrayList<>();
        if (!CollectionUtils.isEmpty(in)) {
            for (Map<Long, List<ScheduleEntity>> one : in) {
                if (!isEmptyMap(one)) {
                    maps.add(one);
                }
            }
        }
        return maps;
    }

    /**
     * Only the first entry is checked: a map whose first list is empty counts as empty even if
     * later entries hold schedules.
     */
    private static boolean isEmptyMap(Map<Long, List<ScheduleEntity>> in) {
        boolean isEmpty = false;
        Map.Entry<Long, List<ScheduleEntity>> entry = CollectionUtils.getItem(CollectionUtils.entryList(in), 0);
        if (entry == null) {
            isEmpty = true;
        } else {
            isEmpty = CollectionUtils.isEmpty(entry.getValue());
        }
        return isEmpty;
    }

    public static CustomerDetail toCustomerDetail(Customer customer) {
        CustomerDetail detail = new CustomerDetail();
        detail.setId(customer.getId());
        detail.setCode(customer.getCode());
        detail.setName(customer.getName());
        detail.setAddress(customer.getAddress());
        detail.setNamePinYin(customer.getName_py());
        detail.setCreateTime(customer.getCreateon());
        detail.setCustomerLevelCode(customer.getLevelCode());
        detail.setCustomerLevelName(customer.getLevelName());
        detail.setLocLatitude(customer.getLatitude());
        detail.setLocLongitude(customer.getLongitude());
        detail.setLocDesc(customer.getLocAddress());
        detail.setUpdateTime(customer.getLastupdateon());
        // The detail stores the top and mark flags as the strings "1" and "0", not as booleans.
        detail.setIsTop(customer.isTop() ? "1" : "0");
        detail.setIsMark(customer.isMark() ? "1" : "0");
        return detail;
    }
}
