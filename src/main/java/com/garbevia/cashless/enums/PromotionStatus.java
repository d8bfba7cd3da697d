package com.garbevia.cashless.enums;

/**
 * Status of a sponsor promotion; only ACTIVE promotions can be loaded.
 */
public enum PromotionStatus {
    /**
     * The text value is the capitalised display form; for example, ACTIVE gives "Active".
     */
    ACTIVE("Active"),
    INACTIVE("Inactive");

    private final String textValue;

    PromotionStatus(String textValue) {
        this.textValue = textValue;
    }

    public String getTextValue() {
        return textValue;
    }
}
