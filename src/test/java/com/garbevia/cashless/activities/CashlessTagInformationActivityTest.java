/*
 * Checks the tag screen's first drawing for a tag with nothing loaded, with no server involved.
 * The location group arrives as an intent extra built from JSON and holds one active and one
 * inactive sponsor funds promotion, plus one active item token promotion. The list must have six
 * rows with the UID in the first. Rows 4 and 5 must show only the active promotions, each with its
 * full load amount, an empty balance and an enabled Load button.
 */
package com.garbevia.cashless.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garbevia.cashless.R;
import com.garbevia.cashless.models.LocationGroup;
import com.garbevia.cashless.utils.Constants;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CashlessTagInformationActivityTest {

    @Test
    public void newTagShowsItsUidAndAZeroRowForEachActivePromotion() {
        // Gson builds the group from JSON. The INACTIVE "Old credit" is there so the test can
        // prove it is filtered out.
        LocationGroup group = new Gson().fromJson("{\"id\":1,\"name\":\"Main\","
                + "\"sponsorLoadedFundsPromotions\":[{\"id\":7,\"name\":\"VIP credit\",\"status\":\"ACTIVE\",\"amount\":25},"
                + "{\"id\":8,\"name\":\"Old credit\",\"status\":\"INACTIVE\",\"amount\":5}],"
                + "\"sponsorItemTokenPromotions\":[{\"id\":9,\"name\":\"Free drink\",\"status\":\"ACTIVE\",\"quantity\":2}]}", LocationGroup.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashlessTagInformationActivity.class)
                .putExtra(Constants.EXTRA_TAG_UID, "04A1B2C3")
                .putExtra(Constants.EXTRA_LOCATION_GROUP, group);
        // setup() takes the activity through create, start, resume and visible, so the adapter is
        // filled before the checks.
        CashlessTagInformationActivity activity = Robolectric.buildActivity(CashlessTagInformationActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.cashless_details);
        // Six rows: row 0 is the wristband, 4 the sponsor funds and 5 the item tokens. The other
        // rows are not checked here.
        assertEquals(6, list.getAdapter().getCount());
        View wristband = list.getAdapter().getView(0, null, list);
        assertEquals("04A1B2C3", ((TextView) wristband.findViewById(R.id.uid)).getText().toString());

        // The promotion amount of 25 is shown as money, "$25.00", while the token quantity of 2 is
        // shown as a plain count, "2".
        assertPromotionRows(list.getAdapter().getView(4, null, list).findViewById(R.id.sponsor_loaded_funds), "VIP credit", "$25.00");
        assertPromotionRows(list.getAdapter().getView(5, null, list).findViewById(R.id.item_token), "Free drink", "2");
    }

    /**
     * One header and one row, of the active promotion alone, loadable with no balance yet.
     */
    private static void assertPromotionRows(ViewGroup table, String name, String maxLoad) {
        // Child 0 is the table header and child 1 the only promotion. A count of exactly two shows
        // that "Old credit" was left out.
        assertEquals(2, table.getChildCount());
        View row = table.getChildAt(1);
        assertEquals(name, ((TextView) row.findViewById(R.id.promotion_name)).getText().toString());
        assertEquals(maxLoad, ((TextView) row.findViewById(R.id.max_load)).getText().toString());
        // An empty balance, rather than "$0.00", marks that no balance row exists yet.
        assertEquals("", ((TextView) row.findViewById(R.id.balance)).getText().toString());
        assertTrue(row.findViewById(R.id.btn_load).isEnabled());
    }
}
