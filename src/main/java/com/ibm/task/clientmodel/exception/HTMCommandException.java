package com.ibm.task.clientmodel.exception;

import com.ibm.bpe.util.TraceLog;
import com.ibm.bpe.util.TraceLogger;

/**
 * This exception indicates a general problem during the remote invocation of a HumanTaskManager command. The detailed message defines the problem in more detail.
 * 
 * @ibm-api
 */
public class HTMCommandException extends HTMClientException
{
  public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2001, 2008.\n\n";
  
  /**
   * Constructor used by the toolkit to create this exception.
   * 
   * @param parms
   *          Parameter represents the reason for the command to fail.
   */
  public HTMCommandException (Object[] parms) {this(parms, null);}

  /**
   * Constructor used by the toolkit to create this exception. It includes a root cause throwable.
   * 
   * @param parms
   *          Parameter represents the reason for the command to fail.
   * @param rootCause
   *          The root cause for this exception.
   */
  public HTMCommandException (Object[] parms, Throwable rootCause)
  {
    // The message key and message ID CWWBU0601E are fixed here; the single parameter carries the
    // failure reason.
    super ("clientmodel.exception.HTMCommand", parms, "CWWBU0601E", rootCause);
    
    // A count other than one is tolerated and only traced when tracing is on; a null array counts
    // as zero.
    if ((parms == null || parms.length != 1) && TraceLog.isTracing)
      TraceLog.trace(TraceLogger.TYPE_DEBUG, "Wrong number of parameters - expected: 1, got: " + ((parms == null) ? 0 : parms.length));
  }
  
  //----------------------------------------------------------------------
  // Package-private constructors
  //----------------------------------------------------------------------
  HTMCommandException(String simpleKey, Object[] parms, String messageID, Throwable rootCause)
  {
    // Package-level hook for subclasses that need a different message key and ID from the public
    // constructors.
    super(simpleKey, parms, messageID, rootCause);
  }
  
  private static final long serialVersionUID = 1L;
}
