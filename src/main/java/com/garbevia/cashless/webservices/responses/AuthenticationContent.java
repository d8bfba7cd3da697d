/*
 * Payload type of AuthenticationResponse's content, holding a user id, a tablet id and a list of
 * LocationGroup objects, each read and written through a plain getter and setter.
 */
package com.garbevia.cashless.webservices.responses;

import com.garbevia.cashless.models.LocationGroup;

import java.util.ArrayList;

public class AuthenticationContent {

    private long userId;
    private long tabletId;

    /**
     * Stays null until set, and the getter hands back the stored list itself; both ids default to
     * 0.
     */
    private ArrayList<LocationGroup> locationGroups;
    public long getUserId() {
        return userId;
    }
    public void setUserId(long userId) {
        this.userId = userId;
    }
    public long getTabletId() {
        return tabletId;
    }
    public void setTabletId(long tabletId) {
        this.tabletId = tabletId;
    }
    public ArrayList<LocationGroup> getLocationGroups() {
        return locationGroups;
    }
    public void setLocationGroups(ArrayList<LocationGroup> locationGroups) {
        this.locationGroups = locationGroups;
    }
}
