package com.ibm.task.clientmodel.command;

import com.ibm.bpc.clientcore.ClientException;
import com.ibm.bpc.clientcore.exception.CommunicationException;
import com.ibm.bpc.clientcore.exception.ContextNotSetException;
import com.ibm.bpc.clientcore.exception.ErrorsInCommandException;
import com.ibm.bpc.clientcore.exception.InvalidContextException;
import com.ibm.bpc.clientcore.exception.NoObjectsSelectedException;
import com.ibm.bpc.clientcore.exception.WrongTypeForCommandException;
import com.ibm.bpc.clientcore.util.ClientMessageImpl;
import com.ibm.bpe.client.BPCClientTrace;
import com.ibm.bpe.util.TraceLogger;
import com.ibm.task.api.HumanTaskManagerService;
import com.ibm.task.api.TKIID;
import com.ibm.task.api.TaskException;
import com.ibm.task.api.TaskResult;
import com.ibm.task.clientmodel.HTMConnection;
import com.ibm.task.clientmodel.bean.WorkItemBeanExt;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
 * Transfers every selected work item to the recipient held in the WorkItemContext. Items are
 * grouped by owner and reason, and each group goes to the server as one bulk transfer call.
 */
public class TransferWorkitemOfTaskInstanceCommand extends HTMCommand
{
  public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2007.\n\n";

  // The connection to the server used to execute the command
  private HTMConnection connection;
  /**
   * Set through setContext. It must be a WorkItemContext by the time execute runs.
   */
  private Object context;
  
  public TransferWorkitemOfTaskInstanceCommand()
  {
    super();
  }

  public void setHTMConnection(HTMConnection connection)
  {
    this.connection = connection;
  }

