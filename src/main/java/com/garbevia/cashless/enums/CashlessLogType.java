package com.garbevia.cashless.enums;

/**
 * Sections of a wristband's logs; each one heads its entries in the logs list.
 */
public enum CashlessLogType {
    /**
     * There is one section each for patron funds, sponsor funds and item tokens, matching the
     * three log action enums.
     */
    PATRON_LOADED_FUNDS,
    SPONSOR_LOADED_FUNDS,
    ITEM_TOKENS
}
