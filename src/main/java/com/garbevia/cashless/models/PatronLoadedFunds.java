/*
 * Holds the patron-funded money on one tag as three doubles (balance, amount loaded and amount
 * spent) plus an auto-draft flag. Nothing in this class ties the three amounts together, so
 * balance is stored as given rather than computed as loaded minus spent. It moves through a Parcel
 * in an order shared by writeToParcel and the Parcel constructor.
 */
package com.garbevia.cashless.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PatronLoadedFunds extends BaseModel implements Parcelable {

    private long cashlessTagId;

    private double balance;

    private double amountLoaded;

    private double amountSpent;

    private boolean autoDraftEnabled;

    public PatronLoadedFunds() {
    }

    /**
     * Reads in the order writeToParcel writes: id, tag id, the three doubles, then the flag, where
     * any nonzero value means auto-draft is on.
     */
    public PatronLoadedFunds(Parcel in) {
        setId(in.readLong());
        cashlessTagId = in.readLong();
        balance = in.readDouble();
        amountLoaded = in.readDouble();
        amountSpent = in.readDouble();
        autoDraftEnabled = in.readByte() != 0;
    }

    public long getCashlessTagId() {
        return cashlessTagId;
    }

    public void setCashlessTagId(long cashlessTagId) {
        this.cashlessTagId = cashlessTagId;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getAmountLoaded() {
        return amountLoaded;
    }

    public void setAmountLoaded(double amountLoaded) {
        this.amountLoaded = amountLoaded;
    }

    public double getAmountSpent() {
        return amountSpent;
    }

    public void setAmountSpent(double amountSpent) {
        this.amountSpent = amountSpent;
    }

    public boolean isAutoDraftEnabled() {
        return autoDraftEnabled;
    }

    public void setAutoDraftEnabled(boolean autoDraftEnabled) {
        this.autoDraftEnabled = autoDraftEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeLong(cashlessTagId);
        dest.writeDouble(balance);
        dest.writeDouble(amountLoaded);
        dest.writeDouble(amountSpent);
        // The flag is written as 1 for true and 0 for false.
        dest.writeInt((byte) (autoDraftEnabled ? 1 : 0));
    }

    public static final Creator<PatronLoadedFunds> CREATOR = new Creator<PatronLoadedFunds>() {
        @Override
        public PatronLoadedFunds createFromParcel(Parcel in) {
            return new PatronLoadedFunds(in);
        }

        @Override
        public PatronLoadedFunds[] newArray(int size) {
            return new PatronLoadedFunds[size];
        }
    };
}
