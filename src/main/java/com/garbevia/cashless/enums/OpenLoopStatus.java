package com.garbevia.cashless.enums;

/**
 * Status of an open loop registration; the number is what the server takes as newStatus.
 */
public enum OpenLoopStatus {
    /**
     * Send getStatus(), not ordinal(): ACTIVE is 1 while its ordinal is 0.
     */
    ACTIVE(1),
    DE_REGISTERED(2);

    private final int status;

    OpenLoopStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
