package com.ibm.task.clientmodel.query;

import com.ibm.bpc.clientcore.BPCQueryAttributes;
import com.ibm.bpc.clientcore.ClientException;
import com.ibm.bpc.clientcore.bean.CustomPropertyBean;
import com.ibm.bpc.clientcore.exception.CommunicationException;
import com.ibm.bpc.clientcore.util.QueryUtils;
import com.ibm.bpe.api.OID;
import com.ibm.bpe.client.BPCClientTrace;
import com.ibm.bpe.util.Assert;
import com.ibm.bpe.util.TraceLogger;
import com.ibm.task.api.ESTID;
import com.ibm.task.api.QueryResultSet;
import com.ibm.task.api.TKTID;
import com.ibm.task.clientmodel.HTMConnection;
import com.ibm.task.clientmodel.exception.HTMQueryException;
import com.ibm.task.clientmodel.util.HTMUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * This is the abstract super class for HTM client queries.
 * The class extends {@link com.ibm.bpc.clientcore.BPCQueryPropertyExt}
 * and is the base for all HTM query clients.
 * <p>
 * A query is a lightweight object to request data from the HTM runtime. The select, where
 * and order by clause of a relational query on the HTM database schema is
 * generated based on the properties of the query class.
 * <p>
 * Query beans are JavaBeans that hold the result of a query execution.
 * 
 * @see com.ibm.bpc.clientcore.BPCQueryPropertyExt
 * @see com.ibm.bpc.clientcore.BPCQueryAttributes
 * @see com.ibm.bpc.clientcore.bean.CustomPropertyBean
 * @see com.ibm.task.clientmodel.HTMConnection
 */
public abstract class HTMQuery extends com.ibm.bpc.clientcore.BPCQueryPropertyExt implements com.ibm.bpc.clientcore.Localization {
    public static final String COPYRIGHT = "\n\n(C) Copyright Acme Software Ltd. 2005, 2008.\n\n";
    
    public HTMQuery() {
        super();
    }

    /**
     * See {@link HTMQuery#HTMQuery()} and {@link com.ibm.bpc.clientcore.BPCQueryPropertyExt#BPCQueryPropertyExt(BPCQueryAttributes)}.
     * <p>                       
     * @param attributes  The query attributes to use in this query
     */
    public HTMQuery( BPCQueryAttributes attributes )
    {
        super(attributes);
    }
    
    /* ********************************************************
     * Generic BPCQuery functions to be overriden or enhanced
     * *******************************************************/
        
    public Locale getLocale()
    {
        return this.getQueryAttributes().getLocale();
    }
    
    public void setLocale( Locale locale )
    {
        this.getQueryAttributes().setLocale(locale);
    }
    
    /**
     * This method adds the current user and whether the connection belongs to a system administrator
     * to the query attributes and then calls the implementation
     * from the super class which adds the filter conditions to the where clause. 
     * It is invoked by the 
     * {@link com.ibm.task.clientmodel.query.HTMQuery#executeGenericHTMQuery() executeGenericHTMQuery()}
     * method.
     */
    public String getWhereClause()
    {
       // The user and the administrator flag are stored before super.getWhereClause() is called,
       // because the filter conditions it builds can depend on them. This needs a connection to be
       // set.
       this.getQueryAttributes().setCurrentUser(this.getCurrentUser());
       this.getQueryAttributes().setSystemAdmin(HTMUtils.isHTMSystemAdministrator(this.getConnection()));
       
       return super.getWhereClause();       
    }
    
    public List executeBPCQuery() throws com.ibm.bpc.clientcore.ClientException
    {
        if(BPCClientTrace.isTracing)
        {
            BPCClientTrace.entry();
        }
            
        List ret = null;
       
        // A query without a connection fails here, before the subclass runs.
        Assert.assertion(this.getConnection()!=null, "No connection set for query"+this.getClass());
            
        ret = this.executeHTMQuery();
        
        if(BPCClientTrace.isTracing)
        {
            // This assumes executeHTMQuery returns a non-null list whenever tracing is on.
            BPCClientTrace.exit("Returning "+ret.size()+" items");
        }
        
        return ret;
    }
    
    /** 
     * This method must be implemented by the query APIs for the client model.
     * Typically it will execute the correct query with additional parameters
     * and most likely call {@link #executeGenericHTMQuery()} to do the work.
     */
    protected abstract List executeHTMQuery() throws com.ibm.bpc.clientcore.ClientException;
    
    /**
     * Executes a Server side query based on the current query values. 
     * This function uses the getSelectClause(), getWhereClause(), getOrderClause() and getThreshold() functions.
     *  
     * @return The result set of the query. 
     */
    protected QueryResultSet executeGenericHTMQuery() throws com.ibm.bpc.clientcore.ClientException
    {
        if(BPCClientTrace.isTracing)
        {
            BPCClientTrace.entry();
        }
        
        return executeGenericHTMQuery(this.getSelectClause(),this.getWhereClause(),this.getOrderClause(), this.getThreshold());
    }
    
