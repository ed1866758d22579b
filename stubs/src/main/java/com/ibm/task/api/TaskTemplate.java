package com.ibm.task.api;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for a task template of the task manager API: the values of a row of the TASK_TEMPL
 * view, and its display names and descriptions by locale.
 */
public class TaskTemplate implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private final Map values = new HashMap();
    private final Map descriptions;

    /**
     * @param row          a result set on a row of TASK_TEMPL columns
     * @param descriptions String[] {display name, description} by locale, "default" among them
     */
    public TaskTemplate(QueryResultSet row, Map descriptions)
    {
        for (int i = 1; i <= row.numberColumns(); i++)
        {
            values.put(row.getColumnDisplayName(i), row.getObject(i));
        }
        this.descriptions = descriptions;
    }

    public TKTID getID()
    {
        return (TKTID) values.get("TKTID");
    }

    public String getName()
    {
        return (String) values.get("NAME");
    }

    public String getNamespace()
    {
        return (String) values.get("NAMESPACE");
    }

    public int getKind()
    {
        return ((Integer) values.get("KIND")).intValue();
    }

    public int getState()
    {
        return ((Integer) values.get("STATE")).intValue();
    }

    public Date getValidFromTime()
    {
        return (Date) values.get("VALID_FROM");
    }

    public String getApplicationName()
    {
        return (String) values.get("APPLIC_NAME");
    }

    public boolean isInline()
    {
        return Integer.valueOf(1).equals(values.get("IS_INLINE"));
    }

    public String getDisplayName(Locale locale)
    {
        return getDescription(locale, 0);
    }

    public String getDescription(Locale locale)
    {
        return getDescription(locale, 1);
    }

    // the locale itself, then its language, then the default locale
    private String getDescription(Locale locale, int index)
    {
        String[] description = (String[]) descriptions.get(locale.toString());
        if (description == null)
        {
            description = (String[]) descriptions.get(locale.getLanguage());
        }
        if (description == null)
        {
            description = (String[]) descriptions.get("default");
        }
        return description == null ? null : description[index];
    }
}
