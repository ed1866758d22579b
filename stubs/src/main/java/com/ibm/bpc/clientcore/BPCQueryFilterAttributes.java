package com.ibm.bpc.clientcore;

import com.ibm.bpe.util.Assert;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the client core's filter attributes: named filter values of one entity type, each
 * checked against the valid attributes of the subclass, that the subclass turns into a condition
 * of the where clause. An attribute that was not set is null.
 */
public abstract class BPCQueryFilterAttributes
{
    private final String type;
    private final Map validAttributes;
    private final Map attributes = new HashMap();
    private BPCQueryAttributes queryAttributes;

    protected BPCQueryFilterAttributes(String type, Map validAttributes)
    {
        this.type = type;
        this.validAttributes = validAttributes;
    }

    /**
     * Registers a valid attribute of the entity type with its default value.
     */
    protected static void addValidAttribute(String type, Map validAttributes, String name, Object defaultValue)
    {
        validAttributes.put(name, defaultValue);
    }

    public String getType()
    {
        return type;
    }

    public Object getAttribute(String name)
    {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value)
    {
        Assert.assertion(validAttributes.containsKey(name), "No filter attribute " + name + " for " + type);
        attributes.put(name, value);
    }

    /**
     * Sets a date and time in the form yyyy-MM-ddTHH:mm:ss, or CURRENT_TIMESTAMP for the time when
     * the query runs.
     */
    protected void addDateTimeAttributeValue(String name, String value)
    {
        setAttribute(name, value);
    }

    public BPCQueryAttributes getQueryAttributes()
    {
        return queryAttributes;
    }

    void setQueryAttributes(BPCQueryAttributes queryAttributes)
    {
        this.queryAttributes = queryAttributes;
    }

    /**
     * @return whether these attributes filter the entity that the query returns
     */
    public boolean isEntityFilter()
    {
        return queryAttributes != null && type.equals(queryAttributes.getEntityType());
    }

    public abstract StringBuffer getWhereFilterCondition();
}
