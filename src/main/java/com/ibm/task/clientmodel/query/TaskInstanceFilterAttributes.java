package com.ibm.task.clientmodel.query;

import com.ibm.bpc.clientcore.BPCQueryFilterAttributes;
import com.ibm.bpc.clientcore.util.QueryUtils;
import com.ibm.bpe.client.BPCClientTrace;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Attributes for the filter SQL statement of a
 * {@link com.ibm.task.clientmodel.query.TaskInstanceQuery TaskInstanceQuery}.
 * <p>
 * Only valid attributes for a filter are:
 * <ul>
 * <li>name of the task instance
 * <li>display name of the task instance / task template description
 * <li>possible kinds of the task
 * <li>possible states of the task instance
 * <li>task instance type
 * <li>information about a time interval for the task
 * <li>substatus attributes of the task joined
 * <li>IDs of the task instances or task templates
 * <li>IDs of the containing contexts, parent contexts, top-level tasks, or process instances
 * <li>work item reasons associated with this task instance
 * <li>locale in which to retrieve the display name of the task
 * <li>work item owners and groups associated with this task instance.
 * </ul>
 *
 * @see com.ibm.task.clientmodel.query.TaskInstanceQuery
 */

public class TaskInstanceFilterAttributes extends BPCQueryFilterAttributes {
    
	public static final String COPYRIGHT =
        "\n\n(C) Copyright Sample Vendor Corporation 2007, 2008.\n\n";

    //Entity type for Task Instance entity
    public static final String TYPE = QueryUtils.getEntityType(TaskInstanceQuery.TYPE);

    /**
     * This is the name of the task instance ID column.
     */
    public static final String ID_COLUMN_NAME = "TKIID";

    //map that holds the valid attributes for task instance queries
    private static Map validAttributes = new HashMap();

    //populate list of valid attributes for this class
    static {
        //name of task
        addValidAttribute(TYPE, validAttributes, "taskInstanceName",
                        "");

        //display name of task instance (display name of task template)
        addValidAttribute(TYPE, validAttributes, "taskInstanceDisplayName",
                        "");

         //kinds of task
        addValidAttribute(TYPE, validAttributes, "kinds",
                        new String[0]);

        //states of task
        addValidAttribute(TYPE, validAttributes, "states",
                        new String[0]);

        //started after ...            
        addValidAttribute(TYPE, validAttributes, "startedAfter",
                        "");

        // started before ...
        addValidAttribute(TYPE, validAttributes, "startedBefore",
                        "");

        //due date after ...
        addValidAttribute(TYPE, validAttributes, "dueAfter",
                        "");

        //due date before ...
        addValidAttribute(TYPE, validAttributes, "dueBefore",
                        "");

        //IDs of tasks that should be excluded
        addValidAttribute(TYPE, validAttributes, "excludeTKIIDs",
                        "");

        //task expires after ...
        addValidAttribute(TYPE, validAttributes, "expiresAfter",
                        "");

        //task expires before ...
        addValidAttribute(TYPE, validAttributes, "expiresBefore",
                        "");

        //task completed after ...
        addValidAttribute(TYPE, validAttributes, "completedAfter",
                        "");

        //task completed before ...
        addValidAttribute(TYPE, validAttributes, "completedBefore",
                        "");

        //IS_ESCALATED flag
        addValidAttribute(TYPE, validAttributes, "escalated",
                        "");

        //IS_SUSPENDED flag
        addValidAttribute(TYPE, validAttributes, "suspended",
                        "");

        //IS_WAIT_FOR_SUB_TASK flag
        addValidAttribute(TYPE, validAttributes, "waitForSubTk",
                        "");

        //JOIN_SUBSTATES flag
        addValidAttribute(TYPE, validAttributes, "joinSubstates",
                        "");

        //IDs of tasks
        addValidAttribute(TYPE, validAttributes, "tkiids",
                        "");

        //IDs of task template
        addValidAttribute(TYPE, validAttributes, "tktids",
                        "");

        // IDs of the owner process instances
        addValidAttribute(TYPE, validAttributes, "piids",
                        "");

        // containment contexts and parent contexts
        addValidAttribute(TYPE, validAttributes, "containmentContextIds",
                        "");
        addValidAttribute(TYPE, validAttributes, "parentContextIds",
                        "");

        //top level tasks containing the tasks
        addValidAttribute(TYPE, validAttributes, "topLevelTaskIds",
                        "");

        //work item reasons of tasks
        addValidAttribute(TYPE, validAttributes, "wiReasons",
                        new String[0]);

        // exclude potential owners of claimed work items
        addValidAttribute(TYPE, validAttributes, "excludePO4Claimed", "");
   
        //work item public owners of task work item
        addValidAttribute(TYPE, validAttributes, "wiOwners",
                        new String[0]);

        //group associated with task work item
        addValidAttribute(TYPE, validAttributes, "wiGroups",
                        new String[0]);

        //private work items of task
        addValidAttribute(TYPE, validAttributes, "privateWIs",
                        "false");

        //task work items associated with group
        addValidAttribute(TYPE, validAttributes, "groupWIs",
                        "false");

        //task work items associated with everybody
        addValidAttribute(TYPE, validAttributes, "everybodyWIs",
                        "false");

        // priorityFrom
        addValidAttribute(TYPE, validAttributes, "priorityFrom", "");

        // priorityTo
        addValidAttribute(TYPE, validAttributes, "priorityTo", "");

        // task type
        addValidAttribute(TYPE, validAttributes, "type", "");
    }

