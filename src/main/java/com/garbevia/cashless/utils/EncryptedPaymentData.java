/*
 * Parses a magnetic-stripe card read, validates it, and keeps its sensitive fields only as Keyczar
 * ciphertext. In clear it keeps just the card type, the first six and last four digits, and a
 * validation status. The constructor loads a Crypter from the app resources under "keys", wraps
 * the raw read in CCData, picks a track with getValidTrack and then parses that track with
 * processTrack1 or processTrack2. A step that rejects the card writes status and returns early, so
 * status holds the first failure found and nothing gets encrypted.
 */
package com.garbevia.cashless.utils;

import android.content.Context;
import android.util.Log;

import com.garbevia.cashless.enums.CreditCardType;
import com.garbevia.cashless.enums.CreditCardValidationResult;
import com.garbevia.tools.model.CCData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.keyczar.Crypter;
import org.keyczar.exceptions.KeyczarException;

public class EncryptedPaymentData {

    private static final String TAG = "EncryptedPaymentData";

    /**
     * Ciphertext fields, all left null unless the chosen track passes every check.
     */
    private String encryptedCardholderName;
    private String encryptedFirstName;
    private String encryptedLastName;
    private String encryptedNumber;
    /**
     * The only card digits kept unencrypted.
     */
    private String lastFour;
    private String firstSix;
    private String encryptedExpirationMonth;
    private String encryptedExpirationYear;
    private String encryptedTrack1;
    private String encryptedTrack2;
    private String encryptedTrack3;
    private String encryptedRawCardData;

    private CreditCardType cardType;
    /**
     * Set by whichever check decided the outcome; VALID only after the service-code check passes
     * on the parsed track.
     */
    private CreditCardValidationResult status;

    private Crypter crypto;

