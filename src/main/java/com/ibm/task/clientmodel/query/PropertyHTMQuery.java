package com.ibm.task.clientmodel.query;

import com.ibm.bpc.clientcore.BPCQueryAttributes;
import com.ibm.bpc.clientcore.ClientException;
import com.ibm.bpc.clientcore.util.QueryUtils;

import java.util.List;

/**
 * The base of the HTM queries that return custom properties. Each custom property that the
 * caller asks for is read from its own numbered copy of the custom property table, for example
 * TASK_CPROP1 and TASK_CPROP2, restricted to the name of that property.
 */
public abstract class PropertyHTMQuery extends HTMQuery
{
    private String customPropertyTableName;
    private String queryPropertyTableName;

    /**
     * @param attributes               The query attributes to use in this query
     * @param customPropertyTableName  The table of the custom properties, e.g. TASK_CPROP
     */
    public PropertyHTMQuery(BPCQueryAttributes attributes, String customPropertyTableName)
    {
        this(attributes, customPropertyTableName, null);
    }

    /**
     * @param attributes               The query attributes to use in this query
     * @param customPropertyTableName  The table of the custom properties, e.g. TASK_CPROP
     * @param queryPropertyTableName   The table of the query properties, e.g. QUERY_PROPERTY
     */
    public PropertyHTMQuery(BPCQueryAttributes attributes, String customPropertyTableName, String queryPropertyTableName)
    {
        super(attributes);
        this.customPropertyTableName = customPropertyTableName;
        this.queryPropertyTableName = queryPropertyTableName;
    }

    public String getCustomPropertyTableName()
    {
        return customPropertyTableName;
    }

    /**
     * Returns the where clause with a condition on the name of each custom property that the
     * caller asked for, in its numbered copy of the custom property table.
     */
    public String getWhereClauseWithProperties()
    {
        StringBuffer where = new StringBuffer(this.getWhereClause());
        // Numbering starts at 1 to match the table copies that executeHTMQuery selects. For
        // {"customer"} this adds one condition on TASK_CPROP1.NAME.
        for (int i = 1; i <= this.getCustomPropertyNames().length; i++)
        {
            // The conditions are joined with AND. With no property names, the where clause is
            // returned unchanged.
            QueryUtils.addConditionToWhereClause(where, "AND",
                QueryUtils.getEqualStringCondition(customPropertyTableName + i + ".NAME", this.getCustomPropertyKey(i)));
        }
        return where.toString();
    }

    /**
     * Executes the generic query with the value columns of the custom properties added to the
     * select clause, and transforms the result to beans.
     */
    protected List executeHTMQuery() throws ClientException
    {
        StringBuffer select = new StringBuffer(this.getSelectClause());
        for (int i = 1; i <= this.getCustomPropertyNames().length; i++)
        {
            // For two names this appends ", TASK_CPROP1.<value column>, TASK_CPROP2.<value
            // column>" after the base select, in the same order as the names.
            select.append(", ").append(customPropertyTableName).append(i).append(".").append(this.getCustomPropertyValueColumnName());
        }

        // The where clause passed here carries the property name conditions, so each value column
        // above is tied to its own property.
        return this.transformToBeans(this.executeGenericHTMQuery(select.toString(), this.getWhereClauseWithProperties(),
                                                                 this.getOrderClause(), this.getThreshold()));
    }
}
