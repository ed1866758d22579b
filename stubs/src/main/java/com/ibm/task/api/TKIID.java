package com.ibm.task.api;

import com.ibm.bpe.api.OID;

/**
 * Stand-in for the task ID of the task manager API.
 */
public class TKIID extends OID
{
    private static final long serialVersionUID = 1L;

    public TKIID(String id)
    {
        super(id);
    }
}
