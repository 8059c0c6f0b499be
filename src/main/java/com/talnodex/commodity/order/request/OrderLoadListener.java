/*
 * Declares no methods, so implementing it requires nothing.
 */
package com.talnodex.commodity.order.request;

public interface OrderLoadListener {

}
