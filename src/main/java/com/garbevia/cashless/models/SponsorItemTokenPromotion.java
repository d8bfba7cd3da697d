/*
 * A sponsor promotion that gives a fixed number of item tokens, readable only through getters and
 * set from JSON or from a Parcel. Parcelling writes the id, name, status and quantity in that
 * order, and the Parcel constructor must read them back in the same order. The status enum goes
 * through writeSerializable because Parcel has no direct enum method.
 */
package com.garbevia.cashless.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garbevia.cashless.enums.PromotionStatus;

/**
 * A sponsor's promotion that loads a fixed quantity of item tokens onto a tag.
 */
public class SponsorItemTokenPromotion extends BaseModel implements Parcelable {

    private String name;

    private PromotionStatus status;

    /**
     * Plain int, so an absent JSON value leaves it at 0.
     */
    private int quantity;

    /**
     * Gson can use this constructor before filling the fields.
     */
    public SponsorItemTokenPromotion() {
    }

    public SponsorItemTokenPromotion(Parcel in) {
        setId(in.readLong());
        name = in.readString();
        // readSerializable returns Object, hence the cast; a null status written out comes back as
        // null.
        status = (PromotionStatus) in.readSerializable();
        quantity = in.readInt();
    }

    public String getName() {
        return name;
    }

    public PromotionStatus getStatus() {
        return status;
    }

    public int getQuantity() {
        return quantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeString(name);
        // Enums serialize by name, so reordering PromotionStatus constants does not change what is
        // read back.
        dest.writeSerializable(status);
        dest.writeInt(quantity);
    }

    public static final Creator<SponsorItemTokenPromotion> CREATOR = new Creator<SponsorItemTokenPromotion>() {
        @Override
        public SponsorItemTokenPromotion createFromParcel(Parcel in) {
            return new SponsorItemTokenPromotion(in);
        }

        @Override
        public SponsorItemTokenPromotion[] newArray(int size) {
            return new SponsorItemTokenPromotion[size];
        }
    };
}
