package com.ibm.task.api;

import com.ibm.bpe.api.OID;

/**
 * Stand-in for the work item ID of the task manager API.
 */
public class WIID extends OID
{
    private static final long serialVersionUID = 1L;

    public WIID(String id)
    {
        super(id);
    }
}
