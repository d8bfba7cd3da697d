/*
 * Groups a tag's closed-loop holdings: one patron-loaded funds record plus lists of sponsor-loaded
 * funds and item tokens. It is carried through a Parcel, with the funds record as a nested
 * Parcelable and both lists going through the generic list writer.
 */
package com.garbevia.cashless.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ClosedLoop implements Parcelable {

    private PatronLoadedFunds patronLoadedFunds;

    private ArrayList<SponsorLoadedFunds> sponsorLoadedFunds;

    private ArrayList<ItemToken> itemTokens;

    public ClosedLoop() {
    }

    /**
     * Reads in the same order as writeToParcel. readArrayList returns a fresh list, or null when
     * the list was null at write time, so callers must handle null lists after unparceling. Each
     * class loader lets the list reader find its element type.
     */
    public ClosedLoop(Parcel in) {
        patronLoadedFunds = in.readParcelable(PatronLoadedFunds.class.getClassLoader());
        sponsorLoadedFunds = in.readArrayList(SponsorLoadedFunds.class.getClassLoader());
        itemTokens = in.readArrayList(ItemToken.class.getClassLoader());
    }

    public PatronLoadedFunds getPatronLoadedFunds() {
        return patronLoadedFunds;
    }

    public void setPatronLoadedFunds(PatronLoadedFunds patronLoadedFunds) {
        this.patronLoadedFunds = patronLoadedFunds;
    }

    public ArrayList<SponsorLoadedFunds> getSponsorLoadedFunds() {
        return sponsorLoadedFunds;
    }

    public void setSponsorLoadedFunds(ArrayList<SponsorLoadedFunds> sponsorLoadedFunds) {
        this.sponsorLoadedFunds = sponsorLoadedFunds;
    }

    public ArrayList<ItemToken> getItemTokens() {
        return itemTokens;
    }

    public void setItemTokens(ArrayList<ItemToken> itemTokens) {
        this.itemTokens = itemTokens;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(patronLoadedFunds, flags);
        dest.writeList(sponsorLoadedFunds);
        dest.writeList(itemTokens);
    }

    public static final Creator<ClosedLoop> CREATOR = new Creator<ClosedLoop>() {
        @Override
        public ClosedLoop createFromParcel(Parcel in) {
            return new ClosedLoop(in);
        }

        @Override
        public ClosedLoop[] newArray(int size) {
            return new ClosedLoop[size];
        }
    };
}
