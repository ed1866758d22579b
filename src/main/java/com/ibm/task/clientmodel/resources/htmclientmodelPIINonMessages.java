package com.ibm.task.clientmodel.resources;

import java.util.ListResourceBundle;

/**
 * English base bundle for the base name com.ibm.task.clientmodel.resources.htmclientmodelPIINonMessages.
 * The bundles of the other locales fall back to it for the keys they do not list.
 */
public class htmclientmodelPIINonMessages extends ListResourceBundle {

   /**
    * Returns the array itself, not a copy.
    */
   public Object[][] getContents() { return resources; }

   /**
    * Other code looks these keys up, and a renamed key fails with MissingResourceException. The
    * bundles of other locales fall back to these texts.
    */
   private static final Object[][] resources = {
      {"STAFF.EVERYBODY", "Everybody"},
      {"STAFF.NOBODY", "Nobody"},
      {"TASK.TEMPLATE.DURATION.INFINITE", "Never"},
      {"TASK.TEMPLATE.DURATION.ZERO", "Immediately"},
   };

}
