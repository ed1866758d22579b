package com.ibm.bpc.clientcore.exception;

import com.ibm.bpc.clientcore.ClientException;

/**
 * Stand-in for the client core's CommunicationException: the parameters name what failed.
 */
public class CommunicationException extends ClientException
{
    private static final long serialVersionUID = 1L;

    public CommunicationException(Object[] parms)
    {
        this(parms, null);
    }

    public CommunicationException(Object[] parms, Throwable rootCause)
    {
        super("clientcore.exception.Communication", parms, null, rootCause);
    }
}
