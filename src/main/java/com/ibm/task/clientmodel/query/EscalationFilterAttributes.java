package com.ibm.task.clientmodel.query;

import com.ibm.bpc.clientcore.BPCQueryFilterAttributes;
import com.ibm.bpc.clientcore.util.QueryUtils;

import java.util.HashMap;

/**
 * The filter attributes of an {@link EscalationQuery}. There are no escalation filters yet, so the
 * condition is empty.
 */
public class EscalationFilterAttributes extends BPCQueryFilterAttributes
{
    /**
     * EscalationQueryAttributes uses this same constant, so the filter's entity type and the
     * query's entity type stay equal.
     */
    public static final String TYPE = QueryUtils.getEntityType(EscalationQuery.TYPE);

    /**
     * This is the name of the escalation ID column.
     */
    public static final String ID_COLUMN_NAME = "ESIID";

    public EscalationFilterAttributes()
    {
        super(TYPE, new HashMap());
    }

    public StringBuffer getWhereFilterCondition()
    {
        // A new empty buffer is returned on every call, so no escalation condition is added and
        // callers may append to it.
        return new StringBuffer();
    }
}
