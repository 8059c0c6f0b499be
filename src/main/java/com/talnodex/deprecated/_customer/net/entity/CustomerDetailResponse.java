/*
 * Typed BaseResponse whose payload is one CustomerDetail object.
 */
package com.talnodex.deprecated._customer.net.entity;

import com.talnodex.base.http.response.BaseResponse;
import com.talnodex.customer.data.entity.CustomerDetail;

public class CustomerDetailResponse extends BaseResponse<CustomerDetail>{}
