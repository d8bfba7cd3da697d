package com.garbevia.cashless.utils;

import android.util.Log;

import com.garbevia.cashless.enums.CreditCardType;
import com.garbevia.cashless.enums.CreditCardValidationResult;
import com.garbevia.cashless.models.EmvSwipeData;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Credit Card Utils class that validates if a Credit Card is valid for our system
 */
public class CreditCardUtils {

    private static final String TAG = CreditCardUtils.class.getName();

    /**
     * Numbers in this list are always rejected by isNumberValid, even though they pass the Luhn
     * check.
     */
    private static final String[] TEST_CREDIT_CARDS_LIST = {"378282246310005", "371449635398431"
            , "378734493671000", "6011111111111117", "6011000990139424", "5555555555554444"
            , "5105105105105100", "4111111111111111", "4012888888881881", "4242424242424242"
    };

    /**
     * Checks if a Credit Card Number is valid without checking expiration date or service code.
     * A valid credit card number is:<br>
     * 1) Its a known type : Master Card, VISA, American Express, Discover - CreditCardType<br>
     * 2) Has a valid length<br>
     * 3) Has a valid number according to Luhn algorithm<br>
     *
     * @param creditCardNumber credit card number to check
     * @return true if credit card number is valid. False in any other case.
     */
    public static boolean isNumberValid(String creditCardNumber) {

        // The digits-only check must come first, because getCreditCardType parses prefixes with
        // Integer.parseInt and would throw on other characters.
        if (creditCardNumber.matches("[0-9]+")) {
            CreditCardType type = getCreditCardType(creditCardNumber);

            return checkLuhn(creditCardNumber) && type != CreditCardType.UNKNOWN && isLengthValid(creditCardNumber.length(), type) && !isTestCreditCard(creditCardNumber);
        } else {
            return false;
        }
    }

    /**
     * Checks Credit Card number to match a test credit card number
     *
     * @param creditCardNumber credit card number to check
     * @return true if it's a test credit card, false in any other case
     */
    static boolean isTestCreditCard(String creditCardNumber) {
        return Arrays.asList(TEST_CREDIT_CARDS_LIST).contains(creditCardNumber);
    }


    /**
     * Checks Credit Card number to match a given type. Length check.
     *
     * @param cardNumberLength length of the credit card to check.
     * @param type             type of credit card to match length
     * @return true if length value is correct, otherwise false
     */
    static boolean isLengthValid(int cardNumberLength, CreditCardType type) {
        switch (type) {
            case VISA:
                return cardNumberLength == 13 || cardNumberLength == 16;
            case MASTER_CARD:
                return cardNumberLength == 16;
            case AMERICAN_EXPRESS:
                return cardNumberLength == 15;
            case DISCOVER:
                return cardNumberLength == 16 || cardNumberLength == 19;
            default:
                return false;
        }
    }

    /**
     * Determines credit card type by the first 1, 2 , 3, 4 or 6 digits we have.
     *
     * @param creditCardNumber credit card number
     * @return credit card type
     */
    public static CreditCardType getCreditCardType(String creditCardNumber) {

        // Numbers shorter than 6 digits, and null, stay UNKNOWN because every prefix up to 6
        // digits is parsed.
        CreditCardType type = CreditCardType.UNKNOWN;

        if (creditCardNumber != null && creditCardNumber.length() >= 6) {
            int ccNumber1Digit = Integer.parseInt(creditCardNumber.substring(0, 1));
            int ccNumber2Digits = Integer.parseInt(creditCardNumber.substring(0, 2));
            int ccNumber3Digits = Integer.parseInt(creditCardNumber.substring(0, 3));
            int ccNumber4Digits = Integer.parseInt(creditCardNumber.substring(0, 4));
            int ccNumber6Digits = Integer.parseInt(creditCardNumber.substring(0, 6));

            switch (ccNumber1Digit) {
                case 2:
                    if (ccNumber6Digits >= 222100 && ccNumber6Digits <= 272099) {
                        type = CreditCardType.MASTER_CARD;
                    }

                    break;
                case 3:
                    if (ccNumber2Digits == 34 || ccNumber2Digits == 37) {
                        type = CreditCardType.AMERICAN_EXPRESS;
                    }
                    break;
                case 4:
                    type = CreditCardType.VISA;
                    break;
                case 5:
                    if (ccNumber2Digits >= 50 && ccNumber2Digits <= 55) {
                        type = CreditCardType.MASTER_CARD;
                    }
                    break;
                case 6:
                    // Any one of these prefixes marks a Discover card. For example, 6011… and
                    // 6445… match, but 6500… matches through the "65" prefix alone.
                    if ((ccNumber2Digits == 65) || (ccNumber4Digits == 6011) || (ccNumber3Digits >= 644 && ccNumber3Digits <= 649) || (ccNumber6Digits >= 622126 && ccNumber6Digits <= 622925)) {
                        type = CreditCardType.DISCOVER;
                    }
                    break;
                default:
                    type = CreditCardType.UNKNOWN;
                    break;
            }
        }

        return type;
    }

