/*
 * Pins the behaviour of the static ObrotoContratHelper utilities. These cover format validators,
 * the wording of parameter errors, date conversion and arithmetic, and a French business-day
 * calendar. They also cover reading the latest started version of a dated custom field, number
 * conversion and the shape of generated affaire numbers. Expected dates are built with the
 * helper's own parser.
 */
package com.obroto.contrat;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.cyberix.admin.exception.BusinessException;
import org.cyberix.api.exception.MissingParameterException;
import org.cyberix.model.jobs.JobInstance;
import org.cyberix.service.crm.impl.CustomFieldInstanceService;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

class ObrotoContratHelperTest {

    /**
     * Parsing through the helper's stringToDate gives expected values the same time-zone handling
     * as the code under test.
     */
    private static Date date(String text) {
        return ObrotoContratHelper.stringToDate(text, "yyyy-MM-dd HH:mm");
    }

    @Test
    void formatChecks() {
        // Surrounding spaces are tolerated. A digit where the third letter should be is refused.
        assertTrue(ObrotoContratHelper.isNumClient(" ABC123-456-789 "));
        assertFalse(ObrotoContratHelper.isNumClient("AB1123-456-789"));
        assertFalse(ObrotoContratHelper.isNumClient(null));
        assertTrue(ObrotoContratHelper.isNumPhone("06 12 34 56 78"));
        assertFalse(ObrotoContratHelper.isNumPhone("06-12-34"));
        assertTrue(ObrotoContratHelper.isInteger("42"));
        // 9999999999 is above the int maximum of 2147483647 but fits in a long.
        assertFalse(ObrotoContratHelper.isInteger("9999999999"));
        assertTrue(ObrotoContratHelper.isLong("9999999999"));
        assertFalse(ObrotoContratHelper.isLong("1.5"));
        assertTrue(ObrotoContratHelper.isDouble("1.5"));
        assertFalse(ObrotoContratHelper.isDouble("abc"));
        // Case and a leading space are tolerated, but "yes" is not a boolean.
        assertTrue(ObrotoContratHelper.isBoolean(" TRUE"));
        assertFalse(ObrotoContratHelper.isBoolean("yes"));
        // Only strict yyyy-MM-dd passes. Another field order, an impossible day such as February
        // 30, or a trailing time are all refused.
        assertTrue(ObrotoContratHelper.isDate("2025-02-28"));
        assertFalse(ObrotoContratHelper.isDate("28/02/2025"));
        assertFalse(ObrotoContratHelper.isDate("2025-02-30"));
        assertFalse(ObrotoContratHelper.isDate("2025-02-28T10:00"));
        assertTrue(ObrotoContratHelper.isValidHex("1A2F", "[0-9A-F]+"));
        assertFalse(ObrotoContratHelper.isValidHex("1A2G", "[0-9A-F]+"));
        assertTrue(ObrotoContratHelper.isValidEmailAddress("jean.dupont@example.fr"));
        assertFalse(ObrotoContratHelper.isValidEmailAddress("jean dupont"));
        // A NAF code is four digits and one letter. A digit in fifth place or a sixth character is
        // refused.
        assertTrue(ObrotoContratHelper.validateCodeNafFormat("6201Z"));
        assertFalse(ObrotoContratHelper.validateCodeNafFormat("62012"));
        assertFalse(ObrotoContratHelper.validateCodeNafFormat("6201ZZ"));
        assertTrue(ObrotoContratHelper.isTypology("PETITPRO"));
        assertFalse(ObrotoContratHelper.isTypology("GRANDCOMPTE"));
        // Null, JsonNull and a whitespace-only primitive are all blank, while a one-element array
        // is not.
        assertTrue(ObrotoContratHelper.isNotBlankJson(new JsonPrimitive("x")));
        assertTrue(ObrotoContratHelper.isBlankJson(new JsonPrimitive(" ")));
        assertTrue(ObrotoContratHelper.isBlankJson(JsonNull.INSTANCE));
        assertTrue(ObrotoContratHelper.isBlankJson(null));
        JsonArray single = new JsonArray();
        single.add("v");
        assertTrue(ObrotoContratHelper.isNotBlankJson(single));
    }

