package com.ibm.bpc.clientcore.exception;

import com.ibm.bpc.clientcore.ClientException;

import java.util.Map;

/**
 * Stand-in for the client core's exception of a command that failed for some of its objects: it
 * keeps the exception of each failed object, keyed by the object's ID.
 */
public class ErrorsInCommandException extends ClientException
{
    private static final long serialVersionUID = 1L;

    private final Map exceptions;

    public ErrorsInCommandException(Map exceptions)
    {
        super("clientcore.exception.ErrorsInCommand", new Object[] {Integer.valueOf(exceptions.size())}, null, null);
        this.exceptions = exceptions;
    }

    public Map getExceptions()
    {
        return exceptions;
    }
}
