package com.garbevia.cashless.webservices.responses;

import com.garbevia.cashless.models.CashlessTagSummary;

import java.util.ArrayList;

/**
 * The data class for a text search wristbands response from the server.
 */
public class SearchWristbandsResponse extends FCSResponse<ArrayList<CashlessTagSummary>> {

}