    @Test
    void parameterErrorsNameEveryParameter() {
        // An empty list and a null list both pass without throwing.
        assertDoesNotThrow(() -> ObrotoContratHelper.handleMissingParameters(List.of()));
        assertDoesNotThrow(() -> ObrotoContratHelper.handleBusinessParameters(null));
        MissingParameterException missing = assertThrows(MissingParameterException.class,
                () -> ObrotoContratHelper.handleMissingParameters(List.of("pod", "offre")));
        assertTrue(missing.getMessage().contains("pod") && missing.getMessage().contains("offre"));
        BusinessException invalid = assertThrows(BusinessException.class,
                () -> ObrotoContratHelper.handleBusinessParameters(List.of("pod", "offre")));
        // Names are joined with ", " and followed by a period. An empty list yields the bare
        // prefix with its trailing space and no period.
        assertEquals("The following parameters contain invalid values pod, offre.", invalid.getMessage());
        assertEquals("The following parameters contain invalid values pod.", ObrotoContratHelper.composeMessage(List.of("pod")));
        assertEquals("The following parameters contain invalid values ", ObrotoContratHelper.composeMessage(List.of()));
    }

    @Test
    void dateHelpers() {
        Date date = date("2024-03-15 14:25");
        assertEquals("15/03/2024", ObrotoContratHelper.dateToString(date, "dd/MM/yyyy"));
        // The pattern puts the day before the month. 2024-03-15 14:25 becomes 2024, 15, 03, 14,
        // 25, 00, that is "20241503142500".
        assertEquals("20241503142500", ObrotoContratHelper.dateToStringHeure(date));
        // Unparseable text gives null rather than an exception.
        assertNull(ObrotoContratHelper.stringToDate("not a date", "yyyy-MM-dd"));
        // Adding one year lands one day short of the anniversary: 2024-03-15 14:25 becomes
        // 2025-03-14 14:25.
        assertEquals(date("2025-03-14 14:25"), ObrotoContratHelper.addYears(date, 1));
        assertEquals(date("2024-03-15 00:00"), ObrotoContratHelper.setTimeToMidnight(date));
        assertEquals(date("2024-03-15 00:00"), ObrotoContratHelper.setZoneTimeToMidnight(date));
        // Gives the number of the following month. March gives 4, December wraps to 1, and January
        // 31 gives 2.
        assertEquals(4L, ObrotoContratHelper.recupeMonthAfterLastDate(date));
        assertEquals(1L, ObrotoContratHelper.recupeMonthAfterLastDate(date("2024-12-10 00:00")));
        assertEquals(2L, ObrotoContratHelper.recupeMonthAfterLastDate(date("2025-01-31 00:00")));
        assertTrue(ObrotoContratHelper.getEndDatePeriode().after(date("9999-12-30 00:00")));
        // A date exactly ten days back passes a threshold of 10 days but not 11.
        Calendar tenDaysAgo = Calendar.getInstance();
        tenDaysAgo.add(Calendar.DAY_OF_YEAR, -10);
        assertTrue(ObrotoContratHelper.isAfterDaysOfMonth(10, tenDaysAgo.getTime()));
        assertFalse(ObrotoContratHelper.isAfterDaysOfMonth(11, tenDaysAgo.getTime()));
    }

