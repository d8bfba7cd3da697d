/*
 * These tests feed raw magnetic-stripe text to EncryptedPaymentData. They check the parsed status,
 * card type and visible digits, then decrypt each encrypted field with a Keyczar Crypter to
 * confirm the plain value. Each refused swipe maps to its own CreditCardValidationResult.
 */
package com.garbevia.cashless.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.garbevia.cashless.enums.CreditCardType;
import com.garbevia.cashless.enums.CreditCardValidationResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.keyczar.Crypter;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptedPaymentDataTest {

    /**
     * Track 2 holds the number, the '=' separator, expiry 3012 (YYMM: year 30, month 12) and
     * service code 101.
     */
    private static final String TRACK_2 = ";4012000033330026=30121010000000000?";

    private final Context context = RuntimeEnvironment.getApplication();

    private String decrypt(String cipher) throws Exception {
        // Decryption only succeeds if the class encrypted with the key set that this reader loads
        // from the app resources under "keys".
        return new Crypter(new AndroidKeyczarReader(context.getResources(), "keys")).decrypt(cipher);
    }

    private CreditCardValidationResult status(String swipe) {
        return new EncryptedPaymentData(context, swipe).getStatus();
    }

    @Test
    public void allThreeTracksAreSplitAndKeptEncrypted() throws Exception {
        // Trailing NUL padding after track 3 is expected to be dropped, since track 3 decrypts to
        // exactly its sentinel-bounded text.
        EncryptedPaymentData data = new EncryptedPaymentData(context,
                "%B4012000033330026^MOSS/LEA ANN^3012101000?" + TRACK_2 + ";0123456789?\0\0\0");
        assertEquals(CreditCardValidationResult.VALID, data.getStatus());
        assertEquals(CreditCardType.VISA, data.getCardType());
        assertEquals("401200", data.getFirstSix());
        assertEquals("0026", data.getLastFour());
        assertEquals("4012000033330026", decrypt(data.getEncryptedNumber()));
        // In "MOSS/LEA ANN" the part before the slash is the surname, and the rest, including its
        // space, is the first name.
        assertEquals("LEA ANN", decrypt(data.getEncryptedFirstName()));
        assertEquals("MOSS", decrypt(data.getEncryptedLastName()));
        assertEquals("12", decrypt(data.getEncryptedExpirationMonth()));
        assertEquals("30", decrypt(data.getEncryptedExpirationYear()));
        assertEquals(TRACK_2, decrypt(data.getEncryptedTrack2()));
        assertEquals(";0123456789?", decrypt(data.getEncryptedTrack3()));
    }

    @Test
    public void nameWithoutSlashSplitsAtItsLastSpace() throws Exception {
        // Without a slash, "LEA ANN MOSS" splits at its last space: "LEA ANN" is the first name
        // and "MOSS" the surname.
        EncryptedPaymentData data = new EncryptedPaymentData(context, "%B4012000033330026^LEA ANN MOSS^3012101?" + TRACK_2);
        assertEquals("LEA ANN", decrypt(data.getEncryptedFirstName()));
        assertEquals("MOSS", decrypt(data.getEncryptedLastName()));
    }

    @Test
    public void trackTwoAloneGivesTheCardWithoutAName() throws Exception {
        EncryptedPaymentData data = new EncryptedPaymentData(context, TRACK_2);
        assertEquals(CreditCardValidationResult.VALID, data.getStatus());
        assertEquals("0026", data.getLastFour());
        // With no track 1 the first name becomes a single space rather than empty, and the
        // encrypted track 1 is null.
        assertEquals(" ", decrypt(data.getEncryptedFirstName()));
        assertNull(data.getEncryptedTrack1());
    }

    @Test
    public void refusedSwipesSayWhy() {
        // Text with no track sentinels is a bad swipe.
        assertEquals(CreditCardValidationResult.BAD_SWIPE, status("no tracks"));
        // Format code A instead of B marks a card that is not a bank card.
        assertEquals(CreditCardValidationResult.NON_BANK_CARD, status("%A4012000033330026^MOSS/LEA^3012101?" + TRACK_2));
        // A third ^ separator makes track 1 invalid.
        assertEquals(CreditCardValidationResult.INVALID_CARD, status("%B4012000033330026^MOSS^LEA^3012101?" + TRACK_2));
        assertEquals(CreditCardValidationResult.INVALID_CARD, status("%B4012000033330027^MOSS/LEA^3012101?" + TRACK_2));
        assertEquals(CreditCardValidationResult.UNKNOWN_TYPE, status("%B5600000000000003^MOSS/LEA^3012101?" + TRACK_2));
        assertEquals(CreditCardValidationResult.TEST_CARD, status("%B4111111111111111^MOSS/LEA^3012101?" + TRACK_2));
        // A name field of one space is read as a temporary card.
        assertEquals(CreditCardValidationResult.TEMPORAL_CARD, status("%B4012000033330026^ ^3012101?" + TRACK_2));
        assertEquals(CreditCardValidationResult.EXPIRED, status("%B4012000033330026^MOSS/LEA^2001101?" + TRACK_2));
        // Service code 103 on track 2 alone is refused as an ATM card.
        assertEquals(CreditCardValidationResult.ATM_CARD, status(";4012000033330026=3012103?"));
        // An expiry cut to two digits, a missing '=', or a missing service code each make the
        // swipe a bad swipe rather than an invalid card.
        assertEquals(CreditCardValidationResult.BAD_SWIPE, status("%B4012000033330026^MOSS/LEA^30?" + TRACK_2));
        assertEquals(CreditCardValidationResult.BAD_SWIPE, status(";4012000033330026?"));
        assertEquals(CreditCardValidationResult.BAD_SWIPE, status(";4012000033330026=3012?"));
    }
}
