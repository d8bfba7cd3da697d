package com.garbevia.cashless.utils;

import com.garbevia.cashless.enums.MenuCurrency;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Locale;

/**
 * Turns prices into two-decimal strings, with or without a currency symbol.
 */
public class DisplayPriceFormatter {

    /**
     * Formats a price to a string appropriate for
     * the current currency
     *
     * @param productPrice   price to format
     * @param currentCurrency the currency in which to format the price
     * @return the price formated to current currency
     */
    public static String format(BigDecimal productPrice, MenuCurrency currentCurrency) {
        // Rounds half-up to cents before the value becomes a double. For example, 2.345 becomes
        // 2.35.
        productPrice = productPrice.setScale(2, RoundingMode.HALF_UP);

        return format(productPrice.doubleValue(), currentCurrency);
    }

    /**
     * Formats a price to a string appropriate for
     * the current currency
     *
     * @param productPrice   price to format
     * @param currentCurrency the currency in which to format the price
     * @return the price formated to current currency
     */
    public static String format(double productPrice, MenuCurrency currentCurrency) {

        // The enum's toString must be an ISO 4217 code, or getInstance throws
        // IllegalArgumentException.
        Currency currency = Currency.getInstance(currentCurrency.toString());
        // The pattern keeps exactly two decimals and at least one integer digit. For example, 0.5
        // gives "0.50".
        DecimalFormat formatter = new DecimalFormat("0.00");
        formatter.setPositivePrefix(currency.getSymbol());
        // The minus goes before the symbol. For example, -3.5 in dollars gives "-$3.50".
        formatter.setNegativePrefix("-" + currency.getSymbol());
        formatter.setNegativeSuffix("");

        return formatter.format(productPrice);
    }

    public static String formatNoCurrency(double price) {

        // Always a '.' separator, so that the text parses back as a number.
        DecimalFormat formatter = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        formatter.setNegativePrefix("-");
        formatter.setNegativeSuffix("");

        return formatter.format(price);
    }
}
