package com.ibm.task.clientmodel.query;

import com.ibm.bpc.clientcore.BPCQueryFilterAttributes;
import com.ibm.bpc.clientcore.util.QueryUtils;
import com.ibm.bpe.client.BPCClientTrace;
import com.ibm.bpe.clientmodel.query.ActivityInstanceFilterAttributes;
import com.ibm.bpe.clientmodel.query.ProcessInstanceFilterAttributes;
import com.ibm.bpe.util.UnicodeUtilities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * The <code>TaskTemplateFilterAttributes</code> is used to define the filter
 * attributes for the task template query.
 * </p>
 * 
 */
public class TaskTemplateFilterAttributes extends BPCQueryFilterAttributes
{
  /**
   * <p>
   * Copyright statement.
   * </p>
   */
  public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2007.\n\n";

  /**
   * The entity type is derived from the task template query type and is used as the key for every
   * valid attribute registered below.
   */
  public static final String TYPE = QueryUtils
      .getEntityType(TaskTemplateQuery.TYPE);

  /** id column name */
  public static final String ID_COLUMN_NAME = "TKTID";

  /** containment column name */
  public static final String CONTAINMENT_COLUMN_NAME = "CONTAINMENT_CTX_ID";

  /** valid attributes and their defaults */
  private static Map validAttributes = new HashMap();

  /**
   * Registers each filter attribute name with its default in the shared static map, which every
   * instance of this class passes to its superclass.
   */
  static
  {
    // name
    addValidAttribute(TYPE, validAttributes, "taskTemplateName", ""); //$NON-NLS-1$
    // display name
    addValidAttribute(TYPE, validAttributes, "taskTemplateDisplayName", ""); //$NON-NLS-1$
    // kinds
    addValidAttribute(TYPE, validAttributes, "kinds", new String[]{}); //$NON-NLS-1$
    // states
    addValidAttribute(TYPE, validAttributes, "states", new String[]{}); //$NON-NLS-1$
    // validFromAfter
    addValidAttribute(TYPE, validAttributes, "validFromAfter", ""); //$NON-NLS-1$
    // validFromAfterFirst
    addValidAttribute(TYPE, validAttributes, "validFromAfterFirst", ""); //$NON-NLS-1$
    // validFromBefore
    addValidAttribute(TYPE, validAttributes, "validFromBefore", ""); //$NON-NLS-1$
    // validFromBeforeLast
    addValidAttribute(TYPE, validAttributes, "validFromBeforeLast", ""); //$NON-NLS-1$
    // containmentContextIds
    addValidAttribute(TYPE, validAttributes, "containmentContextIds", ""); //$NON-NLS-1$
    // application name
    addValidAttribute(TYPE, validAttributes, "applicationName", ""); //$NON-NLS-1$
    // namespace
    addValidAttribute(TYPE, validAttributes, "namespace", ""); //$NON-NLS-1$
    // Type
    addValidAttribute(TYPE, validAttributes, "type", ""); //$NON-NLS-1$
  }

  /**
   * @see BPCQueryFilterAttributes#BPCQueryFilterAttributes(String, Map)
   */
  public TaskTemplateFilterAttributes()
  {
    super(TYPE, validAttributes);
  }

  /**
   * Returns new instance of this class.
   */
  public BPCQueryFilterAttributes getNewInstance()
  {
    return new TaskTemplateFilterAttributes();
  }

