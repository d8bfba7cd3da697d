package com.garbevia.cashless.enums;

/**
 * Currencies that prices are shown in; each name is its ISO 4217 code.
 */
public enum MenuCurrency {
    /**
     * USD is the only constant, and the sponsor funds dialog formats every amount with it.
     */
    USD
}
