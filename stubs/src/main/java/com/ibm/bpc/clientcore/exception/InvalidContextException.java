package com.ibm.bpc.clientcore.exception;

import com.ibm.bpc.clientcore.ClientException;

/**
 * Stand-in for the client core's InvalidContextException: the parameters name what failed.
 */
public class InvalidContextException extends ClientException
{
    private static final long serialVersionUID = 1L;

    public InvalidContextException(Object[] parms)
    {
        this(parms, null);
    }

    public InvalidContextException(Object[] parms, Throwable rootCause)
    {
        super("clientcore.exception.InvalidContext", parms, null, rootCause);
    }
}
