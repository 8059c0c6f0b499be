/*
 * Dagger binding for HqtRuntime: attach looks up the converter bound under the name
 * GET_ABSOLUTE_URL, and get builds a runtime and fills that field from the converter's binding.
 */
package com.talnodex.lib.base.inject;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HqtRuntime$$InjectAdapter extends Binding<HqtRuntime> {
    private Binding<Converter<String, String>> absoluteUrlProcessorBinding;

    public HqtRuntime$$InjectAdapter() {
        // The false argument marks the binding as not a singleton, so each get builds a new
        // runtime.
        super("com.talnodex.lib.base.inject.HqtRuntime", "members/com.talnodex.lib.base.inject.HqtRuntime", false, HqtRuntime.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        absoluteUrlProcessorBinding = (Binding<Converter<String, String>>) linker.requestBinding("@javax.inject.Named(value=GET_ABSOLUTE_URL)/com.talnodex.lib.base.inject.Converter<java.lang.String, java.lang.String>", HqtRuntime.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // It has only a members dependency, because the no-argument constructor needs nothing.
        injectMembersBindings.add(absoluteUrlProcessorBinding);
    }

    @Override
    public HqtRuntime get() {
        HqtRuntime result = new HqtRuntime();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(HqtRuntime object) {
        // attach must have run first, or the binding field is still null here.
        object.absoluteUrlProcessor = absoluteUrlProcessorBinding.get();
    }
}
