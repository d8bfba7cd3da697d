/*
 * Holds one cashless tag record and carries it between Android components through a Parcel. The
 * tag nests an optional patron plus open-loop and closed-loop account data. Each nested object is
 * flattened by its own Parcelable code inside writeToParcel and rebuilt by the Parcel constructor.
 * Writing and reading must visit the same fields in the same order, because a Parcel is a
 * positional stream with no field names.
 */
package com.garbevia.cashless.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garbevia.cashless.enums.CashlessTagStatus;

public class CashlessTag extends BaseModel implements Parcelable {

    private String uid;

    private long locationGroupId;

    private CashlessTagStatus status;

    private String humanReadableNumber;

    private String pin;

    private long updatedAt;

    private Patron patron;

    private OpenLoop openLoop;

    private ClosedLoop closedLoop;

    public CashlessTag() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so inserting or reordering one
     * read shifts every later value. The id goes through BaseModel's setter. Each nested object
     * needs its own class's loader so its CREATOR can be found, and any of them may come back
     * null.
     */
    public CashlessTag(Parcel in) {
        setId(in.readLong());
        uid = in.readString();
        locationGroupId = in.readLong();
        // The status enum travels as a Serializable, so it is restored as the same constant, or as
        // null if none was set.
        status = (CashlessTagStatus) in.readSerializable();
        humanReadableNumber = in.readString();
        pin = in.readString();
        updatedAt = in.readLong();
        patron = in.readParcelable(Patron.class.getClassLoader());
        openLoop = in.readParcelable(OpenLoop.class.getClassLoader());
        closedLoop = in.readParcelable(ClosedLoop.class.getClassLoader());
    }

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

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public Patron getPatron() {
        return patron;
    }

    public void setPatron(Patron patron) {
        this.patron = patron;
    }

    public OpenLoop getOpenLoop() {
        return openLoop;
    }

    public void setOpenLoop(OpenLoop openLoop) {
        this.openLoop = openLoop;
    }

    public ClosedLoop getClosedLoop() {
        return closedLoop;
    }

    public void setClosedLoop(ClosedLoop closedLoop) {
        this.closedLoop = closedLoop;
    }

    public String getHumanReadableNumber() {
        return humanReadableNumber;
    }

    public void setHumanReadableNumber(String humanReadableNumber) {
        this.humanReadableNumber = humanReadableNumber;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format read by the Parcel constructor; keep both
        // in step when adding a field.
        dest.writeLong(getId());
        dest.writeString(uid);
        dest.writeLong(locationGroupId);
        dest.writeSerializable(status);
        dest.writeString(humanReadableNumber);
        dest.writeString(pin);
        dest.writeLong(updatedAt);
        dest.writeParcelable(patron, flags);
        dest.writeParcelable(openLoop, flags);
        dest.writeParcelable(closedLoop, flags);
    }

    public static final Creator<CashlessTag> CREATOR = new Creator<CashlessTag>() {
        @Override
        public CashlessTag createFromParcel(Parcel in) {
            return new CashlessTag(in);
        }

        @Override
        public CashlessTag[] newArray(int size) {
            return new CashlessTag[size];
        }
    };
}
