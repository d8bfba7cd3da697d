/*
 * Bundles three log lists (patron funds, sponsor funds and item tokens) into one Parcelable
 * object. The default constructor starts each list empty, so callers can add entries to the lists
 * the getters return without a null check, unless a setter has replaced them. When parcelling, the
 * constructor and writeToParcel must keep the three lists in the same order.
 */
package com.garbevia.cashless.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WristbandLogs implements Parcelable {

    private List<PatronLoadedFundsLog> patronLoadedFundsLogs;
    private List<SponsorLoadedFundsLog> sponsorLoadedFundsLogs;
    private List<ItemTokenLog> itemTokenLogs;

    public WristbandLogs() {
        patronLoadedFundsLogs = new ArrayList<>();
        sponsorLoadedFundsLogs = new ArrayList<>();
        itemTokenLogs = new ArrayList<>();
    }

    /**
     * readArrayList uses the given class loader to recreate each element. The lists are read in
     * the order writeToParcel writes them. The raw ArrayList returned is assigned with no check of
     * element types.
     */
    public WristbandLogs(Parcel in) {
        patronLoadedFundsLogs = in.readArrayList(PatronLoadedFundsLog.class.getClassLoader());
        sponsorLoadedFundsLogs = in.readArrayList(SponsorLoadedFundsLog.class.getClassLoader());
        itemTokenLogs = in.readArrayList(ItemTokenLog.class.getClassLoader());
    }

    public static final Creator<WristbandLogs> CREATOR = new Creator<WristbandLogs>() {
        @Override
        public WristbandLogs createFromParcel(Parcel in) {
            return new WristbandLogs(in);
        }

        @Override
        public WristbandLogs[] newArray(int size) {
            return new WristbandLogs[size];
        }
    };

    public List<PatronLoadedFundsLog> getPatronLoadedFundsLogs() {
        return patronLoadedFundsLogs;
    }

    public void setPatronLoadedFundsLogs(List<PatronLoadedFundsLog> patronLoadedFundsLogs) {
        this.patronLoadedFundsLogs = patronLoadedFundsLogs;
    }

    public List<SponsorLoadedFundsLog> getSponsorLoadedFundsLogs() {
        return sponsorLoadedFundsLogs;
    }

    public void setSponsorLoadedFundsLogs(List<SponsorLoadedFundsLog> sponsorLoadedFundsLogs) {
        this.sponsorLoadedFundsLogs = sponsorLoadedFundsLogs;
    }

    public List<ItemTokenLog> getItemTokenLogs() {
        return itemTokenLogs;
    }

    public void setItemTokenLogs(List<ItemTokenLog> itemTokenLogs) {
        this.itemTokenLogs = itemTokenLogs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeList writes the list size and then each element together with its type, which is what
     * lets readArrayList rebuild the elements on the other side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(patronLoadedFundsLogs);
        dest.writeList(sponsorLoadedFundsLogs);
        dest.writeList(itemTokenLogs);
    }
}
