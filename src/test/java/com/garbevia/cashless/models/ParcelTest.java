/*
 * Each test model is built from a JSON fixture with Gson, written into a Parcel, and read back
 * through its own CREATOR. The copy is then compared with the source by comparing their Gson
 * serialisations, so the models need no equals method. Robolectric supplies the Parcel
 * implementation, which lets the test run on the JVM.
 */
package com.garbevia.cashless.models;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The models the screens hand each other in intents and arguments come back from a parcel whole.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    /**
     * One shared Gson instance builds the fixtures and also serialises both sides of each
     * comparison, so the two JSON strings come from identical settings.
     */
    private static final Gson GSON = new Gson();

    /**
     * The read must use the same Parcel that was written and must begin at offset zero. Otherwise
     * createFromParcel reads fields out of step with how writeToParcel laid them out.
     */
    private static <T extends Parcelable> T roundTrip(T model, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Writing leaves the data position at the end of the parcel. Without this rewind the
        // creator would read from past the written bytes.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // The copy is fully built before the parcel goes back to the pool, so no later read
        // touches recycled memory.
        parcel.recycle();
        return copy;
    }

    /**
     * Gson writes fields in declaration order and skips nulls by default. A field that is lost or
     * changed in the parcel therefore shows up as a differing or missing key in the string
     * comparison.
     */
    private static void assertSame(Object model, Object copy) {
        assertEquals(GSON.toJson(model), GSON.toJson(copy));
    }

    @Test
    public void screensModelsSurviveAParcel() {
        // Every nested part is filled: patron, open loop, patron-loaded funds and one entry in
        // each list. This checks that nested parcelables and typed lists each survive, not only
        // the top-level fields.
        CashlessTag tag = GSON.fromJson("{\"id\":3,\"uid\":\"04AB\",\"locationGroupId\":1,\"status\":\"ACTIVE\","
                + "\"humanReadableNumber\":\"3\",\"pin\":\"1234\",\"updatedAt\":9,"
                + "\"patron\":{\"id\":4,\"firstName\":\"Lea\",\"lastName\":\"Moss\",\"email\":\"l@example.com\",\"phone\":\"1\","
                + "\"emergencyContactName\":\"Sam\",\"emergencyContactPhone\":\"2\",\"foodAllergies\":\"nuts\",\"lastUpdated\":8},"
                + "\"openLoop\":{\"id\":5,\"cashlessTagId\":3,\"status\":\"ACTIVE\",\"creditCardType\":\"VISA\",\"lastUpdated\":7},"
                + "\"closedLoop\":{\"patronLoadedFunds\":{\"id\":6,\"cashlessTagId\":3,\"balance\":1.5,\"amountLoaded\":2,\"amountSpent\":0.5,\"autoDraftEnabled\":true},"
                + "\"sponsorLoadedFunds\":[{\"id\":7,\"cashlessTagId\":3,\"sponsorId\":11,\"currentBalance\":25.00,\"updatedAt\":6}],"
                + "\"itemTokens\":[{\"id\":8,\"cashlessTagId\":3,\"promotionId\":21,\"currentQuantity\":2,\"updatedAt\":5}]}}", CashlessTag.class);
        assertSame(tag, roundTrip(tag, CashlessTag.CREATOR));

        // Both promotion lists hold one element, with the statuses ACTIVE and INACTIVE, so enum
        // fields inside list items are round-tripped too.
        LocationGroup group = GSON.fromJson("{\"id\":1,\"name\":\"Main\",\"type\":\"MERCHANDISE\",\"reverseUIDEnabled\":true,"
                + "\"sponsorLoadedFundsPromotions\":[{\"id\":11,\"name\":\"VIP\",\"status\":\"ACTIVE\",\"amount\":25}],"
                + "\"sponsorItemTokenPromotions\":[{\"id\":21,\"name\":\"Drink\",\"status\":\"INACTIVE\",\"quantity\":2}]}", LocationGroup.class);
        assertSame(group, roundTrip(group, LocationGroup.CREATOR));

        // The fixture has one entry in each of the three log lists, and each entry type carries
        // its own extra fields (reference, reason, orderItemName). Each Parcelable log class is
        // therefore exercised.
        WristbandLogs logs = GSON.fromJson("{\"patronLoadedFundsLogs\":[{\"id\":1,\"processedTimestamp\":2,\"action\":\"REFUND\",\"amount\":3,"
                + "\"reference\":\"r\",\"occurrenceTimestamp\":4,\"tabletGeneratedId\":\"1-2-3\",\"menuName\":\"m\",\"username\":\"u\"}],"
                + "\"sponsorLoadedFundsLogs\":[{\"id\":5,\"processedTimestamp\":6,\"action\":\"LOAD\",\"amount\":7,\"promotionId\":11,"
                + "\"promotionName\":\"VIP\",\"occurrenceTimestamp\":8,\"tabletGeneratedId\":\"t\",\"menuName\":\"m\",\"username\":\"u\",\"reason\":\"why\"}],"
                + "\"itemTokenLogs\":[{\"id\":9,\"processedTimestamp\":10,\"action\":\"LOAD\",\"quantity\":2,\"promotionId\":21,\"promotionName\":\"Drink\","
                + "\"occurrenceTimestamp\":11,\"tabletGeneratedId\":\"t\",\"menuName\":\"m\",\"orderItemName\":\"Beer\",\"username\":\"u\",\"reason\":\"r\"}]}",
                WristbandLogs.class);
        assertSame(logs, roundTrip(logs, WristbandLogs.CREATOR));
    }
}
