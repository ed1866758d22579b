package com.ibm.task.api;

import com.ibm.bpe.api.OID;

import java.util.List;

/**
 * Stand-in for the query result of the task manager API: rows that a cursor walks, with the view
 * and column name of each column, numbered from 1. IDs come back as the OID that their prefix
 * names.
 */
public class QueryResultSet implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private final String[] tableNames;
    private final String[] columnNames;
    private final List rows;
    private int cursor = -1;

    /**
     * @param rows one Object[] per row
     */
    public QueryResultSet(String[] tableNames, String[] columnNames, List rows)
    {
        this.tableNames = tableNames;
        this.columnNames = columnNames;
        this.rows = rows;
    }

    public int size()
    {
        return rows.size();
    }

    public boolean next()
    {
        cursor++;
        return cursor < rows.size();
    }

    public int numberColumns()
    {
        return columnNames.length;
    }

    public String getTableDisplayName(int i)
    {
        return tableNames[i - 1];
    }

    public String getColumnDisplayName(int i)
    {
        return columnNames[i - 1];
    }

    /**
     * @return the value of the column in the current row: an OID for an ID, else the value itself
     */
    public Object getObject(int i)
    {
        Object value = ((Object[]) rows.get(cursor))[i - 1];
        if (value instanceof String)
        {
            String id = (String) value;
            if (id.startsWith("_TKI:")) return new TKIID(id);
            if (id.startsWith("_TKT:")) return new TKTID(id);
            if (id.startsWith("_ESI:")) return new ESIID(id);
            if (id.startsWith("_EST:")) return new ESTID(id);
            if (id.startsWith("_WI:")) return new WIID(id);
        }
        return value;
    }

    public OID getOID(int i)
    {
        return (OID) getObject(i);
    }

    public String getString(int i)
    {
        Object value = getObject(i);
        return value == null ? null : value.toString();
    }
}
