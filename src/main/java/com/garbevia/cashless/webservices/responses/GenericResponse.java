package com.garbevia.cashless.webservices.responses;

/**
 * The most basic server response for queries that expect up to a String result as output.
 */
public class GenericResponse extends FCSResponse<String> {
}
