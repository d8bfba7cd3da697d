/*
 * These tests check the CreditCardUtils rules for card acceptance: the number check, card type by
 * prefix, expiry date relative to the device clock, service code digits, and the order in which a
 * masked EMV swipe is validated. The expiry tests build their inputs from Calendar.getInstance(),
 * so they stay correct on any run date without fixed dates.
 */
package com.garbevia.cashless.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garbevia.cashless.enums.CreditCardType;
import com.garbevia.cashless.enums.CreditCardValidationResult;
import com.garbevia.cashless.models.EmvSwipeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CreditCardUtilsTest {

    @Test
    public void numberNeedsKnownTypeLengthAndLuhnAndMustNotBeATestCard() {
        // This number passes Luhn. Counting from the right and doubling every second digit gives a
        // sum of 40, which is divisible by 10.
        assertTrue(CreditCardUtils.isNumberValid("4012000033330026"));
        assertTrue(CreditCardUtils.isNumberValid("340000000000009"));
        // Only the last digit differs from the valid case, so the Luhn sum becomes 41 and the
        // check fails.
        assertFalse(CreditCardUtils.isNumberValid("4012000033330027"));
        // This number is a 16-digit Visa that passes Luhn. It is still rejected, which shows that
        // a list of known test numbers is checked after the type, length and Luhn checks.
        assertFalse(CreditCardUtils.isNumberValid("4111111111111111"));
        // A prefix of 37 is American Express, which is 15 digits long, so this 16-digit number
        // fails the length rule.
        assertFalse(CreditCardUtils.isNumberValid("3700000000000007"));
        assertFalse(CreditCardUtils.isNumberValid("5600000000000003"));
        // Separators are not stripped, so callers must pass digits only.
        assertFalse(CreditCardUtils.isNumberValid("4012 0000 3333 0026"));
    }

    @Test
    public void typeComesFromTheLeadingDigits() {
        Map<String, CreditCardType> types = new HashMap<>();
        types.put("2221000000000009", CreditCardType.MASTER_CARD);
        // 2720 is the top of the 2-series Mastercard range, and 2721 just past it is UNKNOWN.
        types.put("2720990000000000", CreditCardType.MASTER_CARD);
        types.put("2721000000000000", CreditCardType.UNKNOWN);
        types.put("340000", CreditCardType.AMERICAN_EXPRESS);
        types.put("370000", CreditCardType.AMERICAN_EXPRESS);
        types.put("350000", CreditCardType.UNKNOWN);
        types.put("400000", CreditCardType.VISA);
        types.put("510000", CreditCardType.MASTER_CARD);
        types.put("550000", CreditCardType.MASTER_CARD);
        types.put("560000", CreditCardType.UNKNOWN);
        types.put("601100", CreditCardType.DISCOVER);
        types.put("650000", CreditCardType.DISCOVER);
        // Discover here also covers 644 and 65 as well as 6011. On the 622 range, 622126 is
        // accepted and 622926 is not, so that range ends at 622925.
        types.put("644000", CreditCardType.DISCOVER);
        types.put("622126", CreditCardType.DISCOVER);
        types.put("622925", CreditCardType.DISCOVER);
        types.put("622926", CreditCardType.UNKNOWN);
        // With only five digits a leading 4 is not enough, so the type lookup needs at least six
        // characters.
        types.put("40000", CreditCardType.UNKNOWN);
        // HashMap accepts a null key, and a null number is expected to give UNKNOWN rather than
        // throw.
        types.put(null, CreditCardType.UNKNOWN);
        for (Map.Entry<String, CreditCardType> type : types.entrySet()) {
            // The number is used as the failure message, so a failing case names its prefix.
            assertEquals(type.getKey(), type.getValue(), CreditCardUtils.getCreditCardType(type.getKey()));
        }
    }

    @Test
    public void expiryDateIsValidUntilItsMonthEnds() {
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.add(Calendar.MONTH, 1);
        Calendar last = (Calendar) now.clone();
        last.add(Calendar.MONTH, -1);
        assertEquals(CreditCardValidationResult.VALID, CreditCardUtils.isExpirationDateValid(month(next), year(next)));
        assertEquals(CreditCardValidationResult.EXPIRED, CreditCardUtils.isExpirationDateValid(month(last), year(last)));
        boolean lastDay = now.get(Calendar.DAY_OF_MONTH) == now.getActualMaximum(Calendar.DAY_OF_MONTH);
        // On the last day of the month the current month is expected to be EXPIRED, and on any
        // other day VALID. A run on that day therefore checks the boundary.
        assertEquals(lastDay ? CreditCardValidationResult.EXPIRED : CreditCardValidationResult.VALID,
                CreditCardUtils.isExpirationDateValid(month(now), year(now)));
        // The single-argument form takes year then month, as in YYMM, so the year string is placed
        // before the month string.
        assertEquals(CreditCardValidationResult.VALID, CreditCardUtils.isExpirationDateValid(year(next) + month(next)));
        // A month of 13, letters, and a three-character string are all reported as malformed
        // rather than expired.
        assertEquals(CreditCardValidationResult.MALFORMED_EXPIRATION_DATE, CreditCardUtils.isExpirationDateValid("13", "40"));
        assertEquals(CreditCardValidationResult.MALFORMED_EXPIRATION_DATE, CreditCardUtils.isExpirationDateValid("ab", "40"));
        assertEquals(CreditCardValidationResult.MALFORMED_EXPIRATION_DATE, CreditCardUtils.isExpirationDateValid("401"));
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1. Locale.US keeps ASCII digits whatever the device
     * locale is.
     */
    private static String month(Calendar calendar) {
        return String.format(Locale.US, "%02d", calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * Only the last two digits are kept, so a year ending in 05 gives "05".
     */
    private static String year(Calendar calendar) {
        return String.format(Locale.US, "%02d", calendar.get(Calendar.YEAR) % 100);
    }

    @Test
    public void serviceCodeDigitsAreCheckedFirstToLast() {
        // The digits are checked first to last, and the first bad digit decides the result. A
        // first digit of 1 or 2 passes, 9 is a test card and 0 is invalid. A second digit of 2 is
        // temporal and 1 is invalid. A third digit of 3 is ATM, 4 is cash only, 0 or 5 requires a
        // PIN and 8 is invalid.
        String[][] codes = {
                {"101", "VALID"}, {"201", "VALID"}, {"901", "TEST_CARD"}, {"021", "INVALID_CARD"},
                {"121", "TEMPORAL_CARD"}, {"111", "INVALID_CARD"}, {"103", "ATM_CARD"}, {"104", "CASH_ONLY_CARD"},
                {"100", "PIN_REQUIRED"}, {"105", "PIN_REQUIRED"}, {"108", "INVALID_CARD"}, {"1a1", "MALFORMED_SERVICE_CODE"}};
        for (String[] code : codes) {
            // valueOf throws IllegalArgumentException if a name in the table is misspelled, so a
            // typo fails loudly rather than passing.
            assertEquals(code[0], CreditCardValidationResult.valueOf(code[1]), CreditCardUtils.validateServiceCode(code[0]));
        }
    }

    @Test
    public void emvSwipeIsCheckedForTypeThenExpiryThenServiceCode() {
        // The 560000 prefix is UNKNOWN, and that result wins even though the expiry is past and
        // the service code marks a test card. This shows the type is checked first.
        assertEquals(CreditCardValidationResult.UNKNOWN_TYPE, CreditCardUtils.validateWalkerC2XData(swipe("560000XXXXXX0003", "2001", "901")));
        // Expiry 2001 reads as YYMM with year 20 and month 01, which is past. EXPIRED comes before
        // the test-card code 901 is looked at.
        assertEquals(CreditCardValidationResult.EXPIRED, CreditCardUtils.validateWalkerC2XData(swipe("401200XXXXXX0026", "2001", "901")));
        assertEquals(CreditCardValidationResult.TEST_CARD, CreditCardUtils.validateWalkerC2XData(swipe("401200XXXXXX0026", "4001", "901")));
        assertEquals(CreditCardValidationResult.VALID, CreditCardUtils.validateWalkerC2XData(swipe("401200XXXXXX0026", "4001", "101")));
    }

    /**
     * The keys match those the swipe decode map is expected to carry. Only the first six and last
     * four digits of the masked PAN are real, so the type can come from the prefix but Luhn cannot
     * be applied.
     */
    private static EmvSwipeData swipe(String maskedPan, String expiryDate, String serviceCode) {
        Map<String, String> decodeData = new HashMap<>();
        decodeData.put("maskedPAN", maskedPan);
        decodeData.put("expiryDate", expiryDate);
        decodeData.put("serviceCode", serviceCode);
        return new EmvSwipeData(decodeData);
    }
}
