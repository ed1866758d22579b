package com.ibm.task.clientmodel;

import com.ibm.task.api.HumanTaskManagerHome;
import com.ibm.task.api.HumanTaskManagerService;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * The connection of the client model to the human task manager: the home of the task manager
 * service is looked up by its JNDI name, and the service it creates is kept for later calls.
 */
public class HTMConnection
{
    private String jndiName;
    private HumanTaskManagerService service;

    /**
     * @param jndiName  The JNDI name of the human task manager home
     */
    public HTMConnection(String jndiName)
    {
        this.jndiName = jndiName;
    }

    public String getJndiName()
    {
        return jndiName;
    }

    /**
     * Returns the human task manager service, created from the home on the first call.
     */
    public HumanTaskManagerService getHumanTaskManagerService() throws NamingException, CreateException, RemoteException
    {
        // If the lookup or create throws, service stays null and the next call tries again. After
        // the first success the same service is returned on every call.
        if (service == null)
        {
            // The name is resolved against a new default InitialContext on every attempt.
            HumanTaskManagerHome home = (HumanTaskManagerHome) new InitialContext().lookup(jndiName);
            service = home.create();
        }
        return service;
    }
}
