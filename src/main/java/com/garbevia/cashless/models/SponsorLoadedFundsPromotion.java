/*
 * A sponsor promotion that loads a fixed money amount, readable only through getters. It is
 * Parcelable so it can be placed in the sponsor funds dialog's arguments. The id, name, status and
 * amount are written and read in that order. Both the status and the amount go through Java
 * serialization.
 */
package com.garbevia.cashless.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garbevia.cashless.enums.PromotionStatus;

import java.math.BigDecimal;

/**
 * A sponsor's promotion that loads a fixed amount onto a tag.
 */
public class SponsorLoadedFundsPromotion extends BaseModel implements Parcelable {

    private String name;

    private PromotionStatus status;

    /**
     * Shown by the sponsor funds dialog as the new amount or the first-load amount; a null amount
     * reaches the formatter as null.
     */
    private BigDecimal amount;

    public SponsorLoadedFundsPromotion() {
    }

    public SponsorLoadedFundsPromotion(Parcel in) {
        setId(in.readLong());
        name = in.readString();
        status = (PromotionStatus) in.readSerializable();
        // BigDecimal serialization keeps the unscaled value and the scale, so 20.00 comes back as
        // 20.00, not 20.
        amount = (BigDecimal) in.readSerializable();
    }

    public String getName() {
        return name;
    }

    public PromotionStatus getStatus() {
        return status;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeString(name);
        dest.writeSerializable(status);
        // Must stay last, matching the final readSerializable in the Parcel constructor.
        dest.writeSerializable(amount);
    }

    public static final Creator<SponsorLoadedFundsPromotion> CREATOR = new Creator<SponsorLoadedFundsPromotion>() {
        @Override
        public SponsorLoadedFundsPromotion createFromParcel(Parcel in) {
            return new SponsorLoadedFundsPromotion(in);
        }

        @Override
        public SponsorLoadedFundsPromotion[] newArray(int size) {
            return new SponsorLoadedFundsPromotion[size];
        }
    };
}
