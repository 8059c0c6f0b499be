/*
 * Maps pairs of function code and action code to the AccessStrategy that checks them, using a
 * static table filled once when the class is loaded. Each key is the function code, an underscore
 * and the action code, and an empty or null action stands for ACCESS. strategyFor rejects strings
 * that FunctionAuthority does not accept as function codes. Any valid pair not in the table gets
 * COMMON_STRATEGY.
 */
package com.talnodex.authority.strategy;

import android.text.TextUtils;

import com.talnodex.lib.authority.data.entity.FunctionAuthority;

import java.util.HashMap;
import java.util.Map;

/**
 * 策略注册表，注册特殊功能的策略
 *
 */

public class StrategyRegistry {

    /**
     * Filled only in the static block below; strategyFor only reads it.
     */
    private static final Map<String, AccessStrategy> strategies = new HashMap<>();

    static {
        // Customer viewing and export use the wide rule, which also admits the owners' parent
        // departments; every changing action uses the normal owner-or-department rule.
        strategies.put(key("F_CUSTOMER", "ACCESS"), AccessStrategy.SPECIAL_WIDE_STRATEGY); // 查看
        strategies.put(key("F_CUSTOMER", "EXPORT"), AccessStrategy.SPECIAL_WIDE_STRATEGY); // 导出
        strategies.put(key("F_CUSTOMER", "UPDATE"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 编辑
        strategies.put(key("F_CUSTOMER", "DELETE"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 删除
        strategies.put(key("F_CUSTOMER", "ORDER_ACCOUNT_MANAGE"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 分配账号
        strategies.put(key("F_CUSTOMER", "ACCOUNT_CYCLE_UPDATE"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 修改账期
        strategies.put(key("F_CUSTOMER", "LEVEL_UPDATE"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 修改客户等级
        strategies.put(key("F_CUSTOMER", "ATTRIBUTION_AREA_UPDATE"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 修改归属地
        strategies.put(key("F_CUSTOMER", "TRANSFER_DEPT"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 转移部门
        strategies.put(key("F_CUSTOMER", "MANAGE_FOLLOWER"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 管理跟进人

        // Schedules follow the same split: view and export use the wide rule, update and cancel
        // the normal one.
        strategies.put(key("F_SCHEDULE", "ACCESS"), AccessStrategy.SPECIAL_WIDE_STRATEGY); // 查看
        strategies.put(key("F_SCHEDULE", "EXPORT"), AccessStrategy.SPECIAL_WIDE_STRATEGY); // 导出
        strategies.put(key("F_SCHEDULE", "UPDATE"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 编辑
        strategies.put(key("F_SCHEDULE", "CANCEL"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 取消

        strategies.put(key("F_PROJECT", "ACCESS"), AccessStrategy.SPECIAL_WIDE_STRATEGY); // 查看
        strategies.put(key("F_PROJECT", "UPDATE"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 编辑
        strategies.put(key("F_PROJECT", "DELETE"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 删除

        strategies.put(key("F_VISIT_ROUTE", "ACCESS"), AccessStrategy.SPECIAL_WIDE_STRATEGY); // 查看
        strategies.put(key("F_VISIT_ROUTE", "UPDATE"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 编辑
        strategies.put(key("F_VISIT_ROUTE", "DELETE"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 删除
        strategies.put(key("F_VISIT_ROUTE", "TRANSFER_DEPT"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 转移部门
        strategies.put(key("F_VISIT_ROUTE", "ASSIGN_USE_EMP"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 分配使用人

        // Approvals use the wide rule even for scrapping, while cancelling is limited to the
        // record's owners by the simple rule.
        strategies.put(key("F_APPROVAL", "ACCESS"), AccessStrategy.SPECIAL_WIDE_STRATEGY); // 查看
        strategies.put(key("F_APPROVAL", "EXPORT"), AccessStrategy.SPECIAL_WIDE_STRATEGY); // 导出
        strategies.put(key("F_APPROVAL", "SCRAP"), AccessStrategy.SPECIAL_WIDE_STRATEGY); // 作废
        strategies.put(key("F_APPROVAL", "CANCEL"), AccessStrategy.SPECIAL_SIMPLE_STRATEGY); // 撤销

        // Journal entries use the normal rule for viewing too, so the owners' parent departments
        // do not widen access here.
        strategies.put(key("F_JOURNEL", "ACCESS"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 查看
        strategies.put(key("F_JOURNEL", "EXPORT"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 导出

        // Every order action listed uses the normal rule; ACCESS and EXPORT are not listed for
        // orders, so they resolve to COMMON_STRATEGY.
        strategies.put(key("F_PSI_ORDER", "APPROVAL"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 审核
        strategies.put(key("F_PSI_ORDER", "DELETE"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 删除
        strategies.put(key("F_PSI_ORDER", "ORDER_PRICE_CHECK"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 审核计价
        strategies.put(key("F_PSI_ORDER", "UPDATE"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 编辑
        strategies.put(key("F_PSI_ORDER", "SCRAP"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 作废
        strategies.put(key("F_PSI_ORDER", "REVOKE"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 撤回
        strategies.put(key("F_PSI_ORDER", "FINANCE_APPROVAL"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 财务审核
        strategies.put(key("F_PSI_ORDER", "OUTSTOCK_APPROVAL"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 出库审核
        strategies.put(key("F_PSI_ORDER", "SHIP_CONFIRM"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 确认发货
        strategies.put(key("F_PSI_ORDER", "DEPT_CHANGE"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 转移订货部门
        strategies.put(key("F_PSI_ORDER", "REFUND_APPROVAL"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 审核退订 --equals to approval
        strategies.put(key("F_PSI_ORDER", "REFUND_SCRAP"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 作废退订 --equals to scrap
        strategies.put(key("F_PSI_ORDER", "REFUND_REVOKE"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 撤回销订 --equals to revoke
        strategies.put(key("F_PSI_ORDER", "REFUND_RECEIPT_CONFIRM"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 确认回货
        strategies.put(key("F_PSI_ORDER", "REFUND_CONFIRM"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 确认退款
        strategies.put(key("F_PSI_ORDER", "REFUND_DEPT_CHANGE"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 转移部门 --equals to DEPT_CHANGE
        strategies.put(key("F_PSI_ORDER", "REFUND_DELETE"), AccessStrategy.SPECIAL_NORMAL_STRATEGY); // 删除退订

    }

    /**
     * Example, once isFunctionCode accepts the code: strategyFor("F_CUSTOMER", null) builds the
     * key F_CUSTOMER_ACCESS and returns SPECIAL_WIDE_STRATEGY, while strategyFor("F_PROJECT",
     * "EXPORT") finds no entry and returns COMMON_STRATEGY.
     */
    public AccessStrategy strategyFor(String functionCode, String actionCode) {
        if (!FunctionAuthority.isFunctionCode(functionCode)) {
            throw new IllegalArgumentException("error function code");
        }
        AccessStrategy strategy = strategies.get(key(functionCode, actionCode));
        return strategy == null ? AccessStrategy.COMMON_STRATEGY : strategy;
    }

    /**
     * Maps a missing action to ACCESS, so a check for the function as a whole and an explicit
     * ACCESS check share one table entry.
     */
    private static String orDefaultAction(String actionCode) {
        return TextUtils.isEmpty(actionCode) ? "ACCESS"
                : actionCode;
    }

    private static String key(String functionCode, String actionCode) {
        return functionCode + "_" + orDefaultAction(actionCode);
    }
}
