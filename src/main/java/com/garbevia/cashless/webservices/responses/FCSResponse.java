package com.garbevia.cashless.webservices.responses;

/**
 * Class representing a JSON response from FCSServer.
 *
 * @param <T> the type of the content.
 */
@SuppressWarnings("unused")
public abstract class FCSResponse<T> {

    public String timestamp;
    /**
     * Gson yields null for a code string that matches no constant, so check for null before
     * switching on it.
     */
    public Code code;
    public String message;
    public T content;

    public enum Code {
        OK,
        ERROR,
        NOT_FOUND,
        /**
         * The content was not modified since the last request.
         */
        UP_TO_DATE
    }

}
