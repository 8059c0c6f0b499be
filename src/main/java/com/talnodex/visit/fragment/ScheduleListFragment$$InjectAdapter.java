/*
 * Supplies and injects ScheduleListFragment for Dagger's object graph. attach must run first: it
 * asks the Linker for the binding keyed by the IScheduleListDataSource name and for BaseFragment's
 * members binding, and getDependencies reports both as member dependencies. createInstance builds
 * the fragment with its no-argument constructor and then runs injectFields, which sets dataSource
 * and hands the same object to the base-class binding.
 */
package com.talnodex.visit.fragment;

import com.talnodex.fragment.BaseFragment;
import com.talnodex.visit.schedule3.ScheduleDataSource;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ScheduleListFragment$$InjectAdapter extends Binding {
    private Binding<ScheduleDataSource> dataSourceBinding;
    private Binding<BaseFragment> baseFragmentBinding;

    @Override
    public Object get() {
        return createInstance();
    }

    @Override
    public void injectMembers(Object object) {
        injectFields((ScheduleListFragment) object);
    }

    public ScheduleListFragment$$InjectAdapter() {
        // The false argument marks this binding as not a singleton, so each get builds a new
        // fragment.
        super("com.talnodex.visit.fragment.ScheduleListFragment", "members/com.talnodex.visit.fragment.ScheduleListFragment", false, ScheduleListFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        this.dataSourceBinding = (Binding<ScheduleDataSource>) linker.requestBinding("com.talnodex.visit.manager.IScheduleListDataSource", ScheduleListFragment.class, getClass().getClassLoader());
        this.baseFragmentBinding = (Binding<BaseFragment>) linker.requestBinding("members/com.talnodex.fragment.BaseFragment", ScheduleListFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set getBindings, Set injectMembersBindings) {
        injectMembersBindings.add(this.dataSourceBinding);
        injectMembersBindings.add(this.baseFragmentBinding);
    }

    public ScheduleListFragment createInstance() {
        ScheduleListFragment result = new ScheduleListFragment();
        injectFields(result);
        return result;
    }

    public void injectFields(ScheduleListFragment object) {
        object.dataSource = this.dataSourceBinding.get();
        this.baseFragmentBinding.injectMembers(object);
    }
}
