/*
 * Flat view of a tag as strings: its identifiers, the patron's name and email, and a card holder
 * name with the last four card digits. It is passed between Android components through a Parcel.
 * writeToParcel emits the inherited id followed by eight strings, and the Parcel constructor reads
 * them back in the same sequence.
 */
package com.garbevia.cashless.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CashlessTagSummary extends BaseModel implements Parcelable {

    private String uid;

    private String humanReadableNumber;

    private String patronFirstName;

    private String patronLastName;

    private String email;

    private String ccFirstName;

    private String ccLastName;

    private String ccLastFour;

    public CashlessTagSummary() {
    }

    /**
     * Rebuilds a summary from a Parcel in the exact order writeToParcel wrote it. Every field
     * after the id is a String, so a reordering would not fail; it would silently put, for
     * example, the email into a name field. Null strings survive the round trip as null.
     */
    public CashlessTagSummary(Parcel in) {
        setId(in.readLong());
        uid = in.readString();
        humanReadableNumber = in.readString();
        patronFirstName = in.readString();
        patronLastName = in.readString();
        email = in.readString();
        ccFirstName = in.readString();
        ccLastName = in.readString();
        ccLastFour = in.readString();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHumanReadableNumber() {
        return humanReadableNumber;
    }

    public void setHumanReadableNumber(String humanReadableNumber) {
        this.humanReadableNumber = humanReadableNumber;
    }

    public String getPatronFirstName() {
        return patronFirstName;
    }

    public void setPatronFirstName(String patronFirstName) {
        this.patronFirstName = patronFirstName;
    }

    public String getPatronLastName() {
        return patronLastName;
    }

    public void setPatronLastName(String patronLastName) {
        this.patronLastName = patronLastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCcFirstName() {
        return ccFirstName;
    }

    public void setCcFirstName(String ccFirstName) {
        this.ccFirstName = ccFirstName;
    }

    public String getCcLastName() {
        return ccLastName;
    }

    public void setCcLastName(String ccLastName) {
        this.ccLastName = ccLastName;
    }

    public String getCcLastFour() {
        return ccLastFour;
    }

    public void setCcLastFour(String ccLastFour) {
        this.ccLastFour = ccLastFour;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence of writes is the wire format; a new field must be appended here and read at
        // the same position in the Parcel constructor.
        dest.writeLong(getId());
        dest.writeString(uid);
        dest.writeString(humanReadableNumber);
        dest.writeString(patronFirstName);
        dest.writeString(patronLastName);
        dest.writeString(email);
        dest.writeString(ccFirstName);
        dest.writeString(ccLastName);
        dest.writeString(ccLastFour);
    }

    public static final Creator<CashlessTagSummary> CREATOR = new Creator<CashlessTagSummary>() {
        @Override
        public CashlessTagSummary createFromParcel(Parcel in) {
            return new CashlessTagSummary(in);
        }

        @Override
        public CashlessTagSummary[] newArray(int size) {
            return new CashlessTagSummary[size];
        }
    };
}
