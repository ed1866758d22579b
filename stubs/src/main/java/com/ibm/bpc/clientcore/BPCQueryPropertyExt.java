package com.ibm.bpc.clientcore;

import com.ibm.bpc.clientcore.util.QueryUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the client core's query base. Its bean properties are the select clause, the
 * order clause, the threshold, the type, the query-all flag, the current user and the names of
 * the custom properties that the caller asks for; the where clause joins the conditions of all
 * filter attributes of the query attributes with AND.
 */
public abstract class BPCQueryPropertyExt
{
    private final BPCQueryAttributes queryAttributes;
    private String selectClause;
    private String orderClause;
    private Integer threshold;
    private String type;
    private boolean useQueryAll;
    private String currentUser;
    private String[] customPropertyNames = new String[0];

    public BPCQueryPropertyExt()
    {
        this(null);
    }

    public BPCQueryPropertyExt(BPCQueryAttributes attributes)
    {
        this.queryAttributes = attributes;
    }

    public List execute() throws ClientException
    {
        return executeBPCQuery();
    }

    public abstract List executeBPCQuery() throws ClientException;

    public BPCQueryAttributes getQueryAttributes()
    {
        return queryAttributes;
    }

    public String getSelectClause()
    {
        return selectClause;
    }

    public void setSelectClause(String selectClause)
    {
        this.selectClause = selectClause;
    }

    public String getOrderClause()
    {
        return orderClause;
    }

    public void setOrderClause(String orderClause)
    {
        this.orderClause = orderClause;
    }

    public Integer getThreshold()
    {
        return threshold;
    }

    public void setThreshold(Integer threshold)
    {
        this.threshold = threshold;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public boolean getUseQueryAll()
    {
        return useQueryAll;
    }

    public void setUseQueryAll(boolean useQueryAll)
    {
        this.useQueryAll = useQueryAll;
    }

    public String getCurrentUser()
    {
        return currentUser;
    }

    public void setCurrentUser(String currentUser)
    {
        this.currentUser = currentUser;
    }

    public String[] getCustomPropertyNames()
    {
        return customPropertyNames;
    }

    public void setCustomPropertyNames(String[] customPropertyNames)
    {
        this.customPropertyNames = customPropertyNames;
    }

    /**
     * @param i the number of the custom property, from 1
     * @return the name of that custom property
     */
    public String getCustomPropertyKey(int i)
    {
        return customPropertyNames[i - 1];
    }

    public String getCustomPropertyValueColumnName()
    {
        return "STRING_VALUE";
    }

    public String getCustomPropertyTableName()
    {
        return null;
    }

    public String getTableName()
    {
        return queryAttributes.getTableName();
    }

    public String getIdColumnName()
    {
        return queryAttributes.getIdColumnName();
    }

    /**
     * @return the conditions of all filter attributes joined with AND, or an empty string
     */
    public String getWhereClause()
    {
        StringBuffer where = new StringBuffer(75);
        for (Iterator it = queryAttributes.getAllFilterAttributes().iterator(); it.hasNext();)
        {
            BPCQueryFilterAttributes filter = (BPCQueryFilterAttributes) it.next();
            QueryUtils.addConditionToWhereClause(where, "AND", filter.getWhereFilterCondition().toString());
        }
        return where.toString();
    }

    /**
     * @return the where clause with the current time in place of CURRENT_TIMESTAMP, or null for an
     *         empty clause
     */
    protected String updateWhereClause(String whereClause)
    {
        String where = QueryUtils.replaceCurrentTimestamp(whereClause);
        return (where == null || where.length() == 0) ? null : where;
    }

    protected String getQueryString()
    {
        return getQueryString(getSelectClause(), getWhereClause(), getOrderClause());
    }

    protected String getQueryString(String selectClause, String whereClause, String orderClause)
    {
        return "Select clause: " + selectClause + "\nWhere clause: " + whereClause
            + "\nOrder clause: " + orderClause + "\nThreshold: " + threshold;
    }
}
