/*
 * Dagger 1 binding that fills the injected fields of CustomerDetailActivity. attach resolves two
 * bindings through the Linker: the presenter and the members binding of UserTrackActivity.
 * getDependencies reports both as members-injection dependencies. injectMembers sets mPresenter
 * and then lets the supertype binding fill its own fields. attach must run before get or
 * injectMembers, because both binding fields stay null until then.
 */
package com.talnodex.customer.page.detail;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.deprecated._customernew.presenter.ICustomerDetailPresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects members of {@link com.talnodex.customer.page.detail.CustomerDetailActivity}
 * <p/>
 * (com.talnodex.customer.page.detail.CustomerDetailActivity)
 */
public final class CustomerDetailActivity$$InjectAdapter extends Binding<CustomerDetailActivity> {
    private Binding<ICustomerDetailPresenter> presenterBinding;
    private Binding<UserTrackActivity> userTrackBinding;

    public CustomerDetailActivity$$InjectAdapter() {
        // Provide key is the class name and members key is the "members/" form of it; false marks
        // the binding as not a singleton.
        super("com.talnodex.customer.page.detail.CustomerDetailActivity", "members/com.talnodex.customer.page.detail.CustomerDetailActivity", false, com.talnodex.customer.page.detail.CustomerDetailActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        presenterBinding = (Binding<ICustomerDetailPresenter>) linker.requestBinding("com.talnodex.deprecated._customernew.presenter.ICustomerDetailPresenter", com.talnodex.customer.page.detail.CustomerDetailActivity.class, getClass().getClassLoader());
        // The last two flags are mustHaveInjections false and library true, so a supertype with no
        // injectable fields still links.
        userTrackBinding = (Binding<UserTrackActivity>) linker.requestBinding("members/com.talnodex.activity.UserTrackActivity", com.talnodex.customer.page.detail.CustomerDetailActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(presenterBinding);
        injectMembersBindings.add(userTrackBinding);
    }

    @Override
    public CustomerDetailActivity get() {
        CustomerDetailActivity result = new CustomerDetailActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CustomerDetailActivity object) {
        object.mPresenter = presenterBinding.get();
        // The supertype's fields are injected after this class's own field, through its members
        // binding.
        userTrackBinding.injectMembers(object);
    }
}
