package com.ibm.bpc.clientcore.exception;

import com.ibm.bpc.clientcore.ClientException;

/**
 * Stand-in for the client core's NoObjectsSelectedException: the parameters name what failed.
 */
public class NoObjectsSelectedException extends ClientException
{
    private static final long serialVersionUID = 1L;

    public NoObjectsSelectedException(Object[] parms)
    {
        this(parms, null);
    }

    public NoObjectsSelectedException(Object[] parms, Throwable rootCause)
    {
        super("clientcore.exception.NoObjectsSelected", parms, null, rootCause);
    }
}
