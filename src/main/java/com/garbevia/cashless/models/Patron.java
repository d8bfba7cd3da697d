/*
 * Patron data as the server sends it, made Parcelable so it can travel in bundles between screens.
 * The Parcel constructor must read fields in the same order that writeToParcel writes them: the
 * id, seven strings, then lastUpdated. Adding a field means changing both places in the same
 * position, or later fields are read into the wrong slots. The id lives in BaseModel and is
 * reached through getId and setId.
 */
package com.garbevia.cashless.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Patron a tag belongs to, as the server returns it.
 */
public class Patron extends BaseModel implements Parcelable {

    private String firstName;

    private String lastName;

    private String email;

    private String phone;

    private String emergencyContactName;

    private String emergencyContactPhone;

    /**
     * Sent by the app as the pojo's foodAllergies, so it is read back under the same name.
     */
    @SerializedName("foodAllergies")
    private String allergies;

    /**
     * Parcelled as a long after the allergies string.
     */
    private long lastUpdated;

    /**
     * Gson can build instances through this no-argument constructor before filling the fields from
     * JSON.
     */
    public Patron() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping any two readString calls would
     * silently move values between fields.
     */
    public Patron(Parcel in) {
        setId(in.readLong());
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        phone = in.readString();
        emergencyContactName = in.readString();
        emergencyContactPhone = in.readString();
        // The allergies field is parcelled under its Java name; the serialized name applies only
        // to JSON.
        allergies = in.readString();
        lastUpdated = in.readLong();
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmergencyContactName() {
        return emergencyContactName;
    }

    public void setEmergencyContactName(String emergencyContactName) {
        this.emergencyContactName = emergencyContactName;
    }

    public String getEmergencyContactPhone() {
        return emergencyContactPhone;
    }

    public void setEmergencyContactPhone(String emergencyContactPhone) {
        this.emergencyContactPhone = emergencyContactPhone;
    }

    public String getAllergies() {
        return allergies;
    }

    public void setAllergies(String allergies) {
        this.allergies = allergies;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written first because the Parcel constructor reads it first, into BaseModel
        // through setId.
        dest.writeLong(getId());
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(emergencyContactName);
        dest.writeString(emergencyContactPhone);
        dest.writeString(allergies);
        dest.writeLong(lastUpdated);
    }

    /**
     * Android finds this by its CREATOR name when unparcelling, so the field must stay public,
     * static and named this way.
     */
    public static final Creator<Patron> CREATOR = new Creator<Patron>() {
        @Override
        public Patron createFromParcel(Parcel in) {
            return new Patron(in);
        }

        @Override
        public Patron[] newArray(int size) {
            // Supports unparcelling arrays; the slots start null.
            return new Patron[size];
        }
    };
}
