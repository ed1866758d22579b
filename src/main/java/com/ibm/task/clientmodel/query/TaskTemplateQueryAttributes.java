package com.ibm.task.clientmodel.query;

import com.ibm.bpc.clientcore.BPCQueryAttributes;

/**
 * The query attributes of a task template query: the TaskTemplateFilterAttributes, the main table TASK_TEMPL and its ID column.
 */
public class TaskTemplateQueryAttributes extends BPCQueryAttributes
{
    public TaskTemplateQueryAttributes()
    {
        super(TaskTemplateFilterAttributes.TYPE, "TASK_TEMPL", TaskTemplateFilterAttributes.ID_COLUMN_NAME);
        addFilterAttributes(new TaskTemplateFilterAttributes());
    }
}
