package com.ibm.task.clientmodel.query;

/**
 * The types of the human task manager queries. The entity type of a query's filter attributes is
 * derived from them with {@link com.ibm.bpc.clientcore.util.QueryUtils#getEntityType(String)}.
 */
public class HTMQueryConstants
{
    /**
     * These strings are the input to getEntityType. Changing one also changes the entity type
     * derived from it.
     */
    public static final String TASKINSTANCEQUERYTYPE = "TaskInstanceQuery";
    public static final String TASKTEMPLATEQUERYTYPE = "TaskTemplateQuery";
    public static final String ESCALATIONSQUERYTYPE = "EscalationQuery";
    public static final String WORKITEMQUERYTYPE = "WorkItemQuery";
}
