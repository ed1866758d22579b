/*
 * Renders a task template duration string for a locale; converting text back is not supported and
 * returns null. Two marker values are mapped to localized labels, and every other non-empty string
 * is shown verbatim. An empty, null or non-String input yields null.
 */
package com.ibm.task.clientmodel.converter;

import com.ibm.bpc.clientcore.converter.SimpleConverter;
import com.ibm.bpc.clientcore.util.LocaleUtils;
import com.ibm.bpe.client.BPCClientTrace;
import com.ibm.bpe.util.TraceLogger;

import java.util.Locale;

public class TaskTemplateDurationConverter implements SimpleConverter {

  public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2005, 2007.\n\n";

	/**
	 * Marker values are compared against the incoming duration, and each one is paired with the
	 * resource key for its display label.
	 */
	private static final String DURATION_ZERO = "DURATION_ZERO";
  private static final String DURATION_ZERO_KEY = "TASK.TEMPLATE.DURATION.ZERO";
	private static final String DURATION_INFINITE = "DURATION_INFINITE";
  private static final String DURATION_INFINITE_KEY = "TASK.TEMPLATE.DURATION.INFINITE";

  public Object getAsObject(String value, Locale l) {
    if (BPCClientTrace.isTracing)
      BPCClientTrace.entry("getAsObject(String value, Locale l) for value "
                           + value + " using locale " + l.getDisplayName());
    if (BPCClientTrace.isTracing)
      BPCClientTrace.trace(TraceLogger.TYPE_EVENT,
                           "Object cannot be modified!");
    // Durations are read-only, so no object is built from the entered text.
    return null;
  } // getAsObject

  public String getAsString(Object object, Locale l) {
    if (BPCClientTrace.isTracing)
      BPCClientTrace.entry("getAsString(Object obj, Locale l) using locale "
                           + l.getDisplayName());

    String value = null;
    String duration = null;

    if (object instanceof String) {
      duration = (String)object;
    } // if

    // A null or non-String input leaves duration null, so the method returns null.
    if (duration == null) {
      if (BPCClientTrace.isTracing)
        BPCClientTrace.trace(TraceLogger.TYPE_EVENT,
                             "Object is not of type String - "
                             + (object == null ? null : object.getClass().getName()));
    } // if
    else if (duration.length() == 0) {
      // An empty duration also produces null rather than a label.
      if (BPCClientTrace.isTracing)
        BPCClientTrace.trace(TraceLogger.TYPE_DEBUG,
                             "Duration is empty.");
    } // else
    else { // simple string
      String key = null;
			// The two markers are different strings, so at most one of these checks sets a key;
			// any other duration leaves it null and is returned unchanged.
			if (DURATION_INFINITE.equals(duration)) {
        key = DURATION_INFINITE_KEY;
      }
			if (DURATION_ZERO.equals(duration)) {
        key = DURATION_ZERO_KEY;
      }
      if (key != null) {
        // If no localized label exists, the resource key itself is shown. For example,
        // "DURATION_ZERO" gives the label for TASK.TEMPLATE.DURATION.ZERO, or that key text.
        String label = LocaleUtils.getLocalizedString(key, l);
        if (label != null)
          value = label;
        else
          value = key;
      } // if
      else
        value = duration;
    } // else

    if (BPCClientTrace.isTracing)
      BPCClientTrace.exit(">>> duration value is " + value);

    return value;
  } // getAsString

} // TaskTemplateDurationConverter
