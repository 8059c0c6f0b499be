/*
 * Declares the account, prefix and notice operations that the repository delegates. The
 * Completable methods report only success or failure; the Observable methods also emit a parsed
 * value.
 */
package com.talnodex.account.repository;

import com.talnodex.account.entity.AccountInfo;
import com.talnodex.account.entity.AccountOpenParam;
import com.talnodex.account.entity.CompanyInfo;
import com.talnodex.account.entity.SignupResult.CompanyBrief;
import com.talnodex.account.entity.ExtendedSignupResult;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public interface AccountService {
    Completable openAccount(AccountOpenParam param);

    Completable changeAccountState(String account, String state);

    Completable resetPassword(String account, String password);

    Completable batchOpenAccount(CompanyInfo info);

    Completable batchForbidAccount(List<String> customerCodes);

    /**
     * In HttpAccountService the emitted Boolean is true when the server's isUsed field reads as
     * "0".
     */
    Observable<Boolean> checkAccountPrefix(String accountPrefix);

    Observable<CompanyBrief> getNoticeCompanyInfo();

    Completable saveNoticeConfig(ExtendedSignupResult config);

    Observable<AccountInfo> getAccountPrefixInfo();
}
