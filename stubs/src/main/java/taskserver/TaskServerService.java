/*
 * Answers the task manager calls from the H2 database of its home. The select method builds the
 * SQL from the client's clauses and adds a LEFT JOIN for each view they name, taking the join
 * partner from the JOINS table and joining that partner first. For query it also requires a work
 * item on the row's object that the caller owns or that is for everybody. The execute method
 * copies the rows into a QueryResultSet. queryTaskTemplates keeps the first row of each template
 * ID and loads that template's descriptions by locale, and bulkTransferWorkItem updates the work
 * items one task at a time.
 */
package taskserver;

import com.ibm.task.api.HumanTaskManagerService;
import com.ibm.task.api.QueryResultSet;
import com.ibm.task.api.TKIID;
import com.ibm.task.api.TaskException;
import com.ibm.task.api.TaskResult;
import com.ibm.task.api.TaskTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the task manager service, over the H2 database of its {@link TaskServerHome}.
 * The clauses of a query are the client's SQL on the published views; the FROM clause is worked
 * out from the views that they name, joined on their keys to the view of the first selected
 * column. A view name with a trailing digit is another copy of that view.
 */
public class TaskServerService implements HumanTaskManagerService
{
    // view, the view it joins to, the column of the view and the column of the other view; the
    // first row of a view whose other view is the main view or is named in the query is taken
    private static final String[][] JOINS = {
        {"TASK", "ESCALATION", "TKIID", "TKIID"},
        {"TASK", "WORK_ITEM", "TKIID", "OBJECT_ID"},
        {"TASK_DESC", "TASK", "TKIID", "TKIID"},
        {"TASK_CPROP", "TASK", "TKIID", "TKIID"},
        {"WORK_ITEM", "ESCALATION", "OBJECT_ID", "ESIID"},
        {"WORK_ITEM", "TASK", "OBJECT_ID", "TKIID"},
        {"ESCALATION", "TASK", "TKIID", "TKIID"},
        {"TASK_TEMPL", "TASK", "TKTID", "TKTID"},
        {"TASK_TEMPL_DESC", "TASK_TEMPL", "TKTID", "TKTID"},
        {"TASK_TEMPL_DESC", "TASK", "TKTID", "TKTID"},
        {"TASK_TEMPL_CPROP", "TASK_TEMPL", "TKTID", "TKTID"},
        {"TASK_TEMPL_CPROP", "TASK", "TKTID", "TKTID"},
        {"ESCALATION_DESC", "ESCALATION", "ESIID", "ESIID"},
        {"ESC_TEMPL", "ESCALATION", "ESTID", "ESTID"},
        {"ESC_TEMPL_DESC", "ESC_TEMPL", "ESTID", "ESTID"},
    };

    // the column of a main view that names the object its work items belong to
    private static final String[][] OBJECT_COLUMNS = {
        {"TASK", "TKIID"}, {"ESCALATION", "ESIID"}, {"WORK_ITEM", "OBJECT_ID"}, {"TASK_TEMPL", "TKTID"},
    };

    private static final String TEMPLATE_COLUMNS = "TASK_TEMPL.TKTID, TASK_TEMPL.NAME, TASK_TEMPL.NAMESPACE, "
        + "TASK_TEMPL.KIND, TASK_TEMPL.STATE, TASK_TEMPL.VALID_FROM, TASK_TEMPL.APPLIC_NAME, "
        + "TASK_TEMPL.CONTAINMENT_CTX_ID, TASK_TEMPL.IS_INLINE";

    private static final Pattern COLUMN = Pattern.compile("\\b([A-Z_]+?)(\\d?)\\.([A-Z_]+)\\b", Pattern.CASE_INSENSITIVE);

    private final Connection connection;
    private final String user;
    private final boolean administrator;

    TaskServerService(Connection connection, String user, boolean administrator)
    {
        this.connection = connection;
        this.user = user;
        this.administrator = administrator;
    }

    /** The TS function of the query language: TS('2008-01-31T12:00:00') is that timestamp. */
    public static Timestamp ts(String dateTime)
    {
        return Timestamp.valueOf(dateTime.replace('T', ' '));
    }

    /** The ID function of the query language: ID('_TKI:...') is that ID. */
    public static String id(String id)
    {
        return id;
    }

