package com.ibm.bpc.clientcore;

import java.util.Locale;

/**
 * Stand-in for the client core's interface of objects that work in a locale.
 */
public interface Localization
{
    public Locale getLocale();

    public void setLocale(Locale locale);
}
