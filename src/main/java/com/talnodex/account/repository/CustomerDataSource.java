/*
 * Reads and writes the customer list as deferred Observable and Completable operations.
 */
package com.talnodex.account.repository;

import com.talnodex.visit.entity.VisitCustomerItem2;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public interface CustomerDataSource {

    Completable saveCustomers(List<VisitCustomerItem2> data);

    Observable<List<VisitCustomerItem2>> getCustomers();
}
