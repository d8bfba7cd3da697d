/*
 * Captures a swipe from the EMV reader by copying four string entries out of the reader's decode
 * map. It derives the card type once, in the constructor. The first and last names are not taken
 * from the map and stay null until the caller sets them. The expiry getters split the YYMM string
 * by position.
 */
package com.garbevia.cashless.models;

import com.garbevia.cashless.enums.CreditCardType;
import com.garbevia.cashless.utils.CreditCardUtils;

import java.util.Map;

/**
 * A magnetic stripe read by the EMV reader, built from the reader's decode data. The reader masks
 * the number; the expiry date is YYMM.
 */
public class EmvSwipeData {

    private String maskedPAN;
    private String cardholderName;
    private String expiryDate;
    private String serviceCode;
    private CreditCardType type;
    private String firstName;
    private String lastName;

    public EmvSwipeData(Map<?, ?> decodeData) {
        // Each entry is cast to String, so a non-string value throws ClassCastException and an
        // absent key yields null.
        maskedPAN = (String) decodeData.get("maskedPAN");
        cardholderName = (String) decodeData.get("cardholderName");
        expiryDate = (String) decodeData.get("expiryDate");
        serviceCode = (String) decodeData.get("serviceCode");
        // The type is computed once from the masked number, and no setter can change it
        // afterwards.
        type = CreditCardUtils.getCreditCardType(maskedPAN);
    }

    public String getMaskedPAN() {
        return maskedPAN;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getExpiryMonth() {
        // Characters 2 to 3 of YYMM: "2709" gives month "09". A null or shorter-than-four expiry
        // makes this throw.
        return expiryDate.substring(2, 4);
    }

    public String getExpiryYear() {
        // Characters 0 to 1 of YYMM: "2709" gives year "27", a two-digit year.
        return expiryDate.substring(0, 2);
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public CreditCardType getType() {
        return type;
    }

    public String getFirstName() {
        // Not filled by the constructor; null until setFirstName is called.
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
