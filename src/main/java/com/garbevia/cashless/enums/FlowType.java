package com.garbevia.cashless.enums;

/**
 * Flow that the email and PIN step belongs to, so the next step can be chosen.
 */
public enum FlowType {
    /**
     * Renaming a constant changes its name() and breaks valueOf() on strings already stored.
     */
    REGISTER_OPEN_LOPP,
    ADD_PATRON_LOADED_FUNDS
}
