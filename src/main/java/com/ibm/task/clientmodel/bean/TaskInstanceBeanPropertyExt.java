/*
 * Holds one task instance from a query row: the base class copies the row's columns by
 * TABLE.COLUMN name, and the getters read the TASK columns back, with a column that was not
 * selected giving null, 0 or false. Custom properties and localised texts are not taken from the
 * row; they are added after construction through addCustomProperties and the setLocalised methods.
 * The text getters pick the entry for the bean's own locale or return a fallback.
 */
package com.ibm.task.clientmodel.bean;

import com.ibm.task.api.QueryResultSet;
import com.ibm.task.api.TKIID;
import com.ibm.task.api.TKTID;
import com.ibm.task.clientmodel.HTMConnection;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A task instance as a {@link com.ibm.task.clientmodel.query.TaskInstanceQuery} returns it: the
 * TASK columns of its row, its custom properties by name, and its display name, description and
 * task template display name in the locales they were queried in.
 */
public class TaskInstanceBeanPropertyExt extends QueryResultBean
{
    /**
     * Keyed by property name; it stays empty until addCustomProperties is called, so
     * getCustomProperty returns null before then.
     */
    private Map customProperties = new HashMap();
    /**
     * Created in the constructor, not here, because its fallback is the task name, which exists
     * only once the super constructor has copied the row.
     */
    private LocalisedString displayName;
    /**
     * Null fallback: a locale with no description set reads as null, not as the name.
     */
    private LocalisedString description = new LocalisedString(null);
    private LocalisedString taskTemplateDisplayName = new LocalisedString(null);

    /**
     * @param row         The query result, positioned on the row of the task
     * @param connection  The connection the task was queried with
     * @param locale      The locale of the query, may be null
     */
    public TaskInstanceBeanPropertyExt(QueryResultSet row, HTMConnection connection, Locale locale)
    {
        // Must run first: it copies every column of the current row into the value map that all
        // getters, including getName below, read.
        super(row, connection, locale);
        // without a localised display name the task shows its name
        displayName = new LocalisedString(getName());
    }

    public void addCustomProperties(Map properties)
    {
        // An entry whose name is already present is overwritten; values must be Strings for the
        // cast in getCustomProperty to succeed.
        customProperties.putAll(properties);
    }

    public Map getCustomProperties()
    {
        // Returns the bean's own map, so any change the caller makes changes this bean.
        return customProperties;
    }

    public String getCustomProperty(String name)
    {
        return (String) customProperties.get(name);
    }

    public void setLocalisedDisplayName(String displayName, Locale locale)
    {
        // Texts are keyed by exact Locale equality with no language fallback: a text set for
        // Locale.GERMAN (de) is not found by a bean whose locale is Locale.GERMANY (de_DE), and
        // that bean shows the task name instead.
        this.displayName.setString(displayName, locale);
    }

    public void setLocalisedDescription(String description, Locale locale)
    {
        this.description.setString(description, locale);
    }

    public void setLocalisedTaskTemplateDisplayName(String taskTemplateDisplayName, Locale locale)
    {
        this.taskTemplateDisplayName.setString(taskTemplateDisplayName, locale);
    }

    /** @return the display name in the locale of the bean */
    public String getDisplayName()
    {
        return displayName.getString(getLocale());
    }

    /** @return the description in the locale of the bean */
    public String getDescription()
    {
        return description.getString(getLocale());
    }

    /** @return the task template display name in the locale of the bean */
    public String getTaskTemplateDisplayName()
    {
        return taskTemplateDisplayName.getString(getLocale());
    }

    public TKIID getID()
    {
        // Casts the raw row value; the result is null when the query did not select TASK.TKIID.
        return (TKIID) getValue("TASK.TKIID");
    }

    public Date getActivationTime()
    {
        // Casts to Date; the result is null when the column was not selected, and the cast fails
        // if the row holds another type.
        return getDate("TASK.ACTIVATED");
    }

