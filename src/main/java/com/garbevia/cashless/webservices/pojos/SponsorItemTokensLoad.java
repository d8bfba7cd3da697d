package com.garbevia.cashless.webservices.pojos;

/**
 * A load of an item token promotion's quantity onto a wristband; id is the token row's, 0 for a new one.
 */
public class SponsorItemTokensLoad {

    /**
     * As a primitive, id starts at 0, so a fresh object always asks for a new token row until
     * setId is called.
     */
    private long id;
    private long promotionId;
    /**
     * This is a count of tokens, for example 2 for a promotion of two free items.
     */
    private int quantity;
    private String reason;
    private Wristband wristband;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Wristband getWristband() {
        return wristband;
    }

    public void setWristband(Wristband wristband) {
        this.wristband = wristband;
    }
}