  /**
   * <p>
   * Returns the SQL where clause based on the current filter attributes.
   * </p>
   * 
   * @return where a <code>StringBuffer</code> containing the whereClause.
   */
  public StringBuffer getWhereFilterCondition()
  {
    if (BPCClientTrace.isTracing)
      BPCClientTrace.entry();
    String tabname = "TASK_TEMPL";
    StringBuffer whereClause = new StringBuffer(75);

    // name
    if (getAttribute("taskTemplateName") != null)
    {
      QueryUtils.addConditionToWhereClause(
        whereClause,
        "AND", //$NON-NLS-1$
        QueryUtils.getStringCondition(tabname + ".NAME", getAttribute("taskTemplateName"))); //$NON-NLS-1$ 
    }

    // display name
    if (getAttribute("taskTemplateDisplayName") != null)
    {
      QueryUtils.addConditionToWhereClause(
        whereClause,
        "AND", //$NON-NLS-1$
        getWhereDisplayName());
    }

    // Include templates by default but exclude inline templates
    String kinds = null;
    if (getAttribute("kinds") != null)
    {
      kinds = QueryUtils.convertToStringList((String[]) getAttribute("kinds"));
    } // if
    else if (isEntityFilter())
    {
      kinds = getKindsDefault();
    } // else if
    if (kinds != null)
    {
      QueryUtils.addConditionToWhereClause(
        whereClause,
        "AND", //$NON-NLS-1$
        tabname + ".KIND IN (" + kinds + ")"); //$NON-NLS-1$
    } // if

    // 105 is the inline task template kind
    if (isEntityFilter()
        && ((kinds == null) || (kinds != null && kinds.indexOf(Integer.toString(105)) != -1)))
    {
      // Builds "(TASK_TEMPL.KIND = 105 AND TASK_TEMPL.IS_INLINE = 1)" and adds it negated, so
      // non-inline templates of kind 105 still match.
      StringBuffer inlineTemplateCond = new StringBuffer(75);
      inlineTemplateCond.append(tabname + ".KIND = 105"); //$NON-NLS-1$
      QueryUtils.addConditionToWhereClause(inlineTemplateCond, "AND", tabname + ".IS_INLINE = 1"); //$NON-NLS-1$
      QueryUtils.encloseCondition(inlineTemplateCond);
      QueryUtils.addConditionToWhereClause(whereClause, "AND", "NOT " + inlineTemplateCond.toString());
    } // if

    // states
    if (getAttribute("states") != null)
    {
      QueryUtils.addConditionToWhereClause(
        whereClause,
        "AND", //$NON-NLS-1$
        tabname + ".STATE IN (" + QueryUtils.convertToStringList((String[]) getAttribute("states")) + ")"); //$NON-NLS-1$ 
    }

    // application name
    if (getAttribute("applicationName") != null)
    {
      QueryUtils.addConditionToWhereClause(whereClause, "AND",
        QueryUtils.getStringCondition(tabname + ".APPLIC_NAME", getAttribute("applicationName"))); //$NON-NLS-1$ 
    }

    // namespace
    if (getAttribute("namespace") != null)
    {
      // Unlike the name filters, the namespace is encoded and compared with an equality condition.
      QueryUtils.addConditionToWhereClause(whereClause, "AND",
        QueryUtils.getEqualStringCondition(tabname + ".NAMESPACE", UnicodeUtilities.namespaceEncode(getAttribute("namespace").toString())));  
    }

    // validFromAfter
    if (getAttribute("validFromAfter") != null)
    {
      QueryUtils.addConditionToWhereClause(
        whereClause,
        "AND", //$NON-NLS-1$
        tabname + ".VALID_FROM >= "
        + QueryUtils.convertToTSString((String) getAttribute("validFromAfter")));
    }

    // validFromAfterFirst
    if (getAttribute("validFromAfterFirst") != null)
    {
      // Keeps, for each template name, only the earliest version valid from the given time,
      // through a correlated subquery on NAME.
      QueryUtils
          .addConditionToWhereClause(
            whereClause, //$NON-NLS-1$
            "AND", //$NON-NLS-1$
            tabname
            + ".VALID_FROM = (SELECT MIN(VALID_FROM) FROM "
            + tabname //$NON-NLS-1$
            + " WHERE NAME="
            + tabname
            + ".NAME AND VALID_FROM >= "
            + QueryUtils.convertToTSString((String) getAttribute("validFromAfterFirst")) + ")"); //$NON-NLS-1$
    }

    // validFromBefore
    if (getAttribute("validFromBefore") != null)
    {
      QueryUtils.addConditionToWhereClause(
        whereClause,
        "AND", //$NON-NLS-1$
        tabname + ".VALID_FROM <= "
        + QueryUtils.convertToTSString((String) getAttribute("validFromBefore")));
    }

    // validFromBeforeLast
    if (getAttribute("validFromBeforeLast") != null)
    {
      // Keeps, for each template name, only the latest version valid at or before the given time,
      // so older versions of the same name are never returned by this filter.
      QueryUtils
          .addConditionToWhereClause(
            whereClause,
            "AND", //$NON-NLS-1$
            tabname
            + ".VALID_FROM = (SELECT MAX(VALID_FROM) FROM "
            + tabname //$NON-NLS-1$
            + " WHERE NAME="
            + tabname
            + ".NAME AND VALID_FROM <= "
            + QueryUtils.convertToTSString((String) getAttribute("validFromBeforeLast")) + ")"); //$NON-NLS-1$
    }

    // containmentContextIds
    if (getAttribute("containmentContextIds") != null)
    {
      // The ID list is inserted into the IN clause exactly as addContainmentContextIds stored it.
      QueryUtils
          .addConditionToWhereClause(
            whereClause,
            "AND", //$NON-NLS-1$
            tabname
            + ".CONTAINMENT_CTX_ID IN ("
            + getAttribute("containmentContextIds") + ")");
    }

    // project the filter results with regard to the entities context of
    // the task templates search
    if (whereClause.length() > 0)
    {
      // get the entity requesting the task templates!
      String entityType = getQueryAttributes().getEntityType();

      // For a process instance entity, templates are limited to those contained in that instance's
      // process template through PROCESS_TEMPLATE.PTID.
      if (ProcessInstanceFilterAttributes.TYPE.equals(entityType))
      {
        // task templates of a process instance have to be process instance scoped!
        QueryUtils.addConditionToWhereClause(whereClause,
                                             "AND", //$NON-NLS-1$
                                             "PROCESS_INSTANCE.PTID = PROCESS_TEMPLATE.PTID"); //$NON-NLS-1$
        QueryUtils.addConditionToWhereClause(whereClause,
                                             "AND", //$NON-NLS-1$
                                             tabname + "." + CONTAINMENT_COLUMN_NAME + " = PROCESS_TEMPLATE.PTID");
      } // if
      else if (ActivityInstanceFilterAttributes.TYPE.equals(entityType))
      {
        // For an activity entity, the same containment join goes through ACTIVITY.PTID.
        QueryUtils.addConditionToWhereClause(whereClause,
                                             "AND", //$NON-NLS-1$
                                             "ACTIVITY.PTID = PROCESS_TEMPLATE.PTID"); //$NON-NLS-1$
        QueryUtils.addConditionToWhereClause(whereClause,
                                             "AND", //$NON-NLS-1$
                                             tabname + "." + CONTAINMENT_COLUMN_NAME + " = PROCESS_TEMPLATE.PTID");
      } // else if
    } // if

    if (BPCClientTrace.isTracing)
      BPCClientTrace.exit("where " + whereClause);
    return whereClause;
  }

