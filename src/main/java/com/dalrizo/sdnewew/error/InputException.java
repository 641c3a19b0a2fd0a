/*
 * Checked exception that carries only a message, passed to Exception's constructor.
 */
package com.dalrizo.sdnewew.error;

public final class InputException extends Exception {
    public InputException(String message) {
        super(message);
    }
}
