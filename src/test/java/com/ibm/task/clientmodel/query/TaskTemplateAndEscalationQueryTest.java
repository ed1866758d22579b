/*
 * Checks TaskTemplateQuery and EscalationQuery against the same task server, opening connections
 * through TaskInstanceQueryTest.connect. The template query leaves inline templates out by default
 * and can filter by localized display name. The escalation query resolves display names and
 * descriptions for the query's locale, falling back to English where no text exists, and also
 * shows the task's display name and the work item owner.
 */
package com.ibm.task.clientmodel.query;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.task.clientmodel.bean.EscalationBeanExt;
import com.ibm.task.clientmodel.bean.TaskTemplateBeanPropertyExt;

import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class TaskTemplateAndEscalationQueryTest
{
    /**
     * Joins template names with commas; the length check keeps a comma from leading the result.
     */
    private static String names(List templates)
    {
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < templates.size(); i++)
        {
            names.append(names.length() > 0 ? "," : "").append(((TaskTemplateBeanPropertyExt) templates.get(i)).getName());
        }
        return names.toString();
    }

    @Test
    void templateQueryLeavesInlineOutAndFindsByDisplayName() throws Exception
    {
        TaskTemplateQuery query = new TaskTemplateQuery();
        query.setConnection(TaskInstanceQueryTest.connect("alice", false));
        query.setOrderClause("TASK_TEMPL.NAME");
        // Only two templates appear, because the default filter leaves inline templates out.
        assertEquals("ReviewInvoice,Ship", names(query.execute()));

        query.setLocale(Locale.GERMAN);
        // The display name is matched in the query's German locale.
        query.getTaskTemplateFilterAttributes().addDisplayName("Rechnung prüfen");
        List templates = query.execute();
        assertEquals("ReviewInvoice", names(templates));
        // getDescription with de_DE still finds the German description.
        assertEquals("Eine Rechnung prüfen", ((TaskTemplateBeanPropertyExt) templates.get(0)).getDescription(Locale.GERMANY));
    }

    @Test
    void escalationNamesInGerman() throws Exception
    {
        EscalationQuery query = new EscalationQuery();
        query.setConnection(TaskInstanceQueryTest.connect("alice", false));
        query.setLocale(Locale.GERMAN);
        List escalations = query.execute();
        // alice sees exactly one escalation.
        assertEquals(1, escalations.size());
        EscalationBeanExt escalation = (EscalationBeanExt) escalations.get(0);
        assertEquals("_ESI:1", escalation.getID().toString());
        assertEquals("Überfällig", escalation.getDisplayName());
        assertEquals("Die Rechnung ist überfällig", escalation.getDescription());
        assertEquals("Rechnung 4711", escalation.getTaskDisplayName());
        // The owner comes from the work item that the escalation's task is assigned to.
        assertEquals("alice", escalation.getWorkItemOwner());
    }

    @Test
    void escalationWithSelectedTaskTemplateShowsTemplateNames() throws Exception
    {
        EscalationQuery query = new EscalationQuery();
        query.setConnection(TaskInstanceQueryTest.connect("bob", false));
        query.setLocale(Locale.JAPANESE);
        // This select clause names TASK.TKTID and no task description columns, so the task text
        // has to come from the template.
        query.setSelectClause("DISTINCT ESCALATION.ESIID, ESCALATION.ESTID, ESCALATION.NAME, ESCALATION.STATE, "
            + "ESCALATION.TKIID, TASK.NAME, TASK.TKTID, TASK.OWNER, WORK_ITEM.EVERYBODY, WORK_ITEM.OWNER_ID");
        List escalations = query.execute();
        assertEquals(1, escalations.size());
        EscalationBeanExt escalation = (EscalationBeanExt) escalations.get(0);
        assertEquals("_ESI:2", escalation.getID().toString());
        // There is no Japanese text, so the escalation name falls back to English.
        assertEquals("Overdue", escalation.getDisplayName());
        // The task display name shown is the template's English one.
        assertEquals("Review invoice", escalation.getTaskDisplayName());
    }
}
