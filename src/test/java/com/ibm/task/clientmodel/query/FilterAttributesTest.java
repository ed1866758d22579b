/*
 * Checks the where-clause conditions that task instance and task template filter attributes build
 * in the task query language. Default kinds are applied only when the filter is attached to a
 * query whose entity is the filter's own type. Values that are set explicitly replace those
 * defaults. The order of conditions in the output comes from the code, not from the order in which
 * attributes were set, and the expected strings are compared exactly, spacing included.
 */
package com.ibm.task.clientmodel.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class FilterAttributesTest
{
    private TaskInstanceFilterAttributes taskFilter()
    {
        // Taking the filter from a new query attaches it to that query's attributes, which makes
        // it the entity filter and turns on the default kinds.
        return new TaskInstanceQuery().getTaskInstanceFilterAttributes();
    }

    @Test
    void taskKindsDefaultOnlyForTheQueriedEntity()
    {
        assertEquals("TASK.KIND IN (102,101,103,105)", taskFilter().getWhereFilterCondition().toString());
        // A filter that is not attached to a query adds no default, so its condition is empty.
        assertEquals("", new TaskInstanceFilterAttributes().getWhereFilterCondition().toString());

        TaskInstanceFilterAttributes filter = taskFilter();
        filter.addKinds(new int[] {101});
        filter.addStates(new int[] {2, 8});
        // The explicit kind replaces all four default kinds, and the states follow with AND. Note
        // the spacing "IN(" and "IN( ", which the exact comparison depends on.
        assertEquals("TASK.KIND IN(101) AND TASK.STATE IN( 2,8)", filter.getWhereFilterCondition().toString());
    }

    @Test
    void substatesJoinedByAndOrByOr()
    {
        TaskInstanceFilterAttributes filter = new TaskInstanceFilterAttributes();
        filter.addEscalated("true");
        filter.addSuspended("false");
        // The escalated and suspended flags produce nothing until addJoinSubstates says how to
        // join them.
        assertEquals("", filter.getWhereFilterCondition().toString());

        filter.addJoinSubstates("false");
        assertEquals("TASK.IS_ESCALATED = 1 AND TASK.SUSPENDED = 0", filter.getWhereFilterCondition().toString());

        filter.addJoinSubstates("true");
        // "false" joins the flags with AND, while "true" joins them with OR inside parentheses.
        assertEquals("(TASK.IS_ESCALATED = 1 OR TASK.SUSPENDED = 0)", filter.getWhereFilterCondition().toString());
    }

    @Test
    void priorityBoundsSwappedAndSingleBoundExact()
    {
        TaskInstanceFilterAttributes filter = new TaskInstanceFilterAttributes();
        filter.setAttribute("priorityFrom", "7");
        filter.setAttribute("priorityTo", "3");
        // Bounds set from 7 to 3 are swapped, so the range still reads from 3 to 7.
        assertEquals("TASK.PRIORITY >= 3 AND TASK.PRIORITY <= 7", filter.getWhereFilterCondition().toString());

        filter.setAttribute("priorityFrom", null);
        // With only one bound left, the filter matches that priority exactly instead of an open
        // range.
        assertEquals("TASK.PRIORITY IN (3)", filter.getWhereFilterCondition().toString());

        filter.setAttribute("priorityFrom", "high");
        // The non-numeric bound is accepted by setAttribute; the NumberFormatException appears
        // only when the condition is built.
        assertThrows(NumberFormatException.class, () -> filter.getWhereFilterCondition());
    }

    @Test
    void workItemOwnersReasonsAndClaimedExclusion()
    {
        TaskInstanceFilterAttributes filter = new TaskInstanceFilterAttributes();
        filter.addWorkItemOwners(new String[] {"alice", "o'neil"});
        filter.addWorkItemReasons(new int[] {1, 4});
        filter.addExcludePotentialOwnerForClaimedWorkItem();
        // The quote in o'neil is doubled inside the literal. The exclusion of claimed work items
        // comes first, then the reasons, then the owners in parentheses.
        assertEquals("NOT ( TASK.STATE IN (8) AND WORK_ITEM.REASON IN (1)) AND WORK_ITEM.REASON IN (1,4) AND "
                     + "(WORK_ITEM.OWNER_ID IN ('alice', 'o''neil'))", filter.getWhereFilterCondition().toString());
    }

    @Test
    void idsAndDatesBecomeQueryLanguageValues()
    {
        TaskInstanceFilterAttributes filter = new TaskInstanceFilterAttributes();
        // IDs may be given with or without quotes; each one is split off at a comma and wrapped as
        // ID('...').
        filter.addTaskInstanceIds("'_TKI:1', _TKI:2");
        filter.addDueBefore("2008-02-01T00:00:00");
        // The date is wrapped as TS('...'), and the due condition is placed before the ID list.
        assertEquals("TASK.DUE <= TS('2008-02-01T00:00:00') AND TASK.TKIID IN (ID('_TKI:1'), ID('_TKI:2'))",
                     filter.getWhereFilterCondition().toString());
    }

    @Test
    void templatesLeaveInlineOutByDefault()
    {
        TaskTemplateFilterAttributes filter = new TaskTemplateQuery().getTaskTemplateFilterAttributes();
        // Attached to a template query, the filter defaults to three kinds and also excludes
        // inline templates of kind 105.
        assertEquals("TASK_TEMPL.KIND IN (101,103,105) AND NOT (TASK_TEMPL.KIND = 105 AND TASK_TEMPL.IS_INLINE = 1)",
                     filter.getWhereFilterCondition().toString());

        filter.addKinds(new int[] {101});
        filter.addName("Ship%");
        // Setting kinds removes both the default kinds and the inline exclusion. The name pattern
        // is kept as a LIKE literal.
        assertEquals("TASK_TEMPL.NAME LIKE 'Ship%' AND TASK_TEMPL.KIND IN (101)", filter.getWhereFilterCondition().toString());
    }
}
