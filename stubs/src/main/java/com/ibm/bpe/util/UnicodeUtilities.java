package com.ibm.bpe.util;

/**
 * Stand-in for the process engine's Unicode utilities. A namespace is stored encoded: every
 * character outside printable ASCII, and the backslash, is written as a \\uXXXX escape, so that
 * the task manager replacement stores and compares namespaces in that form.
 */
public class UnicodeUtilities
{
    public static String namespaceEncode(String namespace)
    {
        StringBuffer encoded = new StringBuffer(namespace.length());
        for (int i = 0; i < namespace.length(); i++)
        {
            char c = namespace.charAt(i);
            if (c < 0x20 || c > 0x7e || c == '\\')
            {
                encoded.append(String.format("\\u%04x", Integer.valueOf(c)));
            }
            else
            {
                encoded.append(c);
            }
        }
        return encoded.toString();
    }
}
