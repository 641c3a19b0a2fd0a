package com.dalrizo.sdnewew.util2;

/**
 * The levels HitapLog prints at.
 */
public final class LogLevel {
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int ERROR = 6;
}
