/*
 * Saves a company name, contact and telephone through the repository and, once the save completes,
 * shows the same three values back to the view as a preview. buildCompanyInfo wraps the inputs in
 * an ExtendedSignupResult inside fromCallable, so the object is built only on subscription and on
 * the IO scheduler. flatMapCompletable then passes that object to saveNoticeConfig. The loader is
 * shown on subscribe and hidden in doFinally after success or error.
 */
package com.talnodex.account.presenter;

import com.talnodex.account.PreShowMsgView;
import com.talnodex.account.entity.ExtendedSignupResult;
import com.talnodex.account.entity.PreShowMsgEntity;
import com.talnodex.account.entity.SignupResult;
import com.talnodex.account.repository.AccountRepository;
import com.talnodex.customer.vip.base.DisposablePresenter;

import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class CompanyInfoPresenter extends DisposablePresenter<PreShowMsgView> {

    private AccountRepository repository;

    public CompanyInfoPresenter(PreShowMsgView view) {
        super(view);
        repository = AccountRepository.create();
    }

    public void submitCompanyInfo(
            final String companyName,
            final String contact,
            final String telephone) {
        // fromCallable emits exactly one item, so saveNoticeConfig runs once and the stream
        // completes when the save does.
        addDisposable(
                buildCompanyInfo(companyName, contact, telephone)
                        .flatMapCompletable(new Function<ExtendedSignupResult, CompletableSource>() {
                            @Override
                            public CompletableSource apply(ExtendedSignupResult result) throws Exception {
                                return repository.saveNoticeConfig(result);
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
                                // The preview is built from the method's own arguments, because
                                // the Completable from the save yields no value.
                                PreShowMsgEntity entity = new PreShowMsgEntity();
                                entity.setCompanyName(companyName);
                                entity.setContact(contact);
                                entity.setTelephone(telephone);
                                getView().showPreShowMsg(entity);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors from building the object and errors from the save both
                                // end here, shown by their message text.
                                getView().showMessage(throwable.getMessage());
                            }
                        })
        );
    }

    private Observable<ExtendedSignupResult> buildCompanyInfo(
            final String companyName,
            final String contact,
            final String telephone) {
        // fromCallable defers construction, so if call throws, the error goes to the subscriber's
        // error consumer instead of the caller.
        return Observable.fromCallable(new Callable<ExtendedSignupResult>() {
            @Override
            public ExtendedSignupResult call() throws Exception {
                ExtendedSignupResult result = new ExtendedSignupResult();
                // Only the company brief is filled in; every other part of ExtendedSignupResult is
                // left as its constructor set it.
                SignupResult.CompanyBrief companyInfo = new SignupResult.CompanyBrief();
                companyInfo.setCompanyName(companyName);
                companyInfo.setContact(contact);
                companyInfo.setTelephone(telephone);
                result.setCompanyInfo(companyInfo);
                return result;
            }
        });
    }
}
