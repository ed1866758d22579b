package com.ibm.bpc.clientcore;

import java.util.Arrays;

/**
 * Stand-in for the base exception of the client core. It keeps its message key, parameters,
 * message ID and root cause.
 */
public class ClientException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final String messageKey;
    private final Object[] parameters;
    private final String messageID;

    public ClientException(String messageKey, Object[] parameters, String messageID, Throwable rootCause)
    {
        super(messageID + ": " + messageKey + " " + Arrays.toString(parameters), rootCause);
        this.messageKey = messageKey;
        this.parameters = parameters;
        this.messageID = messageID;
    }

    public String getMessageKey()
    {
        return messageKey;
    }

    public Object[] getParameters()
    {
        return parameters;
    }

    public String getMessageID()
    {
        return messageID;
    }
}