  /**
   * <p>
   * Get the SQL where clause for the display name. This is dependent on the locale set in
   * the template query. Templates without a display name in that locale match if their
   * name matches the given display name.
   * </p>
   * 
   * @return a string containing the SQL <code>where</code> clause.
   */
  private String getWhereDisplayName()
  {
    if (BPCClientTrace.isTracing)
      BPCClientTrace.entry();
    StringBuffer whereDisplayName = new StringBuffer(75);
    String displayName = (String) getAttribute("taskTemplateDisplayName");
    String desctable = "TASK_TEMPL_DESC";
      
    // Returns an empty string when no display name is set, although the caller only calls this
    // method after checking that the attribute is not null.
    if (displayName != null)
    {
      // The same locale condition is used in both branches, so the null display name fallback only
      // applies to description rows in the query locale.
      String whereLocale = QueryUtils.getWhereDescLocale(desctable + ".LOCALE", getQueryAttributes().getLocale());

      QueryUtils.addConditionToWhereClause(whereDisplayName, 
                                           "AND",
                                           QueryUtils.getStringCondition(desctable + ".DISPLAY_NAME", displayName));
      QueryUtils.addConditionToWhereClause(whereDisplayName, "AND", whereLocale);
      
      QueryUtils.encloseCondition(whereDisplayName);
      
      // Add filter for human tasks w/o description
      StringBuffer whereNullDesc = new StringBuffer(75);
      QueryUtils.addConditionToWhereClause(whereNullDesc, "AND", desctable + ".DISPLAY_NAME IS NULL");
      QueryUtils.addConditionToWhereClause(whereNullDesc, "AND", whereLocale);
      QueryUtils.addConditionToWhereClause(whereNullDesc, "AND", QueryUtils.getStringCondition("TASK_TEMPL.NAME", displayName));
      
      QueryUtils.encloseCondition(whereNullDesc);
      QueryUtils.addConditionToWhereClause(whereDisplayName, "OR", whereNullDesc.toString());
      
      QueryUtils.encloseCondition(whereDisplayName);
    }// if
    
    if (BPCClientTrace.isTracing)
        BPCClientTrace.exit("whereDisplayName: " + whereDisplayName.toString());
    return whereDisplayName.toString();
  }

  /**
   * <p>
   * Returns the default kinds for this filter attribute.
   * </p>
   * 
   * @return kinds a <code>String</code> containing the default kinds list.
   */
  public static String getKindsDefault()
  {
    return "101,103,105";
  }

  /**
   * <p>
   * Adds a <code>name</code> to the task template filter attributes.
   * </p>
   * 
   * @param name
   *          a <code>String</code> containing the task template name.
   */
  public void addName(String name)
  {
    setAttribute("taskTemplateName", name);
  }

  /**
   * <p>
   * Adds a <code>displayName</code> to the task template filter attributes.
   * </p>
   * 
   * @param displayName
   *          a <code>String</code> containing the task template display name.
   */
  public void addDisplayName(String displayName)
  {
    setAttribute("taskTemplateDisplayName", displayName);
  }

