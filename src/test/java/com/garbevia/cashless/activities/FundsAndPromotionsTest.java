/*
 * End-to-end tests of patron fund loads, refunds and sponsor promotions on the tag screen, driven
 * through the real dialogs against the server replacement. Dialogs are found by their fragment
 * tags. After each server action the test reads the success alert, closes it, and has the adapter
 * redraw a row to see the new values. The row positions used are 0 wristband, 1 patron, 3 patron
 * funds, 4 sponsor funds and 5 item tokens. Each test also uses its own UID.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garbevia.cashless.R;
import com.garbevia.cashless.TestSupport;
import com.garbevia.cashless.models.PatronLoadedFundsLog;
import com.garbevia.cashless.models.SponsorLoadedFunds;
import com.garbevia.cashless.models.SponsorLoadedFundsDetails;
import com.garbevia.cashless.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fcsserver.FcsServer;

@RunWith(RobolectricTestRunner.class)
public class FundsAndPromotionsTest {

    /**
     * A new server is started before each test and stopped after it, so each test sees only the
     * seeded data plus its own changes.
     */
    private FcsServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        // Stopping the server frees the port for the next test's server, which uses the same
        // default port.
        server.stop();
    }

    /**
     * Goes from the amount to the summary and loads; gives the summary's email.
     */
    private static String loadAmount(CashlessTagInformationActivity activity, String amount) {
        // Continue must stay disabled until an amount is typed, and the reference is always
        // "cash". The summary's email is read before loading, so callers can check which email the
        // load will use.
        Dialog amountDialog = dialog(activity, "EnterPatronLoadedFundsDialog");
        assertFalse(amountDialog.findViewById(R.id.btn_continue).isEnabled());
        type(amountDialog, R.id.amount, amount);
        type(amountDialog, R.id.reference, "cash");
        click(amountDialog, R.id.btn_continue);
        Dialog summary = dialog(activity, "PatronLoadFundsSummaryDialog");
        String email = text(summary.getWindow().getDecorView(), R.id.email);
        click(summary, R.id.btn_load_funds);
        // alertMessage waits until the alert shows, so this also waits for the server's answer.
        assertEquals("The funds were loaded.", alertMessage());
        closeAlert();
        return email;
    }

    @Test
    public void loadPatronFundsAsksEmailAndPinOnlyWhenMissingAndLogsTheRequestId() {
        // UID 05A1 has no email or PIN yet, so the first load must ask for both.
        CashlessTagInformationActivity activity = open("05A1");
        click(row(activity, 3), R.id.btn_load_funds);
        Dialog emailAndPin = dialog(activity, "EnterEmailAndPinDialogForPLF");
        type(emailAndPin, R.id.email, "kim@example.com");
        type(emailAndPin, R.id.pin, "4826");
        type(emailAndPin, R.id.confirm_pin, "4826");
        click(emailAndPin, R.id.btn_continue);
        assertEquals("kim@example.com", loadAmount(activity, "40"));
        // The first load puts $40.00 on a zero balance.
        assertEquals("$40.00", text(row(activity, 3), R.id.clp_current_balance));
        // The PIN is masked except for its last two digits, so 4826 shows as **26.
        assertEquals("**26", text(row(activity, 0), R.id.pin));

        click(row(activity, 3), R.id.btn_load_funds);
        // Now that the email and PIN are known, the second load skips that dialog entirely.
        assertNull(activity.getFragmentManager().findFragmentByTag("EnterEmailAndPinDialogForPLF"));
        loadAmount(activity, "2.5");
        // 40 + 2.5 = 42.50.
        assertEquals("$42.50", text(row(activity, 3), R.id.clp_current_balance));

        SharedPreferences preferences = activity.getSharedPreferences(Constants.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE);
        // Each load's request id is the tablet id, the server timestamp and a counter, joined by
        // dashes. The first load gets counter 0 and the second gets 1. Log items 1 and 2 are these
        // two loads, and item 0 is not checked.
        String requestIdStart = preferences.getLong(Constants.SHARED_PREF_TABLET_ID, 0) + "-"
                + preferences.getString(Constants.SHARED_PREF_SERVER_TIMESTAMP, "") + "-";
        click(row(activity, 0), R.id.btn_see_logs);
        ListView logs = next(activity, CashlessTagLogsActivity.class).findViewById(R.id.logs);
        assertEquals(requestIdStart + "0", ((PatronLoadedFundsLog) logs.getAdapter().getItem(1)).getTabletGeneratedId());
        assertEquals(requestIdStart + "1", ((PatronLoadedFundsLog) logs.getAdapter().getItem(2)).getTabletGeneratedId());
    }

    @Test
    public void cancelClearsTheTypedEmailAndPin() {
        CashlessTagInformationActivity activity = open("05B2");
        click(row(activity, 3), R.id.btn_load_funds);
        Dialog emailAndPin = dialog(activity, "EnterEmailAndPinDialogForPLF");
        type(emailAndPin, R.id.email, "typed@example.com");
        type(emailAndPin, R.id.pin, "1111");
        type(emailAndPin, R.id.confirm_pin, "1111");
        click(emailAndPin, R.id.btn_continue);
        // Cancelling at the amount step must drop the email and PIN typed before it.
        click(dialog(activity, "EnterPatronLoadedFundsDialog"), R.id.btn_cancel);

        // The wristband gets its PIN and patron elsewhere; the next load must not send the typed ones.
        click(row(activity, 0), R.id.btn_edit_wristband);
        Dialog wristband = dialog(activity, "EditWristbandDialog");
        click(wristband, R.id.btn_change_pin);
        type(wristband, R.id.pin, "2222");
        type(wristband, R.id.confirm_pin, "2222");
        click(wristband, R.id.btn_save);
        closeAlert();
        click(row(activity, 1), R.id.btn_edit_patron);
        Dialog patron = dialog(activity, "EditPatronDialog");
        type(patron, R.id.first_name, "Pat");
        type(patron, R.id.last_name, "Lee");
        type(patron, R.id.email, "pat@example.com");
        click(patron, R.id.btn_save);
        closeAlert();

        click(row(activity, 3), R.id.btn_load_funds);
        assertEquals("pat@example.com", loadAmount(activity, "10"));
        // The PIN comes from the wristband editor (2222), not from the cancelled dialog (1111).
        assertEquals("**22", text(row(activity, 0), R.id.pin));
        assertEquals("pat@example.com", text(row(activity, 1), R.id.email));
    }

    /**
     * Creates a wristband with $20 loaded for a patron with that email, opens it and presses Refund.
     */
    private static CashlessTagInformationActivity openRefund(String uid, String email) throws Exception {
        // Acts as another tablet (tabletId=9) to create the wristband with $20 already loaded, so
        // the opened screen has a balance to refund.
        send("POST", "/api/v1/locationGroups/1/wristbands?userId=1&tabletId=9", "{\"wristband\":{\"uid\":\"" + uid + "\"},"
                + "\"patron\":{\"email\":\"" + email + "\"},\"patronLoadedFunds\":{\"amount\":20,\"refund\":false}}");
        CashlessTagInformationActivity activity = open(uid);
        click(row(activity, 3), R.id.btn_refund);
        return activity;
    }

    @Test
    public void refundLowersTheBalanceAndRefusesMoreThanTheBalanceOrZero() throws Exception {
        CashlessTagInformationActivity activity = openRefund("05C3", "c@example.com");
        Dialog refund = dialog(activity, "RefundPatronLoadedFundsDialog");
        EditText amount = refund.findViewById(R.id.refund_amount);
        View refundButton = refund.findViewById(R.id.btn_refund);
        // The refund field starts at the full balance.
        assertEquals("20.00", amount.getText().toString());
        // Digits enter from the right, so appending 5 to 20.00 would mean 200.05, more than the
        // $20 balance. The field keeps 20.00.
        amount.getText().append("5");
        assertEquals("20.00", amount.getText().toString());
        assertFalse(refundButton.isEnabled());
        for (int i = 0; i < 4; i++) {
            // Each delete shifts the value right: 20.00, 2.00, 0.20, 0.02, then 0.00. A zero
            // refund leaves the button disabled.
            amount.getText().delete(amount.length() - 1, amount.length());
        }
        assertEquals("0.00", amount.getText().toString());
        assertFalse(refundButton.isEnabled());
        // Three appends build the value up as 0.05, 0.50, then 5.00.
        amount.getText().append("5");
        amount.getText().append("0");
        amount.getText().append("0");
        assertEquals("5.00", amount.getText().toString());
        assertTrue(refundButton.isEnabled());
        click(refund, R.id.btn_refund);
        assertEquals("The refund was made.", alertMessage());
        closeAlert();
        // 20 - 5 = 15.
        assertEquals("$15.00", text(row(activity, 3), R.id.clp_current_balance));
    }

    @Test
    @Config(qualifiers = "de")
    public void refundAmountKeepsItsPointInACommaLocale() throws Exception {
        CashlessTagInformationActivity activity = openRefund("05C5", "d@example.com");
        Dialog refund = dialog(activity, "RefundPatronLoadedFundsDialog");
        EditText amount = refund.findViewById(R.id.refund_amount);
        amount.getText().delete(amount.length() - 1, amount.length());
        assertEquals("2.00", amount.getText().toString());
        click(refund, R.id.btn_refund);
        assertEquals("The refund was made.", alertMessage());
    }

    @Test
    public void sponsorFundsLoadToThePromotionsAmountThenShowAsAReload() {
        CashlessTagInformationActivity activity = open("05D4");
        // Presses Load on the first promotion in row 4's sponsor funds table.
        click(promotionRow(activity, 4, R.id.sponsor_loaded_funds), R.id.btn_load);
        Dialog load = dialog(activity, "SponsorLoadedFundsDialog");
        assertEquals("Load sponsor funds", text(load.getWindow().getDecorView(), R.id.title));
        type(load, R.id.reason, "artist guest");
        // No amount is typed, so the load uses the promotion's own amount, seen afterwards as
        // $25.00.
        click(load, R.id.btn_continue);
        assertEquals("The funds were loaded.", alertMessage());
        closeAlert();
        View funds = promotionRow(activity, 4, R.id.sponsor_loaded_funds);
        assertEquals("$25.00", text(funds, R.id.balance));
        assertEquals("Reload", text(funds, R.id.btn_load));
        // At the full amount, the button reads Reload and is disabled.
        assertFalse(funds.findViewById(R.id.btn_load).isEnabled());

        // The Reload button's own call, as it makes once the patron has spent from the balance.
        ListView details = activity.findViewById(R.id.cashless_details);
        SponsorLoadedFunds loaded = ((SponsorLoadedFundsDetails) details.getAdapter().getItem(4)).getSponsorLoadedFundsList().get(0);
        // Because the button is disabled, the test calls the handler directly. It passes the first
        // loaded balance and the group's first sponsor promotion, and the explicit type argument
        // lets getParcelableExtra return a LocationGroup.
        activity.onLoadSponsorLoadedFunds(loaded, activity.getIntent().<com.garbevia.cashless.models.LocationGroup>getParcelableExtra(
                Constants.EXTRA_LOCATION_GROUP).getSponsorLoadedFundsPromotions().get(0));
        View reload = dialog(activity, "SponsorLoadedFundsDialog").getWindow().getDecorView();
        assertEquals("Reload sponsor funds", text(reload, R.id.title));
        assertEquals("$25.00", text(reload, R.id.current_amount));
        // In reload mode the dialog shows the current amount and a visible field for the new
        // amount.
        assertEquals(View.VISIBLE, reload.findViewById(R.id.new_amount).getVisibility());
    }

    @Test
    public void itemTokensLoadToThePromotionsQuantity() {
        CashlessTagInformationActivity activity = open("05E5");
        // Presses Load on the first promotion in row 5's item token table.
        click(promotionRow(activity, 5, R.id.item_token), R.id.btn_load);
        Dialog load = dialog(activity, "SponsorItemTokensDialog");
        assertEquals("Load item tokens", text(load.getWindow().getDecorView(), R.id.title));
        // Continue with nothing typed loads the promotion's quantity.
        click(load, R.id.btn_continue);
        assertEquals("The item tokens were loaded.", alertMessage());
        closeAlert();
        View tokens = promotionRow(activity, 5, R.id.item_token);
        // The balance is shown as a plain count of 2, not as money.
        assertEquals("2", text(tokens, R.id.balance));
        assertEquals("Reload", text(tokens, R.id.btn_load));
    }
}
