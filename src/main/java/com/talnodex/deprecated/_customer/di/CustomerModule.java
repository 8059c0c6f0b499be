/*
 * Declares the Dagger module for the customer screens. It lists the four classes the graph may
 * inject and provides two presenters, two named endpoint URLs and the customer data service.
 */
package com.talnodex.deprecated._customer.di;

import com.talnodex.config.ApiUrls;
import com.talnodex.customer.data.source.CustomerRemoteDataSource;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.data.source.CustomerService;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.deprecated._customer.presenter.CustomerListPresenter;
import com.talnodex.deprecated._customer.presenter.CustomerListPresenterImpl;
import com.talnodex.deprecated._customernew.activity.CustomerRefEmployeeActivity;
import com.talnodex.deprecated._customernew.fragment.CustomerFragment;
import com.talnodex.deprecated._customernew.presenter.CustomerDetailPresenter;
import com.talnodex.deprecated._customernew.presenter.ICustomerDetailPresenter;

import dagger.Provides;

import javax.inject.Named;

/**
 * library = true lets these providers go unused by the listed injects without the graph flagging
 * them.
 */
@dagger.Module(
        injects = {
                CustomerFragment.class,
                CustomerDetailActivity.class,
                CustomerRemoteDataSource.class,
                CustomerRefEmployeeActivity.class
        }
        , library = true
)
public class CustomerModule {

    // No scope annotation, so each injection gets its own presenter instance.
    @Provides
    CustomerListPresenter provideICustomerListPresenter() {
        return new CustomerListPresenterImpl();
    }


    @Provides
    ICustomerDetailPresenter provideCustomerDetailPresenter(){
        return new CustomerDetailPresenter();
    }

    // The Named qualifier is needed because two String providers exist; an injection site must
    // carry @Named("detail") or @Named("del") to choose between them.
    @Provides
    @Named("detail")
    String provideQueryCustomerDetailInfoUrl() {
        return ApiUrls.getQueryCustomerDetailInfoPzUrl();
    }

    @Provides
    @Named("del")
    String provideQueryCustomerDelUrl() {
        return ApiUrls.getDeleteCustomerUrl();
    }

    @Provides
    CustomerService provideCustomerDataSource() {
        return new CustomerRepository();
    }
}
