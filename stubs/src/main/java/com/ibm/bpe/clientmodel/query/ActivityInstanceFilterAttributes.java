package com.ibm.bpe.clientmodel.query;

/**
 * Stand-in for the activity instance filter attributes of the process client model; only the
 * entity type name is used here.
 */
public class ActivityInstanceFilterAttributes
{
    public static final String TYPE = "ActivityInstance";
}
