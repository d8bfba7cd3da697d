/*
 * Describes a location group: its name, type, a reverse-UID flag, and the sponsor promotions of
 * two kinds offered there. Groups sort by name and print as their name. They travel between
 * Android components through a Parcel whose field order is shared by writeToParcel and the Parcel
 * constructor.
 */
package com.garbevia.cashless.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garbevia.cashless.enums.LocationGroupType;

import java.util.ArrayList;

public class LocationGroup extends BaseModel implements Comparable<LocationGroup>, Parcelable {

    private String name;

    private LocationGroupType type;

    private boolean reverseUIDEnabled;

    private ArrayList<SponsorLoadedFundsPromotion> sponsorLoadedFundsPromotions;

    private ArrayList<SponsorItemTokenPromotion> sponsorItemTokenPromotions;

    public LocationGroup() {
    }

    /**
     * Both promotion lists are created before readList fills them, so after unparceling they are
     * never null. A list written as null comes back empty, unlike the readArrayList used in
     * ClosedLoop.
     */
    public LocationGroup(Parcel in) {
        setId(in.readLong());
        name = in.readString();
        type = (LocationGroupType) in.readSerializable();
        // The boolean travels as a byte, 1 for true and 0 for false; any nonzero byte reads as
        // true.
        reverseUIDEnabled = in.readByte() != 0;
        sponsorLoadedFundsPromotions = new ArrayList<>();
        in.readList(sponsorLoadedFundsPromotions, SponsorLoadedFundsPromotion.class.getClassLoader());
        sponsorItemTokenPromotions = new ArrayList<>();
        in.readList(sponsorItemTokenPromotions, SponsorItemTokenPromotion.class.getClassLoader());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LocationGroupType getType() {
        return type;
    }

    public void setType(LocationGroupType type) {
        this.type = type;
    }

    public boolean isReverseUIDEnabled() {
        return reverseUIDEnabled;
    }

    public void setReverseUIDEnabled(boolean reverseUIDEnabled) {
        this.reverseUIDEnabled = reverseUIDEnabled;
    }

    public ArrayList<SponsorLoadedFundsPromotion> getSponsorLoadedFundsPromotions() {
        return sponsorLoadedFundsPromotions;
    }

    public void setSponsorLoadedFundsPromotions(ArrayList<SponsorLoadedFundsPromotion> sponsorLoadedFundsPromotions) {
        this.sponsorLoadedFundsPromotions = sponsorLoadedFundsPromotions;
    }

    public ArrayList<SponsorItemTokenPromotion> getSponsorItemTokenPromotions() {
        return sponsorItemTokenPromotions;
    }

    public void setSponsorItemTokenPromotions(ArrayList<SponsorItemTokenPromotion> sponsorItemTokenPromotions) {
        this.sponsorItemTokenPromotions = sponsorItemTokenPromotions;
    }

    /**
     * Sorts alphabetically by name using String.compareTo, which is case-sensitive, so "Zone"
     * sorts before "annex". Both names must be non-null or this throws NullPointerException.
     */
    @Override
    public int compareTo(LocationGroup another) {
        return name.compareTo(another.name);
    }

    /**
     * Returns the name alone, so anything that renders the group via toString shows only its name.
     */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeString(name);
        dest.writeSerializable(type);
        dest.writeByte((byte) (reverseUIDEnabled ? 1 : 0));
        dest.writeList(sponsorLoadedFundsPromotions);
        dest.writeList(sponsorItemTokenPromotions);
    }

    public static final Creator<LocationGroup> CREATOR = new Creator<LocationGroup>() {
        @Override
        public LocationGroup createFromParcel(Parcel in) {
            return new LocationGroup(in);
        }

        @Override
        public LocationGroup[] newArray(int size) {
            return new LocationGroup[size];
        }
    };
}
