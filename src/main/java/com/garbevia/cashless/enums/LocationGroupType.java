package com.garbevia.cashless.enums;

/**
 * Kind of the locations a group holds.
 */
public enum LocationGroupType {
    /**
     * Only these two kinds exist; a group of any other kind has no constant.
     */
    FOOD_AND_BEVERAGE,
    MERCHANDISE
}
