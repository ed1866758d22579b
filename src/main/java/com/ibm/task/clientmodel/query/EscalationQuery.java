package com.ibm.task.clientmodel.query;

import com.ibm.bpc.clientcore.ClientException;
import com.ibm.bpe.client.BPCClientTrace;
import com.ibm.bpe.util.TraceLogger;
import com.ibm.task.api.ESTID;
import com.ibm.task.api.QueryResultSet;
import com.ibm.task.api.TKTID;
import com.ibm.task.clientmodel.bean.EscalationBeanExt;

import java.util.List;
import java.util.Map;

/**
 * Specifies the request to query escalation instances. The construction of the query only deals with mapping the generically defined query filter into a 
 * namespace specific select clause. Query results are returned as list of escalation bean instances.
 */
public class EscalationQuery extends HTMQuery
{
  /** This string defines the set of db columns that will be returned for any given query. It must match with the 
   * Java bean that will be created to represent clients data once it is returned. */
  private final static String SELECT_CLAUSE = 
    "DISTINCT ESCALATION.ESIID, "
    + "ESCALATION.ACTION, ESCALATION.ACTIVATION_STATE, ESCALATION.ACTIVATION_TIME, "
    + "ESCALATION.AT_LEAST_EXP_STATE, ESCALATION.INCREASE_PRIORITY, ESCALATION.NAME, "
    + "ESCALATION.STATE, ESCALATION.TKIID, "
    + "TASK.NAME, TASK.OWNER, WORK_ITEM.EVERYBODY, WORK_ITEM.OWNER_ID";
  /** Constant string value for the type of this query */
  public static final String TYPE = HTMQueryConstants.ESCALATIONSQUERYTYPE;
  
  /**
   * Create a default query instance.
   */
  public EscalationQuery()
  {
    super(new EscalationQueryAttributes());
    setType(TYPE);
  }
  
  /**
   * Extends the inherited query description with the four description select clauses, one per
   * line, so all of them appear together in trace output.
   */
  protected String getQueryString()
  {
    StringBuffer sb = new StringBuffer(super.getQueryString());
    sb.append("\nSelectEscalationDesc clause: ").append(getSelectClauseEscalationDesc());
    sb.append("\nSelectEscalationTemplateDesc clause: ").append(getSelectClauseEscalationTemplateDesc());
    sb.append("\nSelectTaskDesc clause: ").append(getSelectClauseTaskInstanceDesc());
    sb.append("\nSelectTaskTemplateDesc clause: ").append(getSelectClauseTaskTemplateDesc());
    
    return sb.toString();
  }

  public String getSelectClause()
  {
    // A select clause set on the base query takes precedence; the default column list is used only
    // when none is set.
    String sql = super.getSelectClause();
    
    if (sql != null)
      return sql;
    else
      return SELECT_CLAUSE;
  }

  /**
   * Generates a list of EscalationBean instances based on the query request.
   */
  protected List executeHTMQuery() throws ClientException
  {
    if (BPCClientTrace.isTracing)
      BPCClientTrace.entry();
    
    QueryResultSet resultSet = null;
    
    // The main query runs first; the description queries below only decorate the beans it yields.
    resultSet = executeGenericHTMQuery();
    List myBeans = transformToBeans(resultSet);
    
    // if requested we query for display names too.
    if (getLocale() != null)
    {
      QueryResultSet escalationDescriptions = null;
      QueryResultSet escTemplateDescriptions = null;
      QueryResultSet taskInstanceDescriptions = null;
      QueryResultSet taskTemplateDescriptions = null;
      
      // Instance descriptions are always queried when a locale is set; the two template
      // description queries run only when requested.
      escalationDescriptions = executeEscalationDescQuery();
      if (getQueryForEscTemplateDesc())
        escTemplateDescriptions = executeEscalationTemplateDescQuery();
      taskInstanceDescriptions = executeTaskInstanceDescQuery();
      if (getQueryForTaskTemplateDesc())
        taskTemplateDescriptions = executeTaskTemplateDescQuery();

    
      // Each template-description result may be null only when it was not requested.
      if (escalationDescriptions != null && 
          ((escTemplateDescriptions != null) || (!getQueryForEscTemplateDesc())) && 
          ((taskInstanceDescriptions != null) && ((taskTemplateDescriptions != null) || (!getQueryForTaskTemplateDesc()))))
      {
        myBeans = addDisplayNames(
            myBeans, 
            escalationDescriptions, 
            escTemplateDescriptions, 
            taskInstanceDescriptions,
            taskTemplateDescriptions);
      }
      else 
        if (BPCClientTrace.isTracing)
          BPCClientTrace.exit("display name queries returned null!");
    }
        
    if (BPCClientTrace.isTracing)
      BPCClientTrace.exit("returning " + myBeans.size() + " instances");

    return myBeans;
  }
  
