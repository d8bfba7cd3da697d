package com.garbevia.cashless.enums;

/**
 * Outcome of checking a card's number, expiry date, service code or swipe.
 */
public enum CreditCardValidationResult {
    /**
     * The three MALFORMED_ values tell apart a bad number, a bad expiry date and a bad service
     * code.
     */
    VALID,
    BAD_SWIPE,
    BAD_READ,
    INVALID_CARD,
    EXPIRED,
    TEMPORAL_CARD,
    UNKNOWN_TYPE,
    NON_BANK_CARD,
    TEST_CARD,
    DECLINED,
    ATM_CARD,
    CASH_ONLY_CARD,
    CLOSED_LOOP,
    MALFORMED_EXPIRATION_DATE,
    MALFORMED_NUMBER,
    MALFORMED_SERVICE_CODE,
    PIN_REQUIRED
}
