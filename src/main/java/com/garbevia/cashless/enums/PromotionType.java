package com.garbevia.cashless.enums;

import com.google.gson.annotations.SerializedName;

/**
 * Types of promotions available in Cashless API
 */

public enum PromotionType {
    /**
     * Gson reads and writes these as the strings "0", "1", "2".
     */
    @SerializedName("0")SPONSOR_LOADED_FUNDS,
    @SerializedName("1")ITEM_TOKEN,
    @SerializedName("2")COUPON,
}
