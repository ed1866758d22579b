/*
 * Checks TaskInstanceQuery end to end against the task server loaded from tasks.sql. connect binds
 * that server for a given user and administrator flag and opens a connection. query attaches the
 * connection and orders by TKIID, so results can be compared as ordered lists, and ids and task
 * read the beans that come back. The tests cover which tasks a non-administrator sees, the
 * administrator-only query-all path and the exception that wraps its failure, locale fallback for
 * names and descriptions, custom properties, a per-locale cache of template descriptions, and the
 * threshold.
 */
package com.ibm.task.clientmodel.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.bpc.clientcore.exception.CommunicationException;
import com.ibm.task.api.TaskException;
import com.ibm.task.clientmodel.HTMConnection;
import com.ibm.task.clientmodel.bean.TaskInstanceBeanPropertyExt;
import com.ibm.task.clientmodel.exception.HTMQueryException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.naming.InitialContext;

import org.junit.jupiter.api.Test;

import taskserver.TaskServerHome;

class TaskInstanceQueryTest
{
    /**
     * Package-visible and static so that the template and escalation tests can open connections
     * the same way.
     */
    static HTMConnection connect(String user, boolean administrator) throws Exception
    {
        new InitialContext().rebind("TaskManagerHome", new TaskServerHome("tasks.sql", user, administrator));
        return new HTMConnection("TaskManagerHome");
    }

    static TaskInstanceQuery query(String user, boolean administrator) throws Exception
    {
        TaskInstanceQuery query = new TaskInstanceQuery();
        query.setConnection(connect(user, administrator));
        query.setOrderClause("TASK.TKIID");
        return query;
    }

    static TaskInstanceBeanPropertyExt task(List tasks, int i)
    {
        return (TaskInstanceBeanPropertyExt) tasks.get(i);
    }

    static List ids(List beans)
    {
        List ids = new ArrayList();
        for (int i = 0; i < beans.size(); i++)
        {
            ids.add(((TaskInstanceBeanPropertyExt) beans.get(i)).getID().toString());
        }
        return ids;
    }

    @Test
    void queryReturnsOnlyTasksOfTheCallersWorkItems() throws Exception
    {
        TaskInstanceQuery query = query("alice", false);
        // alice sees three tasks and never _TKI:4, even when no filter is set.
        assertEquals(List.of("_TKI:1", "_TKI:2", "_TKI:3"), ids(query.execute()));

        query.getTaskInstanceFilterAttributes().addTaskInstanceIds("_TKI:1, _TKI:3, _TKI:4");
        query.getTaskInstanceFilterAttributes().addDueBefore("2008-03-15T00:00:00");
        List tasks = query.execute();
        // The filters are joined with AND. _TKI:4 stays hidden although it is listed, and _TKI:3
        // is listed and visible but is dropped by the due date.
        assertEquals(List.of("_TKI:1"), ids(tasks));
        assertEquals("invoice1", task(tasks, 0).getName());
        assertEquals("_TKT:1", task(tasks, 0).getTaskTemplateID().toString());
        assertEquals(3, task(tasks, 0).getPriority());
    }

    @Test
    void queryAllIsForAdministratorsOnly() throws Exception
    {
        TaskInstanceQuery query = query("alice", false);
        query.setUseQueryAll(true);
        // A non-administrator asking for query-all fails inside execute, not when the flag is set.
        HTMQueryException e = assertThrows(HTMQueryException.class, () -> query.execute());
        assertEquals("CWWBU0602E", e.getMessageID());
        assertEquals("clientmodel.exception.HTMQuery", e.getMessageKey());
        // The first parameter is the query text built as "Select clause: ... Where clause: ...",
        // so it starts with the select clause that was used.
        assertTrue(((String) e.getParameters()[0]).startsWith("Select clause: DISTINCT TASK.TKIID"), e.getParameters()[0].toString());
        assertTrue(e.getCause() instanceof TaskException);

        TaskInstanceQuery adminQuery = query("admin", true);
        adminQuery.setUseQueryAll(true);
        // The administrator's query-all returns all four tasks.
        assertEquals(List.of("_TKI:1", "_TKI:2", "_TKI:3", "_TKI:4"), ids(adminQuery.execute()));
    }

    @Test
    void unboundHomeEndsInCommunicationException()
    {
        TaskInstanceQuery query = new TaskInstanceQuery();
        // Creating a connection to an unbound name does not fail; the lookup error surfaces only
        // in execute, as CommunicationException.
        query.setConnection(new HTMConnection("NoSuchHome"));
        assertThrows(CommunicationException.class, () -> query.execute());
    }

