/*
 * Previews company details, fetches the account prefix, and opens accounts for all stored
 * customers in one batch request. companyInfo is a cache: submit fills it from
 * getNoticeCompanyInfo, and createAccount reuses it when it is set but does not store what it
 * fetches itself. createAccount chains prefix validation, company lookup, customer loading and the
 * batch open into one stream. The first failure in that stream skips the remaining steps and goes
 * to the error consumer.
 */
package com.talnodex.account.presenter;

import com.talnodex.ResourceHelper;
import com.talnodex.account.AccountView;
import com.talnodex.account.entity.CompanyInfo;
import com.talnodex.account.entity.SignupResult.CompanyBrief;
import com.talnodex.account.entity.PreShowMsgEntity;
import com.talnodex.account.repository.AccountRepository;
import com.talnodex.customer.vip.base.DisposablePresenter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.entity.VisitCustomerItem2;

import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CreateAccountPresenter extends DisposablePresenter<AccountView> {

    /**
     * Null until submit loads it; read by buildPreShowMsg and createAccount.
     */
    private CompanyBrief companyInfo;
    private AccountRepository repository = AccountRepository.create();

    public CreateAccountPresenter(AccountView view) {
        super(view);
    }

    public void submit() {
        // With cached details the preview is shown at once, with no loader and no network call.
        if (companyInfo != null) {
            getView().showPreview(buildPreShowMsg());
        } else {
            addDisposable(
                    repository.getNoticeCompanyInfo()
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .doOnSubscribe(disposable -> getView().showLoading3())
                              .doFinally(() -> getView().hideLoading())
                              .subscribe(companyInfo -> {
                                  // The lambda parameter shadows the field, so this. is needed to
                                  // store the fetched brief in the cache.
                                  this.companyInfo = companyInfo;
                                  getView().showPreview(buildPreShowMsg());
                              }, throwable -> getView().showMessage(throwable.getMessage()))
            );
        }
    }

    /**
     * If companyInfo is null the entity is returned empty rather than null, so showPreview always
     * receives an object.
     */
    private PreShowMsgEntity buildPreShowMsg() {
        PreShowMsgEntity entity = new PreShowMsgEntity();
        if (companyInfo != null) {
            entity.setCompanyName(companyInfo.getCompanyName());
            entity.setContact(companyInfo.getContact());
            entity.setTelephone(companyInfo.getTelephone());
        }
        return entity;
    }

    /**
     * Fetches the account prefix info and passes its prefix to the view's showError; no customer
     * data is read or sent here.
     */
    public void submitWithCustomers() {
        addDisposable(
                repository.getAccountPrefixInfo()
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .doOnSubscribe(disposable -> getView().showLoading3())
                          .doFinally(() -> getView().hideLoading())
                          .subscribe(accountInfo -> getView().showError(accountInfo.getAccountPrefix()),
                                  throwable -> getView().showMessage(throwable.getMessage()))
        );
    }

    public void createAccount(final String prefix, final String password, final boolean open) {
        // The subscribeOn below moves the whole chain onto the IO scheduler, including the prefix
        // check and the customer load; only the callbacks return to the main thread.
        addDisposable(
                repository.checkAccountPrefix(prefix)
                          .flatMap(new Function<Boolean, ObservableSource<CompanyBrief>>() {
                              @Override
                              public ObservableSource<CompanyBrief> apply(Boolean valid) throws Exception {
                                  // For example, a prefix that checkAccountPrefix rejects emits
                                  // false, so the chain errors with the invalid-prefix tip text
                                  // and no later step runs. A valid prefix goes on to the company
                                  // details.
                                  if (valid) {
                                      if (companyInfo == null) {
                                          // The fetched brief is not stored in companyInfo here,
                                          // so a later createAccount made without a submit first
                                          // fetches it again.
                                          return repository.getNoticeCompanyInfo();
                                      } else {
                                          return Observable.just(companyInfo);
                                      }
                                  } else {
                                      return Observable.error(new RuntimeException(
                                              ResourceHelper.getString2(R.string.invalid_account_prefix_tip)
                                      ));
                                  }
                              }
                          })
                          .flatMap(new Function<CompanyBrief, ObservableSource<CompanyInfo>>() {
                              @Override
                              public ObservableSource<CompanyInfo> apply(CompanyBrief info) throws Exception {
                                  // Each brief triggers one customer load through
                                  // buildAccountInfo, which combines the prefix, password, open
                                  // flag and company into one request body.
                                  return buildAccountInfo(prefix, password, open, info);
                              }
                          })
                          .flatMapCompletable(new Function<CompanyInfo, CompletableSource>() {
                              @Override
                              public CompletableSource apply(CompanyInfo info) throws Exception {
                                  // batchOpenAccount returns a Completable, so success is
                                  // signalled only by the onSubmitSuccess callback below.
                                  return repository.batchOpenAccount(info);
                              }
                          })
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .doOnSubscribe(new Consumer<Disposable>() {
                              @Override
                              public void accept(Disposable disposable) throws Exception {
                                  getView().showLoading3();
                              }
                          })
                          .doFinally(new Action() {
                              @Override
                              public void run() throws Exception {
                                  getView().hideLoading();
                              }
                          })
                          .subscribe(new Action() {
                              @Override
                              public void run() throws Exception {
                                  getView().onSubmitSuccess();
                              }
                          }, new Consumer<Throwable>() {
                              @Override
                              public void accept(Throwable throwable) throws Exception {
                                  // Errors from any step, including the invalid-prefix
                                  // RuntimeException, show their message here.
                                  getView().showMessage(throwable.getMessage());
                              }
                          })
        );
    }

    private Observable<CompanyInfo> buildAccountInfo(
            final String prefix,
            final String password,
            final boolean open,
            final CompanyBrief info) {
        // The customer list is loaded fresh on every call. The open flag is mapped so that true
        // becomes "1" and false becomes "0".
        return repository.getCustomers()
                         .map(new Function<List<VisitCustomerItem2>, CompanyInfo>() {
                             @Override
                             public CompanyInfo apply(List<VisitCustomerItem2> list) throws Exception {
                                 CompanyInfo result = new CompanyInfo();
                                 result.setAccountPrefix(prefix);
                                 result.setInitPwd(password);
                                 result.setIsOpen(open ? "1" : "0");
                                 // A null brief leaves the company name and contact fields unset,
                                 // but the request is still built.
                                 if (info != null) {
                                     result.setCompanyName(info.getCompanyName());
                                     result.setContactsName(info.getContact());
                                     result.setContactsPhone(info.getTelephone());
                                 }
                                 List<CompanyInfo.NoticeCustomer> noticeCustomers = new ArrayList<>();
                                 for (VisitCustomerItem2 item : list) {
                                     // Null entries are skipped, so the notice list can be shorter
                                     // than the customer list; an empty customer list gives an
                                     // empty notice list, not null.
                                     if (item != null) {
                                         CompanyInfo.NoticeCustomer customer = new CompanyInfo.NoticeCustomer();
                                         customer.setCustomerCode(item.getCode());
                                         customer.setCustomerName(item.getName());
                                         customer.setNoticePhone(item.getNoticePhone());
                                         customer.setOpenStatus(item.getOpenStatus());
                                         customer.setNeedNotify(item.isNeedNotify());
                                         noticeCustomers.add(customer);
                                     }
                                 }
                                 result.setNoticeCustomers(noticeCustomers);
                                 return result;
                             }
                         });
    }
}
