package com.talnodex.commodity.entity;

/**
 * Lists three successful outcomes: confirm, scrap and delete.
 */
public enum OperationResult {
    CONFIRM_SUCCESS, SCRAP_SUCCESS, DEL_SUCCESS;

}
