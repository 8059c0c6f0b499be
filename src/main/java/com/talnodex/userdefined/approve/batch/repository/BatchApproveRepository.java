/*
 * Declares the two server calls behind batch approval: one decision for several ids, and fetching
 * one page of items.
 */
package com.talnodex.userdefined.approve.batch.repository;

import com.talnodex.lib.http.request.HttpResult;

import java.util.List;

public interface BatchApproveRepository {
    HttpResult submitApproval(List<String> detailIds, String flowStatus, String reason, String nextFlowEmpCode);

    HttpResult fetchPendingPage(int pageSize , int pageNum);
}
