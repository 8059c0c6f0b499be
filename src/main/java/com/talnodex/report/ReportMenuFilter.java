/*
 * Filters the report first-page menu against the current user's permissions. filterMenuItems first
 * collapses duplicate entries through removeDuplicates. It then walks the list from the end and
 * removes each item whose type code fails its check. The checks combine ReportPermissions,
 * AuthorityManager authority keys, the product flag and the attendance setting. Item types that
 * are not listed in the chain are always kept.
 */
package com.talnodex.report;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.report.chart.AttendanceUtil;
import com.talnodex.report.chart.ReportPermissions;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.util.ProductUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * 报表菜单权限过滤器
 */
public class ReportMenuFilter {

    /**
     * Null or empty input is returned as it is. Otherwise the result is the new list built by
     * removeDuplicates, so the caller's own list is never trimmed in place.
     */
    public static ArrayList<FirstPageItem> filterMenuItems(ArrayList<FirstPageItem> first) {
        if (first != null && first.size() > 0) {
            first = removeDuplicates(first);

            int i, count = first.size();
            FirstPageItem item;
            // Iterating from the last index down keeps removals safe, because removing position i
            // only shifts items already visited. For example, with three items where index 1
            // fails, index 2 is checked first, then index 1 is removed, and index 0 is unaffected.
            for (i = count - 1; i >= 0; i--) {
                item = first.get(i);
                // getType must not return null, because equals is called on it directly. Unknown
                // codes fall through every branch and stay in the list.
                String type = item.getType();
                if (type.equals("11")) {
                    // Type 11 is removed for the Wq product. Otherwise it is kept only when
                    // ReportPermissions reports subordinate plans as view-only.
                    if (ProductUtils.isWqProduct() || !ReportPermissions.isSubordinatesPlanViewOnly()) {
                        first.remove(i);
                    }
                } else if (type.equals("6")) {
                    if (!ReportPermissions.canViewWorkTrack()) {
                        first.remove(i);
                    }
                } else if (type.equals("12")) {
                    // Type 12 needs both the M_EMPLOYEE_LOCATION authority and the geo-fence
                    // permission; losing either one removes it.
                    if (!AuthorityManager.getInstance().isAllowed("M_EMPLOYEE_LOCATION")
                            || !ReportPermissions.canViewEmployeeGeoFence()) {
                        first.remove(i);
                    }
                } else if (type.equals("13")) {
                    // Type 13 pairs the same authority key with the employee track permission.
                    if (!AuthorityManager.getInstance().isAllowed("M_EMPLOYEE_LOCATION")
                            || !ReportPermissions.canViewEmployeeTrack()) {
                        first.remove(i);
                    }
                } else if (type.equals("10")) {
                    // Type 10 checks a different authority key depending on whether attendance
                    // check is enabled: M_ATTENDANCE_NEW when it is, M_ATTENDANCE otherwise. Both
                    // paths also require the attendance statistics permission.
                    if (AttendanceUtil.isAttendanceCheckEnabled()) {
                        if (!AuthorityManager.getInstance()
                                .isAllowed("M_ATTENDANCE_NEW") || !ReportPermissions.canViewAttendanceStatis()) {
                            first.remove(i);
                        }
                    } else {
                        if (!AuthorityManager.getInstance().isAllowed("M_ATTENDANCE")
                            || !ReportPermissions.canViewAttendanceStatis()) {
                        first.remove(i);
                        }
                    }
                } else if (type.equals("2")) {
                    if (!ReportPermissions.canViewVisitsStatis()) {
                        first.remove(i);
                    }
                } else if (type.equals("3")) {
                    if (!ReportPermissions.canViewNewCustomers()) {
                        first.remove(i);
                    }
                } else if (type.equals("4")) {
                    if (!ReportPermissions.canViewAllCustomers()) {
                        first.remove(i);
                    }
                } else if (type.equals("7")) {
                    if (!ReportPermissions.canViewVisitedCustomers()) {
                        first.remove(i);
                    }
                } else if (type.equals("8")) {
                    if (!ReportPermissions.canViewVisitRankings()) {
                        first.remove(i);
                    }
                } else if (type.equals("9")) {
                    if (!ReportPermissions.canViewNewCustomerRankings()) {
                        first.remove(i);
                    }
                }  else if (type.equals("15")) {
                    if (!ReportPermissions.canViewPsiOrderStatis()) {
                        first.remove(i);
                    }
                }  else if (type.equals("16")) {
                    if (!ReportPermissions.canViewPsiOrderStatisReport()) {
                        first.remove(i);
                    }
                } else if (type.equals("18")) {
                    if (!ReportPermissions.canViewPsiReceiptStatis()) {
                        first.remove(i);
                    }
                }else if (type.equals("21")){
                    if (!ReportPermissions.canViewPsiCustomerOrderStatis()){
                        first.remove(i);
                    }
                } else if (type.equals("22")) {
                    if (!ReportPermissions.canViewPsiSaleStatis()) {
                        first.remove(i);
                    }
                } else if (type.equals("17")) {
                    if (!ReportPermissions.canViewPsiSaleProfitStatis()) {
                        first.remove(i);
                    }
                }else if (type.equals("19")) {
                    if (!ReportPermissions.canViewPsiCustomerOrderSummary()) {
                        first.remove(i);
                    }
                }else if (type.equals("20")) {
                    if (!ReportPermissions.canManagePsiStoreSumCheck()) {
                        first.remove(i);
                    }
                } else if (type.equals("24")) {
                    if( !ReportPermissions.canViewPsi() ) {
                        first.remove(i);
                    }

                } else if (type.equals("23")) {
                    if (!ReportPermissions.hasNoAccess()) {
                        first.remove(i);
                    }
                }else if(type.equals("25")){
                    if(!ReportPermissions.canViewPsiCustomerOrderReport()){
                        first.remove(i);
                    }
                }else if(type.equals("26")){
                    if(!ReportPermissions.canViewPsiSaleStatisReport()){
                        first.remove(i);
                    }
                }
                else if (type.equals("27")) {
                    if (!ReportPermissions.canViewHqtSaleWorkExecution()) {
                        first.remove(i);
                    }
                }
            }
        }
        return first;
    }

    /**
     * 去除List中重复的元素
     * @param first
     */
    public static ArrayList<FirstPageItem> removeDuplicates(ArrayList<FirstPageItem> first) {
        // A LinkedHashSet drops repeats, as judged by FirstPageItem's equals and hashCode, and
        // keeps each first occurrence in its original order, so [A, B, A] becomes [A, B].
        LinkedHashSet<FirstPageItem> set = new LinkedHashSet<FirstPageItem>();
        ArrayList<FirstPageItem> newFirst = new ArrayList<FirstPageItem>();
        for (FirstPageItem page : first) {
            set.add(page);
        }
        for (FirstPageItem page : set) {
            newFirst.add(page);
        }
        return newFirst;
    }
}