  /**
   * After the Escalation beans have been created, deal with the fact that some display name information
   * are defined at the task template level, rather than at the task instance level.
   * 
   * @param escalationBeans a List of escalation bean instances. The function will modify the 
   *        displayName information on them.
   * @param escalationDescriptions The return set for the escalation instance descriptions.
   * @param escTemplateDescriptions The return set for the escalation template descriptions.
   * @param taskInstanceDescriptions The return set for the task instance descriptions.
   * @param taskTemplateDescriptions The return set for the task template descriptions.
   * @return The updated list of escalation beans.
   */
  private List addDisplayNames(List escalationBeans, 
      QueryResultSet escalationDescriptions, 
      QueryResultSet escTemplateDescriptions,
      QueryResultSet taskInstanceDescriptions,
      QueryResultSet taskTemplateDescriptions) {
    
    // This calls size() before the null check below, so a null list fails here rather than being
    // skipped.
    int beanCount = escalationBeans.size();
    Map escalationDescriptionValues = null;
    Map escalationTemplateDescriptionValues = null;
    Map taskInstanceDescriptionValues = null;
    Map taskTemplateDescriptionValues = null;
    String escalationId = null;
    ESTID escalationTemplateId = null;
    TKTID taskTemplateId = null;
    HTMQuery.Desc escalationInstanceDesc = null;
    HTMQuery.Desc escalationTemplateDesc = null;
    HTMQuery.Desc taskInstanceDesc = null;
    HTMQuery.Desc taskTemplateDesc = null;
    EscalationBeanExt escalation = null;
    HTMQuery.DescInstanceAndTemplate instanceDescs = null;
    String instDisplayName = null;
    String instDescription = null;
    String taskDisplayName = null;
    String escalationTemplateKey = null;
    String taskTemplateKey = null;

    // An empty bean list returns unchanged without touching any of the result sets.
    if (escalationBeans != null && beanCount > 0)
    {
      // first we copy all result rows from the db into hashmaps with the escalationid as key.
      // real esc. desc and task instance desc are stored seperatly.
      // since esc. template or task template desc. will be duplicated we just build a separate
      // hashmap for them with their keys (tmplids).
      escalationDescriptionValues = getInstanceDescValues(escalationDescriptions);
      taskInstanceDescriptionValues = getInstanceDescValues(taskInstanceDescriptions);
      if (getQueryForEscTemplateDesc())
        escalationTemplateDescriptionValues = getTemplateDescValues(escTemplateDescriptions);
      if (getQueryForTaskTemplateDesc())
        taskTemplateDescriptionValues = getTemplateDescValues(taskTemplateDescriptions);
      
      // loop over all escalation beans to find the correct descriptions and to to the mapping
      for (int i=0; i<beanCount; i++)
      {
        escalation = (EscalationBeanExt)escalationBeans.get(i);
        escalationId = escalation.getID().toString();
        escalationTemplateId = escalation.getEscalationTemplateID();
        // Escalations without a template share the key ADHOC, which is never looked up in the
        // template map.
        if (escalationTemplateId == null)
          escalationTemplateKey = "ADHOC";
        else 
          escalationTemplateKey = escalationTemplateId.toString();
        // look if we have an escalation template description for this definition
        // in the cache first to avoid unecesary map ops.
        escalationTemplateDesc = getEscTemplateDescriptionFromCache(escalationTemplateKey);
        // A cache miss falls back to the map keyed by escalation ID; the result is cached under
        // the template key so later escalations of the same template skip the map.
        if (escalationTemplateDesc == null && !escalationTemplateKey.equals("ADHOC"))
        {
          // This map is built when escalation template descriptions were requested; that flag is
          // never cleared, so it always is.
          escalationTemplateDesc = (HTMQuery.Desc)escalationTemplateDescriptionValues.get(escalationId);
          // if desc object was not null we put it in cache too for future needs when
          // it is expected to be used again next iteration
          addEscTemplateDescriptionToCache(escalationTemplateKey, escalationTemplateDesc);
        }
        escalationInstanceDesc = (HTMQuery.Desc)escalationDescriptionValues.get(escalationId);
        // this will use info from escalation template if nothing is defined on instance level!
        instanceDescs = new HTMQuery.DescInstanceAndTemplate(escalationInstanceDesc, escalationTemplateDesc);
        
        instDisplayName = instanceDescs.getResolvedInstanceDisplayName();
        instDescription = instanceDescs.getResolvedInstanceDescription();
        if (BPCClientTrace.isTracing)
          BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "Setting localized values for " + escalationId + " for locale " 
              + getLocale().toString() + " -> displayName: " + instDisplayName + ", description: " + instDescription);
        // Both localised values are stored under the query locale, which is non-null here because
        // this method only runs when a locale is set.
        escalation.setLocalisedDisplayName(instDisplayName, getLocale());
        escalation.setLocalisedDescription(instDescription, getLocale());

        taskTemplateId = escalation.getTaskTemplateID();
        // Ad hoc tasks without a template use the shared ADHOC key and get no template fallback.
        if (taskTemplateId == null)
          taskTemplateKey = "ADHOC";
        else
          taskTemplateKey = taskTemplateId.toString();

        // look if we have a task template description for this definition
        // in the cache first to avoid unnecessary map operations.
        taskTemplateDesc = getTaskTemplateDescriptionFromCache(taskTemplateKey);
        if (taskTemplateDesc == null && !taskTemplateKey.equals("ADHOC"))
        {
          // Keyed by escalation ID, not template ID; a selected TKTID missing from the cache has
          // made the query ask for the task template descriptions, so the map is built.
          taskTemplateDesc = (HTMQuery.Desc) taskTemplateDescriptionValues.get(escalationId);
          // if desc object was not null we put it in cache too for future needs when
          // it is expected to be used again next iteration
          addTaskTemplateDescriptionToCache(taskTemplateKey, taskTemplateDesc);
        }
        // Only the task display name is resolved; the task description is not copied onto the
        // escalation.
        taskInstanceDesc = (HTMQuery.Desc)taskInstanceDescriptionValues.get(escalationId);
        // this will use info from task template if nothing is defined on instance level!
        instanceDescs = new HTMQuery.DescInstanceAndTemplate(taskInstanceDesc, taskTemplateDesc);
        taskDisplayName = instanceDescs.getResolvedInstanceDisplayName();
        if (BPCClientTrace.isTracing)
          BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, ", taskDisplayName: " + taskDisplayName);
        escalation.setLocalisedTaskDisplayName(taskDisplayName, getLocale());
      }
    }
    return escalationBeans;
  }

  /**
   * Called by the super class to add an escalation bean instance.
   */
  protected Object createBean(QueryResultSet resultset, Map staticAssoc)
  {
    // Each row becomes one bean bound to the current connection and locale; the static association
    // map is not used.
    return new EscalationBeanExt(resultset, getConnection(), getLocale());
  }

  public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2005, 2007.\n\n";
}
