package com.ibm.task.clientmodel.query;

import com.ibm.bpc.clientcore.BPCQueryFilterAttributes;
import com.ibm.bpc.clientcore.util.QueryUtils;

import java.util.HashMap;

/**
 * The filter attributes of a work item query. There are no work item filters yet, so the
 * condition is empty.
 */
public class WorkItemFilterAttributes extends BPCQueryFilterAttributes
{
    public static final String TYPE = QueryUtils.getEntityType(HTMQueryConstants.WORKITEMQUERYTYPE);

    public WorkItemFilterAttributes()
    {
        super(TYPE, new HashMap());
    }

    public StringBuffer getWhereFilterCondition()
    {
        return new StringBuffer();
    }
}
