/*
 * Checks the command that hands work items over to another user, run against a task server that
 * each test binds in JNDI under TaskManagerHome and loads from tasks.sql as an administrator.
 * workItems builds beans for two work items with German task texts. execute transfers them to the
 * user held in the WorkItemContext. owner reads the owner column back, so each check sees what the
 * server stored rather than what the beans hold. A failure on one item is collected into an
 * ErrorsInCommandException keyed by WIID, and each success leaves one message in the context.
 */
package com.ibm.task.clientmodel.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.bpc.clientcore.exception.ContextNotSetException;
import com.ibm.bpc.clientcore.exception.ErrorsInCommandException;
import com.ibm.bpc.clientcore.exception.InvalidContextException;
import com.ibm.bpc.clientcore.exception.NoObjectsSelectedException;
import com.ibm.bpc.clientcore.exception.WrongTypeForCommandException;
import com.ibm.bpc.clientcore.util.ClientMessageImpl;
import com.ibm.task.api.QueryResultSet;
import com.ibm.task.api.TaskException;
import com.ibm.task.api.WIID;
import com.ibm.task.clientmodel.HTMConnection;
import com.ibm.task.clientmodel.bean.WorkItemBeanExt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.naming.InitialContext;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import taskserver.TaskServerHome;

class TransferWorkitemOfTaskInstanceCommandTest
{
    private HTMConnection connection;
    /**
     * JUnit creates a new test instance for each test method by default, so every test starts with
     * a fresh command that has no context set.
     */
    private TransferWorkitemOfTaskInstanceCommand command = new TransferWorkitemOfTaskInstanceCommand();

    @BeforeEach
    void connect() throws Exception
    {
        // rebind replaces whatever an earlier test bound under the same name. The tests expect
        // each new server to start from the owners loaded from tasks.sql, so _WI:1 is owned by
        // alice again.
        new InitialContext().rebind("TaskManagerHome", new TaskServerHome("tasks.sql", "admin", true));
        connection = new HTMConnection("TaskManagerHome");
        // The command needs this connection before execute; the query helpers below use the same
        // connection.
        command.setHTMConnection(connection);
    }

    // the work items _WI:1 (alice on task 1) and _WI:4 (bob on task 4), with German task names
    private List workItems() throws Exception
    {
        // queryAll works here because the connection is an administrator's. Ordering by WIID puts
        // _WI:1 first and _WI:4 second, which the subList(1, 2) call further down relies on. The
        // locale condition keeps German description rows, or work items that have no description
        // row at all.
        QueryResultSet rows = connection.getHumanTaskManagerService().queryAll(
            "WORK_ITEM.WIID, WORK_ITEM.OBJECT_ID, WORK_ITEM.REASON, WORK_ITEM.OWNER_ID, WORK_ITEM.GROUP_NAME, "
            + "WORK_ITEM.EVERYBODY, TASK.NAME, TASK_DESC.DISPLAY_NAME",
            "WORK_ITEM.WIID IN (ID('_WI:1'), ID('_WI:4')) AND (TASK_DESC.LOCALE = 'de' OR TASK_DESC.LOCALE IS NULL)",
            "WORK_ITEM.WIID", null, null, null);
        List items = new ArrayList();
        while (rows.next())
        {
            // Each bean reads the selected columns of the current row and keeps the German locale
            // for its texts.
            items.add(new WorkItemBeanExt(rows, connection, Locale.GERMAN));
        }
        return items;
    }

    /**
     * Expects exactly one row for the given ID; the single selected column is read with index 1.
     */
    private String owner(String wiid) throws Exception
    {
        QueryResultSet rows = connection.getHumanTaskManagerService().queryAll(
            "WORK_ITEM.OWNER_ID", "WORK_ITEM.WIID = ID('" + wiid + "')", null, null, null, null);
        rows.next();
        return rows.getString(1);
    }

