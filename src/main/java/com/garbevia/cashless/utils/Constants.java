/*
 * Holds the shared string keys and API path templates: preference keys, intent extra keys, custom
 * header names and server paths. The templated paths use java.util.Formatter specifiers, so
 * arguments bind left to right and each %d needs an integral value.
 */
package com.garbevia.cashless.utils;

public class Constants {
    //App preferences keys
    public static final String SHARED_PREF_FILE_NAME = "com.garbevia.cashless.pref.SHARED_PREFERENCES_FILE";
    /**
     * Preference keys are full package-qualified strings, so renaming one leaves any value already
     * stored under the old key unreachable.
     */
    public static final String SHARED_PREF_USER_ID = "com.garbevia.cashless.pref.SHARED_PREF_USER_ID";
    public static final String SHARED_PREF_TABLET_ID = "com.garbevia.cashless.pref.SHARED_PREF_TABLET_ID";
    public static final String SHARED_PREF_LOCATION_GROUP_ID = "com.garbevia.cashless.pref.SHARED_PREF_LOCATION_GROUP_ID";
    public static final String SHARED_PREF_LOCATION_GROUP_NAME = "com.garbevia.cashless.pref.SHARED_PREF_LOCATION_GROUP_NAME";
    public static final String SHARED_PREF_SERVER_TIMESTAMP = "com.garbevia.cashless.pref.SERVER_TIMESTAMP";
    /**
     * Action HeartbeatService broadcasts when a check ends, whether the server answered, failed,
     * or no network was found.
     */
    public static final String BROADCAST_HEARTBEAT = "com.garbevia.cashless.broadcast.BROADCAST_HEARTBEAT";
    public static final String SHARED_PREF_REQUEST_COUNTER = "com.garbevia.cashless.pref.REQUEST_COUNTER";
    // Shared preference used to determine if the UID read from a Cashless Tag needs to be reversed or not
    public static final String SHARED_PREF_REVERSE_UID_ENABLED = "com.garbevia.cashless.pref.SHARED_PREF_REVERSE_UID_ENABLED";

    //Intent extras keys
    public static final String EXTRA_LOCATION_GROUP = "com.garbevia.cashless.extra.LOCATION_GROUP";
    public static final String EXTRA_LOCATION_GROUPS = "com.garbevia.cashless.extra.LOCATION_GROUPS";
    public static final String EXTRA_SEARCH_TEXT = "com.garbevia.cashless.extra.SEARCH_TEXT";
    public static final String EXTRA_CASHLESS_TAG = "com.garbevia.cashless.extra.CASHLESS_TAG";
    public static final String EXTRA_TAG_UID = "com.garbevia.cashless.extra.TAG_UID";
    public static final String EXTRA_CASHLESS_TAG_LOGS = "com.garbevia.cashless.extra.CASHLESS_TAG";
    public static final String EXTRA_CASHLESS_TAG_SUMMARY_LIST = "com.garbevia.cashless.extra.CASHLESS_TAG_SUMMARY_LIST";
    public static final String EXTRA_REFRESH = "com.garbevia.cashless.extra.REFRESH";

    //API Name of custom headers
    public static final String API_PARAM_TABLET = "X-Auth-Tablet";
    public static final String API_PARAM_USERNAME = "X-Auth-Username";
    public static final String API_PARAM_PASSWORD = "X-Auth-Password";

    //URLs
    public static final String API_PATH_SERVER_HEALTH = "/management/health";
    public static final String API_PATH_AUTHENTICATE = "/api/v1/users";

    /**
     * Arguments in order are location group id, lookup text, userId and tabletId; e.g. 3, "AB12",
     * 7, 2 gives /api/v1/locationGroups/3/wristbandLookup/AB12?userId=7&tabletId=2.
     */
    public static final String API_PATH_SEARCH_WRISTBAND = "/api/v1/locationGroups/%d/wristbandLookup/%s?userId=%d&tabletId=%d";
    /**
     * Takes the same argument order as the wristband lookup, with the tag UID as the %s value.
     */
    public static final String API_PATH_SEARCH_UID = "/api/v1/locationGroups/%d/uid/%s?userId=%d&tabletId=%d";

    /**
     * Three %d values in order are location group id, userId and tabletId; the SLF and SIT
     * variants below take the same three.
     */
    public static final String API_PATH_CREATE_WRISTBAND = "/api/v1/locationGroups/%d/wristbands?userId=%d&tabletId=%d";
    public static final String API_PATH_CREATE_WRISTBAND_WITH_SLF = "/api/v1/locationGroups/%d/wristbandAndSponsorLoadedFunds?userId=%d&tabletId=%d";
    public static final String API_PATH_CREATE_WRISTBAND_WITH_SIT = "/api/v1/locationGroups/%d/wristbandAndSponsorItemTokens?userId=%d&tabletId=%d";
    /**
     * Four %d values are location group id, wristband id, userId and tabletId; a non-integral
     * value for any %d makes String.format throw.
     */
    public static final String API_PATH_UPDATE_WRISTBAND = "/api/v1/locationGroups/%d/wristbands/%d?userId=%d&tabletId=%d";
    public static final String API_PATH_GET_WRISTBAND = "/api/v1/locationGroups/%d/wristbands/%d?userId=%d&tabletId=%d";
    public static final String API_PATH_GET_WRISTBAND_LOGS = "/api/v1/locationGroups/%d/wristbands/%d/logs?userId=%d&tabletId=%d";
    /**
     * Takes six integer arguments: location group, wristband, open loop id, userId, tabletId, and
     * the new status last.
     */
    public static final String API_PATH_UPDATE_OPEN_LOOP_STATUS = "/api/v1/locationGroups/%d/wristbands/%d/openLoop/%d?userId=%d&tabletId=%d&newStatus=%d";

}