    @Test
    void businessCalendarSkipsWeekendsAndPublicHolidays() {
        // Easter Monday 2025 is April 21. Year 1500 is refused with IllegalStateException.
        assertEquals(date("2025-04-21 00:00"), ObrotoContratHelper.setTimeToMidnight(ObrotoContratHelper.lundiPaque(2025).getTime()));
        assertThrows(IllegalStateException.class, () -> ObrotoContratHelper.lundiPaque(1500));
        // Fixed and movable holidays are covered. For 2025 these include Easter Monday, Ascension
        // on May 29 and Whit Monday on June 9. For 2024 they are April 1, May 9 and May 20. The
        // 09:30 time shows that the time of day is ignored.
        for (String holiday : new String[] { "2025-01-01", "2025-04-21", "2025-05-01", "2025-05-08", "2025-05-29", "2025-06-09",
                "2025-07-14", "2025-08-15", "2025-11-11", "2025-12-25", "2024-04-01", "2024-05-09", "2024-05-20" }) {
            assertFalse(ObrotoContratHelper.isBusinessDay(date(holiday + " 09:30")), holiday);
        }
        // Saturday is not a business day. The Tuesday after Easter Monday and the Friday after
        // Ascension are.
        assertFalse(ObrotoContratHelper.isBusinessDay(date("2025-04-19 09:30")));
        assertTrue(ObrotoContratHelper.isBusinessDay(date("2025-04-22 09:30")));
        assertTrue(ObrotoContratHelper.isBusinessDay(date("2025-05-30 09:30")));

        Date goodFriday = date("2025-04-18 10:00");
        // From Good Friday plus one: Saturday, Sunday and Easter Monday are skipped, giving
        // Tuesday the 22nd at the same 10:00.
        assertEquals(date("2025-04-22 10:00"), ObrotoContratHelper.addBusinessDaysToDate(goodFriday, 1));
        assertEquals(goodFriday, ObrotoContratHelper.addBusinessDaysToDate(date("2025-04-22 10:00"), -1));
        // Adding zero returns the input even on a Saturday.
        assertEquals(date("2025-04-19 10:00"), ObrotoContratHelper.addBusinessDaysToDate(date("2025-04-19 10:00"), 0));

        assertTrue(ObrotoContratHelper.isAfterDaysOfMonthRetract(14, date("2020-01-02 00:00")));
        // The current instant does not pass even a threshold of 0.
        assertFalse(ObrotoContratHelper.isAfterDaysOfMonthRetract(0, new Date()));
    }

    @Test
    void lastCustomFieldVersionAndNumbers() {
        // The job is only a carrier for dated custom field values.
        JobInstance entity = new JobInstance();
        CustomFieldInstanceService cfService = new CustomFieldInstanceService();
        Date end = ObrotoContratHelper.getEndDatePeriode();
        // The versions start 2024-01-01 (10), 2024-06-01 (20) and 2099-01-01 (30). On 2025-01-01
        // the latest started is 20. On exactly 2024-06-01 it is still 10, so a version starting on
        // the given date is not yet counted.
        cfService.setCFValue(entity, "cf_price", 10L, date("2024-01-01 00:00"), end, 1);
        cfService.setCFValue(entity, "cf_price", 20L, date("2024-06-01 00:00"), end, 1);
        cfService.setCFValue(entity, "cf_price", 30L, date("2099-01-01 00:00"), end, 1);
        assertEquals(20L, ObrotoContratHelper.getLastCfValueByDate(entity, "cf_price", date("2025-01-01 00:00")));
        assertEquals(10L, ObrotoContratHelper.getLastCfValueByDate(entity, "cf_price", date("2024-06-01 00:00")));
        // Without a date, the 2099 version, not yet started, is ignored and 20 is returned.
        assertEquals(20L, ObrotoContratHelper.getLastCfValue(entity, "cf_price"));
        assertEquals(20L, ObrotoContratHelper.getLastCfValueByDate(entity, "cf_price"));
        assertNull(ObrotoContratHelper.getLastCfValue(entity, "cf_unknown"));

        // BigDecimal 5.9 is truncated to 5. BigInteger and Long are converted, null stays null,
        // and a String is rejected with ClassCastException.
        assertEquals(5L, ObrotoContratHelper.getLong(new BigDecimal("5.9")));
        assertEquals(7L, ObrotoContratHelper.getLong(BigInteger.valueOf(7)));
        assertEquals(8L, ObrotoContratHelper.getLong(8L));
        assertNull(ObrotoContratHelper.getLong(null));
        assertEquals(5.9, ObrotoContratHelper.getDouble(new BigDecimal("5.9")));
        assertEquals(7.0, ObrotoContratHelper.getDouble(BigInteger.valueOf(7)));
        assertEquals(8.0, ObrotoContratHelper.getDouble(8L));
        assertThrows(ClassCastException.class, () -> ObrotoContratHelper.getLong("8"));
        // Eight upper-case letters or digits.
        assertTrue(ObrotoContratHelper.getNumAffaire().matches("[A-Z0-9]{8}"));
    }
}
