/*
 * Plain holder for a reduced set of tag fields: uid, location group, status and readable number,
 * with no id, pin, patron or loop data. Unlike CashlessTag it neither extends BaseModel nor
 * implements Parcelable, so it has no Parcel form of its own.
 */
package com.garbevia.cashless.models;

import com.garbevia.cashless.enums.CashlessTagStatus;

public class CashlessTagFiltered {

    private String uid;

    private long locationGroupId;

    private CashlessTagStatus status;

    private String humanReadableNumber;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getLocationGroupId() {
        return locationGroupId;
    }

    public void setLocationGroupId(long locationGroupId) {
        this.locationGroupId = locationGroupId;
    }

    public CashlessTagStatus getStatus() {
        return status;
    }

    public void setStatus(CashlessTagStatus status) {
        this.status = status;
    }

    public String getHumanReadableNumber() {
        return humanReadableNumber;
    }

    public void setHumanReadableNumber(String humanReadableNumber) {
        this.humanReadableNumber = humanReadableNumber;
    }
}