    @Test
    void germanDisplayNamesFallBackToTemplateAndName() throws Exception
    {
        TaskInstanceQuery query = query("alice", false);
        query.setLocale(Locale.GERMAN);
        List tasks = query.execute();
        // Task 1 has German texts of its own.
        assertEquals("Rechnung 4711", task(tasks, 0).getDisplayName());
        assertEquals("Rechnung von ACME", task(tasks, 0).getDescription());
        assertEquals("Rechnung prüfen", task(tasks, 0).getTaskTemplateDisplayName());
        // Task 2 has none, so its display name and description come from its template.
        assertEquals("Rechnung prüfen", task(tasks, 1).getDisplayName());
        assertEquals("Eine Rechnung prüfen", task(tasks, 1).getDescription());
        // Task 3 has no German text for either the task or the template, so the display name falls
        // back to the task name and the description to an empty string, not null.
        assertEquals("ship3", task(tasks, 2).getDisplayName());
        assertEquals("", task(tasks, 2).getDescription());
        assertEquals("Ship", task(tasks, 2).getTaskTemplateDisplayName());
    }

    @Test
    void displayNameFilterMatchesInstanceTemplateOrName() throws Exception
    {
        TaskInstanceQuery query = query("alice", false);
        query.setLocale(Locale.GERMAN);
        query.getTaskInstanceFilterAttributes().setAttribute("taskInstanceDisplayName", "Rechnung%");
        // The display-name pattern matches a task's own text or its template's text, which is how
        // _TKI:2 is found.
        assertEquals(List.of("_TKI:1", "_TKI:2"), ids(query.execute()));
        query.getTaskInstanceFilterAttributes().setAttribute("taskInstanceDisplayName", "ship3");
        // The pattern also matches the plain task name.
        assertEquals(List.of("_TKI:3"), ids(query.execute()));
    }

    @Test
    void localeRowsTakenDefaultThenLanguageThenCountry() throws Exception
    {
        TaskInstanceQuery query = query("alice", false);
        query.setLocale(new Locale("de", "CH"));
        // A de_CH row exists for task 1 and is preferred over the German row.
        assertEquals("Rechnung 4711 CH", task(query.execute(), 0).getDisplayName());
        query.setLocale(new Locale("de", "AT"));
        List tasks = query.execute();
        // For de_AT there is no country row, so the German row is used; task 2 again falls back to
        // its template.
        assertEquals("Rechnung 4711", task(tasks, 0).getDisplayName());
        assertEquals("Rechnung prüfen", task(tasks, 1).getDisplayName());
        query.setLocale(Locale.FRENCH);
        // With no French rows at all, the default row is used.
        assertEquals("Invoice 4711", task(query.execute(), 0).getDisplayName());
    }

    @Test
    void customPropertiesMergedIntoOneBean() throws Exception
    {
        TaskInstanceQuery query = query("alice", false);
        query.setCustomPropertyNames(new String[] {"customer", "amount"});
        List tasks = query.execute();
        // Asking for two properties returns only the task that has both, with both values merged
        // into one bean rather than one bean per property row.
        assertEquals(List.of("_TKI:1"), ids(tasks));
        assertEquals(Map.of("customer", "ACME", "amount", "100"), task(tasks, 0).getCustomProperties());

        query.setCustomPropertyNames(new String[] {"customer"});
        tasks = query.execute();
        // With only customer requested, more tasks qualify, and the second of them carries its own
        // value.
        assertEquals("Initech", task(tasks, 1).getCustomProperty("customer"));
    }

    @Test
    void templateDescriptionsCachedPerLocale() throws Exception
    {
        TaskInstanceQuery query = query("alice", false);
        query.getTaskInstanceFilterAttributes().addTaskInstanceIds("_TKI:2");
        query.setLocale(new Locale("de", "LU"));
        assertEquals("Rechnung prüfen", task(query.execute(), 0).getDisplayName());
        // The first run for de_LU has to query template descriptions.
        assertTrue(query.getQueryForTaskTemplateDesc());
        assertEquals("Rechnung prüfen", task(query.execute(), 0).getDisplayName());
        // A second run in the same locale uses the cached descriptions, so the flag is false.
        assertFalse(query.getQueryForTaskTemplateDesc());

        query.setLocale(new Locale("en", "LU"));
        // A new locale yields the English template text instead of the cached German one.
        assertEquals("Review invoice", task(query.execute(), 0).getDisplayName());
    }

    @Test
    void thresholdLimitsTheTasks() throws Exception
    {
        TaskInstanceQuery query = query("alice", false);
        query.setThreshold(Integer.valueOf(2));
        // A threshold of 2 keeps the first two tasks in TKIID order.
        assertEquals(List.of("_TKI:1", "_TKI:2"), ids(query.execute()));
    }
}
