package com.garbevia.cashless.enums;

import com.garbevia.cashless.R;

/**
 * Action recorded in a log entry, with its label.
 */
public enum SponsorLoadedFundsLogAction {
    /**
     * Sponsor funds are only loaded; there is no refund action here, unlike for patron funds.
     */
    LOAD(R.string.log_action_load);

    private final int textResourceId;

    SponsorLoadedFundsLogAction(int textResourceId) {
        this.textResourceId = textResourceId;
    }

    public int getTextResourceId() {
        return textResourceId;
    }
}
