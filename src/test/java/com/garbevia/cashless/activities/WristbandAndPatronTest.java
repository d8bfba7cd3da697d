/*
 * Checks the wristband information screen against data seeded on the local server: the rows for a
 * known wristband, editing the wristband and the patron, the logs screen, and the alerts for
 * server errors. Rows are read by adapter position: 0 is the wristband, 1 the patron, 2 the open
 * loop and 3 the patron loaded funds, with the promotion tables after them. Each test seeds
 * through send, opens the screen with open and drives dialogs found by their tag, and each one
 * gets its own server from startServer.
 */
package com.garbevia.cashless.activities;

import static com.garbevia.cashless.TestSupport.alertMessage;
import static com.garbevia.cashless.TestSupport.click;
import static com.garbevia.cashless.TestSupport.closeAlert;
import static com.garbevia.cashless.TestSupport.dialog;
import static com.garbevia.cashless.TestSupport.next;
import static com.garbevia.cashless.TestSupport.open;
import static com.garbevia.cashless.TestSupport.promotionRow;
import static com.garbevia.cashless.TestSupport.row;
import static com.garbevia.cashless.TestSupport.send;
import static com.garbevia.cashless.TestSupport.text;
import static com.garbevia.cashless.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.garbevia.cashless.R;
import com.garbevia.cashless.TestSupport;
import com.garbevia.cashless.enums.CashlessLogType;
import com.garbevia.cashless.enums.CashlessTagStatus;
import com.garbevia.cashless.models.PatronLoadedFundsLog;
import com.garbevia.cashless.utils.AndroidKeyczarReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.keyczar.Crypter;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fcsserver.FcsServer;

@RunWith(RobolectricTestRunner.class)
public class WristbandAndPatronTest {

    /**
     * Same seeding endpoint as the open loop tests: group 1, user 1, tablet 9.
     */
    private static final String WRISTBANDS = "/api/v1/locationGroups/1/wristbands?userId=1&tabletId=9";

    private FcsServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void knownWristbandShowsEveryRowWithItsEncryptedPinMasked() throws Exception {
        // The PIN is seeded already encrypted with the app's keys, so the screen must decrypt it
        // to show **68 from 2468.
        String pin = new Crypter(new AndroidKeyczarReader(RuntimeEnvironment.getApplication().getResources(), "keys")).encrypt("2468");
        send("POST", WRISTBANDS, "{\"wristband\":{\"uid\":\"04A1\",\"pin\":\"" + pin + "\",\"status\":\"ACTIVE\"},"
                + "\"patron\":{\"firstName\":\"Ana\",\"lastName\":\"Ruiz\",\"email\":\"ana@example.com\"},"
                + "\"patronLoadedFunds\":{\"amount\":12.5,\"refund\":false}}");
        // Adds two item tokens for promotion 21 to the wristband, matched by its uid.
        send("POST", "/api/v1/locationGroups/1/wristbandAndSponsorItemTokens?userId=1&tabletId=9",
                "{\"promotionId\":21,\"quantity\":2,\"wristband\":{\"uid\":\"04A1\"}}");

        CashlessTagInformationActivity activity = open("04A1");
        assertEquals("04A1", text(row(activity, 0), R.id.uid));
        assertEquals("ACTIVE", text(row(activity, 0), R.id.ct_status));
        assertEquals("**68", text(row(activity, 0), R.id.pin));
        assertEquals("Ana Ruiz", text(row(activity, 1), R.id.name));
        assertEquals("ana@example.com", text(row(activity, 1), R.id.email));
        assertEquals(View.GONE, row(activity, 2).findViewById(R.id.btn_deactivate_ol).getVisibility());
        // An amount of 12.5 is shown with a dollar sign and two decimals.
        assertEquals("$12.50", text(row(activity, 3), R.id.clp_current_balance));
        // Promotion rows are found inside their table views; names such as VIP credit come from
        // the server's promotions, not from the request bodies above.
        assertEquals("VIP credit", text(promotionRow(activity, 4, R.id.sponsor_loaded_funds), R.id.promotion_name));
        View tokens = promotionRow(activity, 5, R.id.item_token);
        assertEquals("Free drink", text(tokens, R.id.promotion_name));
        assertEquals("2", text(tokens, R.id.balance));
    }

