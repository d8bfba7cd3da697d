/*
 * Holds only a ServerStatus value and, unlike the other responses here, does not extend
 * FCSResponse.
 */
package com.garbevia.cashless.webservices.responses;

import com.garbevia.cashless.enums.ServerStatus;

public class ServerHealthResponse {
    public ServerStatus status;
}
