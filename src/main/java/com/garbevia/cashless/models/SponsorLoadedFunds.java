/*
 * A balance record tied to one tag id and one sponsor id. It can be passed between Android
 * components as a Parcel and sorted as a Comparable. equals, hashCode and compareTo all look only
 * at sponsorId and ignore the id, tag, balance and timestamp. So two records for the same sponsor
 * count as duplicates in sets and maps even when their balances differ.
 */
package com.garbevia.cashless.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Objects;

public class SponsorLoadedFunds extends BaseModel implements Parcelable, Comparable<SponsorLoadedFunds> {

    private long cashlessTagId;
    private long sponsorId;
    private BigDecimal currentBalance;
    private long updatedAt;

    public SponsorLoadedFunds() {

    }

    /**
     * The id is read first through the inherited setId, because writeToParcel writes getId()
     * first; the other four fields follow in the same order.
     */
    public SponsorLoadedFunds(Parcel in) {
        setId(in.readLong());
        cashlessTagId = in.readLong();
        sponsorId = in.readLong();
        currentBalance = (BigDecimal) in.readSerializable();
        updatedAt = in.readLong();
    }

    public static final Creator<SponsorLoadedFunds> CREATOR = new Creator<SponsorLoadedFunds>() {
        @Override
        public SponsorLoadedFunds createFromParcel(Parcel source) {
            return new SponsorLoadedFunds(source);
        }

        @Override
        public SponsorLoadedFunds[] newArray(int size) {
            return new SponsorLoadedFunds[size];
        }
    };

    public long getCashlessTagId() {
        return cashlessTagId;
    }

    public void setCashlessTagId(long cashlessTagId) {
        this.cashlessTagId = cashlessTagId;
    }

    public long getSponsorId() {
        return sponsorId;
    }

    public void setSponsorId(long sponsorId) {
        this.sponsorId = sponsorId;
    }

    public BigDecimal getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(BigDecimal currentBalance) {
        this.currentBalance = currentBalance;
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
        dest.writeLong(getId());
        dest.writeLong(cashlessTagId);
        dest.writeLong(sponsorId);
        dest.writeSerializable(currentBalance);
        dest.writeLong(updatedAt);
    }

    /**
     * Sorts by sponsorId ascending: sponsorId 3 against 7 gives a negative result. Long.compare
     * avoids the overflow that subtracting two longs could hit.
     */
    @Override
    public int compareTo(SponsorLoadedFunds o) {
        return Long.compare(this.sponsorId, o.getSponsorId());
    }

    /**
     * Comparing getClass means a subclass instance is never equal to a SponsorLoadedFunds, even
     * with the same sponsorId.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SponsorLoadedFunds that = (SponsorLoadedFunds) o;
        return (sponsorId == that.sponsorId);
    }

    /**
     * Hashes only sponsorId, so objects that equals treats as equal get the same hash code.
     */
    @Override
    public int hashCode() {
        return Objects.hash(sponsorId);
    }
}