    /**
     * Luhn Algorithm check over the credit card number
     *
     * @param ccnumber credit card number to check
     * @return true if it's a valid number, false in any other case
     */
    static boolean checkLuhn(String ccnumber) {
        int sum = 0;

        char[] cNumber = ccnumber.toCharArray();

        int[] ccNumberToAnalize = new int[cNumber.length];

        for (int i = 0; i < cNumber.length; i++) {
            ccNumberToAnalize[i] = Character.getNumericValue(cNumber[i]);
        }

        int length = ccNumberToAnalize.length;

        // Doubles every second digit counting from the right, and subtracts 9 from results above
        // 9. For "79927398713" the sum is 70, so it passes.
        for (int i = 0; i < length; i++) {
            // get digits in reverse order
            int digit = ccNumberToAnalize[length - i - 1];
            // every 2nd number multiply with 2
            if (i % 2 == 1) {
                digit *= 2;
            }
            sum += digit > 9 ? digit - 9 : digit;
        }

        return sum % 10 == 0;
    }


    /**
     * Check if expiration date is valid.
     * Using a YYMM format: Ex: March of 18 would be 1803
     *
     * @param expirationDate expiration date in YYMM format
     * @return if is valid (In range and not expired) or the validation error otherwise
     */
    public static CreditCardValidationResult isExpirationDateValid(String expirationDate) {

        if (expirationDate != null && expirationDate.length() == 4) {
            // Cc expiration date is like Year-Month YYMM
            return isExpirationDateValid(expirationDate.substring(2, 4), expirationDate.substring(0, 2));
        } else {
            return CreditCardValidationResult.MALFORMED_EXPIRATION_DATE;
        }

    }

    /**
     * Check if expiration date is valid.
     *
     * @param month expiration month
     * @param year  expiration year, two-digit years are taken as 20YY
     * @return if is valid (In range and not expired) or the validation error otherwise
     */
    public static CreditCardValidationResult isExpirationDateValid(String month, String year) {

        try {
            int monthInt = Integer.parseInt(month);
            int yearInt = Integer.parseInt(year);

            if (monthInt >= 1 && monthInt <= 12) {
                //Two-digit years are taken as years of the 2000s

                if (yearInt < 100) {
                    yearInt += 2000;
                }

                Calendar now = Calendar.getInstance();

                int nowYear = now.get(Calendar.YEAR);
                int nowMonth = now.get(Calendar.MONTH) + 1; // Note: zero based!
                int nowDay = now.get(Calendar.DAY_OF_MONTH);
                int lastDayOfMonth = now.getActualMaximum(Calendar.DAY_OF_MONTH);

                // A card is valid through the months before its expiry month. In the expiry month
                // itself it counts as valid only before the last day of that month. On that last
                // day it is already reported as EXPIRED.
                if (yearInt > nowYear || (yearInt == nowYear && monthInt > nowMonth) || (yearInt == nowYear && monthInt == nowMonth && nowDay < lastDayOfMonth)) {
                    return CreditCardValidationResult.VALID;
                } else {
                    return CreditCardValidationResult.EXPIRED;
                }

            } else {
                return CreditCardValidationResult.MALFORMED_EXPIRATION_DATE;
            }

        } catch (NumberFormatException e) {
            Log.e(TAG, "Unable to convert expiration date to int. Month: " + month + " and Year:" + year, e);
            return CreditCardValidationResult.MALFORMED_EXPIRATION_DATE;
        }
    }

