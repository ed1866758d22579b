package com.ibm.task.clientmodel.util;

import com.ibm.bpc.clientcore.ClientException;
import com.ibm.bpc.clientcore.exception.CommunicationException;
import com.ibm.bpe.client.BPCClientTrace;
import com.ibm.bpe.util.TraceLogger;
import com.ibm.task.api.HumanTaskManagerService;
import com.ibm.task.clientmodel.HTMConnection;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
 * Helpers of the client model to reach the human task manager through a connection.
 */
public class HTMUtils
{
    /**
     * Returns the human task manager service of the connection.
     * 
     * @throws CommunicationException If the service cannot be looked up or created.
     */
    public static HumanTaskManagerService getHumanTaskManagerService(HTMConnection connection) throws CommunicationException
    {
        // Built before the try so that every CommunicationException carries the JNDI name of the
        // connection.
        Object[] parms = new Object[] {connection.getJndiName()};
        try
        {
            return connection.getHumanTaskManagerService();
        }
        catch (NamingException e)
        {
            // All three lookup failures become the same CommunicationException, and the original
            // cause is kept.
            throw new CommunicationException(parms, e);
        }
        catch (CreateException e)
        {
            throw new CommunicationException(parms, e);
        }
        catch (RemoteException e)
        {
            throw new CommunicationException(parms, e);
        }
    }

    /**
     * Returns whether the user of the connection is a system administrator of the human task
     * manager; false if the service cannot be reached.
     */
    public static boolean isHTMSystemAdministrator(HTMConnection connection)
    {
        try
        {
            // The service call itself can throw RemoteException, which is why it has its own catch
            // below.
            return getHumanTaskManagerService(connection).isSystemAdministrator();
        }
        catch (ClientException e)
        {
            // A failure is recorded only when tracing is on. The caller gets false, the same
            // answer as for a user who is not an administrator.
            if (BPCClientTrace.isTracing)
            {
                BPCClientTrace.trace(TraceLogger.TYPE_EVENT, "Cannot reach the human task manager", e);
            }
            return false;
        }
        catch (RemoteException e)
        {
            if (BPCClientTrace.isTracing)
            {
                BPCClientTrace.trace(TraceLogger.TYPE_EVENT, "Cannot reach the human task manager", e);
            }
            return false;
        }
    }
}
