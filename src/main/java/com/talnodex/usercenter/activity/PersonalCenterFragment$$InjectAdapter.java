/*
 * Builds and member-injects PersonalCenterFragment for Dagger 1's runtime. attach asks the Linker
 * for bindings for the presenter, the delegate and the members of BaseMainFragment. create then
 * builds the fragment with its no-argument constructor, and inject fills the two fields and passes
 * the object to the supertype binding. attach must run before get, create, inject or
 * injectMembers, because those read the bindings it sets.
 */
package com.talnodex.usercenter.activity;

import com.talnodex.fragment.BaseMainFragment;
import com.talnodex.usercenter.module.UserCenterFragmentDelegate;
import com.talnodex.usercenter.common.WorkbenchPresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PersonalCenterFragment$$InjectAdapter extends Binding {
    private Binding<WorkbenchPresenter> presenterBinding;
    private Binding<UserCenterFragmentDelegate> delegateBinding;
    private Binding<BaseMainFragment> fragmentBinding;

    @Override
    public Object get() {
        return create();
    }

    @Override
    public void injectMembers(Object object) {
        inject((PersonalCenterFragment) object);
    }

    public PersonalCenterFragment$$InjectAdapter() {
        // Registers the type name as the provide key and the members/ key for field injection;
        // false marks the binding as not a singleton.
        super("com.talnodex.usercenter.activity.PersonalCenterFragment", "members/com.talnodex.usercenter.activity.PersonalCenterFragment", false, PersonalCenterFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        presenterBinding = (Binding<WorkbenchPresenter>) linker.requestBinding("com.talnodex.usercenter.common.WorkbenchPresenter", PersonalCenterFragment.class, getClass().getClassLoader());
        delegateBinding = (Binding<UserCenterFragmentDelegate>) linker.requestBinding("com.talnodex.usercenter.module.UserCenterFragmentDelegate", PersonalCenterFragment.class, getClass().getClassLoader());
        fragmentBinding = (Binding<BaseMainFragment>) linker.requestBinding("members/com.talnodex.fragment.BaseMainFragment", PersonalCenterFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set getBindings, Set injectMembersBindings) {
        // All three bindings are member-injection dependencies. Nothing goes into getBindings
        // because the constructor takes no arguments.
        injectMembersBindings.add(presenterBinding);
        injectMembersBindings.add(delegateBinding);
        injectMembersBindings.add(fragmentBinding);
    }

    public PersonalCenterFragment create() {
        PersonalCenterFragment result = new PersonalCenterFragment();
        inject(result);
        return result;
    }

    public void inject(PersonalCenterFragment object) {
        object.mPresenter = presenterBinding.get();
        object.mDelegate = delegateBinding.get();
        fragmentBinding.injectMembers(object);
    }
}
