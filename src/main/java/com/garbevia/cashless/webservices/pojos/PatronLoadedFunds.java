package com.garbevia.cashless.webservices.pojos;

import java.math.BigDecimal;

/**
 * A load of patron funds, or a refund of them, with the request id the tablet made for it.
 */
public class PatronLoadedFunds {

    /**
     * There are no setters, so a load is fixed once built. BigDecimal keeps cents exact: 40 plus
     * 2.5 gives 42.5, with no binary rounding.
     */
    private BigDecimal amount;
    private String reference;
    private boolean refund;
    private String requestId;

    /**
     * The request id is made by the tablet, not the server.
     */
    public PatronLoadedFunds(BigDecimal amount, String reference, boolean refund, String requestId) {
        this.amount = amount;
        this.reference = reference;
        this.refund = refund;
        this.requestId = requestId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getReference() {
        return reference;
    }

    public boolean isRefund() {
        return refund;
    }

    public String getRequestId() {
        return requestId;
    }
}
