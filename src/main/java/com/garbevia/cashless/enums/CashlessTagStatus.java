package com.garbevia.cashless.enums;

/**
 * Status of a cashless tag. The edit dialog lists values() in this order in its spinner.
 */
public enum CashlessTagStatus {
    /**
     * Reordering these constants reorders the spinner entries and changes each ordinal().
     */
    AVAILABLE,
    ACTIVE,
    LOST,
    DISABLED
}
