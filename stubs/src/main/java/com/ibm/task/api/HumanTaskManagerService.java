package com.ibm.task.api;

import java.rmi.RemoteException;
import java.util.List;
import java.util.TimeZone;

/**
 * Stand-in for the task manager service: the queries and the bulk transfer that the client model
 * calls. The clauses are in the task manager's query language on its published views.
 */
public interface HumanTaskManagerService
{
    /**
     * @return the rows of the objects that the caller has a work item for
     */
    public QueryResultSet query(String selectClause, String whereClause, String orderByClause, Integer threshold,
                                TimeZone timeZone) throws TaskException, RemoteException;

    /**
     * @return all rows; for system administrators only
     */
    public QueryResultSet queryAll(String selectClause, String whereClause, String orderByClause, Integer skipTuples,
                                   Integer threshold, TimeZone timeZone) throws TaskException, RemoteException;

    public TaskTemplate[] queryTaskTemplates(String whereClause, String orderByClause, Integer threshold,
                                             TimeZone timeZone) throws TaskException, RemoteException;

    /**
     * Transfers the work item with the reason that fromOwner holds on each task to toOwner.
     *
     * @return a TaskResult for each task whose transfer failed
     */
    public List bulkTransferWorkItem(TKIID[] tkiids, int reason, String fromOwner, String toOwner)
        throws TaskException, RemoteException;

    public boolean isSystemAdministrator() throws RemoteException;
}
