package com.ibm.bpe.clientmodel.query;

/**
 * Stand-in for the process instance filter attributes of the process client model; only the
 * entity type name is used here.
 */
public class ProcessInstanceFilterAttributes
{
    public static final String TYPE = "ProcessInstance";
}
