package com.garbevia.cashless.webservices.responses;

/**
 * Authentication response from the server.
 */
public class AuthenticationResponse extends FCSResponse<AuthenticationContent> {
}
