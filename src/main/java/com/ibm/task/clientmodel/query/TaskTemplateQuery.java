package com.ibm.task.clientmodel.query;

import com.ibm.bpc.clientcore.ClientException;
import com.ibm.bpc.clientcore.util.QueryUtils;
import com.ibm.bpe.client.BPCClientTrace;
import com.ibm.bpe.util.TraceLogger;
import com.ibm.task.api.TaskTemplate;
import com.ibm.task.clientmodel.bean.TaskTemplateBeanPropertyExt;
import com.ibm.task.clientmodel.exception.HTMQueryException;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> A query that can be used to query task templates, based on a set of defined
 * filter attributes. 
 * </p>
 */
public class TaskTemplateQuery extends PropertyHTMQuery
{
  /**
   * <p> Copyright statement. </p>
   */
  public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2006, 2008.\n\n";

  public static final String TYPE = HTMQueryConstants.TASKTEMPLATEQUERYTYPE;

  private static final String CUSTOM_PROPERTY_TABLE_NAME = "TASK_TEMPL_CPROP";
    
  /**
   *  TaskTemplateQuery Constructor
   */
  public TaskTemplateQuery() 
  {
    super(new TaskTemplateQueryAttributes(), CUSTOM_PROPERTY_TABLE_NAME);
    setType(TYPE);
  }


  /**
   * Template queries go through queryTaskTemplates on the service instead of the base query, so
   * custom properties are passed only as part of the where clause.
   */
  protected List executeHTMQuery() throws ClientException
  {   
    if (BPCClientTrace.isTracing) { BPCClientTrace.entry(getQueryString()); }

    // query the task templates from the service
    TaskTemplate[] templates = executeTaskTemplateQuery(getWhereClauseWithProperties());

    List query_hits = transform(templates);   

    if (BPCClientTrace.isTracing) { BPCClientTrace.exit("returning " + query_hits.size() + " templates"); }

    return query_hits;
  }

  
  /**
   * <p>
   * Execute the task template query, returning the protocol business objects.
   * </p>
   * 
   * @param whereClause a <code>String</code> containing the DB where clause.
   * @return an array of protocol business objects.
   */
  private TaskTemplate[] executeTaskTemplateQuery(String whereClause) throws ClientException
  {
      TaskTemplate[] retvalue = null;
      
      // Current timestamp placeholders are replaced before the clause is sent to
      // queryTaskTemplates.
      String whereClause_forQueryTemplates = QueryUtils.replaceCurrentTimestamp(whereClause);
      
      try
      {
          // The last argument is null, and the threshold set on the query limits the number of
          // templates returned.
          retvalue = getService().queryTaskTemplates(whereClause_forQueryTemplates, getOrderClause(), getThreshold(), null);
      }
      catch (Exception exc)
      {
          // Any failure, including runtime exceptions, is wrapped with the query string for
          // diagnosis.
          throw new HTMQueryException(new Object[] { getQueryString() }, exc);
      }
      return retvalue;
  }

  /**
   * <p>
   * Transform the task templates from the Proxy level to the Client level, to create the query hits.
   * </p>
   * 
   * @param templates a <code>TaskTemplate[]</code> containing the task templates.
   * @return a <code>List</code> containing a <code>TaskTemplateBeanPropertyExt</code> for each task template.
   */
  private List transform(TaskTemplate[] templates)
  {
      if (BPCClientTrace.isTracing) { BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "Number of templates " + (templates != null ? templates.length : 0)); }

      List queryhits = null;
      // A null or empty array gives an empty list, never null, so callers can always call size()
      // on the result.
      if (templates != null && templates.length > 0) 
      {      
          queryhits = new ArrayList(templates.length);
          for (int i = 0; i < templates.length; i++)
          {
              queryhits.add(new TaskTemplateBeanPropertyExt(templates[i], getConnection()));
          }
      } // if
      else 
      {
          queryhits = new ArrayList(0);
      }

      if (BPCClientTrace.isTracing) { BPCClientTrace.exit("Returned templates " + queryhits.size());   }

      return queryhits;
  }

}
