/*
 * Joins two back ends behind one type. Account, prefix and notice calls go to the AccountService
 * passed in. Customer-list reads and writes go to a LocalCustomerDataSource built in the
 * constructor. Each method only delegates and returns the Completable or Observable it gets, so
 * with HttpAccountService no work starts until a caller subscribes. create() wires in
 * HttpAccountService, and every call makes a separate instance with its own data source.
 */
package com.talnodex.account.repository;

import com.talnodex.account.entity.AccountInfo;
import com.talnodex.account.entity.AccountOpenParam;
import com.talnodex.account.entity.CompanyInfo;
import com.talnodex.account.entity.SignupResult.CompanyBrief;
import com.talnodex.account.entity.ExtendedSignupResult;
import com.talnodex.visit.entity.VisitCustomerItem2;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public class AccountRepository implements CustomerDataSource, AccountService {
    /**
     * Receives every account, prefix and notice call.
     */
    private AccountService service;
    /**
     * Always a new LocalCustomerDataSource; the constructor offers no way to supply another.
     */
    private CustomerDataSource dataSource;

    public AccountRepository(AccountService service) {
        this.service = service;
        dataSource = new LocalCustomerDataSource();
    }

    public static AccountRepository create() {
        return new AccountRepository(new HttpAccountService());
    }

    @Override
    public Completable openAccount(AccountOpenParam param) {
        return service.openAccount(param);
    }

    @Override
    public Completable changeAccountState(String account, String state) {
        return service.changeAccountState(account, state);
    }

    /**
     * Sends the same request as changeAccountState but is not part of either interface.
     */
    public Completable updateAccountState(String account, String state) {
        return service.changeAccountState(account, state);
    }

    @Override
    public Completable resetPassword(String account, String password) {
        return service.resetPassword(account, password);
    }

    @Override
    public Completable batchOpenAccount(CompanyInfo companyInfo) {
        return service.batchOpenAccount(companyInfo);
    }

    @Override
    public Completable batchForbidAccount(List<String> customerCodes) {
        return service.batchForbidAccount(customerCodes);
    }

    @Override
    public Observable<Boolean> checkAccountPrefix(String accountPrefix) {
        return service.checkAccountPrefix(accountPrefix);
    }

    @Override
    public Observable<CompanyBrief> getNoticeCompanyInfo() {
        return service.getNoticeCompanyInfo();
    }

    @Override
    public Completable saveNoticeConfig(ExtendedSignupResult config) {
        return service.saveNoticeConfig(config);
    }

    @Override
    public Observable<AccountInfo> getAccountPrefixInfo() {
        return service.getAccountPrefixInfo();
    }

    /**
     * Only this method and saveCustomers use dataSource.
     */
    @Override
    public Observable<List<VisitCustomerItem2>> getCustomers() {
        return dataSource.getCustomers();
    }

    @Override
    public Completable saveCustomers(List<VisitCustomerItem2> data) {
        return dataSource.saveCustomers(data);
    }
}
