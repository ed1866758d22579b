/*
 * Converts a staff user ID into display text for a given locale; the reverse conversion is not
 * supported and always returns null. A null or non-String input gives null, an empty string is
 * shown as the localized label for everybody, and any other string is passed through unchanged.
 */
package com.ibm.task.clientmodel.converter;

import com.ibm.bpc.clientcore.converter.SimpleConverter;
import com.ibm.bpc.clientcore.util.LocaleUtils;
import com.ibm.bpe.client.BPCClientTrace;
import com.ibm.bpe.util.TraceLogger;

import java.util.Locale;

public class SimpleStaffConverter implements SimpleConverter {

  public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2005, 2007.\n\n";

  private static final String EVERYBODY_KEY = "STAFF.EVERYBODY";

  public Object getAsObject(String value, Locale l) {
    if (BPCClientTrace.isTracing)
      BPCClientTrace.entry("getAsObject(String value, Locale l) for value "
                           + value + " using locale " + l.getDisplayName());
    if (BPCClientTrace.isTracing)
      BPCClientTrace.trace(TraceLogger.TYPE_EVENT,
                           "Object cannot be modified!");
    // Values are read-only, so no object is ever built from the entered text.
    return null;
  } // getAsObject

  public String getAsString(Object object, Locale l) {
    if (BPCClientTrace.isTracing)
      BPCClientTrace.entry("getAsString(Object obj, Locale l) using locale "
                           + l.getDisplayName());

    String value = null;
    String userid = null;

    if (object instanceof String) {
      userid = (String)object;
    } // if

    // userid stays null both for null input and for objects of any other type, so both cases end
    // up here and the method returns null.
    if (userid == null) {
      if (BPCClientTrace.isTracing)
        BPCClientTrace.trace(TraceLogger.TYPE_EVENT,
                             "Object is not of type String - "
                             + (object == null ? null : object.getClass().getName()));
    } // if
    else if (userid.length() == 0) {
      if (BPCClientTrace.isTracing)
        BPCClientTrace.trace(TraceLogger.TYPE_DEBUG,
                             "Userid is empty, return 'Everybody'");
      String key = EVERYBODY_KEY;
      // When the lookup returns null, the key itself is returned, so an empty user ID never yields
      // null text.
      String label = LocaleUtils.getLocalizedString(key, l);
      if (label != null)
        value = label;
      else
        value = key;
    } // else
    else { // simple string
      value = userid;
    } // else

    if (BPCClientTrace.isTracing)
      BPCClientTrace.exit(">>> staff value is " + value);

    return value;
  } // getAsString

} // SimpleStaffConverter
