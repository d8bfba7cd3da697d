/*
 * Server response whose content field holds a WristbandLogs value.
 */
package com.garbevia.cashless.webservices.responses;

import com.garbevia.cashless.models.WristbandLogs;

public class GetWristbandLogsResponse extends FCSResponse<WristbandLogs> {
}
