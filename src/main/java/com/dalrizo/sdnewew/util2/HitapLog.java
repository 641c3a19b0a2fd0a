/*
 * Sends log text to logcat twice: once under the caller's tag, and once under the "Hitap" tag with
 * the caller's class, method and line in front and the native heap size after it. The public
 * methods do nothing unless enabled is true. Each one passes its text on to logWithCaller after
 * the plain log call.
 */
package com.dalrizo.sdnewew.util2;

import android.os.Debug;
import android.util.Log;

public class HitapLog
{
    private static boolean enabled = false;

    static
    {
        // Logging turns on only when this string equals "true" exactly.
        String buildType = "false";

        if("true".equals(buildType))
            enabled = true;
        else
            enabled = false;
    }

    public static void logException(String tag, String message, Throwable tr){
        if(enabled){
            // The throwable's localized message is appended, so tr is dereferenced here. The plain
            // line goes out at info level and the tagged line at error level.
            message += " , " + tr.getLocalizedMessage();
            Log.i(tag, message);
            logWithCaller(tag, message, LogLevel.ERROR);
        }
    }

    public static void logDebug(String tag, String message){
        if(enabled){
            Log.d(tag, message);
            logWithCaller(tag, message, LogLevel.DEBUG);
        }
    }

    public static void logInfo(String tag, String message){
        if(enabled){
            Log.i(tag, message);
            logWithCaller(tag, message, LogLevel.INFO);
        }
    }

    /**
     * Finds the caller from the stack of a fresh Throwable. The frame it settles on is the code
     * that called the public log method; if there is no such frame, the caller fields keep "", ""
     * and -10000.
     */
    private static void logWithCaller(String tag, String msg, int logLevel){
        Throwable ss = new Throwable();
        StackTraceElement[] ste = ss.getStackTrace();
        // first frame that belongs to this class
        int currentPos = ste.length;
        int i = 0;
        for(i = 0; i < ste.length; i++)
        {
            String callingClassName = ste[i].getClassName();
            if(callingClassName.equals(HitapLog.class.getName()))
            {
                currentPos = i;
                break;
            }
        }

        // first frame after it that is outside this class
        String callingClassName = "";
        String callingMethodName = "";
        int callingLineNumber = -10000;
        for(i = currentPos; i < ste.length; i++)
        {
            String className = ste[i].getClassName();
            if(!className.equals(HitapLog.class.getName()))
            {
                callingClassName = className;
                callingMethodName = ste[i].getMethodName();
                callingLineNumber = ste[i].getLineNumber();
                break;
            }
        }

        // The heap size is divided by 1048576 to give whole MiB, so 5242880 bytes prints 5. Level
        // values other than the three cases below print nothing.
        switch (logLevel){
            case LogLevel.DEBUG :
                Log.d( "Hitap", "[["+"( " + tag + " )" + callingClassName + "::" + callingMethodName + "::" + callingLineNumber + "]] " + msg
                        + " : [usedMemory] : " + android.os.Debug.getNativeHeapSize()/1048576L);
                break;
            case LogLevel.ERROR :
                Log.e( "Hitap", "[["+"( " + tag + " )" + callingClassName + "::" + callingMethodName + "::" + callingLineNumber + "]] " + msg
                        + " : [usedMemory] : " + android.os.Debug.getNativeHeapSize()/1048576L);
                break;
            case LogLevel.INFO :
                Log.i( "Hitap", "[["+"( " + tag + " )" + callingClassName + "::" + callingMethodName + "::" + callingLineNumber + "]] " + msg
                        + " : [usedMemory] : " + android.os.Debug.getNativeHeapSize()/1048576L);
                break;
        }
    }
}
