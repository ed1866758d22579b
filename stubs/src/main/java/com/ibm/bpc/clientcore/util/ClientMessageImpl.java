package com.ibm.bpc.clientcore.util;

/**
 * Stand-in for the client core's message to the user: a message key and its parameters.
 */
public class ClientMessageImpl
{
    private final String key;
    private final Object[] parameters;

    public ClientMessageImpl(String key, Object[] parameters)
    {
        this.key = key;
        this.parameters = parameters;
    }

    public String getKey()
    {
        return key;
    }

    public Object[] getParameters()
    {
        return parameters;
    }
}
