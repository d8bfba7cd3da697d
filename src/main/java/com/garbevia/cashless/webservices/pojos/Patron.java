/*
 * Plain data holder for the patron part of a request, filled through setters and turned into JSON
 * by Gson field by field. It holds seven text fields that start null, with getters and setters and
 * no checks of format or length.
 */
package com.garbevia.cashless.webservices.pojos;

/**
 * Patron fields sent with a registration; a field left null is not changed by the server.
 */
public class Patron {

    /**
     * With a Gson that keeps its default of skipping nulls, a field that is never set is left out
     * of the JSON entirely.
     */
    private String firstName;
    private String lastName;
    private String email;
    /**
     * Kept as free text with no format check, so whatever the caller sets is sent as is.
     */
    private String phone;
    private String emergencyContactName;
    private String emergencyContactPhone;
    /**
     * Free text, with null sent the same way as for the other fields.
     */
    private String foodAllergies;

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

    public String getFoodAllergies() {
        return foodAllergies;
    }

    public void setFoodAllergies(String foodAllergies) {
        this.foodAllergies = foodAllergies;
    }
}
