package com.talnodex.application.di.module;

/**
 * Dagger module of the signed-in user's bindings, included by BaseApplicationModule. This build
 * binds nothing per user.
 */
@dagger.Module(complete = false, library = true)
public class UserModule {
}
