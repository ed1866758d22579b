package com.ibm.task.clientmodel.query;

import com.ibm.bpc.clientcore.ClientException;
import com.ibm.bpe.client.BPCClientTrace;
import com.ibm.bpe.util.Assert;
import com.ibm.bpe.util.TraceLogger;
import com.ibm.task.api.QueryResultSet;
import com.ibm.task.api.TKTID;
import com.ibm.task.clientmodel.bean.TaskInstanceBeanPropertyExt;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <p>
 * A query that can be used to query task instances, based on a set of defined filter attributes.
 * </p>
 * 
 * <p>
 * If a locale is set, the TaskInstanceQuery retrieves the task instance display name and
 * description via additional separate queries (task instance descriptions and, if needed,
 * task template descriptions), in addition to the query for the task instance itself.
 * </p>
 */
public class TaskInstanceQuery extends PropertyHTMQuery
{
  /**
   * Copyright statement.
   */
  public static final String COPYRIGHT = 
  "\n\n(C) Copyright IBM Corporation 2006, 2007.\n\n";

  public static final String TYPE = HTMQueryConstants.TASKINSTANCEQUERYTYPE;

  /** task data vector, SELECT object*/
  private static final String SELECT_CLAUSE = "DISTINCT " +
      "TASK.TKIID, " +
      "TASK.ACTIVATED, " +
      "TASK.APPLIC_DEFAULTS_ID, " +
      "TASK.APPLIC_NAME, " +
      "TASK.BUSINESS_RELEVANCE, " +
      "TASK.COMPLETED, " +
      "TASK.CONTAINMENT_CTX_ID, " +
      "TASK.CTX_AUTHORIZATION, " + 
      "TASK.DUE, " +
      "TASK.EXPIRES, " +
      "TASK.FIRST_ACTIVATED, " +
      "TASK.FOLLOW_ON_TKIID, " +
      "TASK.HIERARCHY_POSITION, " +
      "TASK.IS_AD_HOC, " + 
      "TASK.IS_ESCALATED, " +
      "TASK.IS_INLINE, " +
      "TASK.IS_WAIT_FOR_SUB_TK, " +
      "TASK.KIND, " +
      "TASK.LAST_MODIFIED, " +
      "TASK.LAST_STATE_CHANGE, " +
      "TASK.NAME, " +
      "TASK.NAME_SPACE, " +
      "TASK.ORIGINATOR, " +
      "TASK.OWNER, " +
      "TASK.PARENT_CONTEXT_ID, " +
      "TASK.PRIORITY, " +
      "TASK.RESUMES, " +
      "TASK.STARTED, " +
      "TASK.STARTER, " +
      "TASK.STATE, " +
      "TASK.SUPPORT_AUTOCLAIM, " +
      "TASK.SUPPORT_CLAIM_SUSP, " +
      "TASK.SUPPORT_DELEGATION, " +
      "TASK.SUPPORT_SUB_TASK, " +
      "TASK.SUSPENDED, " +
      "TASK.TKTID, " +
      "TASK.TOP_TKIID, " +
      "TASK.TYPE";

  private static final String CUSTOM_PROPERTY_TABLE_NAME = "TASK_CPROP";
 
  /**
   *  TaskInstanceQuery Constructor
   */
  public TaskInstanceQuery() 
  {
    super(new TaskInstanceQueryAttributes(), CUSTOM_PROPERTY_TABLE_NAME, "QUERY_PROPERTY");
    setType(TYPE);
  }

  protected String getQueryString() {
    StringBuffer buffer = new StringBuffer(super.getQueryString());
    buffer.append("\nSelectTaskDesc clause: ")
        .append(getSelectClauseTaskInstanceDesc());
    
    buffer.append("\nSelectTaskTemplateDesc clause: ")
    .append(getSelectClauseTaskTemplateDesc());
    
    return buffer.toString(); 
  }

  
  public String getSelectClause() {
    String selectClause = super.getSelectClause();
    if (selectClause == null) {
      selectClause = SELECT_CLAUSE;
    }
    return selectClause;
  }
  

  /**
   * Runs the base task instance query first; the localized description queries only decorate the
   * returned beans, so without a locale the base result is returned unchanged.
   */
  protected List executeHTMQuery() throws ClientException { 

    if (BPCClientTrace.isTracing) { BPCClientTrace.entry(); }

    List result = super.executeHTMQuery();

    if (getLocale() != null)
    {
      // If no locale is given by user, we won't display the localizable description and display name 
      // cached on the business object.
      
      QueryResultSet templateDescResultSet = null;
      // The instance description query runs whenever a locale is set, while the template
      // description query runs only when getQueryForTaskTemplateDesc() asks for it.
      QueryResultSet instanceDescResultSet = executeTaskInstanceDescQuery();
      if (getQueryForTaskTemplateDesc()) {
        // Only query for the TaskTemplate description if we really need it!
        templateDescResultSet = executeTaskTemplateDescQuery();
      }

      // Display names are applied only if every description query that was needed returned a
      // result set; otherwise the beans keep the values they were built with.
      if (instanceDescResultSet != null && (templateDescResultSet != null || getQueryForTaskTemplateDesc() == false)) {
        result = addDisplayNames(result, instanceDescResultSet, templateDescResultSet);
      } else {
        // As we are not getting the descriptions the result can be returned in its original format
        if (BPCClientTrace.isTracing) { BPCClientTrace.exit("display name queries returned null!"); }      
      } 
    }

    if (BPCClientTrace.isTracing) { BPCClientTrace.exit("returning " + result.size() + " instances"); }

    return result;
  }


