/*
 * Dagger binding that builds and injects CustomerRefEmployeeActivity: attach resolves the customer
 * repository binding and the members binding of UserTrackActivity through the Linker, and
 * injectFields then uses both. attach must run before get or injectMembers, because until then
 * both binding fields are null.
 */
package com.talnodex.deprecated._customernew.activity;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.customer.data.source.CustomerService;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CustomerRefEmployeeActivity$$InjectAdapter extends Binding
{
	private Binding<CustomerService> customerRepositoryBinding;
	private Binding<UserTrackActivity> userTrackActivityBinding;

	@Override
	public Object get() {
		return createInstance();
	}

	@Override
	public void injectMembers(Object object) {
		injectFields((CustomerRefEmployeeActivity) object);
	}

	public CustomerRefEmployeeActivity$$InjectAdapter() {
		super("com.talnodex.deprecated._customernew.activity.CustomerRefEmployeeActivity", "members/com.talnodex.deprecated._customernew.activity.CustomerRefEmployeeActivity", false, com.talnodex.deprecated._customernew.activity.CustomerRefEmployeeActivity.class);
	}

	@Override
	public void attach(Linker linker) {
		// The repository is looked up under the CustomerDataSource key and cast to a Binding of
		// CustomerService; the second request asks only for member injection of the superclass.
		customerRepositoryBinding = (Binding<CustomerService>) linker.requestBinding("com.talnodex.customer.data.source.CustomerDataSource", com.talnodex.deprecated._customernew.activity.CustomerRefEmployeeActivity.class, getClass().getClassLoader());
		userTrackActivityBinding = (Binding<UserTrackActivity>) linker.requestBinding("members/com.talnodex.activity.UserTrackActivity", com.talnodex.deprecated._customernew.activity.CustomerRefEmployeeActivity.class, getClass().getClassLoader(), false, true);	}

	@Override
	public void getDependencies(Set getBindings, Set injectMembersBindings) {
		injectMembersBindings.add(customerRepositoryBinding);
		injectMembersBindings.add(userTrackActivityBinding);
		}

	/**
	 * Builds the activity with its no-argument constructor and injects it at once, so get always
	 * returns a new, injected instance.
	 */
	public CustomerRefEmployeeActivity createInstance() {
		com.talnodex.deprecated._customernew.activity.CustomerRefEmployeeActivity result = new com.talnodex.deprecated._customernew.activity.CustomerRefEmployeeActivity();
		injectFields(result);
		return result;
	}

	public void injectFields(CustomerRefEmployeeActivity object) {
		// The activity's own field is filled first, then the superclass members are injected into
		// the same object.
		object.customerRepository = customerRepositoryBinding.get();
		userTrackActivityBinding.injectMembers(object);
	}
}
