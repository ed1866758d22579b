package com.ibm.bpe.util;

/**
 * Stand-in for the process engine's trace log. It is off unless the system property
 * <code>htm.client.trace</code> is "true"; then it prints to standard error.
 */
public class TraceLog
{
    public static boolean isTracing = Boolean.getBoolean("htm.client.trace");

    public static void trace(int type, String message)
    {
        System.err.println((type == TraceLogger.TYPE_EVENT ? "EVENT " : "DEBUG ") + message);
    }
}
