/*
 * Dagger binding that fills the four @Inject fields of AsyncHttpOssLibFactory and then the context
 * field of BaseLibFactory, so that init on the singleton receives the header appender, the three
 * named commands and the context. It never creates a factory itself.
 */
package com.talnodex.lib.http;

import com.talnodex.lib.base.inject.BaseLibFactory;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AsyncHttpOssLibFactory$$InjectAdapter extends Binding<AsyncHttpOssLibFactory> {
    private Binding<UriHeaderAppender> headerAppenderBinding;
    private Binding<Runnable> sessionWrongCommandBinding;
    private Binding<Runnable> sessionNoAuthorityCommandBinding;
    private Binding<Runnable> maintenanceCommandBinding;
    private Binding<BaseLibFactory> supertype;

    public AsyncHttpOssLibFactory$$InjectAdapter() {
        // Members only: the factory is a singleton that its getInstance creates.
        super(null, "members/com.talnodex.lib.http.AsyncHttpOssLibFactory", false, AsyncHttpOssLibFactory.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        ClassLoader loader = getClass().getClassLoader();
        // Each key is an optional @Named qualifier, a slash and the type name. The name must be
        // spelled as in the field's annotation and must match a binding in the application's
        // graph, or linking fails.
        headerAppenderBinding = (Binding<UriHeaderAppender>) linker.requestBinding("com.talnodex.lib.http.UriHeaderAppender", AsyncHttpOssLibFactory.class, loader);
        sessionWrongCommandBinding = (Binding<Runnable>) linker.requestBinding("@javax.inject.Named(value=SESSION_WRONG_COMMAND)/java.lang.Runnable", AsyncHttpOssLibFactory.class, loader);
        sessionNoAuthorityCommandBinding = (Binding<Runnable>) linker.requestBinding("@javax.inject.Named(value=SESSION_NO_AUTHORITY)/java.lang.Runnable", AsyncHttpOssLibFactory.class, loader);
        maintenanceCommandBinding = (Binding<Runnable>) linker.requestBinding("@javax.inject.Named(value=system_software_maintenance)/java.lang.Runnable", AsyncHttpOssLibFactory.class, loader);
        // Requested by its members key, so it only fills BaseLibFactory's @Inject fields on the
        // given object and never builds one.
        supertype = (Binding<BaseLibFactory>) linker.requestBinding("members/com.talnodex.lib.base.inject.BaseLibFactory", AsyncHttpOssLibFactory.class, loader, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All five are members dependencies, and getBindings stays empty because this adapter has
        // no constructor to call.
        injectMembersBindings.add(headerAppenderBinding);
        injectMembersBindings.add(sessionWrongCommandBinding);
        injectMembersBindings.add(sessionNoAuthorityCommandBinding);
        injectMembersBindings.add(maintenanceCommandBinding);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(AsyncHttpOssLibFactory object) {
        // Each get returns what the application bound for that key. The factory's notify methods
        // later run the commands and skip any that is null.
        object.headerAppender = headerAppenderBinding.get();
        object.sessionWrongCommand = sessionWrongCommandBinding.get();
        object.sessionNoAuthorityCommand = sessionNoAuthorityCommandBinding.get();
        object.maintenanceCommand = maintenanceCommandBinding.get();
        // The supertype runs last and fills the context field that BaseLibFactory declares.
        supertype.injectMembers(object);
    }
}