    //constructor for the class
    public TaskInstanceFilterAttributes() {
        // All instances share the one static validAttributes map, filled once in the static
        // initializer. A change to it would affect every filter.
        super(TYPE, validAttributes);
    }

    /**
     * Gets a new instance of this query filter attributes.
     *
     * @return
     *          the new query filter attributes.
     */
    public BPCQueryFilterAttributes getNewInstance() {
        // This factory lets generic base-class code make a fresh filter of the same concrete type.
        return new TaskInstanceFilterAttributes();
    }

    /**
     * Get where filter condition to be used in SQL query.
     *
     * @return
     *          StringBuffer containing the where filter condition.
     */
    public StringBuffer getWhereFilterCondition() {
        // Tracing brackets the whole build. The exit trace logs the finished where clause,
        // user-supplied values included.
        if (BPCClientTrace.isTracing)
            BPCClientTrace.entry();

        // Conditions are appended in a fixed order, and every top-level condition is joined with
        // AND. So reordering the blocks changes the text of the statement but not which rows
        // match.
        StringBuffer whereConditionSb = new StringBuffer(75);

        //name of task
        if (getAttribute("taskInstanceName") != null) {
            //add name of task (exact match)
            QueryUtils.addConditionToWhereClause(whereConditionSb, "AND",
                            QueryUtils.getStringCondition("TASK.NAME", 
                                            getAttribute("taskInstanceName")));              
        }

        //display name of task instance (or actual display name of the task template for backwards compatibility reasons)
        if (getAttribute("taskInstanceDisplayName") != null) {
            //add display name condition
            QueryUtils.addConditionToWhereClause(whereConditionSb, "AND", getWhereDisplayName());
        }

        //kinds of task
        if (getAttribute("kinds") != null) {
            //add IN list for kinds of task
            QueryUtils.addConditionToWhereClause(whereConditionSb, "AND", new StringBuffer(
                            "TASK.KIND").append(" IN(")
                            .append(QueryUtils.convertToStringList((String[]) getAttribute("kinds")))
                            .append(")").toString());
        } else {
        	// With no explicit kinds, entity queries are limited to getKindsDefault(). Group-by
        	// queries (isEntityFilter() false) get no kind condition at all. An explicit kinds
        	// list fully replaces the default, it does not add to it.
        	if (isEntityFilter()) {
        		// If this is not a group-by query, use the filter only for a 
        		// default list of supported task entities
        		QueryUtils.addConditionToWhereClause(whereConditionSb, "AND",
                          new StringBuffer("TASK.KIND").append(" IN (")
                          .append(getKindsDefault()).append(")").toString());
        	}
        }

        //states of task
        if (getAttribute("states") != null) {
            //add IN list for states of the tasks
            QueryUtils.addConditionToWhereClause(whereConditionSb, "AND", new StringBuffer(
                            "TASK.STATE")
                            .append(" IN( ").append(
                                            QueryUtils.convertToStringList((String[]) getAttribute("states")))
                            .append(")").toString());
        }

        //started after
        if (getAttribute("startedAfter") != null) {
            //add condition to check whether started after
            QueryUtils.addConditionToWhereClause(
                            whereConditionSb,
                            "AND",
                            new StringBuffer("TASK.FIRST_ACTIVATED")
                                            .append(" >= ")
                                            .append(QueryUtils.convertToTSString(((String) getAttribute("startedAfter"))))
                                            .toString());
        }

        // started before
        if (getAttribute("startedBefore") != null) {
            //add condition to check whether started before
            QueryUtils.addConditionToWhereClause(
                            whereConditionSb,
                            "AND",
                            new StringBuffer("TASK.FIRST_ACTIVATED")
                                            .append(" <= ")
                                            .append(QueryUtils.convertToTSString(((String) getAttribute("startedBefore"))))
                                            .toString());
        }

        //due date after
        if (getAttribute("dueAfter") != null) {
            //add condition to check whether due after
            QueryUtils.addConditionToWhereClause(
                            whereConditionSb,
                            "AND",
                            new StringBuffer("TASK.DUE")
                                            .append(" >= ").append(QueryUtils.convertToTSString(((String) getAttribute("dueAfter"))))
                                            .toString());
        }

        // due date before
        if (getAttribute("dueBefore") != null) {
            //add condition to check whether due before
            QueryUtils.addConditionToWhereClause(
                            whereConditionSb,
                            "AND",
                            new StringBuffer("TASK.DUE")
                                            .append(" <= ").append(QueryUtils.convertToTSString(((String) getAttribute("dueBefore"))))
                                            .toString());
        }

        //task expires after
        if (getAttribute("expiresAfter") != null) {
            //add condition to check whether expires after
            QueryUtils.addConditionToWhereClause(whereConditionSb, "AND",

                            new StringBuffer("TASK.EXPIRES").append(" >= ")
                                            .append(QueryUtils.convertToTSString(((String) getAttribute("expiresAfter"))))
                                            .toString());
        }

        //task expires before
        if (getAttribute("expiresBefore") != null) {
            //add condition to check whether expires before
            QueryUtils.addConditionToWhereClause(whereConditionSb, "AND",

                            new StringBuffer("TASK.EXPIRES").append(" <= ")
                                            .append(QueryUtils.convertToTSString(((String) getAttribute("expiresBefore"))))
                                            .toString());
        }

        //task completed after
        if (getAttribute("completedAfter") != null) {
            //add condition to check whether completed after
            QueryUtils.addConditionToWhereClause(whereConditionSb, "AND",

                            new StringBuffer("TASK.COMPLETED").append(" >= ")
                                            .append(QueryUtils.convertToTSString(((String) getAttribute("completedAfter"))))
                                            .toString());
        }

        //task completed before
        if (getAttribute("completedBefore") != null) {
            //add condition to check whether completed before
            QueryUtils.addConditionToWhereClause(whereConditionSb, "AND",

                            new StringBuffer("TASK.COMPLETED").append(" <= ")
                                            .append(QueryUtils.convertToTSString(((String) getAttribute("completedBefore"))))
                                            .toString());
        }

        //add condition for substatus attributes joined
        if (getAttribute("joinSubstates") != null) {
            // Only the exact string "false" selects AND. Any other value, such as "true", "no" or
            // "FALSE", goes to the OR branch.
            if ("false".equals(getAttribute("joinSubstates"))) {
                //substatus attributes anded together

                //check for IS_ESCALATED flag
                if (getAttribute("escalated") != null) {
                    // Any value other than exactly "true" maps to 0. So "TRUE" or "yes" filters
                    // for flag = 0, not 1.
                    QueryUtils.addConditionToWhereClause(whereConditionSb, "AND", new StringBuffer(
                                    "TASK.IS_ESCALATED").append(" = ").append(
                                    ("true".equals(getAttribute("escalated")) ? "1" : "0"))
                                    .toString());
                }

                //check for IS_SUSPENDED flag
                if (getAttribute("suspended") != null) {
                    QueryUtils.addConditionToWhereClause(whereConditionSb, "AND", new StringBuffer(
                                    "TASK.SUSPENDED").append(" = ").append(
                                                    ("true".equals(getAttribute("suspended")) ? "1"
                                                                    : "0")).toString());
                }

                //check for IS_WAIT_FOR_SUB_TASK flag
                if (getAttribute("waitForSubTk") != null) {
                    QueryUtils.addConditionToWhereClause(whereConditionSb, "AND", new StringBuffer(
                                    "TASK.IS_WAIT_FOR_SUB_TK")
                                                    .append(" = ")
                                                    .append(("true".equals(getAttribute("waitForSubTk"))) ? "1"
                                                                    : "0").toString());
                }
                
            } else {
                //substatus attributes ored together

                //contains the sub state attributes that were searched for
                StringBuffer subStateWhereSb = new StringBuffer(75);

                //check for IS_ESCALATED flag
                if (getAttribute("escalated") != null) {
                    // In the OR branch the substate conditions collect in their own buffer. This
                    // keeps them from being ORed with the conditions already built above.
                    QueryUtils.addConditionToWhereClause(subStateWhereSb, "OR", new StringBuffer(
                                    "TASK.IS_ESCALATED")
                                                    .append(" = ")
                                                    .append(("true".equals(getAttribute("escalated"))) ? "1"
                                                                    : "0").toString());
                }

                //check for IS_SUSPENDED flag
                if (getAttribute("suspended") != null) {
                    QueryUtils.addConditionToWhereClause(subStateWhereSb, "OR", new StringBuffer(
                                    "TASK.SUSPENDED")
                                                    .append(" = ")
                                                    .append(("true".equals(getAttribute("suspended"))) ? "1"
                                                                    : "0").toString());
                }

                //check for IS_WAIT_FOR_SUB_TASK flag
                if (getAttribute("waitForSubTk") != null) {
                    QueryUtils.addConditionToWhereClause(subStateWhereSb, "OR", new StringBuffer(
                                    "TASK.IS_WAIT_FOR_SUB_TK")
                                    				.append(" = ").append(
                                    				("true".equals(getAttribute("waitForSubTk")) ? "1"
                                                                    : "0")).toString());  
                }

                //add where condition for sub states to the main condition
                QueryUtils.encloseCondition(subStateWhereSb);
                // If joinSubstates is set but none of the three flags is, the substate buffer
                // stays empty. What gets appended then depends on how the helpers treat an empty
                // condition.
                QueryUtils.addConditionToWhereClause(whereConditionSb, "AND",
                                subStateWhereSb.toString());
            }
        }

        //task instance IDs
        if (getAttribute("tkiids") != null) {
            //add IN list for task instance IDs
            QueryUtils.addConditionToWhereClause(whereConditionSb, "AND",
                            new StringBuffer("TASK.TKIID")
                                            .append(" IN (").append(getAttribute("tkiids"))
                                            .append(")").toString());  
        }

        //task template IDs
        if (getAttribute("tktids") != null) {
            //add IN list for task template IDs
            QueryUtils.addConditionToWhereClause(whereConditionSb, "AND",
                            new StringBuffer("TASK.TKTID")
                                            .append(" IN (").append(getAttribute("tktids"))
                                            .append(")").toString());
        }

        //contextual parents
        if (getAttribute("piids") != null) {
            //add IN list for parent piids
            QueryUtils.addConditionToWhereClause(whereConditionSb, "AND",
                            new StringBuffer("TASK.CONTAINMENT_CTX_ID")
                                            .append(" IN (").append(getAttribute("piids"))
                                            .append(")").toString());
        }

        //contextual parents
        if (getAttribute("containmentContextIds") != null) {
            //add IN list for containment context IDs
            QueryUtils.addConditionToWhereClause(whereConditionSb, "AND",
                            new StringBuffer("TASK.CONTAINMENT_CTX_ID")
                                            .append(" IN (").append(getAttribute("containmentContextIds"))
                                            .append(")").toString());
        }

        //contextual parents
        if (getAttribute("parentContextIds") != null) {
            //add IN list for parent context IDs
            QueryUtils.addConditionToWhereClause(whereConditionSb, "AND",
                            new StringBuffer("TASK.PARENT_CONTEXT_ID")
                                            .append(" IN (")
                                            .append(getAttribute("parentContextIds"))
                                            .append(")").toString());
        }

        //top-level task ids
        if (getAttribute("topLevelTaskIds") != null) {
            //add IN list for top-level task IDs
            QueryUtils.addConditionToWhereClause(whereConditionSb, "AND",
                            new StringBuffer("TASK.TOP_TKIID")
                                            .append(" IN (").append(getAttribute("topLevelTaskIds"))
                                            .append(")").toString());
        }

        //exclude task IDs
        if (getAttribute("excludeTKIIDs") != null) {
            //add NOT IN list for excluded task IDs
            QueryUtils.addConditionToWhereClause(whereConditionSb, "AND",
                            new StringBuffer("TASK.TKIID")
                                            .append(" NOT IN (").append(getAttribute("excludeTKIIDs"))
                                            .append(")").toString());
        }

     //priority
        String strPriority = (String) getAttribute("priorityFrom");
        String strPriorityTo = (String) getAttribute("priorityTo");
        // A range query needs both bounds, and each must parse as an int or Integer.parseInt
        // throws NumberFormatException. An empty string also throws. This happens after the
        // earlier conditions were appended, so the whole call fails, not just the priority filter.
        if ((strPriority != null) && (strPriorityTo != null)) {
            int priority = Integer.parseInt(strPriority);
            int priorityTo = Integer.parseInt(strPriorityTo);
            // Bounds given in reverse order are swapped rather than rejected, so from=7, to=3
            // yields "TASK.PRIORITY >= 3 AND TASK.PRIORITY <= 7". Equal bounds such as 5 and 5
            // match priority 5 only.
            if (priorityTo < priority) {
                // switch priority
                int prio = priority;
                priority = priorityTo;
                priorityTo = prio;
            }
            // Both comparisons go in one condition string joined by a bare AND. Any outer OR added
            // by the helper would not group them, so this relies on the helper combining with AND
            // only.
            QueryUtils.addConditionToWhereClause(whereConditionSb, 
            	                "AND", 
            	                new StringBuffer("TASK.PRIORITY")
            	                                .append(" >= ").append(priority).append(" AND ")
            	                                .append("TASK.PRIORITY")
            	                                .append(" <= ").append(priorityTo).toString());
        } else if ((strPriority != null) || (strPriorityTo != null)) {
            // When only one bound is set, it is treated as an exact value, not an open range.
            // priorityFrom=4 alone gives "TASK.PRIORITY IN (4)", not ">= 4".
            int priority;
            if (strPriority != null) {
                priority = Integer.parseInt(strPriority);
            } else {
                priority = Integer.parseInt(strPriorityTo);
            }
            QueryUtils.addConditionToWhereClause(whereConditionSb,
            	                                 "AND",
                      	                         new StringBuffer("TASK.PRIORITY")
                                                                 .append(" IN (").append(priority).append(")").toString());
        }


        //task type
        if (getAttribute("type") != null) {
            //add condition to check against exact task type
            QueryUtils.addConditionToWhereClause(whereConditionSb, "AND",
                            QueryUtils.getStringCondition("TASK.TYPE",
                                            getAttribute("type")));
        }


        // work item conditions
        String wiCond = QueryUtils.getWorkItemFilterCondition(this);
        // Any non-null value turns the exclusion on, including "false". The setter always stores
        // "true", so only presence counts.
        int iPO4claimed = (getAttribute("excludePO4Claimed") != null ? 1 : 0);
        // The claimed-owner exclusion and the work item filter are independent. Either one alone
        // adds a condition, and when both are set the exclusion is appended first, ANDed with the
        // rest.
        if ((wiCond != null) || (iPO4claimed != 0)) {
        	if(iPO4claimed != 0)  
        	{   // exclude potentialOwner for claimed work item
        		// The fixed numbers 8 and 1 are a task state and a work item reason, as the
        		// setter's Javadoc says. The NOT(...) keeps every task that fails either part, so
        		// it drops only the rows that meet both.
        		String cond = "NOT ( TASK.STATE IN (8) AND WORK_ITEM.REASON IN (1))";
        		QueryUtils.addConditionToWhereClause(whereConditionSb, "AND",cond);
        	}
            if (wiCond != null) {
            	QueryUtils.addConditionToWhereClause(whereConditionSb, "AND", wiCond);
                    }

                }
            
        if (BPCClientTrace.isTracing)
            BPCClientTrace.exit("where " + whereConditionSb);

        // The buffer comes back empty when no attribute is set and isEntityFilter() is false.
        // Callers must handle a where clause with no conditions.
        return whereConditionSb;
    }

