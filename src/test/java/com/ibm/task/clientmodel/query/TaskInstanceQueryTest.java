package com.ibm.task.clientmodel.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.bpc.clientcore.exception.CommunicationException;
import com.ibm.task.api.TaskException;
import com.ibm.task.clientmodel.HTMConnection;
import com.ibm.task.clientmodel.bean.TaskInstanceBeanPropertyExt;
import com.ibm.task.clientmodel.exception.HTMQueryException;

import java.util.ArrayList;
import java.util.List;

import javax.naming.InitialContext;

import org.junit.jupiter.api.Test;

import taskserver.TaskServerHome;

class TaskInstanceQueryTest
{
    static TaskInstanceQuery query(String user, boolean administrator) throws Exception
    {
        new InitialContext().rebind("TaskManagerHome", new TaskServerHome("tasks.sql", user, administrator));
        TaskInstanceQuery query = new TaskInstanceQuery();
        query.setConnection(new HTMConnection("TaskManagerHome"));
        return query;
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
        query.setOrderClause("TASK.TKIID");
        assertEquals(List.of("_TKI:1", "_TKI:2", "_TKI:3"), ids(query.execute()));

        query.getTaskInstanceFilterAttributes().addTaskInstanceIds("_TKI:1, _TKI:3, _TKI:4");
        query.getTaskInstanceFilterAttributes().addDueBefore("2008-03-15T00:00:00");
        List tasks = query.execute();
        assertEquals(List.of("_TKI:1"), ids(tasks));
        TaskInstanceBeanPropertyExt task = (TaskInstanceBeanPropertyExt) tasks.get(0);
        assertEquals("invoice1", task.getName());
        assertEquals("_TKT:1", task.getTaskTemplateID().toString());
        assertEquals(3, task.getPriority());
    }

    @Test
    void queryAllIsForAdministratorsOnly() throws Exception
    {
        TaskInstanceQuery query = query("alice", false);
        query.setUseQueryAll(true);
        HTMQueryException e = assertThrows(HTMQueryException.class, () -> query.execute());
        assertEquals("CWWBU0602E", e.getMessageID());
        assertTrue(((String) e.getParameters()[0]).startsWith("Select clause: DISTINCT TASK.TKIID"), e.getParameters()[0].toString());
        assertTrue(e.getCause() instanceof TaskException);

        TaskInstanceQuery adminQuery = query("admin", true);
        adminQuery.setUseQueryAll(true);
        adminQuery.setOrderClause("TASK.TKIID");
        assertEquals(List.of("_TKI:1", "_TKI:2", "_TKI:3", "_TKI:4"), ids(adminQuery.execute()));
    }

    @Test
    void unboundHomeEndsInCommunicationException()
    {
        TaskInstanceQuery query = new TaskInstanceQuery();
        query.setConnection(new HTMConnection("NoSuchHome"));
        assertThrows(CommunicationException.class, () -> query.execute());
    }
}
