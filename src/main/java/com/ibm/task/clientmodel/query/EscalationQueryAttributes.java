package com.ibm.task.clientmodel.query;

import com.ibm.bpc.clientcore.BPCQueryAttributes;

/**
 * The query attributes of a escalation query: the EscalationFilterAttributes, the main table ESCALATION and its ID column.
 */
public class EscalationQueryAttributes extends BPCQueryAttributes
{
    public EscalationQueryAttributes()
    {
        // The type must be the filter attributes' TYPE, the one they are registered under on the
        // next line.
        super(EscalationFilterAttributes.TYPE, "ESCALATION", EscalationFilterAttributes.ID_COLUMN_NAME);
        addFilterAttributes(new EscalationFilterAttributes());
    }
}
