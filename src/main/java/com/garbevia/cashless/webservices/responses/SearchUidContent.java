/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.garbevia.cashless.webservices.responses;

public class SearchUidContent {
}