  /**
   * <p>
   * Adds a <code>kinds</code> to the task template filter attributes.
   * </p>
   * 
   * @param kinds
   *          an <code>int</code> array containing the kinds, representing the kinds of
   *          the tasks.
   */
  public void addKinds(int[] kinds)
  {
    setAttribute("kinds", QueryUtils.convertToStringArray(kinds));
  }

  /**
   * <p>
   * Adds a <code>states</code> to the task template filter attributes. The task templates
   * with the state set to the states of this array will be found.
   * </p>
   * 
   * @param states
   *          an <code>int</code> array containing the task template states.
   */
  public void addStates(int[] states)
  {
    setAttribute("states", QueryUtils.convertToStringArray(states));
  }

  /**
   * <p>
   * Adds a <code>validFromAfter</code> to the task template filter attributes.
   * </p>
   * 
   * @param validFromAfter
   *          a <code>String</code> containing the date and time from when this task
   *          template is valid after.
   */
  public void addValidFromAfter(String validFromAfter)
  {
    addDateTimeAttributeValue("validFromAfter", validFromAfter);
  }

  /**
   * <p>
   * Adds a <code>validFromAfterFirst</code> to the task template filter attributes.
   * </p>
   * 
   * @param validFromAfterFirst
   *          a <code>String</code> containing the date and time from when this task
   *          template is valid after first.
   */
  public void addValidFromAfterFirst(String validFromAfterFirst)
  {
    addDateTimeAttributeValue("validFromAfterFirst", validFromAfterFirst);
  }

  /**
   * <p>
   * Adds a <code>validFromBefore</code> to the task template filter attributes.
   * </p>
   * 
   * @param validFromBefore
   *          a <code>String</code> containing the date and time from when this task
   *          template is valid before.
   */
  public void addValidFromBefore(String validFromBefore)
  {
    addDateTimeAttributeValue("validFromBefore", validFromBefore);
  }

  /**
   * <p>
   * Adds a <code>validFromBeforeLast</code> to the task template filter attributes.
   * </p>
   * 
   * @param validFromBeforeLast
   *          a <code>String</code> containing the date and time from when this task
   *          template was last valid before. Note that you can only find the last
   *          version with this filter attribute! Older versions of the task templates
   *          with same name cannot be reached with this filter attribute!
   */
  public void addValidFromBeforeLast(String validFromBeforeLast)
  {
    addDateTimeAttributeValue("validFromBeforeLast", validFromBeforeLast);
  }

  /**
   * <p>
   * Adds a <code>containmentContextIds</code> to the task template filter attributes.
   * </p>
   * 
   * @param containmentContextIds
   *          a <code>String</code> containing the context IDs. This means the visibility
   *          scope of the searched task templates. Only templates which could be used in
   *          the context of one of the given context IDs are returned as query result.
   */
  public void addContainmentContextIds(String containmentContextIds)
  {
    // The string form is converted to an ID list when it is set, so getWhereFilterCondition can
    // insert it directly into the IN clause.
    setAttribute("containmentContextIds", QueryUtils.convertToIDStringList(containmentContextIds));
  }

  /**
   * <p>
   * Adds a <code>containmentContextIds</code> list to the task template filter
   * attributes.
   * </p>
   * 
   * @param containmentContextIds
   *          a <code>List</code> containing the context IDs. This means the visibility
   *          scope of the searched task templates. Only templates which could be used in
   *          the context of one of the given context IDs are returned as query result.
   */
  public void addContainmentContextIds(List containmentContextIds)
  {
    setAttribute("containmentContextIds", QueryUtils.convertToIDStringList(containmentContextIds));
  }

  /**
   * <p>
   * Adds an <code>applicationName</code> to the task template filter attributes.
   * </p>
   * 
   * @param applicationName
   *          a <code>String</code> containing the application name on which the task
   *          template is scoped.
   */
  public void addApplicationName(String applicationName)
  {
    setAttribute("applicationName", applicationName);
  }

  /**
   * <p>
   * Adds a <code>namespace</code> to the task template filter attributes.
   * </p>
   * 
   * @param namespace
   *          a <code>String</code> containing the namespace in which the task template
   *          is contained.
   */
  public void addNamespace(String namespace)
  {
    setAttribute("namespace", namespace);
  }

  /**
   * <p>
   * Adds a <code>type</code> to the task template filter attributes.
   * </p>
   * 
   * @param type
   *          a <code>String</code> containing the type to which the task template
   *          is assigned.
   */
  public void addType(String type)
  {
    setAttribute("type", type);
  }

}
