package com.ibm.task.clientmodel.bean;

import com.ibm.task.api.ESIID;
import com.ibm.task.api.ESTID;
import com.ibm.task.api.QueryResultSet;
import com.ibm.task.api.TKIID;
import com.ibm.task.api.TKTID;
import com.ibm.task.clientmodel.HTMConnection;

import java.util.Date;
import java.util.Locale;

/**
 * An escalation as an {@link com.ibm.task.clientmodel.query.EscalationQuery} returns it: the
 * ESCALATION columns of its row with the name and owner of its task and its work item, and its
 * display name, description and task display name in the locales they were queried in.
 */
public class EscalationBeanExt extends QueryResultBean
{
    private LocalisedString displayName;
    /**
     * The description has no fallback, so a locale without a description gives null.
     */
    private LocalisedString description = new LocalisedString(null);
    private LocalisedString taskDisplayName;

    /**
     * @param row         The query result, positioned on the row of the escalation
     * @param connection  The connection the escalation was queried with
     * @param locale      The locale of the query, may be null
     */
    public EscalationBeanExt(QueryResultSet row, HTMConnection connection, Locale locale)
    {
        super(row, connection, locale);
        // without localised display names the escalation and its task show their names
        displayName = new LocalisedString(getName());
        // The fallback is captured at construction. It is null if the query did not select
        // TASK.NAME.
        taskDisplayName = new LocalisedString(getTaskName());
    }

    /**
     * Texts are keyed by the exact locale, and the getters look up the bean's own locale. A text
     * set under Locale.GERMANY is therefore not returned for a bean in Locale.GERMAN.
     */
    public void setLocalisedDisplayName(String displayName, Locale locale)
    {
        this.displayName.setString(displayName, locale);
    }

    public void setLocalisedDescription(String description, Locale locale)
    {
        this.description.setString(description, locale);
    }

    public void setLocalisedTaskDisplayName(String taskDisplayName, Locale locale)
    {
        this.taskDisplayName.setString(taskDisplayName, locale);
    }

    /** @return the display name in the locale of the bean */
    public String getDisplayName()
    {
        // A bean queried with a null locale finds only texts that were also set with a null
        // locale.
        return displayName.getString(getLocale());
    }

    /** @return the description in the locale of the bean */
    public String getDescription()
    {
        return description.getString(getLocale());
    }

    /** @return the display name of the task in the locale of the bean */
    public String getTaskDisplayName()
    {
        return taskDisplayName.getString(getLocale());
    }

    public ESIID getID()
    {
        // Gives null if the ESIID column was not selected.
        return (ESIID) getValue("ESCALATION.ESIID");
    }

    public int getAction()
    {
        // A column that was not selected reads as 0, the same as a stored 0.
        return getInt("ESCALATION.ACTION");
    }

    public int getActivationState()
    {
        return getInt("ESCALATION.ACTIVATION_STATE");
    }

    public Date getActivationTime()
    {
        return getDate("ESCALATION.ACTIVATION_TIME");
    }

    public int getAtLeastExpectedState()
    {
        return getInt("ESCALATION.AT_LEAST_EXP_STATE");
    }

    public ESTID getEscalationTemplateID()
    {
        return (ESTID) getValue("ESCALATION.ESTID");
    }

    public int getIncreasePriority()
    {
        return getInt("ESCALATION.INCREASE_PRIORITY");
    }

    public String getName()
    {
        return getString("ESCALATION.NAME");
    }

    public int getState()
    {
        return getInt("ESCALATION.STATE");
    }

    public TKIID getTaskID()
    {
        return (TKIID) getValue("ESCALATION.TKIID");
    }

    public String getTaskName()
    {
        return getString("TASK.NAME");
    }

    public String getTaskOwner()
    {
        return getString("TASK.OWNER");
    }

    public TKTID getTaskTemplateID()
    {
        return (TKTID) getValue("TASK.TKTID");
    }

    public boolean isAssignedToEverybody()
    {
        // True only for a stored 1. A missing column and any other value give false.
        return getFlag("WORK_ITEM.EVERYBODY");
    }

    public String getWorkItemOwner()
    {
        return getString("WORK_ITEM.OWNER_ID");
    }
}
