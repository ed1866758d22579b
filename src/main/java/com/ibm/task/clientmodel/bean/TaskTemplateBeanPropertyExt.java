package com.ibm.task.clientmodel.bean;

import com.ibm.task.api.TKTID;
import com.ibm.task.api.TaskTemplate;
import com.ibm.task.clientmodel.HTMConnection;

import java.util.Date;
import java.util.Locale;

/**
 * A task template as a {@link com.ibm.task.clientmodel.query.TaskTemplateQuery} returns it.
 */
public class TaskTemplateBeanPropertyExt
{
    /**
     * Unlike the row-based beans, this wraps the template object and keeps no locale. The locale
     * is passed on each call.
     */
    private TaskTemplate template;
    private HTMConnection connection;

    /**
     * @param template    The task template from the human task manager
     * @param connection  The connection the template was queried with
     */
    public TaskTemplateBeanPropertyExt(TaskTemplate template, HTMConnection connection)
    {
        // The template must not be null, because every getter dereferences it.
        this.template = template;
        this.connection = connection;
    }

    public HTMConnection getConnection()
    {
        return connection;
    }

    public TKTID getID()
    {
        // Every getter delegates to the template, so values are whatever the template holds at the
        // time of the call.
        return template.getID();
    }

    public String getName()
    {
        return template.getName();
    }

    public String getNamespace()
    {
        return template.getNamespace();
    }

    public int getKind()
    {
        return template.getKind();
    }

    public int getState()
    {
        return template.getState();
    }

    public Date getValidFromTime()
    {
        return template.getValidFromTime();
    }

    public String getApplicationName()
    {
        return template.getApplicationName();
    }

    public boolean isInline()
    {
        return template.isInline();
    }

    /** @return the display name in the locale, else in its language, else the default one */
    public String getDisplayName(Locale locale)
    {
        return template.getDisplayName(locale);
    }

    /** @return the description in the locale, else in its language, else the default one */
    public String getDescription(Locale locale)
    {
        return template.getDescription(locale);
    }
}
