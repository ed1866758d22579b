package com.ibm.task.api;

import com.ibm.bpe.api.OID;

/**
 * Stand-in for the escalation template ID of the task manager API.
 */
public class ESTID extends OID
{
    private static final long serialVersionUID = 1L;

    public ESTID(String id)
    {
        super(id);
    }
}
