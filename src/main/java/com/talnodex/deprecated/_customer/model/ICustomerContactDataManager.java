package com.talnodex.deprecated._customer.model;

/**
 * A source of customer contacts: the presenter searches remote contacts only while it holds one.
 */
public interface ICustomerContactDataManager {
}