    /**
     * Executes a Server side query based on the specified values for select, where and order by.
     * 
     * @return The result set of the query.
     */
    protected QueryResultSet executeGenericHTMQuery(String selectClause, String whereClause, String orderByClause, Integer threshold) throws com.ibm.bpc.clientcore.ClientException
    {
        if(BPCClientTrace.isTracing)
        {
            BPCClientTrace.entry(this.getQueryString(selectClause, whereClause, orderByClause));
        }        
        
        com.ibm.task.api.QueryResultSet ret = null;
        // The where clause is adjusted here, after tracing, so the trace shows the clause as
        // passed in. The exception message shows the adjusted clause.
        whereClause = this.updateWhereClause(whereClause);
        com.ibm.task.api.HumanTaskManagerService service = null;
        try
        {           
            service = this.getService();            
            // queryAll is used instead of query when the attributes ask for it. Both get the same
            // select, where, order and threshold.
            if (this.getUseQueryAll())
            {
                ret = service.queryAll(selectClause, whereClause, orderByClause, null, threshold, null);
            }
            else
            {
                ret = service.query(selectClause, whereClause, orderByClause, threshold, null);
            }
            
        } catch (com.ibm.task.api.TaskException e)
        {
            // process API exception
            throw new HTMQueryException(new Object[]{this.getQueryString(selectClause, whereClause, orderByClause)}, e);
        } catch (java.rmi.RemoteException e)
        {
            // process communication exception
            throw new CommunicationException(new Object[]{this.getClass()});
        }
        catch (javax.ejb.EJBException e)
        {
            // process runtime failure returned from EJB container
            throw new CommunicationException(new Object[]{this.getClass()});
        }

        if(BPCClientTrace.isTracing)
        {
            // A null result is traced as size 0 and returned as null.
            BPCClientTrace.exit("result size: "+(ret==null?0:ret.size()));
        }
        
        return ret;
    }
    
    private HTMConnection connection;
    
    public HTMConnection getConnection()
    {
        return connection;
    }
    
    public void setConnection(HTMConnection connection)
    {
        this.connection = connection;
    }

    /**
     * Returns a human task service which can be used to execute an HTM Query.
     * <p>
     * @return A human task service which represents the API to the server components.
     * @throws com.ibm.bpc.clientcore.ClientException If the service cannot be obtained for the connection.
     */
    public com.ibm.task.api.HumanTaskManagerService getService() throws com.ibm.bpc.clientcore.ClientException
    {
        // The connection is checked again because getService is public and can be called without
        // executeBPCQuery.
        Assert.assertion(this.getConnection()!=null, "No connection set for query"+this.getClass());
        
        return HTMUtils.getHumanTaskManagerService(this.getConnection());
    }
    
    
    /* ********************************************************
 	 * Client model specific query functions
 	 * *******************************************************/
    
    /**
     * This function transforms a {@link com.ibm.task.api.QueryResultSet QueryResultSet}  
     * to a list of client model beans. Rows with the same ID are merged into one bean.
     * This method calls {@link #transformAndMergeToBeans(Map,QueryResultSet,boolean)} 
     * with <code>createMissing = true</code>.
     * <p>
     * SQL queries on the HT database schema often return duplicate records as they join with tables
     * where there is no 1:1 relation with the queried table. For example, a task instance query that returns properties 
     * of the task and custom property tables will return a result set containing additional rows
     * if the task has multiple custom properties defined. 
     * The custom properties of such rows are merged into the existing bean.
     * 
     * @param resultSet   Result set representing the result from querying the HT database.
     * @return List A list of beans, one for each ID in the result set.
     */
    protected List transformToBeans(QueryResultSet resultSet)
    {
        if(BPCClientTrace.isTracing)
        {
            BPCClientTrace.entry();
        }   
        
        // insert mapped data into map
        // 1st: put bean into the map in the result
        // 2nd: if bean already exists then update the custom property set of the bean
        
        Map mapped = new LinkedHashMap();
        // A null result set yields an empty list rather than an exception.
        if (resultSet!=null)
        {
            mapped = this.transformAndMergeToBeans(mapped, resultSet);
        }
        
        // now convert map values to list result
        Set mapEntrySet = mapped.entrySet();
        Iterator mapIterator = mapEntrySet.iterator();
        List result = new ArrayList(mapEntrySet.size());
        while (mapIterator.hasNext())
        {
            Map.Entry entry = (Map.Entry)mapIterator.next();
            result.add(entry.getValue());
        }
        
        if(BPCClientTrace.isTracing)
        {
            BPCClientTrace.exit("Returned Instances "+result.size());
        }
        return result;
    }   

    /**
     * Calls {@link #transformAndMergeToBeans(Map,QueryResultSet,boolean)} with <code>createMissing = true</code>.
     * 
     * @see #transformAndMergeToBeans(Map,QueryResultSet,boolean)
     */
    private Map transformAndMergeToBeans(Map map, QueryResultSet resultSet)
    {
        return transformAndMergeToBeans(map, resultSet, true);
    }
    
