package com.ibm.task.clientmodel.exception;

import com.ibm.bpe.util.TraceLog;
import com.ibm.bpe.util.TraceLogger;

/**
 * This exception indicates a general problem during the remote invocation of a HumanTaskManager query. The detailed message defines the problem in more detail.
 * 
 * @ibm-api
 */
public class HTMQueryException extends HTMClientException
{
  /**
   * Constructor used by the toolkit to create this exception.
   * 
   * @param parms
   *          Parameter represents the reason for the query to fail.
   */
  public HTMQueryException (Object[] parms) {this(parms, null);}

  /**
   * Constructor used by the toolkit to create this exception. It includes a root cause throwable.
   * 
   * @param parms
   *          Parameter represents the reason for the query to fail.
   * @param rootCause
   *          The root cause for this exception.
   */
  public HTMQueryException (Object[] parms, Throwable rootCause)
  {
    // The message key and message ID CWWBU0602E are fixed here; the single parameter carries the
    // failure reason.
    super ("clientmodel.exception.HTMQuery", parms, "CWWBU0602E", rootCause);
    
    // A count other than one never fails construction; it is only traced while tracing is on, with
    // null counted as zero.
    if ((parms == null || parms.length != 1) && TraceLog.isTracing)
      TraceLog.trace(TraceLogger.TYPE_DEBUG, "Wrong number of parameters - expected: 1, got: " + ((parms == null) ? 0 : parms.length));
  }
  
  //----------------------------------------------------------------------
  // Package-private constructors
  //----------------------------------------------------------------------
  HTMQueryException(String simpleKey, Object[] parms, String messageID, Throwable rootCause)
  {
    // Package-level hook for subclasses that need another message key and ID.
    super(simpleKey, parms, messageID, rootCause);
  }
  
  private static final long serialVersionUID = 1L;
  public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2001, 2008.\n\n";
}
