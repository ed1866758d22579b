package com.ibm.bpc.clientcore.util;

import com.ibm.bpc.clientcore.BPCQueryFilterAttributes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the client core's query helpers: they build the conditions of a where clause in
 * the task manager's query language, where TS('yyyy-MM-ddTHH:mm:ss') is a timestamp and
 * ID('...') an object ID.
 */
public class QueryUtils
{
    private static final String CURRENT_TIMESTAMP = "'CURRENT_TIMESTAMP'";

    /**
     * @return the entity type of a query type: the query type without its "Query" ending
     */
    public static String getEntityType(String queryType)
    {
        return queryType.endsWith("Query") ? queryType.substring(0, queryType.length() - 5) : queryType;
    }

    /**
     * Appends the condition with the operator; an empty or null condition is left out.
     */
    public static void addConditionToWhereClause(StringBuffer where, String operator, String condition)
    {
        if (condition == null || condition.length() == 0)
        {
            return;
        }
        if (where.length() > 0)
        {
            where.append(' ').append(operator).append(' ');
        }
        where.append(condition);
    }

    /**
     * Puts a non-empty condition into parentheses.
     */
    public static void encloseCondition(StringBuffer condition)
    {
        if (condition.length() > 0)
        {
            condition.insert(0, '(').append(')');
        }
    }

    /**
     * @return the column compared with the value, with LIKE where the value holds a % wildcard
     */
    public static String getStringCondition(String column, Object value)
    {
        String text = value.toString();
        return column + (text.indexOf('%') != -1 ? " LIKE " : " = ") + quote(text);
    }

    public static String getEqualStringCondition(String column, String value)
    {
        return column + " = " + quote(value);
    }

    /**
     * @return the values separated by commas, unquoted
     */
    public static String convertToStringList(String[] values)
    {
        return String.join(",", values);
    }

    public static String[] convertToStringArray(int[] values)
    {
        String[] strings = new String[values.length];
        for (int i = 0; i < values.length; i++)
        {
            strings[i] = Integer.toString(values[i]);
        }
        return strings;
    }

    public static String convertToTSString(String dateTime)
    {
        return "TS(" + quote(dateTime) + ")";
    }

    /**
     * @param ids IDs separated by commas, each with or without single quotes
     * @return the IDs as a list of ID('...') values, or null for null
     */
    public static String convertToIDStringList(String ids)
    {
        return ids == null ? null : convertToIDStringList(java.util.Arrays.asList(ids.split(",")));
    }

    public static String convertToIDStringList(List ids)
    {
        if (ids == null)
        {
            return null;
        }
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < ids.size(); i++)
        {
            String id = ids.get(i).toString().trim();
            if (id.length() > 1 && id.startsWith("'") && id.endsWith("'"))
            {
                id = id.substring(1, id.length() - 1);
            }
            list.append(list.length() > 0 ? ", " : "").append("ID(").append(quote(id)).append(")");
        }
        return list.toString();
    }

    /**
     * @return the condition that the locale column holds the default locale, the language of the
     *         locale or the locale itself
     */
    public static String getWhereDescLocale(String column, Locale locale)
    {
        StringBuffer locales = new StringBuffer("'default'");
        if (locale != null)
        {
            locales.append(", ").append(quote(locale.getLanguage()));
            if (!locale.toString().equals(locale.getLanguage()))
            {
                locales.append(", ").append(quote(locale.toString()));
            }
        }
        return column + " IN (" + locales + ")";
    }

    /**
     * The work item condition of a task instance filter: the reasons, and any of the owners, the
     * groups, private work items, group work items or work items of everybody.
     *
     * @return the condition, or null where no work item attribute is set
     */
    public static String getWorkItemFilterCondition(BPCQueryFilterAttributes attributes)
    {
        StringBuffer condition = new StringBuffer(75);
        String[] reasons = (String[]) attributes.getAttribute("wiReasons");
        if (reasons != null && reasons.length > 0)
        {
            condition.append("WORK_ITEM.REASON IN (").append(convertToStringList(reasons)).append(")");
        }
        StringBuffer holders = new StringBuffer(75);
        addConditionToWhereClause(holders, "OR", getInCondition("WORK_ITEM.OWNER_ID", (String[]) attributes.getAttribute("wiOwners")));
        addConditionToWhereClause(holders, "OR", getInCondition("WORK_ITEM.GROUP_NAME", (String[]) attributes.getAttribute("wiGroups")));
        if ("true".equals(attributes.getAttribute("privateWIs")))
        {
            addConditionToWhereClause(holders, "OR", "WORK_ITEM.OWNER_ID IS NOT NULL");
        }
        if ("true".equals(attributes.getAttribute("groupWIs")))
        {
            addConditionToWhereClause(holders, "OR", "WORK_ITEM.GROUP_NAME IS NOT NULL");
        }
        if ("true".equals(attributes.getAttribute("everybodyWIs")))
        {
            addConditionToWhereClause(holders, "OR", "WORK_ITEM.EVERYBODY = 1");
        }
        encloseCondition(holders);
        addConditionToWhereClause(condition, "AND", holders.toString());
        return condition.length() == 0 ? null : condition.toString();
    }

    /**
     * @return the where clause with the current UTC time where a timestamp is CURRENT_TIMESTAMP
     */
    public static String replaceCurrentTimestamp(String where)
    {
        if (where == null || where.indexOf(CURRENT_TIMESTAMP) == -1)
        {
            return where;
        }
        SimpleDateFormat format = new SimpleDateFormat("''yyyy-MM-dd'T'HH:mm:ss''");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return where.replace(CURRENT_TIMESTAMP, format.format(new Date()));
    }

    private static String getInCondition(String column, String[] values)
    {
        if (values == null || values.length == 0)
        {
            return null;
        }
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < values.length; i++)
        {
            list.append(list.length() > 0 ? ", " : "").append(quote(values[i]));
        }
        return column + " IN (" + list + ")";
    }

    private static String quote(String value)
    {
        return "'" + value.replace("'", "''") + "'";
    }
}
