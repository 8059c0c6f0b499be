/*
 * Dagger binding that creates CustomerBaseInfoFragment and fills its injected members. attach asks
 * the Linker for the List<MenuItem> binding and the BaseFragment members binding, and
 * getDependencies reports both as member-injection dependencies. injectMembers sets the industrys
 * field and then delegates to the supertype binding, so attach must run before get or
 * injectMembers, because both bindings start null.
 */
package com.talnodex.customer.page.detail.baseinfo;

import com.talnodex.fragment.BaseFragment;
import com.talnodex.widget.popMenu.entity.MenuItem;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.List;
import java.util.Set;

public final class CustomerBaseInfoFragment$$InjectAdapter extends Binding<CustomerBaseInfoFragment> {
    private Binding<List<MenuItem>> industrysBinding;
    private Binding<BaseFragment> supertype;

    public CustomerBaseInfoFragment$$InjectAdapter() {
        // The first key is the provides key and the second is the members-injection key; false
        // means each get call builds a new fragment instead of a singleton.
        super("com.talnodex.customer.page.detail.baseinfo.CustomerBaseInfoFragment", "members/com.talnodex.customer.page.detail.baseinfo.CustomerBaseInfoFragment", false, CustomerBaseInfoFragment.class);
    }

    public void attach(Linker linker) {
        this.industrysBinding = (Binding<List<MenuItem>>) linker.requestBinding("java.util.List<com.talnodex.widget.popMenu.entity.MenuItem>", CustomerBaseInfoFragment.class, getClass().getClassLoader());
        this.supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.talnodex.fragment.BaseFragment", CustomerBaseInfoFragment.class, getClass().getClassLoader(), false, true);
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.industrysBinding);
        injectMembersBindings.add(this.supertype);
    }

    public CustomerBaseInfoFragment get() {
        CustomerBaseInfoFragment result = new CustomerBaseInfoFragment();
        injectMembers(result);
        return result;
    }

    public void injectMembers(CustomerBaseInfoFragment object) {
        object.industrys = (List) this.industrysBinding.get();
        this.supertype.injectMembers(object);
    }
}
