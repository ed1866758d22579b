package com.ibm.bpc.clientcore.exception;

import com.ibm.bpc.clientcore.ClientException;

/**
 * Stand-in for the client core's WrongTypeForCommandException: the parameters name what failed.
 */
public class WrongTypeForCommandException extends ClientException
{
    private static final long serialVersionUID = 1L;

    public WrongTypeForCommandException(Object[] parms)
    {
        this(parms, null);
    }

    public WrongTypeForCommandException(Object[] parms, Throwable rootCause)
    {
        super("clientcore.exception.WrongTypeForCommand", parms, null, rootCause);
    }
}
