package com.ibm.task.api;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

/**
 * Stand-in for the home of the task manager service, which the application server binds in its
 * naming service.
 */
public interface HumanTaskManagerHome
{
    public HumanTaskManagerService create() throws CreateException, RemoteException;
}
