package com.ibm.task.clientmodel.bean;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A text of a bean in the locales it was queried in. A locale without a text gives the fallback,
 * for example the name of the object.
 */
public class LocalisedString
{
    /**
     * HashMap accepts a null key, so a null locale is a valid key like any other.
     */
    private Map strings = new HashMap();
    private String fallback;

    public LocalisedString(String fallback)
    {
        this.fallback = fallback;
    }

    public void setString(String string, Locale locale)
    {
        strings.put(locale, string);
    }

    public String getString(Locale locale)
    {
        String string = (String) strings.get(locale);
        // Matching is exact, with no fallback from country to language. A missing entry and a
        // stored null both give the fallback.
        return string != null ? string : fallback;
    }
}
