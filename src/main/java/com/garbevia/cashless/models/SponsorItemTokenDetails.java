/*
 * Wraps a single list of ItemToken objects; nothing initialises the list, so it stays null until
 * setItemTokenList is called.
 */
package com.garbevia.cashless.models;

import java.util.ArrayList;

public class SponsorItemTokenDetails {
    private ArrayList<ItemToken> itemTokenList;


    public ArrayList<ItemToken> getItemTokenList() {
        return itemTokenList;
    }

    public void setItemTokenList(ArrayList<ItemToken> itemTokenList) {
        this.itemTokenList = itemTokenList;
    }
}
