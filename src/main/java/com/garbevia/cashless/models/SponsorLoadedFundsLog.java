/*
 * One sponsor-funds log entry, passed between Android components as a Parcel. It holds an action,
 * an amount, a promotion id and name, two timestamps, a device-generated id, a menu name, a
 * username and a reason. Like the patron log, it has no field names in the parcel. So the eleven
 * fields must be read by the Parcel constructor in exactly the order and kind that writeToParcel
 * writes them.
 */
package com.garbevia.cashless.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garbevia.cashless.enums.SponsorLoadedFundsLogAction;

import java.math.BigDecimal;

public class SponsorLoadedFundsLog implements Parcelable {
    private long id;
    private long processedTimestamp;
    private SponsorLoadedFundsLogAction action;
    private BigDecimal amount;
    private long promotionId;
    private String promotionName;
    private long occurrenceTimestamp;
    private String tabletGeneratedId;
    private String menuName;
    private String username;
    private String reason;

    public SponsorLoadedFundsLog() {
    }

    /**
     * Reads long, long, serializable, serializable, long, string, long, string, string, string,
     * string, which is the sequence writeToParcel writes. A mismatch at any position misaligns
     * every field after it, down to reason at the end.
     */
    public SponsorLoadedFundsLog(Parcel in) {
        id = in.readLong();
        processedTimestamp = in.readLong();
        // The enum and the BigDecimal come back through Java serialization, so these casts must
        // match the types written at the same positions.
        action = (SponsorLoadedFundsLogAction) in.readSerializable();
        amount = (BigDecimal) in.readSerializable();
        // promotionId is a primitive long, so an entry with no promotion set still carries a
        // number (0 from field initialisation) rather than null.
        promotionId = in.readLong();
        promotionName = in.readString();
        occurrenceTimestamp = in.readLong();
        tabletGeneratedId = in.readString();
        menuName = in.readString();
        username = in.readString();
        reason = in.readString();
    }

    /**
     * The Android framework looks up this static field by name to unparcel this type.
     */
    public static final Creator<SponsorLoadedFundsLog> CREATOR = new Creator<SponsorLoadedFundsLog>() {
        @Override
        public SponsorLoadedFundsLog createFromParcel(Parcel in) {
            return new SponsorLoadedFundsLog(in);
        }

        @Override
        public SponsorLoadedFundsLog[] newArray(int size) {
            return new SponsorLoadedFundsLog[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProcessedTimestamp() {
        return processedTimestamp;
    }

    public void setProcessedTimestamp(long processedTimestamp) {
        this.processedTimestamp = processedTimestamp;
    }

    public SponsorLoadedFundsLogAction getAction() {
        return action;
    }

    public void setAction(SponsorLoadedFundsLogAction action) {
        this.action = action;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public long getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public long getOccurrenceTimestamp() {
        return occurrenceTimestamp;
    }

    public void setOccurrenceTimestamp(long occurrenceTimestamp) {
        this.occurrenceTimestamp = occurrenceTimestamp;
    }

    public String getTabletGeneratedId() {
        return tabletGeneratedId;
    }

    public void setTabletGeneratedId(String tabletGeneratedId) {
        this.tabletGeneratedId = tabletGeneratedId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the parcel layout the Parcel constructor expects. Any new field
     * must be appended at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(processedTimestamp);
        dest.writeSerializable(action);
        dest.writeSerializable(amount);
        dest.writeLong(promotionId);
        dest.writeString(promotionName);
        dest.writeLong(occurrenceTimestamp);
        dest.writeString(tabletGeneratedId);
        dest.writeString(menuName);
        dest.writeString(username);
        dest.writeString(reason);
    }
}
