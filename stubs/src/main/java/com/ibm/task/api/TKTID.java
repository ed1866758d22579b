package com.ibm.task.api;

import com.ibm.bpe.api.OID;

/**
 * Stand-in for the task template ID of the task manager API.
 */
public class TKTID extends OID
{
    private static final long serialVersionUID = 1L;

    public TKTID(String id)
    {
        super(id);
    }
}