    @Test
    public void editWristbandSavesStatusAndPinNewThenKnown() {
        // The uid is not seeded, so the first save creates the wristband and the second save
        // changes it.
        CashlessTagInformationActivity activity = open("04B2");
        click(row(activity, 0), R.id.btn_edit_wristband);
        Dialog edit = dialog(activity, "EditWristbandDialog");
        ((Spinner) edit.findViewById(R.id.status)).setSelection(CashlessTagStatus.ACTIVE.ordinal());
        click(edit, R.id.btn_change_pin);
        type(edit, R.id.pin, "1357");
        // A confirmation that differs from the PIN keeps Save disabled.
        type(edit, R.id.confirm_pin, "1358");
        assertFalse(edit.findViewById(R.id.btn_save).isEnabled());
        type(edit, R.id.confirm_pin, "1357");
        assertTrue(edit.findViewById(R.id.btn_save).isEnabled());
        click(edit, R.id.btn_save);
        assertEquals("The wristband was saved.", alertMessage());
        closeAlert();
        assertEquals("ACTIVE", text(row(activity, 0), R.id.ct_status));
        assertEquals("**57", text(row(activity, 0), R.id.pin));

        click(row(activity, 0), R.id.btn_edit_wristband);
        Dialog again = dialog(activity, "EditWristbandDialog");
        ((Spinner) again.findViewById(R.id.status)).setSelection(CashlessTagStatus.LOST.ordinal());
        // This save does not touch the PIN, so the row keeps the earlier **57.
        click(again, R.id.btn_save);
        assertEquals("The wristband was saved.", alertMessage());
        closeAlert();
        assertEquals("LOST", text(row(activity, 0), R.id.ct_status));
        assertEquals("**57", text(row(activity, 0), R.id.pin));
        // Reopening the uid loads it from the server again, so LOST shows the status was stored
        // and not only displayed.
        assertEquals("LOST", text(row(open("04B2"), 0), R.id.ct_status));
    }

    @Test
    public void editPatronSavesEveryField() {
        CashlessTagInformationActivity activity = open("04C3");
        click(row(activity, 1), R.id.btn_edit_patron);
        Dialog edit = dialog(activity, "EditPatronDialog");
        type(edit, R.id.first_name, "Lea");
        type(edit, R.id.last_name, "Moss");
        // An email without a domain keeps Save disabled.
        type(edit, R.id.email, "lea@");
        assertFalse(edit.findViewById(R.id.btn_save).isEnabled());
        type(edit, R.id.email, "lea@example.com");
        type(edit, R.id.phone, "555-0101");
        type(edit, R.id.emergency_contact_name, "Sam Moss");
        type(edit, R.id.emergency_contact_phone, "555-0102");
        type(edit, R.id.allergies, "peanuts");
        assertTrue(edit.findViewById(R.id.btn_save).isEnabled());
        click(edit, R.id.btn_save);
        assertEquals("The patron was saved.", alertMessage());
        closeAlert();
        View patron = row(activity, 1);
        assertEquals("Lea Moss", text(patron, R.id.name));
        assertEquals("lea@example.com", text(patron, R.id.email));
        assertEquals("555-0101", text(patron, R.id.phone));
        assertEquals("Sam Moss", text(patron, R.id.emergency_contact_name));
        assertEquals("555-0102", text(patron, R.id.emergency_contact_phone));
        assertEquals("peanuts", text(patron, R.id.allergies));
    }

