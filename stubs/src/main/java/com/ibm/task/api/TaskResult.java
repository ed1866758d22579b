package com.ibm.task.api;

/**
 * Stand-in for the result of one task of a bulk call of the task manager API: the task and the
 * exception that its part of the call ended with.
 */
public class TaskResult implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private final TKIID tkiid;
    private final TaskException taskException;

    public TaskResult(TKIID tkiid, TaskException taskException)
    {
        this.tkiid = tkiid;
        this.taskException = taskException;
    }

    public TKIID getTKIID()
    {
        return tkiid;
    }

    public TaskException getTaskException()
    {
        return taskException;
    }
}
