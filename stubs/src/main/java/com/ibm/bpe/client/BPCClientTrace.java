package com.ibm.bpe.client;

import com.ibm.bpe.util.TraceLog;

/**
 * Stand-in for the client trace of the process engine: entry, exit and trace points. It is on
 * when {@link TraceLog} is, and prints to standard error with the calling method.
 */
public class BPCClientTrace
{
    public static boolean isTracing = TraceLog.isTracing;

    public static void entry()
    {
        entry("");
    }

    public static void entry(String message)
    {
        TraceLog.trace(0, "> " + caller() + " " + message);
    }

    public static void exit(String message)
    {
        TraceLog.trace(0, "< " + caller() + " " + message);
    }

    public static void trace(int type, String message)
    {
        TraceLog.trace(type, caller() + " " + message);
    }

    public static void trace(int type, String message, Throwable throwable)
    {
        trace(type, message + ": " + throwable);
    }

    // the method that called the trace point, two frames above this one
    private static String caller()
    {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        int frame = stack[2].getClassName().equals(BPCClientTrace.class.getName()) ? 3 : 2;
        return stack[frame].getClassName() + "." + stack[frame].getMethodName();
    }
}
