package com.ibm.bpc.clientcore.exception;

import com.ibm.bpc.clientcore.ClientException;

/**
 * Stand-in for the client core's ContextNotSetException: the parameters name what failed.
 */
public class ContextNotSetException extends ClientException
{
    private static final long serialVersionUID = 1L;

    public ContextNotSetException(Object[] parms)
    {
        this(parms, null);
    }

    public ContextNotSetException(Object[] parms, Throwable rootCause)
    {
        super("clientcore.exception.ContextNotSet", parms, null, rootCause);
    }
}
