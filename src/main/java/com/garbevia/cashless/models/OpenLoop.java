/*
 * Holds the open-loop state linked to a tag: a status, a credit card type and a last-updated time,
 * plus the tag id it belongs to. It moves through a Parcel with the inherited id first, then the
 * tag id, the two enums as Serializables and the timestamp. writeToParcel and the Parcel
 * constructor must share this order.
 */
package com.garbevia.cashless.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garbevia.cashless.enums.CreditCardType;
import com.garbevia.cashless.enums.OpenLoopStatus;

public class OpenLoop extends BaseModel implements Parcelable {

    private long cashlessTagId;

    private OpenLoopStatus status;

    private CreditCardType creditCardType;

    private long lastUpdated;

    public OpenLoop() {
    }

    /**
     * Reads back in writeToParcel's order; each enum is restored as the same constant, or as null
     * when it was unset.
     */
    public OpenLoop(Parcel in) {
        setId(in.readLong());
        cashlessTagId = in.readLong();
        status = (OpenLoopStatus) in.readSerializable();
        creditCardType = (CreditCardType) in.readSerializable();
        lastUpdated = in.readLong();
    }

    public long getCashlessTagId() {
        return cashlessTagId;
    }

    public void setCashlessTagId(long cashlessTagId) {
        this.cashlessTagId = cashlessTagId;
    }

    public OpenLoopStatus getStatus() {
        return status;
    }

    public void setStatus(OpenLoopStatus status) {
        this.status = status;
    }

    public CreditCardType getCreditCardType() {
        return creditCardType;
    }

    public void setCreditCardType(CreditCardType creditCardType) {
        this.creditCardType = creditCardType;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order without the matching change in the constructor makes the two enum
        // casts read the wrong objects, which can throw ClassCastException.
        dest.writeLong(getId());
        dest.writeLong(cashlessTagId);
        dest.writeSerializable(status);
        dest.writeSerializable(creditCardType);
        dest.writeLong(lastUpdated);
    }

    public static final Creator<OpenLoop> CREATOR = new Creator<OpenLoop>() {
        @Override
        public OpenLoop createFromParcel(Parcel in) {
            return new OpenLoop(in);
        }

        @Override
        public OpenLoop[] newArray(int size) {
            return new OpenLoop[size];
        }
    };
}
