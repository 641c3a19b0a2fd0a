/*
 * Stand-in for xUtils 2's com.lidroid.xutils.exception.DbException (the library is not served):
 * what DbUtils throws when a statement or a mapping fails.
 */
package com.lidroid.xutils.exception;

/** A failed database operation of DbUtils. */
public class DbException extends Exception {
    private static final long serialVersionUID = 1L;

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
