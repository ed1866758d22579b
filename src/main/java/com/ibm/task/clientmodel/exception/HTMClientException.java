package com.ibm.task.clientmodel.exception;

import com.ibm.bpc.clientcore.ClientException;

/**
 * The base of the exceptions of the human task manager client model. It keeps the message key,
 * the parameters of the message, the message ID and the root cause.
 */
public class HTMClientException extends ClientException
{
  public HTMClientException(String simpleKey, Object[] parms, String messageID, Throwable rootCause)
  {
    // Key, parameters, message ID and cause are all handed to ClientException unchanged.
    super(simpleKey, parms, messageID, rootCause);
  }

  /**
   * A fixed serialVersionUID keeps the serialized form from depending on the computed class shape.
   */
  private static final long serialVersionUID = 1L;
}
