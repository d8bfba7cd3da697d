/*
 * Ties each card brand to the drawable shown for it, with UNKNOWN using a generic card icon;
 * callers read the id through getIconResourceId.
 */
package com.garbevia.cashless.enums;

import com.garbevia.cashless.R;

/**
 * Card brands the app accepts, each with its icon.
 */
public enum CreditCardType {
    VISA(R.drawable.ic_visa),
    MASTER_CARD(R.drawable.ic_mastercard),
    AMERICAN_EXPRESS(R.drawable.ic_amex),
    DISCOVER(R.drawable.ic_discover),
    UNKNOWN(R.drawable.ic_credit_card);

    /**
     * A drawable resource id fixed at construction; it is never reassigned.
     */
    private final int iconResourceId;

    CreditCardType(int iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }
}