    /**
     * This function transforms a result set of a query into beans 
     * and merges the corresponding custom properties.
     * <p>
     * Each bean is stored in the Map beans with the key being the ID of the top
     * level object of the bean.
     * <p>
     * In this generic variant only columns and values from the end point of a query are extracted.
     * The mapping of columns and values takes place in the query specific sub classes that override the 
     * {@link #createBean(QueryResultSet,Map) createBean()} and {@link #updateExistingBean(Object,Map) updateExistingBean()} methods.  
     * <p> 
     *               
     * @param map        The map of beans to be updated
     * @param resultSet  The result set which contains the value to update the beans with
     * @param createMissing  Create a new bean before merging in values if it does not already exist. False otherwise.
     * @return A map of beans filled and updated with the values from the specified result set 
     */
    private Map transformAndMergeToBeans(Map map, QueryResultSet resultSet, boolean createMissing)
    {
        if(BPCClientTrace.isTracing)
        {
            BPCClientTrace.entry();
        }
            
        String customPropertyTableName = this.getCustomPropertyTableName();
        
        // the task template description is queried only if a description 
        // is missing in the cache for one of the returned rows
        queryForTaskTemplateDesc = false;
        
        
        // get number of instance rows in the result set
        int numberResultRows = resultSet.size();
        if(BPCClientTrace.isTracing)
        {
            BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "Returned Instances "+numberResultRows);
        }
        
        String columnName;
        OID id;
        Object bean;
        
        // iterate over instances from first to last row in the result set 
        if (numberResultRows>0)
        {
            for (int currentRow = 0 ;currentRow<numberResultRows; currentRow++)
            {
                // The cursor is advanced before reading any column. Each pass of the loop consumes
                // exactly one row.
                resultSet.next();
                id=null;
                Map customProperties = new HashMap();

                // for each column of the instance record
                int numColumns = resultSet.numberColumns();

                // Result set columns are numbered from 1, so the loop runs up to and including
                // numColumns.
                for (int i=1 ; i <= numColumns; i++)
                {
                    // check table and column of the selected column, i starts at 1
                    String tableName = resultSet.getTableDisplayName(i);
                    columnName = resultSet.getColumnDisplayName(i);  
                    
                    if(BPCClientTrace.isTracing)
                    {
                        BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "Table: "+tableName + " Column: "+columnName);
                    }
                    
                    // query included properties of instance table
                    if (tableName.equalsIgnoreCase(this.getTableName()))
                    {
                        if (columnName.equalsIgnoreCase(this.getIdColumnName()))
                        {
                            id = resultSet.getOID(i);                            
                        }
                        else if (columnName.equalsIgnoreCase("TKTID"))
                        {
                            // use column TKTID in MAIN table to check if 
                            // corresponding task template description exists in cache
                            TKTID tktid = (TKTID) resultSet.getOID(i);
                            if(tktid != null)
                            {
                                // This only sets a flag when the description is missing from the
                                // cache. The description itself is queried later through
                                // executeTaskTemplateDescQuery.
                                this.checkDescCacheForTaskTemplate(tktid.toString());
                            }
                        }
                        else if (columnName.equalsIgnoreCase("ESTID"))
                        {
                            // use column ESTID in MAIN table to check if 
                            // corresponding escalation template description exists in cache
                            ESTID estid = (ESTID) resultSet.getOID(i);
                            if(estid != null)
                            {
                                this.checkDescCacheForEscTemplate(estid.toString());
                            }
                        }
                    } 
                    // custom property tables carry the custom property table name as prefix
                    else if ((customPropertyTableName != null) && (tableName.startsWith(customPropertyTableName)))
                    {
                      // the last character of the column name is the number of the custom property
                      int customProp = Integer.parseInt(columnName.substring(columnName.length()-1));
                      String key = getCustomPropertyKey(customProp);
                      
                      // only the value column of the custom property is taken
                      if ((getCustomPropertyValueColumnName()+customProp).equals(columnName))
                      {      
                          String value = resultSet.getString(i);
                          
                          customProperties.put(key,value);
                          
                          if(BPCClientTrace.isTracing)
                          {
                              CustomPropertyBean cpb = new CustomPropertyBean(key, value);
                              BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "Added custom property: "+cpb.toString());
                          }                          
                      }
                    }
                    else if (columnName.equalsIgnoreCase("TKTID"))
                    {
                        // a TKTID of a joined table, such as TASK.TKTID in an escalation query,
                        // is checked against the cache like the TKTID of the main table
                        TKTID tktid = (TKTID) resultSet.getOID(i);
                        if(tktid != null)
                        {
                            this.checkDescCacheForTaskTemplate(tktid.toString());
                        }
                    }
                }
                // if bean is already created then update it with the custom properties of this row
                if(map.containsKey(id) && customProperties.size()>0)
                {
                    updateExistingBean(map.get(id),customProperties);
                }
                
