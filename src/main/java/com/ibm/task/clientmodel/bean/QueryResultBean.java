package com.ibm.task.clientmodel.bean;

import com.ibm.task.api.QueryResultSet;
import com.ibm.task.clientmodel.HTMConnection;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The base of the client model beans that are built from the current row of a query result. The
 * values of the row are kept by view and column name, for example "TASK.NAME"; a column that the
 * query did not select reads as null, 0 or false.
 */
public abstract class QueryResultBean
{
    private Map values = new HashMap();
    private HTMConnection connection;
    private Locale locale;

    /**
     * @param row         The query result, positioned on the row of this bean
     * @param connection  The connection the row was queried with
     * @param locale      The locale of the query, may be null
     */
    protected QueryResultBean(QueryResultSet row, HTMConnection connection, Locale locale)
    {
        // Result set columns are numbered from 1 up to numberColumns inclusive.
        for (int i = 1; i <= row.numberColumns(); i++)
        {
            // The key is the view and column name joined by a dot, e.g. "TASK.NAME". If two
            // columns give the same key, the later one wins. The values are copied now, so moving
            // the result set later does not change the bean.
            values.put(row.getTableDisplayName(i) + "." + row.getColumnDisplayName(i), row.getObject(i));
        }
        this.connection = connection;
        this.locale = locale;
    }

    public HTMConnection getConnection()
    {
        return connection;
    }

    public Locale getLocale()
    {
        return locale;
    }

    protected Object getValue(String column)
    {
        return values.get(column);
    }

    protected String getString(String column)
    {
        Object value = values.get(column);
        return value == null ? null : value.toString();
    }

    protected int getInt(String column)
    {
        Object value = values.get(column);
        // Throws ClassCastException if the column holds anything other than an Integer.
        return value == null ? 0 : ((Integer) value).intValue();
    }

    protected boolean getFlag(String column)
    {
        // Only 1 counts as true. 0, a missing column and any other number all give false.
        return getInt(column) == 1;
    }

    protected Date getDate(String column)
    {
        return (Date) values.get(column);
    }
}
