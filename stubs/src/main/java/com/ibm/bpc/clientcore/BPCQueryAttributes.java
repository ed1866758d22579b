package com.ibm.bpc.clientcore;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the client core's query attributes: the entity that a query returns, its main
 * table and ID column, the locale, the current user, whether that user is a system administrator,
 * and the filter attributes of the query by their type.
 */
public class BPCQueryAttributes
{
    private final String entityType;
    private final String tableName;
    private final String idColumnName;
    private Locale locale;
    private String currentUser;
    private boolean systemAdmin;
    private final Map filterAttributes = new LinkedHashMap();

    public BPCQueryAttributes(String entityType, String tableName, String idColumnName)
    {
        this.entityType = entityType;
        this.tableName = tableName;
        this.idColumnName = idColumnName;
    }

    public String getEntityType()
    {
        return entityType;
    }

    public String getTableName()
    {
        return tableName;
    }

    public String getIdColumnName()
    {
        return idColumnName;
    }

    public Locale getLocale()
    {
        return locale;
    }

    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }

    public void setCurrentUser(String currentUser)
    {
        this.currentUser = currentUser;
    }

    public void setSystemAdmin(boolean systemAdmin)
    {
        this.systemAdmin = systemAdmin;
    }

    public void addFilterAttributes(BPCQueryFilterAttributes attributes)
    {
        attributes.setQueryAttributes(this);
        filterAttributes.put(attributes.getType(), attributes);
    }

    public BPCQueryFilterAttributes getFilterAttributes(String type)
    {
        return (BPCQueryFilterAttributes) filterAttributes.get(type);
    }

    public Collection getAllFilterAttributes()
    {
        return filterAttributes.values();
    }
}
