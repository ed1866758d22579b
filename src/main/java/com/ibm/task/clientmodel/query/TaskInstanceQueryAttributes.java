package com.ibm.task.clientmodel.query;

import com.ibm.bpc.clientcore.BPCQueryAttributes;

/**
 * The query attributes of a task instance query: the TaskInstanceFilterAttributes, the main table TASK and its ID column.
 */
public class TaskInstanceQueryAttributes extends BPCQueryAttributes
{
    public TaskInstanceQueryAttributes()
    {
        super(TaskInstanceFilterAttributes.TYPE, "TASK", TaskInstanceFilterAttributes.ID_COLUMN_NAME);
        addFilterAttributes(new TaskInstanceFilterAttributes());
    }
}
