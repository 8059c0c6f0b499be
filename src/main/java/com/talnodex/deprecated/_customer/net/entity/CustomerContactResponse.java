package com.talnodex.deprecated._customer.net.entity;

import com.talnodex.base.http.response.BaseResponse;

import java.util.List;

/**
 * 表示按客户名称查找客户的网络响应实体
 */

public class CustomerContactResponse extends BaseResponse<List<CustomerContactEntity>> {
}
