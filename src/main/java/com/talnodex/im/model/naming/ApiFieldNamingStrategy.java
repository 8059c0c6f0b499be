/*
 * Gives Gson JSON keys for six field names: code, deptCode, tel, stopStatus, deptName and
 * employeeId. For example, a field "tel" is written and read as "telPhone". Every other field
 * keeps its Java name.
 */
package com.talnodex.im.model.naming;

import android.text.TextUtils;

import com.google.gson.FieldNamingStrategy;

import java.lang.reflect.Field;

/**
 * field命名策略 用于转换API字段命名
 */

public class ApiFieldNamingStrategy implements FieldNamingStrategy {
    @Override public String translateName(Field f) {
        String old = f.getName();
        if ("code".equals(f.getName())) {
            return "userCode";
        } else if (TextUtils.equals("deptCode", old)) {
            return "orgCode";
        } else if (TextUtils.equals("tel", old)) {
            return "telPhone";
        } else if (TextUtils.equals("stopStatus", old)) {
            return "stopState";
        } else if (TextUtils.equals("deptName", old)) {
            return "orgName";
        } else if (TextUtils.equals("employeeId", old)) {
            return "customerCode";
        } else {
            return f.getName();
        }
    }
}
