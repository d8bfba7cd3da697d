/*
 * Carries a list of SponsorLoadedFunds; the field has no initial value, so
 * getSponsorLoadedFundsList returns null until the setter is called.
 */
package com.garbevia.cashless.models;

import java.util.ArrayList;

public class SponsorLoadedFundsDetails {
    private ArrayList<SponsorLoadedFunds> sponsorLoadedFundsList;

    public ArrayList<SponsorLoadedFunds> getSponsorLoadedFundsList() {
        return sponsorLoadedFundsList;
    }

    public void setSponsorLoadedFundsList(ArrayList<SponsorLoadedFunds> sponsorLoadedFundsList) {
        this.sponsorLoadedFundsList = sponsorLoadedFundsList;
    }
}