    // Get where condition for the display name of the task instance
    // (or actual display name of the task template for historical reasons)

    private String getWhereDisplayName() {
        if (BPCClientTrace.isTracing)
        BPCClientTrace.entry();

        StringBuffer displayNameWhereConditionSb = new StringBuffer(75);
        

        //First process the display name of the task instance (filterAttribute displayName)
        String displayName = (String) getAttribute("taskInstanceDisplayName");
                         
        //local variables to simplify the search statement
        final String LOCAL_TASK_DESC_TABLE = "TASK_DESC";
        // These aliases must match the aliases the surrounding query gives the description tables.
        // The condition text refers to them by name.
        final String LOCAL_TASK_TEMPL_DESC_TABLE = "TASK_TEMPL_DESC";
        
        // displayName is non-null here whenever the caller checked taskInstanceDisplayName first.
        // If it is null, the method returns an empty string and the caller appends that.
        if (displayName != null) {
        	
        	// Locale conditions
        	// condition for instance locale
        	String localeTaskDescription = QueryUtils.getWhereDescLocale((new StringBuffer(LOCAL_TASK_DESC_TABLE)).append(".LOCALE").toString(), 
        			this.getQueryAttributes().getLocale());
        	// condition for use template locale
        	String localeTaskTmplDescription = QueryUtils.getWhereDescLocale((new StringBuffer(LOCAL_TASK_TEMPL_DESC_TABLE)).append(".LOCALE").toString(), 
        			this.getQueryAttributes().getLocale());

        	// 1.
        	// build where condition to find names on the current instance level
        	QueryUtils.addConditionToWhereClause(displayNameWhereConditionSb, 
        			"AND",
                    QueryUtils.getStringCondition((new StringBuffer(LOCAL_TASK_DESC_TABLE)).append(".DISPLAY_NAME").toString(), displayName));
        	// add locale to the where condition
    		QueryUtils.addConditionToWhereClause(displayNameWhereConditionSb, 
        			"AND",
        			localeTaskDescription);
        	// enclose the condition
    		QueryUtils.encloseCondition(displayNameWhereConditionSb);

    		// 2.
    		// Build where condition to find names that are only defined on the template level
        	StringBuffer tmplDisplayNameWhereConditionSb = new StringBuffer(75);
        	// display name on task instance level must be empty
        	QueryUtils.addConditionToWhereClause(tmplDisplayNameWhereConditionSb, 
        			"AND",
                    new StringBuffer(LOCAL_TASK_DESC_TABLE).append(".DISPLAY_NAME IS NULL").toString()); 
        	// task instance description is valid for the locale
    		QueryUtils.addConditionToWhereClause(tmplDisplayNameWhereConditionSb, 
        			"AND",
        			localeTaskDescription);
        	// display name on template level is defined
        	QueryUtils.addConditionToWhereClause(tmplDisplayNameWhereConditionSb, 
        			"AND",
        			QueryUtils.getStringCondition((new StringBuffer(LOCAL_TASK_TEMPL_DESC_TABLE)).append(".DISPLAY_NAME").toString(), displayName));
        	// use template description is valid for the locale
    		QueryUtils.addConditionToWhereClause(tmplDisplayNameWhereConditionSb, 
        			"AND",
        			localeTaskTmplDescription);
    		// enclose the condition
    		QueryUtils.encloseCondition(tmplDisplayNameWhereConditionSb);

        	// 3.
    		// Build condition to find template if none of the other conditions match
        	StringBuffer nameWhereConditionSb = new StringBuffer(75);
        	// display name on task instance level must be empty
        	QueryUtils.addConditionToWhereClause(nameWhereConditionSb, 
        			"AND",
                    new StringBuffer(LOCAL_TASK_DESC_TABLE).append(".DISPLAY_NAME IS NULL").toString()); 
        	// task instance description is valid for the locale
    		QueryUtils.addConditionToWhereClause(nameWhereConditionSb, 
        			"AND",
	        			localeTaskDescription);
        	// and also on template level
        	QueryUtils.addConditionToWhereClause(nameWhereConditionSb, 
        			"AND",
                    new StringBuffer(LOCAL_TASK_TEMPL_DESC_TABLE).append(".DISPLAY_NAME IS NULL").toString()); 
        	// use template description is valid for the locale
    		QueryUtils.addConditionToWhereClause(nameWhereConditionSb, 
        			"AND",
        			localeTaskTmplDescription);
        	// the name of the task must match the given display name
    		QueryUtils.addConditionToWhereClause(nameWhereConditionSb, 
        			"AND",
        			QueryUtils.getStringCondition("TASK.NAME", displayName));
    		// enclose the condition
    		QueryUtils.encloseCondition(nameWhereConditionSb);

    		// Put the 3 parts together
        	QueryUtils.addConditionToWhereClause(displayNameWhereConditionSb, 
        			"OR",
        			tmplDisplayNameWhereConditionSb.toString());
        	// The three alternatives are mutually exclusive by their NULL checks. The instance
        	// display name wins, then the template display name, then TASK.NAME when neither
        	// description has a display name.
        	QueryUtils.addConditionToWhereClause(displayNameWhereConditionSb, 
        			"OR",
        			nameWhereConditionSb.toString());
        	// enclose the whole condition
        	QueryUtils.encloseCondition(displayNameWhereConditionSb);
         }
        
        // The exit trace shows the finished display-name condition, the same way the main where
        // clause is traced.
        if (BPCClientTrace.isTracing)
            BPCClientTrace.exit("whereDisplayName: " + displayNameWhereConditionSb.toString());

         // The result is an enclosed condition, so the caller can AND it in without its inner ORs
         // leaking out.
         return displayNameWhereConditionSb.toString();

    }

