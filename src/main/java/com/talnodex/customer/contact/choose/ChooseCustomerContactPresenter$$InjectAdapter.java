/*
 * Dagger member-injection binding for the presenter. attach resolves the binding for
 * ICustomerContactDataManager through the linker, and getDependencies reports it as a
 * members-injection dependency. injectMembers then writes the provided instance into the
 * presenter's public mManagerExtern field. attach must run before injectMembers, because the
 * binding field stays null until then.
 */
package com.talnodex.customer.contact.choose;

import com.talnodex.deprecated._customer.model.ICustomerContactDataManager;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<ChooseCustomerContactPresenter>} implementation which injects
 * the annotated fields.
 */
public final class ChooseCustomerContactPresenter$$InjectAdapter extends Binding<ChooseCustomerContactPresenter> {
    private Binding<ICustomerContactDataManager> mManagerExternBinding;

    public ChooseCustomerContactPresenter$$InjectAdapter() {
        // The null provide key means this binding only injects members and cannot supply presenter
        // instances. The false marks it as not a singleton.
        super(null, "members/com.talnodex.customer.contact.choose.ChooseCustomerContactPresenter", false,
                ChooseCustomerContactPresenter.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mManagerExternBinding = (Binding<ICustomerContactDataManager>)linker
                .requestBinding("com.talnodex.deprecated._customer.model.ICustomerContactDataManager",
                        ChooseCustomerContactPresenter.class, getClass().getClassLoader());
    }

    /**
     * Adds the binding for the injectable members.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
                                    Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mManagerExternBinding);
    }

    @Override
    public void injectMembers(ChooseCustomerContactPresenter object) {
        // Each injection asks the linked binding for its current instance.
        object.mManagerExtern = mManagerExternBinding.get();
    }

}
