/*
 * A mutable card record filled field by field through setters. Only the type and the last four
 * digits can be read back through getters. No setter checks its input, so null or empty values are
 * stored exactly as given.
 */
package com.garbevia.cashless.models;

import com.garbevia.cashless.enums.CreditCardEntryType;
import com.garbevia.cashless.enums.CreditCardType;

/**
 * A typed or swiped card as it is sent to the server: its number, expiry date and tracks only
 * encrypted, with the first six and last four digits in clear.
 */
public class CreditCardInfo {

    private String firstName;
    private String lastName;
    /**
     * Also readable through getType, the one card field besides lastFour that callers can read
     * back.
     */
    private CreditCardType type;
    /**
     * Tells whether the card was typed (CREDIT_MANUAL) or swiped (CREDIT_SWIPE_UNENCRYPTED_HEAD).
     */
    private CreditCardEntryType entryType;
    private String encryptedNumber;
    /**
     * Held in clear next to lastFour, while the full number is only kept encrypted in
     * encryptedNumber.
     */
    private String firstSix;
    /**
     * Stays null until setLastFour runs, so getLastFour can return null.
     */
    private String lastFour;
    /**
     * The expiry month and year are kept as two separate encrypted strings rather than one date.
     */
    private String encryptedExpirationMonth;
    private String encryptedExpirationYear;
    /**
     * One encrypted string per magnetic track, plus the raw read in encryptedRawData; each stays
     * null unless its setter is called.
     */
    private String encryptedTrack1;
    private String encryptedTrack2;
    private String encryptedTrack3;
    private String encryptedRawData;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public CreditCardType getType() {
        return type;
    }

    public void setType(CreditCardType type) {
        this.type = type;
    }

    public void setEntryType(CreditCardEntryType entryType) {
        this.entryType = entryType;
    }

    public void setEncryptedNumber(String encryptedNumber) {
        this.encryptedNumber = encryptedNumber;
    }

    public void setFirstSix(String firstSix) {
        this.firstSix = firstSix;
    }

    public String getLastFour() {
        return lastFour;
    }

    public void setLastFour(String lastFour) {
        this.lastFour = lastFour;
    }

    public void setEncryptedExpirationMonth(String encryptedExpirationMonth) {
        this.encryptedExpirationMonth = encryptedExpirationMonth;
    }

    public void setEncryptedExpirationYear(String encryptedExpirationYear) {
        this.encryptedExpirationYear = encryptedExpirationYear;
    }

    public void setEncryptedTrack1(String encryptedTrack1) {
        this.encryptedTrack1 = encryptedTrack1;
    }

    public void setEncryptedTrack2(String encryptedTrack2) {
        this.encryptedTrack2 = encryptedTrack2;
    }

    public void setEncryptedTrack3(String encryptedTrack3) {
        this.encryptedTrack3 = encryptedTrack3;
    }

    public void setEncryptedRawData(String encryptedRawData) {
        this.encryptedRawData = encryptedRawData;
    }
}
