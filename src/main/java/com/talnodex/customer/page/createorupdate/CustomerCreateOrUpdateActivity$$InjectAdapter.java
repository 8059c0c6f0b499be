/*
 * Dagger binding for CustomerCreateOrUpdateActivity. attach resolves three bindings by key, and
 * injectMembers fills two fields from them, then injects the UserTrackActivity members through the
 * third. get creates the activity with its no-argument constructor and injects it.
 */
package com.talnodex.customer.page.createorupdate;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.deprecated._customernew.entity.OrderModeHolder;
import com.talnodex.widget.popMenu.entity.MenuItem;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.List;
import java.util.Set;

public final class CustomerCreateOrUpdateActivity$$InjectAdapter extends Binding<CustomerCreateOrUpdateActivity> {
  private Binding<List<MenuItem>> industryItemsAdapter;
  private Binding<OrderModeHolder> settingsAdapter;
  private Binding<UserTrackActivity> userTrackActivityAdapter;

  public CustomerCreateOrUpdateActivity$$InjectAdapter() {
    super("com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity", "members/com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity", false, CustomerCreateOrUpdateActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    // Keys are the string forms Dagger matches against its providers; the "members/" key asks for
    // member injection of the superclass rather than an instance of it.
    industryItemsAdapter = (Binding<List<MenuItem>>) linker.requestBinding("java.util.List<com.talnodex.widget.popMenu.entity.MenuItem>", CustomerCreateOrUpdateActivity.class, getClass().getClassLoader());
    settingsAdapter = (Binding<OrderModeHolder>) linker.requestBinding("com.talnodex.deprecated._customernew.entity.CustomerModifySettings", CustomerCreateOrUpdateActivity.class, getClass().getClassLoader());
    userTrackActivityAdapter = (Binding<UserTrackActivity>) linker.requestBinding("members/com.talnodex.activity.UserTrackActivity", CustomerCreateOrUpdateActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are member-injection dependencies; none goes to getBindings because construction
    // takes no arguments.
    injectMembersBindings.add(industryItemsAdapter);
    injectMembersBindings.add(settingsAdapter);
    injectMembersBindings.add(userTrackActivityAdapter);
  }

  @Override
  public CustomerCreateOrUpdateActivity get() {
    CustomerCreateOrUpdateActivity result = new CustomerCreateOrUpdateActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CustomerCreateOrUpdateActivity object) {
    object.industryItems = industryItemsAdapter.get();
    object.settings = settingsAdapter.get();
    // Superclass members are injected after this class's own two fields.
    userTrackActivityAdapter.injectMembers(object);
  }

}
