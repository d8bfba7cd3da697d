/*
 * Records how many of one promotion's item tokens a tag holds, and moves through a Parcel as five
 * primitive fields. Sorting, equality and hashing all rest on promotionId alone. As a result,
 * tokens can be ordered by promotion and deduplicated in sets or maps keyed by promotion.
 */
package com.garbevia.cashless.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ItemToken extends BaseModel implements Parcelable, Comparable<ItemToken> {

    private long cashlessTagId;

    private long promotionId;

    private int currentQuantity;

    private long updatedAt;

    public ItemToken() {
    }

    public ItemToken(Parcel in) {
        setId(in.readLong());
        cashlessTagId = in.readLong();
        promotionId = in.readLong();
        currentQuantity = in.readInt();
        updatedAt = in.readLong();
    }

    public long getCashlessTagId() {
        return cashlessTagId;
    }

    public void setCashlessTagId(long cashlessTagId) {
        this.cashlessTagId = cashlessTagId;
    }

    public long getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }

    public int getCurrentQuantity() {
        return currentQuantity;
    }

    public void setCurrentQuantity(int currentQuantity) {
        this.currentQuantity = currentQuantity;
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
        dest.writeLong(promotionId);
        dest.writeInt(currentQuantity);
        dest.writeLong(updatedAt);
    }

    public static final Creator<ItemToken> CREATOR = new Creator<ItemToken>() {
        @Override
        public ItemToken createFromParcel(Parcel in) {
            return new ItemToken(in);
        }

        @Override
        public ItemToken[] newArray(int size) {
            return new ItemToken[size];
        }
    };

    /**
     * Orders ascending by promotionId; Long.compare avoids the overflow that subtracting two longs
     * and casting to int could cause.
     */
    @Override
    public int compareTo(ItemToken o) {
        return Long.compare(promotionId, o.getPromotionId());
    }

    /**
     * Only promotionId is compared, so two tokens with promotionId 7 are equal even if their ids,
     * tag ids or quantities differ, for example 3 versus 5. This keeps equals consistent with
     * compareTo.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ItemToken itemToken = (ItemToken) o;
        return promotionId == itemToken.promotionId;
    }

    /**
     * Hashes the same single field that equals uses, which HashSet and HashMap need.
     */
    @Override
    public int hashCode() {
        return Objects.hash(promotionId);
    }
}