    /**
     * Returns the default kinds in SQL clause
     */

    public static String getKindsDefault() {
        // These are the kinds used when none are set. The caller places this string unquoted
        // inside "TASK.KIND IN (...)", so it must stay a comma-separated numeric list.
        return "102,101,103,105";
    }

    /**
     * Set the kinds of the task to filter on.
     *
     * @param kinds
     *            an int array with the kinds to filter on.
     */
    public void addKinds(int[] kinds) {
        // Each call replaces earlier kinds, it does not add to them. The ints become strings, and
        // the where builder joins them into an IN list.
        setAttribute("kinds",
                        QueryUtils.convertToStringArray(kinds));
    }

    /**
     * Set the states of the task to filter on.
     *
     * @param states
     *            an int array with the states to filter on.
     */
    public void addStates(int[] states) {
        // This replaces any earlier states. An empty array would produce "TASK.STATE IN( )".
        setAttribute("states",
                        QueryUtils.convertToStringArray(states));
    }

    /**
     * Sets the inclusive upper boundary the start time of a task needs to fulfill in order to match the filter.
     *
     * @param startedBefore
     *           the time string that represents the end of the time interval for
     *           the task instance start.
     */
    public void addStartedBefore(String startedBefore) {
        // The value is stored through the base-class date-time helper. The where builder later
        // passes it to convertToTSString, so its format must be one that method accepts.
        addDateTimeAttributeValue("startedBefore", startedBefore);
    }