  /**
   * The selection must be non-empty, the context must be set and must be a WorkItemContext, and
   * every item must be a WorkItemBeanExt. The result always comes back through the context
   * messages or an ErrorsInCommandException; the return value is always null.
   */
  public String execute(List selectedObjects) throws ClientException
  {
    if (BPCClientTrace.isTracing)
    {
      BPCClientTrace.entry();
    } // if

    WorkItemContext workItemContext = null;
        
    if (selectedObjects == null || selectedObjects.size() == 0) 
    {
      throw new NoObjectsSelectedException(new Object[] {this.getClass()});
    } // if
    if(this.context == null)
    {
      throw new ContextNotSetException(new Object[] {this.getClass()});
    } // if 
    
    if (this.context instanceof WorkItemContext) {
      workItemContext = (WorkItemContext)this.context;
    }//if
    else
    {
      throw new InvalidContextException(new Object[]{context.getClass(), WorkItemContext.class, this.getClass()});
    } //else
    
    try
    {
      HumanTaskManagerService service = this.connection.getHumanTaskManagerService();
      
      List messages = new ArrayList();
      
      // 'exceptions' and 'workItemIds' are required to pass any relevant exception and transferred item back to UI
      // level for handling.
      // They are mapped to one or more 'raw' workItemIds such that the latter can be replaced with actual
      // work item IDs.
      Map exceptions = new HashMap();
      Map workItems = new HashMap();
      
      // define all collections and structures used to handle the bulk transfer request
      Map workItemIds = new HashMap();
      Map tiidsByTaskKey = new HashMap();
      
      // build map of ExtXyzBeans by their IDs and two additional maps for TKIIDs to work item IDs and to a collection of
      // TKIIDs for an exposed task respectively
      for(int i=0; i<selectedObjects.size(); i++)
      {
        Object selectedObject = selectedObjects.get(i);
        // Any other type aborts the whole command. No server call has been made yet, because all
        // transfers happen after this loop.
        if ( selectedObject instanceof WorkItemBeanExt)
        {
          WorkItemBeanExt extWorkItem = (WorkItemBeanExt)selectedObject; 
          workItems.put(extWorkItem.getID(), extWorkItem);
          
          // initialize with known values
          TKIID taskInstanceId = (TKIID)extWorkItem.getObjectID();
          int reason = extWorkItem.getReason();
          
          String owner = null;
          // A work item with neither an owner nor a group name leaves owner null. That null then
          // appears as "null" in both keys.
          if ( extWorkItem.isAssignedToEverybody() ) owner = "EVERYBODY";
          else 
          {
            owner = extWorkItem.getOwner();
            //if owner is null this item was assigned to a group - a task exposed to a group has a null owner
            if ( owner == null ) owner = extWorkItem.getGroupName();
          }
          
          // add TKIID - WorkItemID
          String keyWI = this.getKeyForWorkItemIdMap(taskInstanceId, owner, reason);
          // If the same task, owner and reason are selected twice, the later work item ID replaces
          // the earlier one here. The TKIID is still listed twice for the bulk call.
          workItemIds.put(keyWI, extWorkItem.getID());
          
          // add TKIID to TIIDss map for task instances
          String key = getKeyForTaskIdsMap(owner, reason);
          List taskInstanceIds = (List)tiidsByTaskKey.get(key);
          if ( taskInstanceIds == null )
          {
            // Sized to the whole selection, since one group can hold at most every selected item.
            taskInstanceIds = new ArrayList(selectedObjects.size());
            tiidsByTaskKey.put(key, taskInstanceIds);
          } // if
          taskInstanceIds.add(taskInstanceId);
        } // if
        else
            throw new WrongTypeForCommandException(new Object[] {this.getClass(), selectedObject.getClass(), WorkItemBeanExt.class });
      } // for
      
      // iterate taskInstanceId map to access TKIIDs required for each combination of reason/owner
      Iterator it = tiidsByTaskKey.entrySet().iterator();
      while ( it.hasNext() )
      {
        Map.Entry entry = (Map.Entry)it.next();
        String key = (String)entry.getKey();
        List taskInstanceIds = (List)entry.getValue();
        TKIID[] taskInstanceIdsArray = (TKIID[])taskInstanceIds.toArray(new TKIID[]{});
        // parse key for values
        int reason = getReasonFromKeyForTaskIdsMap(key);
        String owner = getOwnerFromKeyForTaskIdsMap(key);
        // The same recipient applies to every group.
        String recipient = workItemContext.getRecipient(); 
        
        List results = null;
        // Reset for each group. Entries are TKIID strings so that lookups compare by value.
        List failedTaskInstances = new ArrayList();
        try {
          if (BPCClientTrace.isTracing) {
            BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "About to call bulkTransferWorkItem for selected workitems");
          }
          /*
           * In case of a TaskException results will be null and instead a general TaskException handling is needed.
           */
          results = service.bulkTransferWorkItem(taskInstanceIdsArray, reason, owner, recipient);
        }
        catch (TaskException tex) {
          // the exception applies to every work item of this request
          if (BPCClientTrace.isTracing)
            BPCClientTrace.trace(TraceLogger.TYPE_EVENT, "Exception from HumanTaskManagerService.bulkTransferWorkItem",
                                 tex);
          // A TaskException from the bulk call fails every item of this group, each under its own
          // work item ID.
          for (Iterator i = taskInstanceIds.iterator(); i.hasNext();) {
            TKIID failedTiid = (TKIID)i.next();
            String failedKey = this.getKeyForWorkItemIdMap(failedTiid, owner, reason);
            exceptions.put(workItemIds.get(failedKey), tex);
            failedTaskInstances.add(failedTiid.toString());
          } // for
        }

        // Only results carrying a TaskException count as failures. Items missing from the results
        // are reported as transferred.
        if (results != null) {
          for (Iterator i = results.iterator(); i.hasNext();) {
            TaskResult taskResult = (TaskResult)i.next();
            // Built from the group's owner and reason, so it matches the key stored while building
            // workItemIds.
            String errorKey = this.getKeyForWorkItemIdMap(taskResult.getTKIID(), owner, reason);
            if (taskResult.getTaskException() != null) {
              if (BPCClientTrace.isTracing)
                BPCClientTrace.trace(TraceLogger.TYPE_EVENT, new StringBuffer("Exception for ").append(errorKey)
                                                                                               .append(": ")
                                                                                               .append(taskResult.getTaskException())
                                                                                               .toString());
              exceptions.put(workItemIds.get(errorKey), taskResult.getTaskException());
              failedTaskInstances.add(taskResult.getTKIID().toString());
            } // if
          } // for
        } // if

        // provide a message for every successful transfer
        for (Iterator i = taskInstanceIds.iterator(); i.hasNext();) {
          TKIID tiid = (TKIID)i.next();
          String workItemKey = this.getKeyForWorkItemIdMap(tiid, owner, reason);
          if (! failedTaskInstances.contains(tiid.toString())) {
            // Each item not marked failed gets a message with its display name in the context
            // locale, the reason and the recipient.
            String taskDisplayName = ((WorkItemBeanExt)workItems.get(workItemIds.get(workItemKey))).getTaskDisplayName()
                                                                                                .getString(workItemContext.getLocale());
            // message key = "WORKITEM.TRANSFERED.MSG"
            messages.add(new ClientMessageImpl("WORKITEM.TRANSFERED.MSG", new Object[] {taskDisplayName, Integer.valueOf(reason), recipient}));
          } // if
        } // for
      } // while
    
      // If nothing succeeded, the context messages are left untouched.
      if(messages.size() > 0)
      {
        if(BPCClientTrace.isTracing)
        {
          BPCClientTrace.trace(TraceLogger.TYPE_DEBUG, "Messages set. List contains: " + messages.size() + " entries");
        } // if
        // Set before the exception below, so successful transfers are still reported when others
        // fail.
        workItemContext.setMessages(messages);
      } // if 
    
      if ( exceptions.size() != 0 )
      {
        // The map is keyed by work item ID and holds the TaskException for each failed item.
        throw new ErrorsInCommandException(exceptions);
      } // if
    } // try
    catch (RemoteException e)
    {
      // If this happens during a later group, earlier groups are already transferred, but their
      // messages are never set on the context.
      throw new CommunicationException(new Object[] {"HumanTaskManagerService.bulkTransferWorkItem(...)"}, e);
    } // catch (RemoteException)
    catch (CreateException e)
    {
      throw new CommunicationException(new Object[] {"HumanTaskManagerService.bulkTransferWorkItem(...)"}, e);
    } // catch (CreateException)
    catch (NamingException e)
    {
      throw new CommunicationException(new Object[] {"HumanTaskManagerService.bulkTransferWorkItem(...)"}, e);
    } // catch (NamingException)
    
