package com.acs.smartcard;

/**
 * Stand-in for the ACS reader SDK's exception.
 */
public class ReaderException extends Exception {

    public ReaderException(String message) {
        super(message);
    }
}