    /**
     * Sets the inclusive lower boundary the start time of a task needs to fulfill in order to match the filter.
     *
     * @param startedAfter
     *           the time string that represents the beginning of the
     *           time interval for the task instance start.
     */
    public void addStartedAfter(String startedAfter) {
        addDateTimeAttributeValue("startedAfter", startedAfter);
    }

    /**
     * Sets the inclusive upper boundary the due date (date) of the task needs to fulfill in order to match the filter.
     *
     * @param dueBefore
     *           the time string that represents the end of the time interval for
     *           the task instance due date.
     */
    public void addDueBefore(String dueBefore) {
        addDateTimeAttributeValue("dueBefore", dueBefore);
    }

    /**
     * Sets the inclusive lower boundary the due date (date) of the task needs to fulfill in order to match the filter.
     *
     * @param dueAfter
     *           the time string that represents the beginning of the time interval for
     *           the task instance due date.
     */
    public void addDueAfter(String dueAfter) {
        addDateTimeAttributeValue("dueAfter", dueAfter);
    }

     /**
     * Sets the inclusive upper boundary the expiration date of the task needs
     * to fulfill in order to match the filter.
     *
     * @param expiresBefore
     *           the time string that represents the end of the time interval for
     *           the expiration date.
     */
    public void addExpiresBefore(String expiresBefore) {
        addDateTimeAttributeValue("expiresBefore", expiresBefore);
    }

