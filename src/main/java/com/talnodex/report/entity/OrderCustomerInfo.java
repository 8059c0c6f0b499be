package com.talnodex.report.entity;

import java.io.Serializable;

/**
 * One customer of the order customer list.
 */
public class OrderCustomerInfo implements Serializable {
}
