package com.ibm.task.clientmodel.bean;

import com.ibm.bpe.api.OID;
import com.ibm.task.api.QueryResultSet;
import com.ibm.task.api.WIID;
import com.ibm.task.clientmodel.HTMConnection;

import java.util.Locale;

/**
 * A work item from a row of WORK_ITEM and TASK columns: who holds it for which reason, and the
 * display name of its task. A TASK_DESC.DISPLAY_NAME in the row is the task display name in the
 * locale of the query; in other locales the task shows its name.
 */
public class WorkItemBeanExt extends QueryResultBean
{
    private LocalisedString taskDisplayName;

    /**
     * @param row         The query result, positioned on the row of the work item
     * @param connection  The connection the work item was queried with
     * @param locale      The locale of the query, may be null
     */
    public WorkItemBeanExt(QueryResultSet row, HTMConnection connection, Locale locale)
    {
        super(row, connection, locale);
        // The fallback is TASK.NAME. It is null if the query did not select that column.
        taskDisplayName = new LocalisedString(getString("TASK.NAME"));
        // The display name is stored only under the query's locale, which may be null. Any other
        // locale falls back to the task name.
        if (getString("TASK_DESC.DISPLAY_NAME") != null)
        {
            taskDisplayName.setString(getString("TASK_DESC.DISPLAY_NAME"), locale);
        }
    }

    public WIID getID()
    {
        return (WIID) getValue("WORK_ITEM.WIID");
    }

    /** @return the ID of the object the work item belongs to, e.g. a task */
    public OID getObjectID()
    {
        return (OID) getValue("WORK_ITEM.OBJECT_ID");
    }

    public int getReason()
    {
        // Reads as 0 when WORK_ITEM.REASON was not selected.
        return getInt("WORK_ITEM.REASON");
    }

    /** @return the user that holds the work item, or null for a group or everybody */
    public String getOwner()
    {
        return getString("WORK_ITEM.OWNER_ID");
    }

    public String getGroupName()
    {
        return getString("WORK_ITEM.GROUP_NAME");
    }

    public boolean isAssignedToEverybody()
    {
        // True only when the stored value is 1.
        return getFlag("WORK_ITEM.EVERYBODY");
    }

    public LocalisedString getTaskDisplayName()
    {
        // Returns the LocalisedString itself, so the caller picks the locale and can add texts to
        // it.
        return taskDisplayName;
    }
}