    /**
     * The time zone argument is ignored in this stub, as it is in queryAll and queryTaskTemplates,
     * unlike the real service, which uses it for the timestamps of the query.
     */
    public QueryResultSet query(String selectClause, String whereClause, String orderByClause, Integer threshold,
                                TimeZone timeZone) throws TaskException
    {
        return select(selectClause, whereClause, orderByClause, null, threshold, true);
    }

    public QueryResultSet queryAll(String selectClause, String whereClause, String orderByClause, Integer skipTuples,
                                   Integer threshold, TimeZone timeZone) throws TaskException
    {
        if (!administrator)
        {
            throw new TaskException("User " + user + " is no task system administrator");
        }
        return select(selectClause, whereClause, orderByClause, skipTuples, threshold, false);
    }

    public TaskTemplate[] queryTaskTemplates(String whereClause, String orderByClause, Integer threshold,
                                             TimeZone timeZone) throws TaskException
    {
        QueryResultSet rows = select(TEMPLATE_COLUMNS, whereClause, orderByClause, null, null, false);
        Map templates = new LinkedHashMap();
        while (rows.next() && (threshold == null || templates.size() < threshold.intValue()))
        {
            String tktid = rows.getString(1);
            if (!templates.containsKey(tktid))
            {
                templates.put(tktid, new TaskTemplate(rows, getTemplateDescriptions(tktid)));
            }
        }
        return (TaskTemplate[]) templates.values().toArray(new TaskTemplate[templates.size()]);
    }

    public List bulkTransferWorkItem(TKIID[] tkiids, int reason, String fromOwner, String toOwner) throws TaskException
    {
        if (toOwner == null || toOwner.length() == 0)
        {
            throw new TaskException("No user to transfer the work items to");
        }
        boolean everybody = "EVERYBODY".equals(fromOwner);
        List failed = new ArrayList();
        try (PreparedStatement update = connection.prepareStatement("UPDATE WORK_ITEM SET OWNER_ID = ?, "
            + "GROUP_NAME = NULL, EVERYBODY = 0 WHERE OBJECT_ID = ? AND REASON = ? AND "
            + (everybody ? "EVERYBODY = 1" : "(OWNER_ID = ? OR GROUP_NAME = ?)")))
        {
            for (int i = 0; i < tkiids.length; i++)
            {
                update.setString(1, toOwner);
                update.setString(2, tkiids[i].toString());
                update.setInt(3, reason);
                if (!everybody)
                {
                    update.setString(4, fromOwner);
                    update.setString(5, fromOwner);
                }
                if (update.executeUpdate() == 0)
                {
                    failed.add(new TaskResult(tkiids[i], new TaskException("No work item with reason " + reason
                        + " of " + fromOwner + " on task " + tkiids[i])));
                }
            }
        }
        catch (SQLException e)
        {
            throw new TaskException(e.getMessage(), e);
        }
        return failed;
    }

    public boolean isSystemAdministrator()
    {
        return administrator;
    }

    private QueryResultSet select(String selectClause, String whereClause, String orderByClause, Integer skipTuples,
                                  Integer threshold, boolean ownWorkItemsOnly) throws TaskException
    {
        Set views = getViews(selectClause + " " + whereClause + " " + orderByClause);
        String main = getViews(selectClause).iterator().next().toString();
        List joined = new ArrayList();
        joined.add(main);
        StringBuffer sql = new StringBuffer("SELECT ").append(selectClause).append(" FROM ").append(main);
        for (Object view : views)
        {
            join((String) view, main, views, joined, sql);
        }
        List parameters = new ArrayList();
        String where = whereClause == null ? "" : "(" + whereClause + ")";
        if (ownWorkItemsOnly)
        {
            where = (where.length() == 0 ? "" : where + " AND ") + "EXISTS (SELECT 1 FROM WORK_ITEM VISIBLE WHERE "
                + "VISIBLE.OBJECT_ID = " + main + "." + getObjectColumn(main)
                + " AND (VISIBLE.OWNER_ID = ? OR VISIBLE.EVERYBODY = 1))";
            parameters.add(user);
        }
        sql.append(where.length() == 0 ? "" : " WHERE " + where);
        sql.append(orderByClause == null ? "" : " ORDER BY " + orderByClause);
        if (skipTuples != null)
        {
            sql.append(" OFFSET ? ROWS");
            parameters.add(skipTuples);
        }
        if (threshold != null)
        {
            sql.append(" FETCH FIRST ? ROWS ONLY");
            parameters.add(threshold);
        }
        return execute(sql.toString(), parameters, getDisplayNames(selectClause));
    }

