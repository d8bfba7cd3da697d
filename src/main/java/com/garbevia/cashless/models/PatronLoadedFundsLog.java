/*
 * Holds one loaded-funds log entry, with its action, amount, reference, two timestamps,
 * device-generated id, menu name and username. It lets Android components pass that entry to each
 * other through a Parcel. A Parcel carries no field names. So the Parcel constructor and
 * writeToParcel must handle the nine fields in the same order and with the same kind of read and
 * write. The framework uses CREATOR to rebuild instances on the receiving side.
 */
package com.garbevia.cashless.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.garbevia.cashless.enums.PatronLoadedFundsLogAction;

import java.math.BigDecimal;

public class PatronLoadedFundsLog implements Parcelable {

    private long id;
    private long processedTimestamp;
    private PatronLoadedFundsLogAction action;
    private BigDecimal amount;
    private String reference;
    private long occurrenceTimestamp;
    private String tabletGeneratedId;
    private String menuName;
    private String username;

    public PatronLoadedFundsLog() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: long, long, serializable,
     * serializable, string, long, string, string, string. Inserting or reordering a field on only
     * one side shifts every later read onto the wrong bytes.
     */
    public PatronLoadedFundsLog(Parcel in) {
        id = in.readLong();
        processedTimestamp = in.readLong();
        // The enum and the BigDecimal go through Java serialization rather than a primitive write,
        // so each cast must match the type that writeToParcel wrote at that position.
        action = (PatronLoadedFundsLogAction) in.readSerializable();
        amount = (BigDecimal) in.readSerializable();
        reference = in.readString();
        occurrenceTimestamp = in.readLong();
        tabletGeneratedId = in.readString();
        menuName = in.readString();
        username = in.readString();
    }

    /**
     * The Android framework looks up this static field by name to unparcel this type; newArray
     * lets it build typed arrays of it.
     */
    public static final Creator<PatronLoadedFundsLog> CREATOR = new Creator<PatronLoadedFundsLog>() {
        @Override
        public PatronLoadedFundsLog createFromParcel(Parcel source) {
            return new PatronLoadedFundsLog(source);
        }

        @Override
        public PatronLoadedFundsLog[] newArray(int size) {
            return new PatronLoadedFundsLog[size];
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

    public PatronLoadedFundsLogAction getAction() {
        return action;
    }

    public void setAction(PatronLoadedFundsLogAction action) {
        this.action = action;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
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

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the parcel layout that the Parcel constructor reads back. A new
     * field must be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(processedTimestamp);
        dest.writeSerializable(action);
        dest.writeSerializable(amount);
        dest.writeString(reference);
        dest.writeLong(occurrenceTimestamp);
        dest.writeString(tabletGeneratedId);
        dest.writeString(menuName);
        dest.writeString(username);
    }
}
