/*
 * Checks three converters that turn values into display text for a locale. SimpleStaffConverter
 * shows a localized word for everybody when the user ID is empty, passes other strings through
 * unchanged, and returns null for other types and for conversion back to an object.
 * StaffResultSetConverter picks its text from the result set's type number.
 * TaskTemplateDurationConverter localizes two marker strings only. Labels are looked up per
 * locale, and English is used for a locale that has no label of its own.
 */
package com.ibm.task.clientmodel.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.bpe.api.StaffResultSet;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class ConvertersTest
{
    @Test
    void staffConverterShowsEverybodyForEmptyUserId()
    {
        SimpleStaffConverter converter = new SimpleStaffConverter();
        assertEquals("Jeder", converter.getAsString("", Locale.GERMAN));
        assertEquals("alice", converter.getAsString("alice", Locale.GERMAN));
        // A value that is not a String gives null instead of an exception.
        assertNull(converter.getAsString(Integer.valueOf(1), Locale.GERMAN));
        // Conversion from text back to an object is not supported and yields null.
        assertNull(converter.getAsObject("alice", Locale.GERMAN));
    }

    @Test
    void staffResultSetConverterShowsUsersGroupsAndNobody()
    {
        StaffResultSetConverter converter = new StaffResultSetConverter();
        // Types 3 and 4 join the names with a comma and a space. Types 0 and 1 ignore the names
        // and give fixed labels. Type 3 with an empty array, and type 2, give null.
        assertEquals("a, b", converter.getAsString(new StaffResultSet(3, new String[] {"a", "b"}), Locale.ENGLISH));
        assertEquals("g1", converter.getAsString(new StaffResultSet(4, new String[] {"g1"}), Locale.ENGLISH));
        assertEquals("Nobody", converter.getAsString(new StaffResultSet(0, null), Locale.ENGLISH));
        assertEquals("Everybody", converter.getAsString(new StaffResultSet(1, null), Locale.ENGLISH));
        assertNull(converter.getAsString(new StaffResultSet(3, new String[0]), Locale.ENGLISH));
        assertNull(converter.getAsString(new StaffResultSet(2, null), Locale.ENGLISH));
    }

    @Test
    void durationConverterLocalizesMarkersOnly()
    {
        TaskTemplateDurationConverter converter = new TaskTemplateDurationConverter();
        assertEquals("Never", converter.getAsString("DURATION_INFINITE", Locale.ENGLISH));
        // Locale.GERMANY carries a country, yet it gets the German label, so the lookup falls back
        // from language and country to the language alone.
        assertEquals("Sofort", converter.getAsString("DURATION_ZERO", Locale.GERMANY));
        // Any text other than the two markers is returned unchanged, but the empty string becomes
        // null.
        assertEquals("2 days", converter.getAsString("2 days", Locale.ENGLISH));
        assertNull(converter.getAsString("", Locale.ENGLISH));
    }

    @Test
    void labelsAreFoundByLocale()
    {
        SimpleStaffConverter converter = new SimpleStaffConverter();
        // Czech, Japanese and Brazilian Portuguese each have their own label. French has none and
        // gets the English one.
        assertEquals("Všichni", converter.getAsString("", new Locale("cs")));
        assertEquals("\u5168\u54e1", converter.getAsString("", Locale.JAPAN));
        assertEquals("Todo Mundo", converter.getAsString("", new Locale("pt", "BR")));
        assertEquals("Everybody", converter.getAsString("", Locale.ENGLISH));
        assertEquals("Everybody", converter.getAsString("", Locale.FRENCH));
    }
}