    /**
     * Sets the inclusive lower boundary the expiration date of the task needs
     * to fulfill in order to match the filter.
     *
     * @param expiresAfter
     *           the time string that represents the beginning of the time interval for
     *           the expiration date.
     */
    public void addExpiresAfter(String expiresAfter) {
        addDateTimeAttributeValue("expiresAfter", expiresAfter);
    }

    /**
     * Sets the inclusive upper boundary the completed date of the task needs
     * to fulfill in order to match the filter.
     *
     * @param completedBefore
     *           the time string that represents the end of the time interval for
     *           the completed date.
     */
    public void addCompletedBefore(String completedBefore) {
        addDateTimeAttributeValue("completedBefore", completedBefore);
    }

    /**
     * Sets the inclusive lower boundary the completed date of the task
     * needs to fulfill in order to match the filter.
     *
     * @param completedAfter
     *           the time string that represents the beginning of the time interval for
     *           the completed date.
     */
    public void addCompletedAfter(String completedAfter) {
        addDateTimeAttributeValue("completedAfter", completedAfter);
    }

    /**
     * Specify whether or not the minor states must be joined via an OR condition. If the value
     * is "false", the minor states are joined with AND; any other value joins them with OR.
     *
     * @param joinSubstates
     *            boolean value whether to join the substatus values
     */
    public void addJoinSubstates(String joinSubstates) {
        // This stores the raw string with no check. Only exactly "false" selects AND joining.
        setAttribute("joinSubstates", joinSubstates);
    }

