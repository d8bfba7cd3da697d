package com.garbevia.cashless.webservices.responses;

import com.garbevia.cashless.models.CashlessTag;

/**
 * The data class for a search UID response from the server.
 */
public class SearchUidResponse extends FCSResponse<CashlessTag> {
}
