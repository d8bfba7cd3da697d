/*
 * Groups a card's CVV and billing address and zip with the card itself, which can be held as typed
 * details, as an EMV swipe, or both. Only the two card parts have getters.
 */
package com.garbevia.cashless.models;

/**
 * A card to register as a tag's open loop, with its billing address; the CVV is encrypted.
 */
public class OpenLoopRegistration {

    private String cvv;
    private String billingAddress;
    private String billingZipCode;
    /**
     * Details of a typed card; nothing here requires it to be set alongside emvSwipeData or
     * instead of it.
     */
    private CreditCardInfo creditCardInfo;
    /**
     * A swipe captured from the reader.
     */
    private EmvSwipeData emvSwipeData;

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setBillingZipCode(String billingZipCode) {
        this.billingZipCode = billingZipCode;
    }

    public CreditCardInfo getCreditCardInfo() {
        return creditCardInfo;
    }

    public void setCreditCardInfo(CreditCardInfo creditCardInfo) {
        this.creditCardInfo = creditCardInfo;
    }

    public EmvSwipeData getEmvSwipeData() {
        return emvSwipeData;
    }

    public void setEmvSwipeData(EmvSwipeData emvSwipeData) {
        this.emvSwipeData = emvSwipeData;
    }
}
