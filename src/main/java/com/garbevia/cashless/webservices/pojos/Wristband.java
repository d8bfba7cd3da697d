package com.garbevia.cashless.webservices.pojos;

import com.garbevia.cashless.enums.CashlessTagStatus;

/**
 * The wristband part of a request: its UID, and the status and PIN to set when they are given.
 */
public class Wristband {

    private String uid;
    private String pin;
    /**
     * A null status, like a null PIN, means nothing is given to set.
     */
    private CashlessTagStatus status;

    /**
     * Leaves every field null; fill it through the setters.
     */
    public Wristband() {
    }

    public Wristband(String uid, String pin) {
        this.uid = uid;
        this.pin = pin;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public CashlessTagStatus getStatus() {
        return status;
    }

    public void setStatus(CashlessTagStatus status) {
        this.status = status;
    }
}