    @Test
    public void logsAreListedUnderTheirSectionsOrAnAlertSaysThereAreNone() throws Exception {
        // The requestId 9-1-0 is checked later as the log's tablet-generated id.
        send("POST", WRISTBANDS, "{\"wristband\":{\"uid\":\"04D4\"},\"patronLoadedFunds\":{\"amount\":30,\"reference\":\"cash\",\"refund\":false,\"requestId\":\"9-1-0\"}}");
        send("POST", "/api/v1/locationGroups/1/wristbandAndSponsorLoadedFunds?userId=1&tabletId=9",
                "{\"promotionId\":11,\"amount\":25,\"reason\":\"vip\",\"wristband\":{\"uid\":\"04D4\"}}");
        CashlessTagInformationActivity activity = open("04D4");
        click(row(activity, 0), R.id.btn_see_logs);
        CashlessTagLogsActivity logs = next(activity, CashlessTagLogsActivity.class);
        ListView list = logs.findViewById(R.id.logs);
        // Four items: a section header followed by its log, once for patron funds and once for
        // sponsor funds.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(CashlessLogType.PATRON_LOADED_FUNDS, list.getAdapter().getItem(0));
        assertEquals("9-1-0", ((PatronLoadedFundsLog) list.getAdapter().getItem(1)).getTabletGeneratedId());
        assertEquals(CashlessLogType.SPONSOR_LOADED_FUNDS, list.getAdapter().getItem(2));
        assertEquals("Sponsor loaded funds", text(list.getAdapter().getView(2, null, list), R.id.title));
        View sponsorLog = list.getAdapter().getView(3, null, list);
        assertEquals("VIP credit", text(sponsorLog, R.id.promotion_name));
        assertEquals("$25.00", text(sponsorLog, R.id.amount));
        assertEquals("vip", text(sponsorLog, R.id.reference));
        assertEquals("staff", text(sponsorLog, R.id.user));

        // A wristband with only a PIN has no logs: the button is hidden, and calling the handler
        // directly still shows the none alert.
        send("POST", WRISTBANDS, "{\"wristband\":{\"uid\":\"04E5\",\"pin\":\"1111\"}}");
        CashlessTagInformationActivity unchanged = open("04E5");
        assertEquals(View.GONE, row(unchanged, 0).findViewById(R.id.btn_see_logs).getVisibility());
        unchanged.onSeeLogsClick();
        assertEquals("This wristband has no logs yet.", alertMessage());
    }

    @Test
    public void serverErrorAndUnreachableServerShowAlerts() throws Exception {
        send("POST", WRISTBANDS, "{\"wristband\":{\"uid\":\"04F6\"},\"patron\":{\"email\":\"f@example.com\"},"
                + "\"patronLoadedFunds\":{\"amount\":20,\"refund\":false}}");
        CashlessTagInformationActivity activity = open("04F6");
        // Refunds 15 of the 20 straight on the server after the screen has loaded, so the screen
        // still shows the old balance and its own refund is more than the 5 left; the alert joins
        // the app's prefix with the server's message.
        send("PUT", "/api/v1/locationGroups/1/wristbands/1000?userId=1&tabletId=9",
                "{\"wristband\":{\"uid\":\"04F6\"},\"patronLoadedFunds\":{\"amount\":15,\"refund\":true}}");
        click(row(activity, 3), R.id.btn_refund);
        click(dialog(activity, "RefundPatronLoadedFundsDialog"), R.id.btn_refund);
        assertEquals("The refund was not made: The refund is more than the balance", alertMessage());
        closeAlert();

        // With the server stopped, saving the patron must show the unreachable alert instead of a
        // server message.
        server.stop();
        click(row(activity, 1), R.id.btn_edit_patron);
        Dialog edit = dialog(activity, "EditPatronDialog");
        type(edit, R.id.first_name, "F");
        type(edit, R.id.last_name, "G");
        click(edit, R.id.btn_save);
        assertEquals("The server cannot be reached.", alertMessage());
        // Restarted so that the @After stopServer has a running server to stop.
        server = TestSupport.startServer();
    }
}
