package com.garbevia.cashless.enums;

import com.garbevia.cashless.R;

/**
 * Action recorded in a log entry, with its label.
 */
public enum PatronLoadedFundsLogAction {
    /**
     * Unlike the sponsor funds and item token actions, patron funds can also be refunded.
     */
    LOAD(R.string.log_action_load),
    REFUND(R.string.log_action_refund);

    private final int textResourceId;

    PatronLoadedFundsLogAction(int textResourceId) {
        this.textResourceId = textResourceId;
    }

    public int getTextResourceId() {
        return textResourceId;
    }
}