    /**
     * Determines if the service code is valid. Looking for different restrictions
     *
     * @param serviceCode service code to validate
     * @return a validation result based on the service code
     */
    static CreditCardValidationResult validateServiceCode(String serviceCode) {

        // The checks run first digit, then second, then third, and the first rejection found is
        // the result. A code like "901" is therefore TEST_CARD even though its third digit alone
        // would be fine.
        if (serviceCode.matches("[0-9]{3}")) {//ALL 3 DIGITS
            final String firstDigit = serviceCode.substring(0, 1);
            final String secondDigit = serviceCode.substring(1, 2);
            final String thirdDigit = serviceCode.substring(2, 3);

            switch (firstDigit) {
                case "0":
                case "3"://cards that start with 3 are reserved for future uses
                case "4": //cards that start with 4 are reserved for future uses
                case "8": //cards that start with 8 are reserved for future uses
                    return CreditCardValidationResult.INVALID_CARD;
                case "9": //testing card
                    return CreditCardValidationResult.TEST_CARD;

                default:
                    break;
            }


            switch (secondDigit) {
                case "1":
                case "3":
                case "5":
                case "6":
                case "7":
                case "8":
                case "9":
                    return CreditCardValidationResult.INVALID_CARD;
                case "2": //temporal card
                case "4": //temporal card
                    return CreditCardValidationResult.TEMPORAL_CARD;

                default:
                    break;
            }


            switch (thirdDigit) {
                case "8": //reserved for future use cards
                case "9":
                    return CreditCardValidationResult.INVALID_CARD;
                case "3": //ATM only card
                    return CreditCardValidationResult.ATM_CARD;
                case "4": //Cash Only Card
                    return CreditCardValidationResult.CASH_ONLY_CARD;
                case "0": // require validation with PIN
                case "5": // require validation with PIN
                    return CreditCardValidationResult.PIN_REQUIRED;

                default:
                    break;
            }

            // Reached only when none of the three digits triggers a restriction, for example "201"
            // or "101".
            return CreditCardValidationResult.VALID;
        } else {
            return CreditCardValidationResult.MALFORMED_SERVICE_CODE;
        }
    }

    /**
     * Masks Credit card number leaving last 4 digits shown
     *
     * @param creditCardNumber credit card number to mask
     * @return credit card number masked with X and last 4 digits shown
     */
    public static String maskCreditCardNumber(String creditCardNumber) {

        String mask = "";

        // Keeps the last 4 digits, so 16 digits become 12 X followed by the last four. Input
        // shorter than 4 characters makes substring throw.
        for (int i = 0; i < creditCardNumber.length() - 4; i++) {
            mask = mask + "X";
        }

        String last4 = creditCardNumber.substring(creditCardNumber.length() - 4, creditCardNumber.length());

        return (mask + last4);
    }

    /**
     * Validates the Walker C2X data for an EMV card.
     *
     * @param emvSwipeData data obtain from EMV swipe
     * @return Credit card validation result
     */
    public static CreditCardValidationResult validateWalkerC2XData(EmvSwipeData emvSwipeData) {

        // Only the leading digits decide the type, so a masked PAN works as long as its first 6
        // characters are digits. The Luhn check and the length check are not applied here.
        if (CreditCardUtils.getCreditCardType(emvSwipeData.getMaskedPAN()) == CreditCardType.UNKNOWN) {
            return CreditCardValidationResult.UNKNOWN_TYPE;
        }

        // Order of checks: type, then expiry, then service code. The first failure is returned.
        CreditCardValidationResult result = isExpirationDateValid(emvSwipeData.getExpiryDate());

        if (result != CreditCardValidationResult.VALID) {
            return result;
        }
        return CreditCardUtils.validateServiceCode(emvSwipeData.getServiceCode());
    }

}
