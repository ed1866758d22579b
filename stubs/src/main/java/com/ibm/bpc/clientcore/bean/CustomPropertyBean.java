package com.ibm.bpc.clientcore.bean;

/**
 * Stand-in for the client core's custom property: a name and a value.
 */
public class CustomPropertyBean
{
    private final String name;
    private final String value;

    public CustomPropertyBean(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String toString()
    {
        return name + " = " + value;
    }
}
