/*
 * Fills the two URL fields of CustomerRemoteDataSource from the object graph. attach resolves each
 * String binding from the linker by key, getDependencies reports both as member dependencies, and
 * injectMembers copies their current values into the fields. attach must run before injectMembers,
 * since both binding fields stay null until then.
 */
package com.talnodex.customer.data.source;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger 1 adapter for the @Named URL fields, with the keys that CustomerModule$$ModuleAdapter
 * binds them under.
 */
public final class CustomerRemoteDataSource$$InjectAdapter extends Binding<CustomerRemoteDataSource> {
    private Binding<String> delUrlBinding;
    private Binding<String> detailInfoUrlBinding;

    public CustomerRemoteDataSource$$InjectAdapter() {
        // Members only: the data source injects itself from its constructor.
        super(null, "members/com.talnodex.customer.data.source.CustomerRemoteDataSource", false, CustomerRemoteDataSource.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        ClassLoader loader = getClass().getClassLoader();
        // Each key joins the qualifier with the type; the names del and detail must match exactly
        // what the module binds, or no binding is found.
        delUrlBinding = (Binding<String>) linker.requestBinding("@javax.inject.Named(value=del)/java.lang.String", CustomerRemoteDataSource.class, loader);
        detailInfoUrlBinding = (Binding<String>) linker.requestBinding("@javax.inject.Named(value=detail)/java.lang.String", CustomerRemoteDataSource.class, loader);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // They go to the members set, not getBindings, because they feed fields rather than a
        // constructor.
        injectMembersBindings.add(delUrlBinding);
        injectMembersBindings.add(detailInfoUrlBinding);
    }

    @Override
    public void injectMembers(CustomerRemoteDataSource object) {
        // get() is called on every injection, so each object receives whatever the bindings supply
        // at that time.
        object.delUrl = delUrlBinding.get();
        object.detailInfoUrl = detailInfoUrlBinding.get();
    }
}
