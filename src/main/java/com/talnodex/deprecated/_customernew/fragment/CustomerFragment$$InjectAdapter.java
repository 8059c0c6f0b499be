/*
 * Dagger binding that creates CustomerFragment and fills its injected fields. attach resolves two
 * bindings from the linker, and getDependencies reports both as member dependencies. injectMembers
 * sets mPresenter and then hands the rest to the BaseMainFragment members binding.
 */
package com.talnodex.deprecated._customernew.fragment;

import com.talnodex.deprecated._customer.presenter.CustomerListPresenter;
import com.talnodex.fragment.BaseMainFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * {@link Binding} for {@link CustomerFragment}.
 */
public final class CustomerFragment$$InjectAdapter extends Binding<CustomerFragment> {
  private Binding<CustomerListPresenter> presenterBinding;
  private Binding<BaseMainFragment> superBinding;

  public CustomerFragment$$InjectAdapter() {
    // Registers under both the provide key and the members key. The false argument marks it as not
    // a singleton, so each get builds a new fragment.
    super("com.talnodex.deprecated._customernew.fragment.CustomerFragment", "members/com.talnodex.deprecated._customernew.fragment.CustomerFragment", false, CustomerFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    // The presenter is looked up by the ICustomerListPresenter key, so whatever is bound to that
    // interface is cast and used as the CustomerListPresenter.
    presenterBinding = (Binding<CustomerListPresenter>) linker.requestBinding("com.talnodex.deprecated._customer.presenter.ICustomerListPresenter", CustomerFragment.class, getClass().getClassLoader());
    superBinding = (Binding<BaseMainFragment>) linker.requestBinding("members/com.talnodex.fragment.BaseMainFragment", CustomerFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenterBinding);
    injectMembersBindings.add(superBinding);
  }

  @Override
  public CustomerFragment get() {
    CustomerFragment result = new CustomerFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CustomerFragment object) {
    object.mPresenter = presenterBinding.get();
    superBinding.injectMembers(object);
  }

}
