/*
 * Covers registering a credit card as the open loop of a wristband by typed entry, by a USB swipe
 * reader and by an EMV reader, plus the handling of reader permission and deactivation. Each
 * registration test opens a wristband's information screen with open and walks the dialogs reached
 * from the open loop row at position 2, finding each dialog by its tag. It then reads back what
 * the server stored through registeredCard. SwipeUsbDeviceConnection is installed as a Robolectric
 * shadow, and tests feed it swipes by adding byte arrays to its SWIPES queue. Card fields must
 * reach the server encrypted, and decrypt checks their plaintext with a Crypter built from the
 * app's keys resource.
 */
package com.garbevia.cashless.activities;

import static com.garbevia.cashless.TestSupport.alertMessage;
import static com.garbevia.cashless.TestSupport.click;
import static com.garbevia.cashless.TestSupport.closeAlert;
import static com.garbevia.cashless.TestSupport.dialog;
import static com.garbevia.cashless.TestSupport.open;
import static com.garbevia.cashless.TestSupport.row;
import static com.garbevia.cashless.TestSupport.send;
import static com.garbevia.cashless.TestSupport.text;
import static com.garbevia.cashless.TestSupport.type;
import static com.garbevia.cashless.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bbpos.bbdevice.BBDeviceController;
import com.garbevia.cashless.R;
import com.garbevia.cashless.SwipeUsbDeviceConnection;
import com.garbevia.cashless.TestSupport;
import com.garbevia.cashless.models.OpenLoop;
import com.garbevia.cashless.utils.AndroidKeyczarReader;
import com.garbevia.tools.devices.FCSDeviceManager;
import com.garbevia.tools.devices.impl.EmvSwipeReader;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.keyczar.Crypter;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import fcsserver.FcsServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SwipeUsbDeviceConnection.class)
public class OpenLoopTest {

    /**
     * Seeding endpoint for group 1 as user 1 on tablet 9; used to create wristbands before their
     * screen is opened.
     */
    private static final String WRISTBANDS = "/api/v1/locationGroups/1/wristbands?userId=1&tabletId=9";
    /**
     * Two-track swipe text for a card the app shows as VISA; the swipe test expects it to fill
     * last name DOE, first name JOHN, month 12 and year 30, and expects only the first track, up
     * to its closing ?, to be sent.
     */
    private static final String TRACKS = "%B4012000033330026^DOE/JOHN^3012101000000000000?;4012000033330026=30121010000000000?";

