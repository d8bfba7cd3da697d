package com.garbevia.cashless.enums;

/**
 * How a card's details were entered.
 */
public enum CreditCardEntryType {
    /**
     * CreditCardInfo stores one of these as its entryType.
     */
    CREDIT_MANUAL,
    CREDIT_SWIPE_UNENCRYPTED_HEAD
}
