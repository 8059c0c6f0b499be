package com.talnodex.deprecated._customer.net.entity;

import com.talnodex.base.http.response.BaseResponse;

/**
 * 表示提交客户联系人变更（如删除）的网络响应实体; only result and desc are read.
 */

public class CustomerDeleteResponse extends BaseResponse<Object> {
}
