package com.ibm.bpc.clientcore;

import java.util.List;

/**
 * Stand-in for the client core's command: a UI action run on the objects that the user selected,
 * in a context that the UI sets.
 */
public interface Command
{
    public String execute(List selectedObjects) throws ClientException;

    public boolean isMultiSelectEnabled();

    public boolean[] isApplicable(List ctxs);

    public void setContext(Object ctx);
}
