package com.talnodex.deprecated._customer.net.entity;

import com.talnodex.base.http.response.BaseResponse;

import java.util.List;

/**
 * 表示获取客户联系人列表的网络响应实体
 */

public class CustomerContactListResponse extends BaseResponse<List<CreateCustomerContactData>> {
}