    // the views that a clause names, outside its string literals, in order
    private static Set getViews(String clause)
    {
        Set views = new LinkedHashSet();
        Matcher matcher = COLUMN.matcher(clause.replaceAll("'[^']*'", "''"));
        while (matcher.find())
        {
            String view = matcher.group(1).toUpperCase();
            for (int i = 0; i < JOINS.length; i++)
            {
                if (JOINS[i][0].equals(view))
                {
                    views.add(view + matcher.group(2));
                    break;
                }
            }
        }
        return views;
    }

    // joins the view, after the view it joins to
    private static void join(String view, String main, Set views, List joined, StringBuffer sql)
    {
        if (joined.contains(view))
        {
            return;
        }
        joined.add(view);
        String table = view.replaceAll("\\d$", "");
        String[] join = null;
        int best = -1;
        for (int i = 0; i < JOINS.length; i++)
        {
            int rank = JOINS[i][1].equals(main) ? 2 : views.contains(JOINS[i][1]) ? 1 : 0;
            if (JOINS[i][0].equals(table) && rank > best)
            {
                join = JOINS[i];
                best = rank;
            }
        }
        join(join[1], main, views, joined, sql);
        sql.append(" LEFT JOIN ").append(table).append(table.equals(view) ? "" : " " + view).append(" ON ")
           .append(view).append('.').append(join[2]).append(" = ").append(join[1]).append('.').append(join[3]);
    }

    private static String getObjectColumn(String main) throws TaskException
    {
        for (int i = 0; i < OBJECT_COLUMNS.length; i++)
        {
            if (OBJECT_COLUMNS[i][0].equals(main))
            {
                return OBJECT_COLUMNS[i][1];
            }
        }
        throw new TaskException("No work items for the objects of " + main);
    }

    // the view and column of each selected column; a numbered view gives its number to the column
    private static String[][] getDisplayNames(String selectClause)
    {
        String[] items = selectClause.trim().replaceFirst("(?i)^DISTINCT\\s+", "").split(",");
        String[][] names = new String[2][items.length];
        for (int i = 0; i < items.length; i++)
        {
            Matcher matcher = COLUMN.matcher(items[i].trim());
            boolean column = matcher.matches();
            names[0][i] = column ? (matcher.group(1) + matcher.group(2)).toUpperCase() : "";
            names[1][i] = column ? (matcher.group(3) + matcher.group(2)).toUpperCase() : items[i].trim();
        }
        return names;
    }

    private QueryResultSet execute(String sql, List parameters, String[][] names) throws TaskException
    {
        try (PreparedStatement statement = connection.prepareStatement(sql))
        {
            for (int i = 0; i < parameters.size(); i++)
            {
                statement.setObject(i + 1, parameters.get(i));
            }
            ResultSet resultSet = statement.executeQuery();
            int columns = resultSet.getMetaData().getColumnCount();
            List rows = new ArrayList();
            while (resultSet.next())
            {
                Object[] row = new Object[columns];
                for (int i = 0; i < columns; i++)
                {
                    row[i] = resultSet.getObject(i + 1);
                }
                rows.add(row);
            }
            return new QueryResultSet(names[0], names[1], rows);
        }
        catch (SQLException e)
        {
            throw new TaskException(e.getMessage() + " in " + sql, e);
        }
    }

    private Map getTemplateDescriptions(String tktid) throws TaskException
    {
        Map descriptions = new HashMap();
        try (PreparedStatement statement = connection.prepareStatement(
            "SELECT LOCALE, DISPLAY_NAME, DESCRIPTION FROM TASK_TEMPL_DESC WHERE TKTID = ?"))
        {
            statement.setString(1, tktid);
            ResultSet resultSet = statement.executeQuery();
            while (resultSet.next())
            {
                descriptions.put(resultSet.getString(1), new String[] {resultSet.getString(2), resultSet.getString(3)});
            }
        }
        catch (SQLException e)
        {
            throw new TaskException(e.getMessage(), e);
        }
        return descriptions;
    }
}
