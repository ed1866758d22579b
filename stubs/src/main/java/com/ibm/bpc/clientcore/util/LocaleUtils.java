package com.ibm.bpc.clientcore.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Stand-in for the client core's locale helper: labels come from the client model's
 * htmclientmodelPIINonMessages bundle of the given locale, falling back to its language and then
 * to the base bundle, never to the default locale of the machine.
 */
public class LocaleUtils
{
    private static final String BUNDLE = "com.ibm.task.clientmodel.resources.htmclientmodelPIINonMessages";

    /**
     * @return the label of the key in the locale, or null where the key is missing
     */
    public static String getLocalizedString(String key, Locale locale)
    {
        try
        {
            return ResourceBundle.getBundle(BUNDLE, locale,
                ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_CLASS)).getString(key);
        }
        catch (MissingResourceException e)
        {
            return null;
        }
    }
}
