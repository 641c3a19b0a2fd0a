/*
 * Checked exception that carries only a message, passed to Exception's constructor.
 */
package com.dalrizo.sdnewew.error;

public final class LookupException extends Exception{
    public LookupException(String message){
        super(message);
    }
}