    /**
     * Specify a list of task identifiers of tasks to be ignored.
     * Represented as a comma-separated list string.
     * The id string must be enclosed in single quotes to apply to SQL syntax
     *
     * @param excludeTkIds
     *            a list of task identifiers to be excluded
     */
    public void addExcludeTKIIDs(String excludeTkIds) {
        // The IDs are converted to a quoted list and placed directly into a NOT IN clause.
        setAttribute("excludeTKIIDs", QueryUtils.convertToIDStringList(excludeTkIds));
    }

    /**
     * Return tasks only if the ESCALATED flag of the task is set to the passed value.
     * Represented as a boolean (either "true" or "false") value.
     *
     * @param escalated
     *            the ESCALATED value to be used in the query.
     */
    public void addEscalated(String escalated) {
        // Only exactly "true" means flag = 1; any other string means 0. The flag has no effect
        // unless joinSubstates is also set.
        setAttribute("escalated", escalated);
    }

    /**
     * Return tasks only if the SUSPENDED flag of the task is set to the passed value.
     * Represented as a boolean (either "true" or "false") value.
     *
     * @param suspended
     *            the SUSPENDED value to be used in the query.
     */
    public void addSuspended(String suspended) {
        setAttribute("suspended", suspended);
    }

    /**
     * Return tasks only if the WAIT_FOR_SUB_TASK flag of the task is set to the passed value.
     * Represented as a boolean (either "true" or "false") value.
     *
     * @param waitForSubtask
     *            the WAIT_FOR_SUB_TASK value to be used in the query.
     */
    public void addWaitForSubtask(String waitForSubtask) {
        setAttribute("waitForSubTk", waitForSubtask);
    }

    /**
     * Specify a list of task instance identifiers of tasks to included in result set.
     * Represented as a comma-separated list string.
     * The id string must be enclosed in single quotes to apply to SQL syntax
     *
     * @param tkiIds
     *            a list of task instance identifiers.
     */
    public void addTaskInstanceIds(String tkiIds) {
        // This replaces any earlier instance IDs, in the same way as the List overload. The
        // converted value is inserted verbatim into "TASK.TKIID IN (...)".
        setAttribute("tkiids", QueryUtils.convertToIDStringList(tkiIds));
    }

    /**
     * Specify a list of task identifiers of tasks to included in result set.
     * Id strings must be put into single quotes.
     *
     * @param tkiIds
     *            a list of identifiers of the task instances to be selected.
     */
    public void addTaskInstanceIds(List tkiIds) {
        setAttribute("tkiids", QueryUtils.convertToIDStringList(tkiIds));
    }

    /**
     * Specify a list of task template identifiers to include task instances in the result set.
     * The ids must be enclosed in single quotes to apply to SQL syntax
     * Represented as a comma-separated string.
     * @param tktIds
     *            a list of task template identifiers to include task instances in the result set.
     */
    public void addTaskTemplateIds(String tktIds) {
        setAttribute("tktids", QueryUtils.convertToIDStringList(tktIds));
    }

    /**
     * Specify a list of task template identifiers to include task instances in the result set.
     * The ids must be enclosed in single quotes to apply to SQL syntax
     * Represented as a comma-separated string.
     * @param tktIds
     *            a list of task template identifiers to include task instances in the result set.
     */
    public void addTaskTemplateIds(List tktIds) {
        setAttribute("tktids", QueryUtils.convertToIDStringList(tktIds));
    }

    /**
     * Specify a list of IDs that identify process instances that own task
     * instances included in the result set. The IDs must be enclosed in single
     * quotes to apply to SQL syntax. Represented as a comma-separated string.
     * 
     * @param processInstanceIds
     *            the process instance IDs
     */
    public void addProcessInstanceIds(String processInstanceIds) {
        // Process instance IDs are matched against TASK.CONTAINMENT_CTX_ID, the same column as
        // containmentContextIds. Setting both ANDs two IN lists on that one column.
        setAttribute("piids", QueryUtils.convertToIDStringList(processInstanceIds));
    }