    private FcsServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
        // Empties the queue so that swipe bytes left by one test are not read in the next.
        SwipeUsbDeviceConnection.SWIPES.clear();
    }

    /**
     * Decrypts one string field of a JSON object, letting a test prove that a value was stored
     * only as ciphertext and still compare its plaintext.
     */
    private static String decrypt(JsonObject json, String field) throws Exception {
        return new Crypter(new AndroidKeyczarReader(RuntimeEnvironment.getApplication().getResources(), "keys"))
                .decrypt(json.get(field).getAsString());
    }

    /**
     * Plugs a USB device with one bulk IN endpoint in, with or without the app's permission to use it.
     */
    private static void plugIn(int vendorId, int productId, boolean permitted) {
        // One HID-class interface with a single bulk IN endpoint at address 0x81 with 64-byte
        // packets.
        UsbInterface usbInterface = new UsbInterface(0, 0, "reader", UsbConstants.USB_CLASS_HID, 0, 0);
        usbInterface.setEndpoints(new Parcelable[]{new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "reader", 0, 0);
        configuration.setInterfaces(new Parcelable[]{usbInterface});
        // The path ends with the last decimal digit of productId, so both 2 and 22352 give
        // 001/002; each test plugs in only one vendor and product pair, so the two never meet.
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/00" + productId % 10, vendorId, productId, 0, 0, 0, "maker", "reader",
                "1.0", new UsbConfiguration[]{configuration}, "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        UsbManager usbManager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // permitted sets whether the shadow UsbManager reports permission as already granted; with
        // false the app registers a receiver to ask for it, which permissionAsked detects.
        shadowOf(usbManager).addOrUpdateUsbDevice(device, permitted);
    }

    /**
     * From the card's CVV through the billing address and summary to the registration; gives the
     * summary's last four digits and the open loop row after it.
     */
    private static String register(CashlessTagInformationActivity activity, Dialog card) {
        type(card, R.id.cc_cvv, "123");
        // Continue must enable only once the CVV completes the card; callers fill every other
        // field beforehand.
        assertTrue(card.findViewById(R.id.btn_continue).isEnabled());
        click(card, R.id.btn_continue);
        Dialog address = dialog(activity, "EnterBillingAddressDialog");
        type(address, R.id.cc_address, "1 Main St");
        type(address, R.id.cc_zip_code, "12345");
        click(address, R.id.btn_continue);
        Dialog summary = dialog(activity, "OpenLoopSummaryDialog");
        String lastFour = text(summary.getWindow().getDecorView(), R.id.last_four);
        assertEquals("1 Main St", text(summary.getWindow().getDecorView(), R.id.address));
        click(summary, R.id.btn_register);
        assertEquals("The card was registered.", alertMessage());
        closeAlert();
        // After registration the row at position 2 must be rebuilt as ACTIVE and VISA, with the
        // deactivate button shown.
        View openLoop = row(activity, 2);
        assertEquals("ACTIVE", text(openLoop, R.id.ol_status));
        assertEquals("VISA", text(openLoop, R.id.ol_card_type));
        assertEquals(View.VISIBLE, openLoop.findViewById(R.id.btn_deactivate_ol).getVisibility());
        return lastFour;
    }

    /**
     * Asks the server for the card stored under the id of the OpenLoop at adapter position 2.
     */
    private JsonObject registeredCard(CashlessTagInformationActivity activity) {
        ListView details = activity.findViewById(R.id.cashless_details);
        return server.card(((OpenLoop) details.getAdapter().getItem(2)).getId()).getAsJsonObject();
    }

    @Test
    public void typedCardIsSentEncryptedAndRegistered() throws Exception {
        // This wristband is not seeded, so the email and PIN dialog comes first; the swipe tests
        // seed a patron email and go straight to the card dialog.
        CashlessTagInformationActivity activity = open("07A1");
        click(row(activity, 2), R.id.btn_register_ol);
        Dialog emailAndPin = dialog(activity, "EnterEmailAndPinDialogForOL");
        type(emailAndPin, R.id.email, "reg@example.com");
        type(emailAndPin, R.id.pin, "9753");
        type(emailAndPin, R.id.confirm_pin, "9753");
        click(emailAndPin, R.id.btn_continue);
        Dialog card = dialog(activity, "EnterCreditCardDialog");
        click(card, R.id.option_manual);
        type(card, R.id.cc_number, "4012000033330026");
        type(card, R.id.cc_first_name, "Jane");
        type(card, R.id.cc_last_name, "Doe");
        type(card, R.id.cc_exp_month, "11");
        type(card, R.id.cc_exp_year, "26");
        type(card, R.id.cc_cvv, "123");
        // The first expiry entered, 11 and 26, keeps Continue disabled even with every other field
        // filled; the later 12 and 30 is accepted.
        assertFalse(card.findViewById(R.id.btn_continue).isEnabled());
        type(card, R.id.cc_exp_month, "12");
        type(card, R.id.cc_exp_year, "30");
        // A five-digit number disables Continue again even though the expiry is now accepted.
        type(card, R.id.cc_number, "40120");
        assertFalse(card.findViewById(R.id.btn_continue).isEnabled());
        type(card, R.id.cc_number, "4012000033330026");
        assertTrue(card.findViewById(R.id.btn_continue).isEnabled());
        // The summary shows only the last four digits, 0026.
        assertEquals("0026", register(activity, card));

        JsonObject sent = registeredCard(activity);
        // The full number must not appear anywhere in the stored JSON as plain text; each
        // sensitive field must decrypt to exactly what was typed.
        assertFalse(sent.toString().contains("4012000033330026"));
        JsonObject cardInfo = sent.getAsJsonObject("creditCardInfo");
        assertEquals("4012000033330026", decrypt(cardInfo, "encryptedNumber"));
        assertEquals("12", decrypt(cardInfo, "encryptedExpirationMonth"));
        assertEquals("30", decrypt(cardInfo, "encryptedExpirationYear"));
        assertEquals("123", decrypt(sent, "cvv"));
        // The PIN 9753 chosen in the first dialog is shown masked as **53 on the wristband row.
        assertEquals("**53", text(row(activity, 0), R.id.pin));
    }

    @Test
    public void swipedCardIsReadByTheCardReaderAfterABadSwipe() throws Exception {
        // The swipe reader is present and already permitted before the screen opens.
        plugIn(2049, 2, true);
        send("POST", WRISTBANDS, "{\"wristband\":{\"uid\":\"07B2\",\"pin\":\"1234\"},\"patron\":{\"email\":\"s@example.com\"}}");
        CashlessTagInformationActivity activity = open("07B2");
        click(row(activity, 2), R.id.btn_register_ol);
        Dialog card = dialog(activity, "EnterCreditCardDialog");
        click(card, R.id.option_swipe);

        // A swipe with no readable tracks must raise the swipe-again alert and leave the card
        // dialog open for a second swipe.
        SwipeUsbDeviceConnection.SWIPES.add("no tracks".getBytes(StandardCharsets.US_ASCII));
        assertEquals("The swipe could not be read. Swipe the card again.", alertMessage());
        closeAlert();
        SwipeUsbDeviceConnection.SWIPES.add(TRACKS.getBytes(StandardCharsets.US_ASCII));
        // Waits on the last name because the swipe fills the fields asynchronously; the number
        // field then shows only 0026.
        waitFor(() -> "DOE".contentEquals(((EditText) card.findViewById(R.id.cc_last_name)).getText()));
        assertEquals("0026", text(card.getWindow().getDecorView(), R.id.cc_number));
        assertEquals("JOHN", text(card.getWindow().getDecorView(), R.id.cc_first_name));
        assertEquals("12", text(card.getWindow().getDecorView(), R.id.cc_exp_month));
        assertEquals("30", text(card.getWindow().getDecorView(), R.id.cc_exp_year));
        assertEquals("0026", register(activity, card));

        JsonObject cardInfo = registeredCard(activity).getAsJsonObject("creditCardInfo");
        // The entry type marks an unencrypted swipe, and only track 1 is stored, encrypted.
        assertEquals("CREDIT_SWIPE_UNENCRYPTED_HEAD", cardInfo.get("entryType").getAsString());
        assertEquals("%B4012000033330026^DOE/JOHN^3012101000000000000?", decrypt(cardInfo, "encryptedTrack1"));
    }

    @Test
    public void emvReaderSwipeFillsTheCard() throws Exception {
        // The second reader type, which this test drives through the EmvSwipeReader returned by
        // FCSDeviceManager.
        plugIn(1155, 22352, true);
        send("POST", WRISTBANDS, "{\"wristband\":{\"uid\":\"07C3\",\"pin\":\"1234\"},\"patron\":{\"email\":\"e@example.com\"}}");
        CashlessTagInformationActivity activity = open("07C3");
        click(row(activity, 2), R.id.btn_register_ol);
        Dialog card = dialog(activity, "EnterCreditCardDialog");
        click(card, R.id.option_swipe);

        EmvSwipeReader reader = FCSDeviceManager.getEmvSwipeReader();
        // The test plays the reader callbacks itself in order: connection, then device info
        // carrying both key serial numbers, which makes isValidKey true, then a magnetic-stripe
        // check-card result.
        reader.onUsbConnected();
        Hashtable<String, String> deviceInfo = new Hashtable<>();
        deviceInfo.put("emvKsn", "80330000000001");
        deviceInfo.put("trackKsn", "80330000000002");
        reader.onReturnDeviceInfo(deviceInfo);
        assertTrue(EmvSwipeReader.isValidKey());
        Hashtable<String, String> decodeData = new Hashtable<>();
        decodeData.put("maskedPAN", "401200XXXXXX0026");
        // The name DOE/JANE with a trailing space must be split into last name DOE and first name
        // JANE, without the space.
        decodeData.put("cardholderName", "DOE/JANE ");
        decodeData.put("expiryDate", "3012");
        decodeData.put("serviceCode", "101");
        reader.onReturnCheckCardResult(BBDeviceController.CheckCardResult.MSR, decodeData);
        waitFor(() -> "JANE".contentEquals(((EditText) card.findViewById(R.id.cc_first_name)).getText()));
        assertEquals("DOE", text(card.getWindow().getDecorView(), R.id.cc_last_name));
        assertEquals("0026", register(activity, card));
        // Only the masked PAN from the reader is stored, under emvSwipeData.
        assertEquals("401200XXXXXX0026", registeredCard(activity).getAsJsonObject("emvSwipeData").get("maskedPAN").getAsString());
    }

    @Test
    public void deniedReaderPermissionIsNotAskedAgainUntilTheNextRefresh() {
        // The reader is present but not permitted, so sign-in leaves a receiver waiting for the
        // permission answer.
        plugIn(2049, 2, false);
        TestSupport.signIn(1);
        Intent answer = new Intent("com.garbevia.internalrfid.USB_PERMISSION");
        assertTrue(permissionAsked());
        // A denial must remove that receiver, so the app does not ask again.
        RuntimeEnvironment.getApplication().sendBroadcast(answer.putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(permissionAsked());

        // After refresh(false) the same device is plugged in again, now permitted; a granted
        // answer must leave no receiver waiting and produce the all-devices-good broadcast.
        FCSDeviceManager.refresh(false);
        plugIn(2049, 2, true);
        RuntimeEnvironment.getApplication().sendBroadcast(answer.putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(permissionAsked());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> FCSDeviceManager.BROADCAST_ALL_DEVICES_GOOD.equals(intent.getAction())));
    }

    /**
     * True while any registered receiver listens for the USB permission action, meaning a
     * permission request is still open.
     */
    private static boolean permissionAsked() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.intentFilter.hasAction("com.garbevia.internalrfid.USB_PERMISSION"));
    }

    @Test
    public void deactivateAfterConfirmation() throws Exception {
        // Seeds a wristband whose open loop is a MASTER_CARD registration, with no PIN or patron.
        send("POST", WRISTBANDS, "{\"wristband\":{\"uid\":\"07D4\"},\"openLoopRegistration\":{\"creditCardInfo\":{\"type\":\"MASTER_CARD\"}}}");
        CashlessTagInformationActivity activity = open("07D4");
        assertEquals("MASTER_CARD", text(row(activity, 2), R.id.ol_card_type));
        click(row(activity, 2), R.id.btn_deactivate_ol);
        // Closing this question is what confirms it; the row must then change to DE_REGISTERED and
        // hide the deactivate button.
        assertEquals("Deactivate the card registered on this wristband?", alertMessage());
        closeAlert();
        waitFor(() -> "DE_REGISTERED".equals(text(row(activity, 2), R.id.ol_status)));
        assertEquals(View.GONE, row(activity, 2).findViewById(R.id.btn_deactivate_ol).getVisibility());
    }
}