    return null;
  } // execute

  public boolean isMultiSelectEnabled()
  {
    return true;
  } // isMultiSelectEnabled

  public boolean[] isApplicable(List ctxs)
  {
    return null;
  } // isApplicable

  public void setContext(Object ctx)
  {
    this.context = ctx;
  } // setContext
  
  private String getKeyForWorkItemIdMap(TKIID taskInstanceId, String owner, int reason) {
    return taskInstanceId.toString() + "@" + owner + "@" + reason;
  } // getKeyForWorkItemIdMap

  /**
   * Example: owner "x" and reason 2 give "x@2"; a null owner gives "null@2".
   */
  private String getKeyForTaskIdsMap(String owner, int reason) {
    return owner + "@" + reason;
  } // getKeyForTaskIdsMap

  // the owner may itself contain '@', so the reason is taken after the last one
  private String getOwnerFromKeyForTaskIdsMap(String key) {
    String owner = key.substring(0, key.lastIndexOf("@"));
    // Turns the "null" text produced by concatenating a null owner back into null. An owner
    // literally named "null" also becomes null.
    if ("null".equals(owner)) {
      return null;
    } else {
      return owner;
    } // if
  } // getOwnerFromKeyForTaskIdsMap

  private int getReasonFromKeyForTaskIdsMap(String key) {
    // The key always comes from getKeyForTaskIdsMap, so the text after the last '@' is always an
    // int.
    return Integer.parseInt(key.substring(key.lastIndexOf("@") + 1));
  } // getReasonFromKeyForTaskIdsMap

}