    /**
     * Specify a list of IDs that identify process instances that own task
     * instances included in the result set. Ids strings must be put into single
     * quotes.
     * 
     * @param processInstanceIds
     *            the process instance IDs
     */
    public void addProcessInstanceIds(List processInstanceIds) {
        setAttribute("piids", QueryUtils.convertToIDStringList(processInstanceIds));
    }
    
    /**
     * Specify a list of IDs that identify containment contexts that own task
     * instances included in the result set. The IDs must be enclosed in single
     * quotes to apply to SQL syntax. Represented as a comma-separated string.
     * NOTE: for BPEL process instances you must use the {@link #addProcessInstanceIds(String)}
     * or {@link #addProcessInstanceIds(List)} method.
     * 
     * @param containmentContextIds
     *            the containment context IDs
     */
    public void addContainmentContextIds(String containmentContextIds) {
        // This filters the same column as the piids filter.
        setAttribute("containmentContextIds", QueryUtils.convertToIDStringList(containmentContextIds));
    }

    /**
     * Specify a list of IDs that identify containment contexts that own task
     * instances included in the result set. Ids strings must be put into single
     * quotes. NOTE: for BPEL process instances you must use the {@link #addProcessInstanceIds(String)}
     * or {@link #addProcessInstanceIds(List)} method.
     * 
     * @param containmentContextIds
     *            the containment context IDs
     */
    public void addContainmentContextIds(List containmentContextIds) {
        setAttribute("containmentContextIds", QueryUtils.convertToIDStringList(containmentContextIds));
    }

    /**
     * Specify a list of IDs that identify parent contexts that are parent of containment contexts
     * that own task instances included in the result set. The IDs must be enclosed in single
     * quotes to apply to SQL syntax. Represented as a comma-separated string.
     * NOTE: for BPEL process instances you must use the {@link #addProcessInstanceIds(String)}
     * or {@link #addProcessInstanceIds(List)} method.
     *
     * @param parentContextIds
     *            the parent context IDs
     */
    public void addParentContextIds(String parentContextIds) {
        // This filters TASK.PARENT_CONTEXT_ID.
        setAttribute("parentContextIds", QueryUtils.convertToIDStringList(parentContextIds));
    }

    /**
     * Specify a list of IDs that identify parent contexts that are parent of containment contexts
     * that own task instances included in the result set. Ids strings must be put into single
     * quotes. NOTE: for BPEL process instances you must use the {@link #addProcessInstanceIds(String)}
     * or {@link #addProcessInstanceIds(List)} method.
     *
     * @param parentContextIds
     *            the parent context IDs
     */
    public void addParentContextIds(List parentContextIds) {
        setAttribute("parentContextIds", QueryUtils.convertToIDStringList(parentContextIds));
    }

    /**
    * Specify a list of IDs that identify top-level task instances that own task
    * instances included in the result set. The IDs must be enclosed in single
    * quotes to apply to SQL syntax. Represented as a comma-separated string.
    *
    * @param topLevelTaskIds
    *            the top-level task instances IDs
    */

    public void addTopLevelTaskIds(String topLevelTaskIds) {
       // This filters TASK.TOP_TKIID. There is no List overload for it.
       setAttribute("topLevelTaskIds", QueryUtils.convertToIDStringList(topLevelTaskIds));
    }

    /**
     * Set a list of reasons for the work items to filter on.
     *
     * @param reasons
     *            an int array with the reasons for the work items to filter on
     */
    public void addWorkItemReasons(int[] reasons) {
        // This replaces any earlier reasons. It is applied through
        // QueryUtils.getWorkItemFilterCondition, not in this class.
        setAttribute("wiReasons",
                        QueryUtils.convertToStringArray(reasons));
    }

    
    
    /**
     * Set a flag that excludes tasks in state 8 whose associated
     * work item has reason 1 from the query result.
     */
    public void addExcludePotentialOwnerForClaimedWorkItem() {
        // Only the presence of the attribute counts, so the value here does not matter.
        setAttribute("excludePO4Claimed", "true");
    }
    
    /**
     * Set one public user ID associated with the work item that must be 
     * contained in result set. 
     *
     * @param workItemOwner
     *            user ID associated with the work item
     */
    public void addWorkItemOwner(String workItemOwner) {
        // This replaces all earlier owners with a single-element array.
        setAttribute("wiOwners", new String[] { workItemOwner });
    }

    /**
     * Set the public user IDs associated with the work item that must be 
     * contained in result set.
     *
     * @param workItemOwners
     *            the user IDs associated with the work item
     */
    public void addWorkItemOwners(String[] workItemOwners) {
        // This stores the caller's array reference as given.
        setAttribute("wiOwners", workItemOwners);
    }

    /**
     *  Set the group that is associated with the work item that must be contained in result set.
     *
     * @param workItemGroup
     *              the group that is associated with the work item.
     */
    public void addWorkItemGroups(String[] workItemGroup) {
        // The name is singular, but the method takes an array and replaces any earlier groups.
        setAttribute("wiGroups", workItemGroup);
    }
    
}