    /**
     * Turns each message into "key [parameters]" and collects these in a set, so the assertions do
     * not depend on the order in which items were transferred.
     */
    private Set messages(WorkItemContext context)
    {
        Set messages = new HashSet();
        for (int i = 0; i < context.getMessages().size(); i++)
        {
            ClientMessageImpl message = (ClientMessageImpl) context.getMessages().get(i);
            messages.add(message.getKey() + " " + List.of(message.getParameters()));
        }
        return messages;
    }

    @Test
    void transfersWorkItemsOfTwoOwners() throws Exception
    {
        WorkItemContext context = new WorkItemContext("dave", Locale.GERMAN);
        command.setContext(context);
        // A run in which every item succeeds returns null rather than a result.
        assertNull(command.execute(workItems()));
        assertEquals("dave", owner("_WI:1"));
        assertEquals("dave", owner("_WI:4"));
        // Both items produce the same message key; the parameters are the task text taken from the
        // bean, 1 and the recipient.
        assertEquals(Set.of("WORKITEM.TRANSFERED.MSG [Rechnung 4711, 1, dave]", "WORKITEM.TRANSFERED.MSG [secret4, 1, dave]"),
                     messages(context));
    }

    @Test
    void itemNoLongerHeldFailsWhileTheOtherIsTransferred() throws Exception
    {
        List items = workItems();
        command.setContext(new WorkItemContext("carol", Locale.GERMAN));
        // Hands _WI:4 to carol first, while the list still holds the beans loaded before that
        // transfer.
        command.execute(items.subList(1, 2));

        WorkItemContext context = new WorkItemContext("dave", Locale.GERMAN);
        command.setContext(context);
        // The second run still transfers _WI:1. Only _WI:4 fails, so a failing item does not stop
        // the others, and it remains with carol.
        ErrorsInCommandException e = assertThrows(ErrorsInCommandException.class, () -> command.execute(items));
        assertEquals(Set.of(new WIID("_WI:4")), e.getExceptions().keySet());
        assertEquals("dave", owner("_WI:1"));
        assertEquals("carol", owner("_WI:4"));
        assertEquals(Set.of("WORKITEM.TRANSFERED.MSG [Rechnung 4711, 1, dave]"), messages(context));
    }

    @Test
    void emptyRecipientFailsEveryItem() throws Exception
    {
        WorkItemContext context = new WorkItemContext("", Locale.GERMAN);
        command.setContext(context);
        // An empty recipient makes both items fail with exactly TaskException, not a subclass. No
        // message is added, so getMessages stays null and the owners are unchanged.
        Map exceptions = assertThrows(ErrorsInCommandException.class, () -> command.execute(workItems())).getExceptions();
        assertEquals(2, exceptions.size());
        assertEquals(TaskException.class, exceptions.get(new WIID("_WI:1")).getClass());
        assertEquals(TaskException.class, exceptions.get(new WIID("_WI:4")).getClass());
        assertNull(context.getMessages());
        assertEquals("alice", owner("_WI:1"));
    }

    @Test
    void preconditionsFailBeforeAnyTransfer() throws Exception
    {
        List items = workItems();
        // The order of checks matters: an empty list fails before the missing context is noticed,
        // a context of the wrong type (a String) fails next, and only then are the list elements
        // checked.
        assertThrows(NoObjectsSelectedException.class, () -> command.execute(new ArrayList()));
        assertThrows(ContextNotSetException.class, () -> command.execute(items));
        command.setContext("dave");
        assertThrows(InvalidContextException.class, () -> command.execute(items));
        command.setContext(new WorkItemContext("dave", Locale.GERMAN));
        assertThrows(WrongTypeForCommandException.class, () -> command.execute(List.of(items.get(0), "_WI:4")));
        // The first element was a valid bean, yet it was not transferred, so the element types are
        // checked for the whole list before any transfer starts.
        assertEquals("alice", owner("_WI:1"));
    }
}
