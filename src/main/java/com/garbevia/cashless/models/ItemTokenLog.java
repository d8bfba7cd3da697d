/*
 * One entry of an item-token activity log: the action taken, the quantity and promotion involved,
 * two timestamps, and descriptive strings for the menu, order item, user and reason. Unlike the
 * other models here it keeps its own id field instead of extending BaseModel. It moves between
 * Android components through a Parcel, writing twelve fields in a fixed order that the Parcel
 * constructor reads back.
 */
package com.garbevia.cashless.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garbevia.cashless.enums.ItemTokenLogAction;

public class ItemTokenLog implements Parcelable {

    /**
     * Stored here directly rather than through an inherited setter, so writeToParcel writes this
     * field itself.
     */
    private long id;

    private long processedTimestamp;

    private ItemTokenLogAction action;

    /**
     * Quantity is a plain int with no sign or range check in this class.
     */
    private int quantity;

    private long promotionId;

    private String promotionName;

    private long occurrenceTimestamp;

    private String tabletGeneratedId;

    private String menuName;

    private String orderItemName;

    private String username;

    private String reason;

    public ItemTokenLog() {
    }

    /**
     * Reads in writeToParcel's exact order. The last five reads are all strings, so reordering
     * them would not throw. Instead it would quietly swap, say, the user name into the reason
     * field.
     */
    public ItemTokenLog(Parcel in) {
        id = in.readLong();
        processedTimestamp = in.readLong();
        // The action enum comes back through Java serialization as the same constant, or null if
        // none was set.
        action = (ItemTokenLogAction) in.readSerializable();
        quantity = in.readInt();
        promotionId = in.readLong();
        promotionName = in.readString();
        occurrenceTimestamp = in.readLong();
        tabletGeneratedId = in.readString();
        menuName = in.readString();
        orderItemName = in.readString();
        username = in.readString();
        reason = in.readString();
    }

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

    public ItemTokenLogAction getAction() {
        return action;
    }

    public void setAction(ItemTokenLogAction action) {
        this.action = action;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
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

    public String getOrderItemName() {
        return orderItemName;
    }

    public void setOrderItemName(String orderItemName) {
        this.orderItemName = orderItemName;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the Parcel constructor expects; add new fields at the end
        // of both methods to keep them aligned.
        dest.writeLong(id);
        dest.writeLong(processedTimestamp);
        dest.writeSerializable(action);
        dest.writeInt(quantity);
        dest.writeLong(promotionId);
        dest.writeString(promotionName);
        dest.writeLong(occurrenceTimestamp);
        dest.writeString(tabletGeneratedId);
        dest.writeString(menuName);
        dest.writeString(orderItemName);
        dest.writeString(username);
        dest.writeString(reason);
    }

    public static final Creator<ItemTokenLog> CREATOR = new Creator<ItemTokenLog>() {
        @Override
        public ItemTokenLog createFromParcel(Parcel in) {
            return new ItemTokenLog(in);
        }

        @Override
        public ItemTokenLog[] newArray(int size) {
            return new ItemTokenLog[size];
        }
    };
}
