/*
 * Registers CustomerModule's five provider methods with Dagger's object graph. getBindings creates
 * one ProvidesBinding subclass per method and contributes it under a string key. When the graph
 * resolves that key, it calls the adapter's get(), which forwards to the matching CustomerModule
 * method. newModule supplies the module instance used when none is passed in. The key strings and
 * memberNames must stay in step with the annotations on CustomerModule, because the graph matches
 * on this text.
 */
package com.talnodex.deprecated._customer.di;

import com.talnodex.customer.data.source.CustomerService;
import com.talnodex.deprecated._customer.presenter.CustomerListPresenter;
import com.talnodex.deprecated._customernew.presenter.ICustomerDetailPresenter;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

public final class CustomerModule$$ModuleAdapter extends ModuleAdapter<CustomerModule> {
    /**
     * Injection keys for the four classes in the module's injects attribute; the "members/" prefix
     * requests member injection of those types.
     */
    private static final String[] memberNames = {"members/com.talnodex.deprecated._customernew.fragment.CustomerFragment", "members/com.talnodex.customer.page.detail.CustomerDetailActivity", "members/com.talnodex.customer.data.source.CustomerRemoteDataSource", "members/com.talnodex.deprecated._customernew.activity.CustomerRefEmployeeActivity"};
    private static final Class<?>[] staticInjections = new Class[0];
    private static final Class<?>[] includes = new Class[0];

    public CustomerModule$$ModuleAdapter() {
        // The arguments after memberNames are: no static injections, overrides off, no includes,
        // complete true and library true, matching the module annotation's library = true.
        super(CustomerModule.class, memberNames, staticInjections, false, includes, true, true);
    }

    @Override
    public void getBindings(BindingsGroup binder, CustomerModule module) {
        // A key is the qualified type name, with the qualifier annotation in front for @Named
        // strings; an injection request is resolved by this exact text.
        binder.contributeProvidesBinding("com.talnodex.deprecated._customer.presenter.ICustomerListPresenter", new ProvideICustomerListPresenterProvidesAdapter(module));
        binder.contributeProvidesBinding("com.talnodex.deprecated._customernew.presenter.ICustomerDetailPresenter", new ProvideCustomerDetailPresenterProvidesAdapter(module));
        // Both URL bindings have type String, so only the Named value, detail or del, keeps them
        // apart.
        binder.contributeProvidesBinding("@javax.inject.Named(value=detail)/java.lang.String", new ProvideQueryCustomerDetailInfoUrlProvidesAdapter(module));
        binder.contributeProvidesBinding("@javax.inject.Named(value=del)/java.lang.String", new ProvideQueryCustomerDelUrlProvidesAdapter(module));
        binder.contributeProvidesBinding("com.talnodex.customer.data.source.CustomerDataSource", new ProvideCustomerDataSourceProvidesAdapter(module));
    }

    @Override
    public CustomerModule newModule() {
        return new CustomerModule();
    }

    public static final class ProvideICustomerListPresenterProvidesAdapter extends ProvidesBinding<CustomerListPresenter> {
        private final CustomerModule module;

        public ProvideICustomerListPresenterProvidesAdapter(CustomerModule module) {
            // The false argument marks the binding as not singleton, so every get() runs the
            // provider method again and returns a fresh presenter.
            super("com.talnodex.deprecated._customer.presenter.ICustomerListPresenter", false, "com.talnodex.deprecated._customer.di.CustomerModule", "provideICustomerListPresenter");
            this.module = module;
            // Library mode keeps the graph from reporting this binding when nothing injects it.
            setLibrary(true);
        }

        @Override
        public CustomerListPresenter get() {
            return this.module.provideICustomerListPresenter();
        }
    }

    public static final class ProvideCustomerDetailPresenterProvidesAdapter extends ProvidesBinding<ICustomerDetailPresenter> {
        private final CustomerModule module;

        public ProvideCustomerDetailPresenterProvidesAdapter(CustomerModule module) {
            super("com.talnodex.deprecated._customernew.presenter.ICustomerDetailPresenter", false, "com.talnodex.deprecated._customer.di.CustomerModule", "provideCustomerDetailPresenter");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public ICustomerDetailPresenter get() {
            return this.module.provideCustomerDetailPresenter();
        }
    }

    public static final class ProvideQueryCustomerDetailInfoUrlProvidesAdapter extends ProvidesBinding<String> {
        private final CustomerModule module;

        public ProvideQueryCustomerDetailInfoUrlProvidesAdapter(CustomerModule module) {
            super("@javax.inject.Named(value=detail)/java.lang.String", false, "com.talnodex.deprecated._customer.di.CustomerModule", "provideQueryCustomerDetailInfoUrl");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public String get() {
            // Reads the URL from ApiUrls on each resolution, not once when the graph is built.
            return this.module.provideQueryCustomerDetailInfoUrl();
        }
    }

    public static final class ProvideQueryCustomerDelUrlProvidesAdapter extends ProvidesBinding<String> {
        private final CustomerModule module;

        public ProvideQueryCustomerDelUrlProvidesAdapter(CustomerModule module) {
            super("@javax.inject.Named(value=del)/java.lang.String", false, "com.talnodex.deprecated._customer.di.CustomerModule", "provideQueryCustomerDelUrl");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public String get() {
            return this.module.provideQueryCustomerDelUrl();
        }
    }

    public static final class ProvideCustomerDataSourceProvidesAdapter extends ProvidesBinding<CustomerService> {
        private final CustomerModule module;

        public ProvideCustomerDataSourceProvidesAdapter(CustomerModule module) {
            super("com.talnodex.customer.data.source.CustomerDataSource", false, "com.talnodex.deprecated._customer.di.CustomerModule", "provideCustomerDataSource");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public CustomerService get() {
            // Returns a new CustomerRepository on each call, since the module builds one per
            // invocation and the binding is not singleton.
            return this.module.provideCustomerDataSource();
        }
    }
}
