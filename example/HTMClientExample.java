/*
 * Drives the client model against a locally bound task manager home: the home is rebound under the
 * JNDI name that the connection resolves on its first service call, three queries print their
 * beans, a work item row read straight from the service is transferred by a command, and three
 * converters print display strings. All queries and the command share one connection, and so share
 * the one service that it creates and keeps.
 */
import com.ibm.bpc.clientcore.util.ClientMessageImpl;
import com.ibm.bpe.api.StaffResultSet;
import com.ibm.task.api.QueryResultSet;
import com.ibm.task.clientmodel.HTMConnection;
import com.ibm.task.clientmodel.bean.EscalationBeanExt;
import com.ibm.task.clientmodel.bean.TaskInstanceBeanPropertyExt;
import com.ibm.task.clientmodel.bean.TaskTemplateBeanPropertyExt;
import com.ibm.task.clientmodel.bean.WorkItemBeanExt;
import com.ibm.task.clientmodel.command.TransferWorkitemOfTaskInstanceCommand;
import com.ibm.task.clientmodel.command.WorkItemContext;
import com.ibm.task.clientmodel.converter.SimpleStaffConverter;
import com.ibm.task.clientmodel.converter.StaffResultSetConverter;
import com.ibm.task.clientmodel.converter.TaskTemplateDurationConverter;
import com.ibm.task.clientmodel.query.EscalationQuery;
import com.ibm.task.clientmodel.query.TaskInstanceQuery;
import com.ibm.task.clientmodel.query.TaskTemplateQuery;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.naming.InitialContext;

import taskserver.TaskServerHome;

/**
 * The caller's part: binds the task manager replacement as alice, then queries, transfers a work
 * item and converts values with the client model.
 */
public class HTMClientExample
{
    public static void main(String[] args) throws Exception
    {
        // Must come before every query, since the connection looks this name up only once, on its
        // first service call, and then keeps the result.
        new InitialContext().rebind("TaskManagerHome", new TaskServerHome("example-tasks.sql", "alice", false));
        HTMConnection connection = new HTMConnection("TaskManagerHome");

        System.out.println("Tasks of alice due before June 15, in German:");
        TaskInstanceQuery tasks = new TaskInstanceQuery();
        tasks.setConnection(connection);
        tasks.setLocale(Locale.GERMAN);
        tasks.setOrderClause("TASK.TKIID");
        // getCustomProperty below returns null for a task that has no value stored under this
        // name.
        tasks.setCustomPropertyNames(new String[] {"customer"});
        tasks.getTaskInstanceFilterAttributes().addDueBefore("2008-06-15T00:00:00");
        for (Object bean : tasks.execute())
        {
            TaskInstanceBeanPropertyExt task = (TaskInstanceBeanPropertyExt) bean;
            // With no German text set, the display name falls back to the task name, while the
            // template display name falls back to null.
            System.out.println("  " + task.getID() + " " + task.getDisplayName() + " (" + task.getTaskTemplateDisplayName()
                               + "), customer " + task.getCustomProperty("customer"));
        }

        System.out.println("Task templates:");
        TaskTemplateQuery templates = new TaskTemplateQuery();
        templates.setConnection(connection);
        templates.setOrderClause("TASK_TEMPL.NAME");
        for (Object bean : templates.execute())
        {
            TaskTemplateBeanPropertyExt template = (TaskTemplateBeanPropertyExt) bean;
            System.out.println("  " + template.getName() + ": " + template.getDisplayName(Locale.GERMAN));
        }

        System.out.println("Escalations, in German:");
        EscalationQuery escalations = new EscalationQuery();
        escalations.setConnection(connection);
        escalations.setLocale(Locale.GERMAN);
        for (Object bean : escalations.execute())
        {
            EscalationBeanExt escalation = (EscalationBeanExt) bean;
            // Without German texts these fall back to ESCALATION.NAME and TASK.NAME from the row.
            System.out.println("  " + escalation.getDisplayName() + " - " + escalation.getTaskDisplayName());
        }

        System.out.println("Transfer of work item _WI:102 to bob:");
        // These column names become the TABLE.COLUMN keys that WorkItemBeanExt reads; with no
        // TASK_DESC.DISPLAY_NAME selected, its task display name stays TASK.NAME.
        QueryResultSet row = connection.getHumanTaskManagerService().query(
            "WORK_ITEM.WIID, WORK_ITEM.OBJECT_ID, WORK_ITEM.REASON, WORK_ITEM.OWNER_ID, TASK.NAME",
            "WORK_ITEM.WIID = ID('_WI:102')", null, null, null);
        // The bean copies the current row, so the cursor must be on the first row before the bean
        // is built.
        row.next();
        TransferWorkitemOfTaskInstanceCommand transfer = new TransferWorkitemOfTaskInstanceCommand();
        transfer.setHTMConnection(connection);
        WorkItemContext context = new WorkItemContext("bob", Locale.ENGLISH);
        transfer.setContext(context);
        transfer.execute(List.of(new WorkItemBeanExt(row, connection, Locale.ENGLISH)));
        // The message list stays null until the command sets it, and get(0) relies on the command
        // leaving at least one message.
        ClientMessageImpl message = (ClientMessageImpl) context.getMessages().get(0);
        System.out.println("  " + message.getKey() + " " + Arrays.asList(message.getParameters()));

        System.out.println("Converters:");
        System.out.println("  " + new SimpleStaffConverter().getAsString("", Locale.GERMAN));
        System.out.println("  " + new StaffResultSetConverter().getAsString(new StaffResultSet(3, new String[] {"alice", "bob"}), Locale.ENGLISH));
        System.out.println("  " + new TaskTemplateDurationConverter().getAsString("DURATION_INFINITE", Locale.ENGLISH));
    }
}
