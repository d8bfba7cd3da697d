/*
 * Request body for putting a sponsor promotion's amount on one wristband, filled through setters
 * and sent as JSON. It names the promotion by id, carries the amount as a BigDecimal so cents stay
 * exact, and holds a free-text reason and the wristband it is loaded on.
 */
package com.garbevia.cashless.webservices.pojos;

import java.math.BigDecimal;

/**
 * A load of a sponsor promotion's amount onto a wristband; id is the balance row's, 0 for a new one.
 */
public class SponsorLoadedFundsLoad {

    /**
     * A long defaults to 0, so a load built without calling setId is sent as a new balance row.
     */
    private long id;
    private long promotionId;
    private BigDecimal amount;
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

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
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
