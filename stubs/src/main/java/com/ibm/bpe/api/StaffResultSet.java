package com.ibm.bpe.api;

/**
 * Stand-in for the staff resolution result of the process engine API: everybody (1), nobody (0),
 * a list of user IDs (3) or a list of group IDs (4).
 */
public class StaffResultSet implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    private final int resultType;
    private final String[] ids;

    public StaffResultSet(int resultType, String[] ids)
    {
        this.resultType = resultType;
        this.ids = ids;
    }

    public int getResultType()
    {
        return resultType;
    }

    public String[] getUserIDs()
    {
        return resultType == 3 ? ids : null;
    }

    public String[] getGroupIDs()
    {
        return resultType == 4 ? ids : null;
    }
}
