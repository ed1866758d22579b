package com.ibm.bpe.api;

/**
 * Stand-in for the object ID of the process engine API. An ID is a string with a type prefix, such
 * as "_TKI:"; two IDs are equal when their strings are.
 */
public abstract class OID implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private final String id;

    protected OID(String id)
    {
        this.id = id;
    }

    public String toString()
    {
        return id;
    }

    public boolean equals(Object other)
    {
        return other != null && other.getClass() == getClass() && id.equals(((OID) other).id);
    }

    public int hashCode()
    {
        return id.hashCode();
    }
}
