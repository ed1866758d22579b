package com.ibm.task.api;

/**
 * Stand-in for the exception of the task manager API: the server refused or failed a request.
 */
public class TaskException extends Exception
{
    private static final long serialVersionUID = 1L;

    public TaskException(String message)
    {
        super(message);
    }

    public TaskException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
