/*
 * Unchecked exception whose message names the missing APK entry or library.
 */
package com.dalrizo.sdnewew.engine;

final class LibraryNotFoundException extends RuntimeException {
    public LibraryNotFoundException(String message) {
        super(message);
    }
}
