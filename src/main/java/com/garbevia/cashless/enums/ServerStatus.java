package com.garbevia.cashless.enums;

/**
 * Health status the server reports at its health path.
 */
public enum ServerStatus {
    /**
     * Renaming a constant changes the name it is matched by.
     */
    UP,
    DOWN,
    OUT_OF_SERVICE,
    UNKNOWN
}
