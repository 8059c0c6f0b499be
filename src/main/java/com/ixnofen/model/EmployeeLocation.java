package com.ixnofen.model;

import java.util.LinkedHashMap;

/**
 * 服务器下发的员工定位配置。字段原样保存，以便整体存入本地配置。
 */
public class EmployeeLocation extends LinkedHashMap<String, Object> {
}
