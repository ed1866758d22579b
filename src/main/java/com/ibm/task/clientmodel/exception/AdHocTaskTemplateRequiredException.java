package com.ibm.task.clientmodel.exception;

import com.ibm.bpe.util.TraceLog;
import com.ibm.bpe.util.TraceLogger;

/**
 * This exception is thrown if an API is called with a null argument instead of a task template ID value.
 * 
 * @ibm-api
 */
public class AdHocTaskTemplateRequiredException extends HTMClientException
{
  
  /**
   * Constructor used by the toolkit to create this exception.
   * 
   * @param parms
   *          Parameter represents the name of the API that depends on a null argument value for the task template ID.
   */
  public AdHocTaskTemplateRequiredException(Object[] parms)
  {
    // Delegates with a null root cause, so the parameter-count check in the two-argument
    // constructor still runs.
    this(parms, null);
  }

  /**
   * Constructor used by the toolkit to create this exception. It includes a root cause throwable.
   * 
   * @param parms
   *          Parameter represents the name of the API that depends on a null argument value for the task template ID.
   * @param rootCause
   *          The root cause for this exception.
   */
  public AdHocTaskTemplateRequiredException(Object[] parms, Throwable rootCause)
  {
    // The message key and message ID CWWBU0603E are fixed here; the single parameter fills the API
    // name into that message.
    super("clientmodel.exception.AdHocTaskTemplateRequired", parms, "CWWBU0603E", rootCause);
    
    // A wrong parameter count is only traced, never rejected, and only when tracing is on; a null
    // array is reported as zero parameters.
    if ((parms == null || parms.length != 1) && TraceLog.isTracing)
      TraceLog.trace(TraceLogger.TYPE_DEBUG, "Wrong number of parameters - expected: 1, got: "
                                             + ((parms == null) ? 0 : parms.length));
  }

  // ----------------------------------------------------------------------
  // Package-private constructors
  // ----------------------------------------------------------------------
  AdHocTaskTemplateRequiredException(String simpleKey, Object[] parms, String messageID, Throwable rootCause)
  {
    // Lets subclasses in this package supply their own message key and ID instead of the fixed
    // ones used by the public constructors.
    super(simpleKey, parms, messageID, rootCause);
  }

  private static final long serialVersionUID = 1L;
  public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2001, 2008.\n\n";
}
