/*
 * Turns a StaffResultSet into display text for a locale; converting text back is not supported and
 * returns null. The result type decides the output: the everybody and nobody types become a
 * localized label, type 3 becomes its user IDs joined by ", ", and type 4 becomes its group IDs
 * joined the same way. Any other type, an empty or missing ID list, or input that is not a
 * StaffResultSet yields null.
 */
package com.ibm.task.clientmodel.converter;

import com.ibm.bpc.clientcore.converter.SimpleConverter;
import com.ibm.bpc.clientcore.util.LocaleUtils;
import com.ibm.bpe.api.StaffResultSet;
import com.ibm.bpe.client.BPCClientTrace;
import com.ibm.bpe.util.TraceLogger;

import java.util.Locale;

public class StaffResultSetConverter implements SimpleConverter {

  public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2005, 2007.\n\n";

  private static final String EVERYBODY_KEY = "STAFF.EVERYBODY";
  private static final String NOBODY_KEY = "STAFF.NOBODY";

  public Object getAsObject(String value, Locale l) {
    if (BPCClientTrace.isTracing)
      BPCClientTrace.entry("getAsObject(String value, Locale l) for value "
                           + value + " using locale " + l.getDisplayName());
    if (BPCClientTrace.isTracing)
      BPCClientTrace.trace(TraceLogger.TYPE_EVENT,
                           "Object cannot be modified!");
    // Read-only conversion, so no object is built from the entered text.
    return null;
  } // getAsObject

  public String getAsString(Object object, Locale l) {
    if (BPCClientTrace.isTracing)
      BPCClientTrace.entry("getAsString(Object obj, Locale l) using locale "
                           + l.getDisplayName());

    String value = null;
    StaffResultSet staff = null; 

    if (object instanceof StaffResultSet) {
      staff = (StaffResultSet)object;
    } // if

    if (staff == null) {
      if (BPCClientTrace.isTracing)
        BPCClientTrace.trace(TraceLogger.TYPE_EVENT,
                             "Object is not of type StaffResultSet - "
                             + (object == null ? null : object.getClass().getName()));
    } // if
    else {
      String key = null;
      // The two checks below test different values, so at most one key is set; a key left null
      // means the type is neither everybody nor nobody.
      int type = staff.getResultType();

      // everybody
      if ( type == 1) 
      {
        key = EVERYBODY_KEY;
      } // if
      // nobody
      if ( type == 0) 
      {
        key = NOBODY_KEY;
      } // if

      // -------- everybody or nobody cases -----------
      if ( key != null ) 
      {
        // If no localized label is found, the raw key is returned instead, so these two types
        // always produce non-null text.
        String label = LocaleUtils.getLocalizedString(key, l);
        if (label != null)
          value = label;
        else
          value = key;
      } // if
      // -------- user or group case ------------------
      else if ( type == 3) 
      {
        String[] values = staff.getUserIDs();
        if ( values != null && values.length != 0)
        {
          // IDs are joined in array order, so {"a","b","c"} becomes "a, b, c", and a single ID is
          // returned as it is.
          value = values[0];
          for (int i = 1; i < values.length; i++)
          {
            value = value + ", " + values[i];
          }//for
        }//if
        else 
        {
          // value stays null here, so an empty or missing user list yields null.
          if (BPCClientTrace.isTracing)
            BPCClientTrace.trace(TraceLogger.TYPE_DEBUG,
                                 "List of userids is empty!");
        }//else
      } // else
      else if ( type == 4) 
      {
        // Uses the same joining as the user case, applied to the group IDs.
        String[] values = staff.getGroupIDs();
        if ( values != null && values.length != 0)
        {
          value = values[0];
          for (int i = 1; i < values.length; i++)
          {
            value = value + ", " + values[i];
          }//for
        }//if
        else
        {
          if (BPCClientTrace.isTracing)
            BPCClientTrace.trace(TraceLogger.TYPE_DEBUG,
                                 "List of groupIDs is empty!");
        }//else
      } // else
    } // else

    if (BPCClientTrace.isTracing)
      BPCClientTrace.exit(">>> staff value is " + value);

    return value;
  } // getAsString

} // StaffResultSetConverter
