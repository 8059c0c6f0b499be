/*
 * Process-wide singleton that installs itself as the default uncaught-exception handler and passes
 * every uncaught exception to the handler set through setExceptionHandler.
 */
package com.talnodex.tinker;

/**
 * Hands every uncaught exception of the process to the handler that the application sets.
 */
public class TinkerCrashManager implements Thread.UncaughtExceptionHandler {

    private static final TinkerCrashManager INSTANCE = new TinkerCrashManager();

    private Thread.UncaughtExceptionHandler exceptionHandler;

    public static TinkerCrashManager getInstance() {
        return INSTANCE;
    }

    public void setExceptionHandler(Thread.UncaughtExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
        // Installed only here, so uncaught exceptions reach this class only after the first call.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A handler set to null makes this throw a NullPointerException.
        exceptionHandler.uncaughtException(thread, ex);
    }
}
