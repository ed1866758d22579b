package com.ibm.bpe.util;

/**
 * Stand-in for the process engine's assertion helper: a false condition stops the caller.
 */
public class Assert
{
    public static void assertion(boolean condition, String message)
    {
        if (!condition)
        {
            throw new IllegalStateException("Assertion failed: " + message);
        }
    }
}