  /**
   * Sets the localized display name, description and template display name on each bean for the
   * query locale, resolving instance descriptions against template descriptions. Returns the same
   * list it was given.
   */
  private List addDisplayNames(List taskinstances, QueryResultSet instances,
      QueryResultSet tasktemplateDesc) {
    // Cache display name and description into business objects
    Locale locale = getLocale();
    int nrOfTaskInstances = taskinstances.size();
    // The size is read before the null check, so a null list fails on size() before this test is
    // reached; an empty list leaves the beans untouched.
    if (taskinstances != null && nrOfTaskInstances > 0) {
      String displayName = null;
      String description = null;
      String taskTemplateDisplayName = null;
      Map taskTemplateDescriptions = null;
      if (getQueryForTaskTemplateDesc()) {
        taskTemplateDescriptions = getTemplateDescValues(tasktemplateDesc);
      }
      
      Map taskInstanceDescriptions = getInstanceDescValues(instances);
      String instanceId;
      String taskTemplateId;
      
      for (int i=0; i<nrOfTaskInstances; i++) {
        TaskInstanceBeanPropertyExt instance = (TaskInstanceBeanPropertyExt) taskinstances.get(i);
        instanceId = instance.getID().toString();
        TKTID tktid = instance.getTaskTemplateID();
        HTMQuery.Desc templateDescription = null;
        if (tktid == null)
        {
          // Instances without a template ID use the key "ADHOC" for the template description
          // cache, so a lookup is still made for them.
          taskTemplateId = "ADHOC";
        } else {
          taskTemplateId = tktid.toString();
        }
        
        // Check if the required task template description for current task instance could be found in the cache
        templateDescription = getTaskTemplateDescriptionFromCache(taskTemplateId);
        
        // The template description map is consulted only on a cache miss and never for "ADHOC". It
        // is keyed by instance ID, not template ID, and the value found, even null, is cached
        // under the template ID for later instances of the same template.
        if (templateDescription == null && !taskTemplateId.equals("ADHOC")) {
          // Read the task template description from read query result
          templateDescription = (Desc) taskTemplateDescriptions.get(instanceId);
          addTaskTemplateDescriptionToCache(taskTemplateId, templateDescription);
        } 
        
        
        // The instance description may be null; DescInstanceAndTemplate resolves the display
        // values from it and the template description.
        Desc taskInstanceDesc = (Desc) taskInstanceDescriptions.get(instanceId);
        DescInstanceAndTemplate resolvedDesc = new DescInstanceAndTemplate(taskInstanceDesc, templateDescription);
        
        displayName = resolvedDesc.getResolvedInstanceDisplayName();
        description = resolvedDesc.getResolvedInstanceDescription();
        taskTemplateDisplayName = resolvedDesc.getResolvedTemplateDisplayName();

        if (BPCClientTrace.isTracing)
            BPCClientTrace.trace(TraceLogger.TYPE_DEBUG,
                "Setting localized values for " + instanceId + 
                " for locale " + locale.toString() +
                " -> displayName: " + displayName + 
                ", description: " + description + 
                ", taskTemplateDisplayName: " + taskTemplateDisplayName);
        
        instance.setLocalisedDisplayName(displayName, locale);
        instance.setLocalisedDescription(description, locale);
        instance.setLocalisedTaskTemplateDisplayName(taskTemplateDisplayName, locale);
        
      }
    }

    return taskinstances;
  }

  
  /**
   * Called for another result row of a bean that already exists, so only its custom properties are
   * merged; the assertion makes any other bean type fail here.
   */
  protected void updateExistingBean(Object bean, Map customProperties)
  {
    Assert.assertion(bean instanceof TaskInstanceBeanPropertyExt,
        "Bean must be of type TaskInstanceBeanPropertyExt!");

    TaskInstanceBeanPropertyExt taskInstanceBean = (TaskInstanceBeanPropertyExt) bean;
    taskInstanceBean.addCustomProperties(customProperties);
  }
  
  /**
   * Creates a new bean for the given resultset.
   * 
   * @param currentResultSet
   *          a <code>QueryResultSet</code> containing the current DB resultset tuple.
   * @param customProperties
   *          a <code>Map</code> of custom properties (name-value-pairs).
   * @return a <code>Object</code> holding the task instance.
   */
  protected Object createBean(QueryResultSet currentResultSet, Map customProperties)
  {
      // Each bean keeps the connection and query locale from the time it is created.
      TaskInstanceBeanPropertyExt taskInstanceBean = new TaskInstanceBeanPropertyExt(
          currentResultSet, getConnection(), getLocale());
      taskInstanceBean.addCustomProperties(customProperties);
      return taskInstanceBean;
  }

  
}