    public EncryptedPaymentData(Context context, String cardData) {

        try {
            // A key-loading failure is recorded to Crashlytics instead of thrown, so construction
            // carries on.
            crypto = new Crypter(new AndroidKeyczarReader(context.getResources(), "keys"));
        } catch (KeyczarException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        CCData data = new CCData(cardData);

        // getValidTrack returns null after setting status for a read it cannot use, and then no
        // track is parsed.
        Track track = getValidTrack(data);
        if (track != null && track == Track.TRACK_1) {
            processTrack1(data);
        } else if (track != null && track == Track.TRACK_2) {
            processTrack2(data);
        }
    }

    public String getEncryptedCardHolderName() {
        return encryptedCardholderName;
    }

    public String getEncryptedFirstName() {
        return encryptedFirstName;
    }

    public void setEncryptedFirstName(String encryptedFirstName) {
        this.encryptedFirstName = encryptedFirstName;
    }

    public String getEncryptedLastName() {
        return encryptedLastName;
    }

    public void setEncryptedLastName(String encryptedLastName) {
        this.encryptedLastName = encryptedLastName;
    }

    public String getEncryptedNumber() {
        return encryptedNumber;
    }

    public String getEncryptedExpirationMonth() {
        return encryptedExpirationMonth;
    }

    public String getEncryptedExpirationYear() {
        return encryptedExpirationYear;
    }

    public String getEncryptedTrack1() {
        return encryptedTrack1;
    }

    public String getEncryptedTrack2() {
        return encryptedTrack2;
    }

    public String getEncryptedTrack3() {
        return encryptedTrack3;
    }

    public String getEncryptedRawCardData() {
        return encryptedRawCardData;
    }

    public CreditCardValidationResult getStatus() {
        return status;
    }

    public String getLastFour() {
        return lastFour;
    }

    public String getFirstSix() {
        return firstSix;
    }

    public CreditCardType getCardType() {
        return cardType;
    }

    /**
     * Parses track 1, laid out as %B<number>^<name>^<YYMM><service code>. It checks the number,
     * the name, the expiration and the service code in that order before encrypting anything.
     * getValidTrack has already required exactly two carets, so both caret indexes are found.
     */
    private void processTrack1(CCData ccData) {

        String track = ccData.getTrack1();

        int firstCaret = track.indexOf("^");
        int secondCaret = track.indexOf("^", firstCaret + 1);

        // The digits run from just after %B, which is also found when the read starts with %%B, up
        // to the first caret. Spaces inside the number are removed.
        String number = track.substring(track.indexOf("%B") + 2, firstCaret);
        number = number.replaceAll(" ", "");

        if (!isValidNumber(number)) {
            return;
        }

        // The name field sits between the two carets; a blank one is reported as TEMPORAL_CARD.
        String lastName = track.substring(firstCaret + 1, secondCaret).trim();

        if (lastName.isEmpty()) {
            status = CreditCardValidationResult.TEMPORAL_CARD;
            return;
        }

        // A slash splits LAST/FIRST, so "DOE/JOHN" gives last name DOE and first name JOHN.
        // Without a slash, the last space splits FIRST LAST, so "JOHN Q DOE" gives first "JOHN Q"
        // and last DOE. A single word becomes the last name with an empty first name.
        String firstName = "";
        int separatorLocation = lastName.indexOf("/");
        if (separatorLocation > -1) {
            firstName = lastName.substring(separatorLocation + 1).trim();
            lastName = lastName.substring(0, separatorLocation);
        } else {
            separatorLocation = lastName.lastIndexOf(" ");
            if (separatorLocation > -1) {
                firstName = lastName.substring(0, separatorLocation);
                lastName = lastName.substring(separatorLocation + 1).trim();
            }
        }
        // Further slashes in the first name become spaces, so "DOE/JOHN/MR" gives first name "JOHN
        // MR".
        firstName = firstName.replace('/', ' ');

        // YYMM follows the second caret, then a 3-digit service code. For "...^2512101..." this
        // gives expiration 2512 and service code 101. A read cut short before them is a bad swipe.
        if (track.length() < secondCaret + 8) {
            status = CreditCardValidationResult.BAD_SWIPE;
            return;
        }
        String expiration = track.substring(secondCaret + 1, secondCaret + 5);
        CreditCardValidationResult expirationStatus = CreditCardUtils.isExpirationDateValid(expiration);
        if (expirationStatus != CreditCardValidationResult.VALID) {
            status = expirationStatus;
            return;
        }

        String serviceCode = track.substring(secondCaret + 5, secondCaret + 8);
        status = CreditCardUtils.validateServiceCode(serviceCode);
        if (status != CreditCardValidationResult.VALID) {
            return;
        }

        try {
            // isValidNumber required more than 12 digits, so both digit substrings are in range.
            encryptedNumber = crypto.encrypt(number);
            lastFour = number.substring(number.length() - 4, number.length());
            firstSix = number.substring(0, 6);
            encryptedCardholderName = crypto.encrypt(firstName + " " + lastName);
            encryptedFirstName = crypto.encrypt(firstName);
            encryptedLastName = crypto.encrypt(lastName);
            // Expiration is YYMM, so for 2512 the month is "12" and the year is "25".
            encryptedExpirationMonth = crypto.encrypt(expiration.substring(2, 4));
            encryptedExpirationYear = crypto.encrypt(expiration.substring(0, 2));
            encryptedTrack1 = crypto.encrypt(ccData.getTrack1());
            // Tracks 2 and 3 are optional on this path: a null or blank one leaves its ciphertext
            // null.
            encryptedTrack2 = (ccData.getTrack2() == null || ccData.getTrack2().trim().isEmpty()) ? null : crypto.encrypt(ccData.getTrack2());
            encryptedTrack3 = (ccData.getTrack3() == null || ccData.getTrack3().trim().isEmpty()) ? null : crypto.encrypt(ccData.getTrack3());
            // The raw data joins tracks 1 to 3 with no separator and treats a null track as empty.
            encryptedRawCardData = crypto.encrypt(ccData.getTrack1() +
                    (ccData.getTrack2() == null ? "" : ccData.getTrack2()) +
                    (ccData.getTrack3() == null ? "" : ccData.getTrack3()));

        } catch (KeyczarException e) {
            Log.e(TAG, "Error encrypting credit card data", e);
            // A failed encryption turns the status to INVALID_CARD, although fields encrypted
            // before the failure keep their values.
            status = CreditCardValidationResult.INVALID_CARD;
        }
    }

    /**
     * Parses track 2, laid out as ;<number>=<YYMM><service code>...? with no name field.
     */
    private void processTrack2(CCData ccData) {

        String track = ccData.getTrack2();

        int separator = track.indexOf("=");
        int end = track.indexOf("?");

        // Whatever follows '=' up to '?' starts with YYMM and then the service code. A read
        // without '=' or with fewer than 7 characters after it is a bad swipe.
        if (separator < 0 || end < separator + 8) {
            status = CreditCardValidationResult.BAD_SWIPE;
            return;
        }
        // The number runs from after the leading ';' up to '=', and the expiration text from after
        // '=' up to '?'.
        String number = track.substring(1, separator);
        String expiration = track.substring(separator + 1, end);

        if (!isValidNumber(number)) {
            return;
        }

        String expirationDate = expiration.substring(0, 4);
        CreditCardValidationResult expirationStatus = CreditCardUtils.isExpirationDateValid(expirationDate);
        if (expirationStatus != CreditCardValidationResult.VALID) {
            status = expirationStatus;
            return;
        }

        String serviceCode = expiration.substring(4, 7);
        status = CreditCardUtils.validateServiceCode(serviceCode);
        if (status != CreditCardValidationResult.VALID) {
            return;
        }

        try {
            encryptedNumber = crypto.encrypt(number);
            lastFour = number.substring(number.length() - 4, number.length());
            firstSix = number.substring(0, 6);
            // Track 2 carries no name, so each name ciphertext encrypts a single space.
            encryptedCardholderName = crypto.encrypt(" ");
            encryptedFirstName = crypto.encrypt(" ");
            encryptedLastName = crypto.encrypt(" ");
            encryptedExpirationMonth = crypto.encrypt(expirationDate.substring(2, 4));
            encryptedExpirationYear = crypto.encrypt(expirationDate.substring(0, 2));
            // Only track 2 is encrypted on this path: the track 1 and track 3 ciphertexts stay
            // null, and the raw data is track 2 alone.
            encryptedTrack2 = crypto.encrypt(ccData.getTrack2());
            encryptedRawCardData = crypto.encrypt(ccData.getTrack2());
        } catch (KeyczarException e) {
            Log.e(TAG, "Error encrypting credit card data", e);
            status = CreditCardValidationResult.INVALID_CARD;
        }
    }

    /**
     * Prefers track 1 when it starts with '%' and track 2 also ends with '?'. Otherwise it falls
     * back to track 2 if that starts with ';' and ends with '?', and anything else is BAD_SWIPE. A
     * chosen track 1 without exactly two carets is INVALID_CARD, and one not starting with %B or
     * %%B is NON_BANK_CARD; neither case falls back to track 2. Null tracks count as empty.
     */
    private Track getValidTrack(CCData pData) {

        String track1 = pData.getTrack1() == null ? "" : pData.getTrack1();
        String track2 = pData.getTrack2() == null ? "" : pData.getTrack2();

        if (!track1.isEmpty() &&
                track1.startsWith("%") &&
                track2.endsWith("?")) {

            if (charCount('^', track1) != 2) {
                status = CreditCardValidationResult.INVALID_CARD;
                return null;
            }

            if (!(track1.startsWith("%B") || (track1.startsWith("%%B")))) {
                status = CreditCardValidationResult.NON_BANK_CARD;
                return null;
            }

            return Track.TRACK_1;

        } else if (!track2.isEmpty() &&
                track2.startsWith(";") &&
                track2.endsWith("?")) {

            return Track.TRACK_2;

        } else {
            status = CreditCardValidationResult.BAD_SWIPE;
            return null;
        }
    }

    /**
     * Counts the occurrences of c in str; used to require exactly two carets in track 1.
     */
    private int charCount(char c, String str) {
        int counter = 0;
        for (int i = 0; i < str.length(); ++i) {
            if (str.charAt(i) == c) {
                ++counter;
            }
        }
        return counter;
    }

    private boolean isValidNumber(String number) {
        // Checks, in order: digits only and more than 12 of them, the Luhn checksum, a known card
        // type, a length that fits that type, and not a test number. The first failure sets status
        // and returns false. cardType stays set once the type is known, even if a later check
        // fails.
        if (!number.matches("[0-9]+") || number.length() <= 12 || !CreditCardUtils.checkLuhn(number)) {
            status = CreditCardValidationResult.INVALID_CARD;
            return false;
        }

        cardType = CreditCardUtils.getCreditCardType(number);
        if (cardType == CreditCardType.UNKNOWN) {
            status = CreditCardValidationResult.UNKNOWN_TYPE;
            return false;
        }

        if (!CreditCardUtils.isLengthValid(number.length(), cardType)) {
            status = CreditCardValidationResult.INVALID_CARD;
            return false;
        }

        if (CreditCardUtils.isTestCreditCard(number)) {
            status = CreditCardValidationResult.TEST_CARD;
            return false;
        }

        return true;
    }

    /**
     * Which stripe track getValidTrack chose for parsing.
     */
    private enum Track {
        TRACK_1,
        TRACK_2
    }
}
