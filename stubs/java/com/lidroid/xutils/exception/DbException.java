// Stand-in for xUtils 2 (com.lidroid.xutils.exception.DbException), written from its callers.
package com.lidroid.xutils.exception;

/**
 * Extends Exception directly in this stub, whereas in xUtils 2 it extends the library's
 * BaseException.
 */
public class DbException extends Exception {
    public DbException() {
    }

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