                else if (createMissing)
                {
                    bean = createBean(resultSet, customProperties);
                    
                    // If the ID column was not selected, id stays null and every row is stored
                    // under the null key of the map.
                    map.put(id,bean);
                }              
                
            }
        }
        
        if(BPCClientTrace.isTracing)
        {
            BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "Items in task template description cache: "+T_TEMP_DESC_CACHE.size());
            BPCClientTrace.exit("Returned Instances "+map.size());
        }
        
        return map; 
    }   
    
    /**
     * To be implemented by a query specific sub class        
     * Updates an existing bean with the new values
     */
    protected void updateExistingBean(Object oldBean, Map newCustomProperties)
    {
        // Subclasses that call transformToBeans must override this. The default only fails an
        // assertion.
        Assert.assertion(false, "Method must be ovewritten if transformToBeans is called!");
    }
    
    
    /**
     * To be implemented by a query specific sub class
     * Uses the row of the result set to build a new bean
     */
    protected Object createBean(QueryResultSet resultset, Map customProperties)
    {
        // Subclasses that call transformToBeans must override this. The placeholder Object is only
        // reached if the assertion does not stop execution.
        Assert.assertion(false, "Method must be ovewritten if transformToBeans is called!");
        return new Object();
    }
        
    /**
     * Generic function to return the select clause for a language description query.
     * The select clause is the main instance or template table DISTINCT ID, 
     * the DISPLAY_NAME, DESCRIPTION and LOCALE of the description table and the NAME of the main table. <p>
     * 
     * @return the select clause for a language description query
     */      
    private String getSelectClauseDesc (String descriptionTable, String mainTable)
    {        
        // DISTINCT collapses identical rows that joins can produce. The column order here is what
        // getDescValues reads by position.
        StringBuffer select_string = new StringBuffer()
                                .append("DISTINCT ")
                                .append(this.getTableName())
                                .append(".")
                                .append(this.getIdColumnName())
                                .append(", ")
                                .append(descriptionTable)
                                .append(".DISPLAY_NAME, ")
                                .append(descriptionTable)
                                .append(".DESCRIPTION, ")
                                .append(descriptionTable)
                                .append(".LOCALE, ")
                                .append(mainTable) // main instance or template table
                                .append(".NAME");

        return select_string.toString();
    }
    
    /**
     * Returns the select clause for a task description query.
     * See {@link #getSelectClauseDesc(String,String)}.
     * 
     * @return The select clause for a task description query.
     */
    protected String getSelectClauseTaskInstanceDesc()
    {
         return this.getSelectClauseDesc("TASK_DESC","TASK");
    }
    
    /**
     * Returns the select clause for a task template description query.
     * See {@link #getSelectClauseDesc(String,String)}.
     * 
     * @return The select clause for a task template description query.
     */
    protected String getSelectClauseTaskTemplateDesc()
    {
         return this.getSelectClauseDesc("TASK_TEMPL_DESC","TASK_TEMPL");
    }
    
    /**
     * Returns the select clause for a escalation description query.
     * See {@link #getSelectClauseDesc(String,String)}.
     * 
     * @return The select clause for a escalation description query.
     */
    protected String getSelectClauseEscalationDesc()
    {
         return this.getSelectClauseDesc("ESCALATION_DESC","ESCALATION");
    }
    
    /**
     * Returns the select clause for a escalation template description query.
     * See {@link #getSelectClauseDesc(String,String)}.
     * 
     * @return The select clause for a escalation template description query.
     */
    protected String getSelectClauseEscalationTemplateDesc()
    {
         return this.getSelectClauseDesc("ESC_TEMPL_DESC","ESC_TEMPL");
    }
    
    /**
     * Builds a generic where clause for language query. The where clause of the query
     * is enclosed and completed with the restriction on the locale.   
     * <p>
     * 
     * @return The where clause for a language description query.
     */      
    private String getWhereClauseDesc (String descriptionTable, String mainTable) throws ClientException
    {
        if (BPCClientTrace.isTracing)
        {
            BPCClientTrace.entry("Where for locale dependant properties in table "+descriptionTable+", name in table "+mainTable);
        }
        
        StringBuffer where_string = new StringBuffer(75);

        // based on the defined properties of the generated class, create enclosed where statement
        String whereString = this.getWhereClause();
        where_string.append(whereString);

        // encloseCondition
        QueryUtils.encloseCondition(where_string);
        
        // link escalations and work items to the task template description
        if( HTMQueryConstants.ESCALATIONSQUERYTYPE.equals(this.getType()) && "TASK_TEMPL".equals(mainTable) )
        {
            QueryUtils.addConditionToWhereClause(where_string, "AND", "ESCALATION.TKIID = TASK.TKIID");
        }
        if( HTMQueryConstants.WORKITEMQUERYTYPE.equals(this.getType())  && "TASK_TEMPL".equals(mainTable) )
        {
            QueryUtils.addConditionToWhereClause(where_string, "AND", "TASK.TKTID = TASK_TEMPL_DESC.TKTID");
        }

        // add predicate: locale = the locale that is used by the query object
        QueryUtils.addConditionToWhereClause(where_string, "AND", QueryUtils.getWhereDescLocale(descriptionTable + ".LOCALE", this.getLocale()));
            
        if(BPCClientTrace.isTracing)
        {
            BPCClientTrace.exit( "where: "+where_string.toString());
        }
        
        return where_string.toString();
    }
    
    /** 
     * Builds the generic order by clause.
     * <p>
     * The order by clause orders the result by ID.<br>
     * 
     * @return The order by clause for a language descriptions query.
     */   
    private String getOrderClauseDesc () 
    {
        StringBuffer order_string = new StringBuffer()
                                .append(this.getTableName())
                                .append(".")
                                .append(this.getIdColumnName());
        
        return order_string.toString();
    }

     /** 
     * This method builds the server query for the language descriptions
     * of instances or templates and operates on the server.  
     * 
     * @param descriptionTable The description table, e.g. TASK_DESC.
     * @param mainTable        The main table, e.g. TASK.
     * @return Result set that contains all the values for this query, maybe more than one row is returned for each id 
     * @see #getSelectClauseDesc(String,String)
     * @see #getWhereClauseDesc(String,String)
     * @see #getOrderClauseDesc()
     */
    private QueryResultSet executeDescQuery(String descriptionTable, String mainTable) throws ClientException
    {
        if(BPCClientTrace.isTracing)
        {
            BPCClientTrace.entry("Query for locale dependant properties in table "+descriptionTable+", name in table "+mainTable);
        }   
        
        com.ibm.task.api.QueryResultSet set = null;
        
        // A null threshold is passed, so the description query does not take the threshold of the
        // main query.
        set = this.executeGenericHTMQuery(this.getSelectClauseDesc(descriptionTable,mainTable),
                                                   this.getWhereClauseDesc(descriptionTable,mainTable),
                                                   this.getOrderClauseDesc(),
                                                   null);
        
        if(BPCClientTrace.isTracing)
        {
            BPCClientTrace.exit("result size: "+(set==null?0:set.size()));
        }       
    
        return set;
    }
    

    // whether template descriptions are missing in the cache and have to be queried
    private boolean queryForTaskTemplateDesc = true;
    private boolean queryForEscTemplateDesc = true;
    // template descriptions, keyed by locale and template ID
    private static Map T_TEMP_DESC_CACHE = Collections.synchronizedMap(new HashMap());
    private static Map E_TEMP_DESC_CACHE = Collections.synchronizedMap(new HashMap());


    
    /**
     * Executes the query for task instance description in the table TASK_DESC 
     * for the locale of the query restricted by the query parameters.
     * <p>
     * @return Result set constructed with tuples of the form (ID, DISPLAY_NAME, DESCRIPTION, LOCALE, NAME)
     * @throws com.ibm.bpc.clientcore.ClientException
     */      
    protected QueryResultSet executeTaskInstanceDescQuery() throws ClientException
    {
        return this.executeDescQuery("TASK_DESC","TASK");
    }  
    
    /**
     * Executes the query for task templates description in the table TASK_TEMPL_DESC 
     * for the locale of the query restricted by the query parameters.
     * <p>
     * @return Result set constructed with tuples of the form (ID, DISPLAY_NAME, DESCRIPTION, LOCALE, NAME)
     * @throws com.ibm.bpc.clientcore.ClientException
     */      
    protected QueryResultSet executeTaskTemplateDescQuery() throws ClientException
    {
        return this.executeDescQuery("TASK_TEMPL_DESC","TASK_TEMPL");
    }  

    /**
     * Executes the query for escalation description in the table ESCALATION_DESC 
     * for the locale of the query restricted by the query parameters.
     * <p>
     * @return Result set constructed with tuples of the form (ID, DISPLAY_NAME, DESCRIPTION, LOCALE, NAME)
     * @throws com.ibm.bpc.clientcore.ClientException
     */      
    protected QueryResultSet executeEscalationDescQuery() throws ClientException
    {
        return this.executeDescQuery("ESCALATION_DESC","ESCALATION");
    }  
    
    /**
     * Executes the query for escalation templates description in the table ESC_TEMPL_DESC 
     * for the locale of the query restricted by the query parameters.
     * <p>
     * @return Result set constructed with tuples of the form (ID, DISPLAY_NAME, DESCRIPTION, LOCALE, NAME)
     * @throws com.ibm.bpc.clientcore.ClientException
     */      
    protected QueryResultSet executeEscalationTemplateDescQuery() throws ClientException
    {
        return this.executeDescQuery("ESC_TEMPL_DESC","ESC_TEMPL");
    }

    /**
     * Calls {@link #getDescValues(QueryResultSet,String)} with <code>descType = "instance"</code>.
     */
    protected Map getInstanceDescValues(QueryResultSet resultSet)
    {
        return this.getDescValues(resultSet, "instance");
    }

    /**
     * Calls {@link #getDescValues(QueryResultSet,String)} with <code>descType = "template"</code>.
     */
    protected Map getTemplateDescValues(QueryResultSet resultSet)
    {
        return this.getDescValues(resultSet, "template");
    }

    /**
     * Returns a Map with {@link Desc Desc} objects containing the name, and the selected locale, 
     * display name and description. The query result set is iterated in a loop and the Map of descriptions
     * is collected.
     * <p> 
     * The description of the default locale is used if there exists no description
     * for the current locale. 
     * 
     * @param resultSet Result set constructed with rows of the form (ID, DISPLAY_NAME, DESCRIPTION, LOCALE, NAME)
     * @param descType  The kind of description, used for tracing only
     * @return Map of the instance/template IDs, with corresponding localized display names and descriptions as {@link Desc Desc} objects.
     */
    private Map getDescValues(QueryResultSet resultSet, String descType)
    {
        if(BPCClientTrace.isTracing)
        {
            BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "Size of "+descType+" query result: "+resultSet.size());
            BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "Locale: "+this.getLocale().toString());
        }

        HashMap descMap = new HashMap();

        String oid;
        Desc desc = null;
        String resLocale = null;
        String resDisplay = null;
        String resDesc = null;
        String resName = null;
        boolean addProps = false;

        // This is read once, so every row is compared against the same locale string.
        String currentLocaleString = this.getLocale().toString();
        while(resultSet.next())
        {
            // Columns are read by position and rely on the select order of getSelectClauseDesc: 1
            // ID, 2 DISPLAY_NAME, 3 DESCRIPTION, 4 LOCALE, 5 NAME.
            oid = resultSet.getOID(1).toString();
            desc = (Desc) descMap.get(oid);
            resLocale = resultSet.getString(4);
            if(BPCClientTrace.isTracing){BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "loop through locales for "+oid+": "+resLocale);}

            resName = resultSet.getString(5);
            // The first row seen for an ID creates the Desc and fixes its name. Later rows only
            // change locale, display name and description.
            if (desc==null)
            {
                if(BPCClientTrace.isTracing){BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "Initializing "+descType+" name: "+resName);}
                desc = new Desc();
                desc.setName(resName);
                descMap.put(oid,desc);
            }


            /* take the values of this row if:
             * 1) the locale of the row is the current locale
             * 2) no locale has been taken yet and the row holds the default description
             * 3) no locale with a territory has been taken yet and the locale of the row is the language of the current locale
             */
            String tempLocale = desc.getLocale();
            // A row is taken if its locale equals the query locale, or if it is "default" and
            // nothing was taken yet, or if it is a two-letter language matching the query locale's
            // first two characters while no locale with a territory was taken. For "de_DE", the
            // rows default, de and de_DE end with de_DE in whatever order they come: de is skipped
            // once de_DE is held, and default once any row is held. The query locale string must
            // have at least two characters for the substring.
            addProps = (resLocale.equalsIgnoreCase(currentLocaleString)) ||
            ("default".equals(resLocale) && tempLocale==null) ||
            ((tempLocale==null || tempLocale.indexOf('_')<=-1) && resLocale.length()==2 && resLocale.equalsIgnoreCase(currentLocaleString.substring(0,2)));



            // Rows that are not taken leave the Desc as it was. Only its name was set, on the
            // first row for this ID.
            if(addProps)
            {
                resDisplay = resultSet.getString(2);
                resDesc = resultSet.getString(3);
                if(BPCClientTrace.isTracing){BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "Overwriting "+descType+" data "+" -> locale: "+resLocale+", displayName: "+resDisplay+", description: "+resDesc);}

                desc.setLocale(resLocale);
                desc.setDisplayName(resDisplay);
                desc.setDescription(resDesc);
            }
            else
            {
                continue;
            }


        }

        return descMap;
    }
    
    
    /* ********************************************************
     * Query specific functions
     * *******************************************************/
    
    /**
     * Returns the {@link TaskTemplateFilterAttributes} instance of the query attributes
     * which is used to generate the value for the WHERE clause.
     * 
     * @return A TaskTemplateFilterAttribute object which holds the collection of filter attributes for a human task template query 
     */
    public TaskTemplateFilterAttributes getTaskTemplateFilterAttributes()
    {
        return (TaskTemplateFilterAttributes) this.getQueryAttributes().getFilterAttributes(TaskTemplateFilterAttributes.TYPE);
    }
    
    /**  
     * Returns the {@link TaskInstanceFilterAttributes} instance of the query attributes
     * which is used to generate the value for the WHERE clause.
     * 
     * @return A TaskInstanceFilterAttribute object which holds the collection of filter attributes for a human task instance query 
     */
    public TaskInstanceFilterAttributes getTaskInstanceFilterAttributes()
    {
        return (TaskInstanceFilterAttributes) this.getQueryAttributes().getFilterAttributes(TaskInstanceFilterAttributes.TYPE);
    }
    
    /**  
     * Returns the {@link EscalationFilterAttributes} instance of the query attributes
     * which is used to generate the value for the WHERE clause.
     * 
     * @return A EscalationFilterAttributes object which holds the collection of filter attributes for a escalation query 
     */
    public EscalationFilterAttributes getEscalationFilterAttributes()
    {
        return (EscalationFilterAttributes) this.getQueryAttributes().getFilterAttributes(EscalationFilterAttributes.TYPE);
    }
    
    /**
     * Returns the {@link WorkItemFilterAttributes} instance of the query attributes
     * which is used to generate the value for the WHERE clause.
     * 
     * @return A WorkItemFilterAttributes object which holds the collection of filter attributes for a work item query 
     */
    public WorkItemFilterAttributes getWorkItemAdministrationFilterAttributes()
    {
        return (WorkItemFilterAttributes) this.getQueryAttributes().getFilterAttributes(WorkItemFilterAttributes.TYPE);
    }
    
    /**
     * This is an inner class which is used to store name, language, display name and description that
     * are queried for instances and templates.
     */
    protected class Desc
    {
        public static final String COPYRIGHT = "\n\n(C) Copyright Acme Software Ltd. 2006.\n\n";
        
        public Desc()
        {
            // empty desc
        }
        
        public Desc(String locale, String name, String displayName, String description)
        {
            this.locale = locale;
            this.name = name;
            this.displayName = displayName;
            this.description = description;
        }
        
        
        private String locale = null;
        private String name = null;
        private String displayName = null;
        private String description = null;
        
        public String toString()
        {
            StringBuffer ret = new StringBuffer(75);
            ret.append("Locale = ");
            ret.append(this.getLocale());
            ret.append(", Name = ");
            ret.append(this.getName());
            ret.append(", DisplayName = ");
            ret.append(this.getDisplayName());
            ret.append(", Description = ");
            ret.append(this.getDescription());
            ret.append("\n");
            return ret.toString();
        }
        
        public String getLocale()
        {
            return locale;
        }
        public void setLocale(String locale)
        {
            this.locale = locale;
        }
        public String getName()
        {
            return name;
        }
        public void setName(String name)
        {
            this.name = name;
        }
        public String getDisplayName()
        {
            return displayName;
        }
        public void setDisplayName(String displayName)
        {
            this.displayName = displayName;
        }
        public String getDescription()
        {
            return description;
        }
        public void setDescription(String description)
        {
            this.description = description;
        }
    }
    
    /**
     * This is a helper inner class which is used to combine the locale, the display name and the description
     * of an instance and its template, simultaneously.
     * <p>
     * The purpose is to have available the display name of the parent as fall back if the display name
     * of the child is null.
     */
    protected class DescInstanceAndTemplate
    {
        public static final String COPYRIGHT = "\n\n(C) Copyright Acme Software Ltd. 2006.\n\n";
        
        /**
         * This constructor creates a new instance of this class from the description
         * of an instance and the description of its template.
         * 
         * @param iDesc  The instance description, may be null
         * @param tDesc  The template description, may be null
         */
        public DescInstanceAndTemplate(Desc iDesc, Desc tDesc)
        {
            // A null instance or template description leaves the matching fields null, and the
            // resolve methods then fall back.
            if (iDesc!=null)
            {
                this.instanceLocale = iDesc.getLocale();
                this.instanceName = iDesc.getName();
                this.instanceDisplayName = iDesc.getDisplayName();
                this.instanceDescription = iDesc.getDescription();
            }
            if (tDesc!=null)
            {
                this.templateLocale = tDesc.getLocale();
                this.templateName = tDesc.getName();
                this.templateDisplayName = tDesc.getDisplayName();
                this.templateDescription = tDesc.getDescription();
            }
            
            if(BPCClientTrace.isTracing)
            {
                BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, this.toString());
            }
        }

        /* ***********************************************************
         * Instance returns from this object
         * **********************************************************/
        
        private String instanceLocale = null;
        private String instanceName = null;
        private String instanceDisplayName = null;
        private String instanceDescription = null;
        /**
         * @return the locale of the instance description
         */
        public String getInstanceLocale()
        {
            return instanceLocale;
        }
        
        /**This is a fall back for the instance display name. */
        public String getResolvedInstanceDisplayName()
        {
            String displayName = null;
            
            // The display name falls back in this order: instance display name, template display
            // name, instance name, template name, and finally an empty string. The result is never
            // null.
            if (instanceDisplayName!=null)
            {
                displayName = instanceDisplayName;
            }
            else if (templateDisplayName!=null)
            {
                displayName = templateDisplayName;
                if(BPCClientTrace.isTracing)
                {
                    BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "No displayName, using template displayName as displayName: "+templateDisplayName);
                }
            }
            else if (instanceName!=null)
            {
                displayName = instanceName;
                if(BPCClientTrace.isTracing)
                {
                    BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "No displayName, using instance name as displayName: "+instanceName);
                
                }
            }
            else if (templateName!=null)
            {
                displayName = templateName;
                if(BPCClientTrace.isTracing)
                {
                    BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "No displayName, using template name as displayName: "+templateName);
                
                }
            }
            else
            {
                if(BPCClientTrace.isTracing)
                {
                    BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "No displayName, returning empty string");
                }
                displayName = "";
            }
                
            
            return displayName;
        }
        
        /**
         * 
         * @return the instance name
         */
        public String getInstanceName()
        {
            return instanceName;
        }
        
        /**
         * 
         * @return the instance display name 
         */
        public String getInstanceDisplayName()
        {
            return instanceDisplayName;
        }
        
        /**This is a fall back for the instance description. */
        public String getResolvedInstanceDescription()
        {
            String description = null;
            
            // The description falls back to the template description, then to an empty string. The
            // result is never null.
            if (instanceDescription!=null)
            {
                description = instanceDescription;
            }
            else if (templateDescription!=null)
            {
                description = templateDescription;
                if(BPCClientTrace.isTracing)
                {
                    BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "No description, using template description as description: "+templateDescription);
                }
            }
            else
            {
                if(BPCClientTrace.isTracing)
                {
                    BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "No description, returning empty string");
                }
                description = "";
            }
                
            return description;
        }
        
        /**
         * 
         * @return the instance description
         */
        public String getInstanceDescription()
        {
            return instanceDescription;
        }
        
        
        /* ***********************************************************
         * Template returns from this object
         * **********************************************************/
        
        private String templateLocale = null;
        private String templateName = null;
        private String templateDisplayName = null;
        private String templateDescription = null;
        /** 
         * @return the locale of the template description
         */
        public String getTemplateLocale()
        {
            return templateLocale;
        }
        
        /**
         * Fall back if no display name is available.
         */
        public String getResolvedTemplateDisplayName()
        {
            // The template display name falls back to the template name, then to an empty string.
            if (templateDisplayName!=null)
            {
                return templateDisplayName;
            }
            else if (templateName!=null)
            {
                if(BPCClientTrace.isTracing)
                {
                    BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "No displayName, using name as displayName: "+templateName);
                }
                return templateName;
            }
            else
            {
                if(BPCClientTrace.isTracing)
                {
                    BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "No displayName, returning empty string");
                }
                return "";
            }
                
        }
        
        /**
         * 
         * @return the template name
         */
        public String getTemplateName()
        {
            return templateName;
        }
        
        /**
         * 
         * @return the template display name
         */
        public String getTemplateDisplayName()
        {
            return templateDisplayName;
        }
        
        /**
         * 
         * @return the template description 
         */
        public String getTemplateDescription()
        {
            return templateDescription;
        }
        
        public String toString()
        {
            StringBuffer ret = new StringBuffer(75);
            ret.append("\nInstance data: ");
            ret.append("locale = ");
            ret.append(this.getInstanceLocale());
            ret.append(", name = ");
            ret.append(this.getInstanceName());
            ret.append(", displayName = ");
            ret.append(this.getInstanceDisplayName());
            ret.append(", description = ");
            ret.append(this.getInstanceDescription());
            ret.append("\nTemplate data: ");
            ret.append("locale = ");
            ret.append(this.getTemplateLocale());
            ret.append(", name = ");
            ret.append(this.getTemplateName());
            ret.append(", displayName = ");
            ret.append(this.getTemplateDisplayName());
            ret.append(", description = ");
            ret.append(this.getTemplateDescription());
            ret.append("\n");
            return ret.toString();
            
        }
    }
    
    /**
     * Marks the task template descriptions to be queried if the description
     * of the specified task template is not in the cache for the current locale.
     * If the flag is already true, no need to set it again.
     * 
     * @param id  The ID of the task template
     */
    protected void checkDescCacheForTaskTemplate(String id)
    {
        // The cache key is the locale string followed directly by the ID, for example locale
        // "en_US" and ID "T1" give "en_UST1". A description for another locale is therefore a
        // cache miss.
        if (!this.queryForTaskTemplateDesc && T_TEMP_DESC_CACHE.get(this.getLocale()+id)==null)
        {
            // Once true, the flag stays true for the rest of the transformation. A later cache hit
            // does not clear it.
            this.queryForTaskTemplateDesc = true;
        }
        
        // else do not overwrite this as it must be true already if we are here
        
    }
    
    
    /**
     * @return whether task template descriptions are missing in the cache and have to be queried
     */
    protected boolean getQueryForTaskTemplateDesc()
    {
        return this.queryForTaskTemplateDesc;
    }
    
    /**
     * The purpose of this cache is that if the same task template is assigned to multiple tasks
     * only one description is queried and the others can be taken from cache. 
     * If there exists no entry, null is returned.
     */
    protected Desc getTaskTemplateDescriptionFromCache(String id)
    {
        Object ret = T_TEMP_DESC_CACHE.get(this.getLocale().toString()+id);
        
        if (ret==null)
        {
            return null;
        }
        else
        {
            if(BPCClientTrace.isTracing)
            {
                BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "Returning task template description from cache: "+id+" >> "+ret.toString());
            }
         
            return (Desc) ret;
        }
    }
    
    /**
     * The purpose of this cache is that if the same task template is assigned to multiple tasks
     * only one description is queried and the others can be taken from cache. 
     */
    protected void addTaskTemplateDescriptionToCache(String id, Desc desc)
    {
        if(BPCClientTrace.isTracing && desc!=null)
        {
            BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "Added task template description to cache: "+id+" >> "+desc.toString());
        }
        // The cache is static and shared by all query instances and threads, and entries are never
        // removed here. A null desc is stored as well, and getTaskTemplateDescriptionFromCache
        // cannot tell that apart from a missing entry.
        T_TEMP_DESC_CACHE.put(this.getLocale().toString()+id, desc);
    }
    
    protected void checkDescCacheForEscTemplate(String id)
    {
        // This only ever sets the flag to true. It starts as true and is not reset by
        // transformAndMergeToBeans.
        if (!this.queryForEscTemplateDesc && E_TEMP_DESC_CACHE.get(this.getLocale().toString()+id)==null)
        {
            this.queryForEscTemplateDesc = true;
        }
        
        // else do not overwrite this as it must be true already if we are here
        
    }
    
    
    protected boolean getQueryForEscTemplateDesc()
    {
        return this.queryForEscTemplateDesc;
    }

    protected Desc getEscTemplateDescriptionFromCache(String id)
    {
        Object ret = E_TEMP_DESC_CACHE.get(this.getLocale().toString()+id);
        
        if (ret==null)
        {
            return null;
        }
        else
        {
            if(BPCClientTrace.isTracing)
            {
                BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "Returning escalation template description from cache: "+id+" >> "+ret.toString());
            }
            return (Desc) ret;
        }
    }

    protected void addEscTemplateDescriptionToCache(String id, Desc desc)
    {
        if(BPCClientTrace.isTracing && desc!=null)
        {
            BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "Added escalation template description to cache: "+id+" >> "+desc.toString());
        }
        // The key has the same locale-plus-ID form as the task template cache, for example "en_US"
        // and "E1" give "en_USE1".
        E_TEMP_DESC_CACHE.put(this.getLocale().toString()+id, desc);
    }    

}
