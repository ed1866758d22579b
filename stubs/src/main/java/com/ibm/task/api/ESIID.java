package com.ibm.task.api;

import com.ibm.bpe.api.OID;

/**
 * Stand-in for the escalation ID of the task manager API.
 */
public class ESIID extends OID
{
    private static final long serialVersionUID = 1L;

    public ESIID(String id)
    {
        super(id);
    }
}