    public String getApplicationDefaultsID()
    {
        return getString("TASK.APPLIC_DEFAULTS_ID");
    }

    public String getApplicationName()
    {
        return getString("TASK.APPLIC_NAME");
    }

    public boolean isBusinessRelevant()
    {
        // True only when the column holds the Integer 1; a value of 0 or 2, or a column that was
        // not selected, gives false.
        return getFlag("TASK.BUSINESS_RELEVANCE");
    }

    public Date getCompletionTime()
    {
        return getDate("TASK.COMPLETED");
    }

    public String getContainmentContextID()
    {
        return getString("TASK.CONTAINMENT_CTX_ID");
    }

    public int getContextAuthorizationOfOwner()
    {
        return getInt("TASK.CTX_AUTHORIZATION");
    }

    public Date getDueTime()
    {
        return getDate("TASK.DUE");
    }

    public Date getExpirationTime()
    {
        return getDate("TASK.EXPIRES");
    }

    public Date getFirstActivationTime()
    {
        return getDate("TASK.FIRST_ACTIVATED");
    }

    public TKIID getFollowOnTaskID()
    {
        return (TKIID) getValue("TASK.FOLLOW_ON_TKIID");
    }

    public int getHierarchyPosition()
    {
        return getInt("TASK.HIERARCHY_POSITION");
    }

    public boolean isAdHoc()
    {
        return getFlag("TASK.IS_AD_HOC");
    }

    public boolean isEscalated()
    {
        return getFlag("TASK.IS_ESCALATED");
    }

    public boolean isInline()
    {
        return getFlag("TASK.IS_INLINE");
    }

    public boolean isWaitingForSubTask()
    {
        return getFlag("TASK.IS_WAIT_FOR_SUB_TK");
    }

    public int getKind()
    {
        return getInt("TASK.KIND");
    }

    public Date getLastModificationTime()
    {
        return getDate("TASK.LAST_MODIFIED");
    }

    public Date getLastStateChangeTime()
    {
        return getDate("TASK.LAST_STATE_CHANGE");
    }

    public String getName()
    {
        return getString("TASK.NAME");
    }

    public String getNamespace()
    {
        return getString("TASK.NAME_SPACE");
    }

    public String getOriginator()
    {
        return getString("TASK.ORIGINATOR");
    }

    public String getOwner()
    {
        return getString("TASK.OWNER");
    }

    public String getParentContextID()
    {
        return getString("TASK.PARENT_CONTEXT_ID");
    }

    public int getPriority()
    {
        return getInt("TASK.PRIORITY");
    }

    public Date getResumptionTime()
    {
        return getDate("TASK.RESUMES");
    }

    public Date getStartTime()
    {
        return getDate("TASK.STARTED");
    }

    public String getStarter()
    {
        return getString("TASK.STARTER");
    }

    public int getState()
    {
        // Also 0 when TASK.STATE was not selected, so a missing column cannot be told apart from a
        // stored state 0.
        return getInt("TASK.STATE");
    }

    public boolean isAutoClaim()
    {
        return getFlag("TASK.SUPPORT_AUTOCLAIM");
    }

    public boolean isClaimIfSuspended()
    {
        return getFlag("TASK.SUPPORT_CLAIM_SUSP");
    }

    public boolean isSupportingDelegation()
    {
        return getFlag("TASK.SUPPORT_DELEGATION");
    }

    public boolean isSupportingSubTasks()
    {
        return getFlag("TASK.SUPPORT_SUB_TASK");
    }

    public boolean isSuspended()
    {
        return getFlag("TASK.SUSPENDED");
    }

    public TKTID getTaskTemplateID()
    {
        return (TKTID) getValue("TASK.TKTID");
    }

    public TKIID getTopLevelTaskID()
    {
        return (TKIID) getValue("TASK.TOP_TKIID");
    }

    public String getType()
    {
        return getString("TASK.TYPE");
    }
}
