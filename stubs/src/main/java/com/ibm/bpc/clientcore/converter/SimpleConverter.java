package com.ibm.bpc.clientcore.converter;

import java.util.Locale;

/**
 * Stand-in for the client core's converter between a value and its display string.
 */
public interface SimpleConverter
{
    public Object getAsObject(String value, Locale l);

    public String getAsString(Object object, Locale l);
}
