/*
 * Drives a card reader attached over USB through the BBDeviceController SDK and passes its card
 * and EMV events on to the app. init starts USB on one shared controller, onUsbConnected asks for
 * device info, and onReturnDeviceInfo checks both key serial numbers against a prefix. If the
 * peripheral is open, startDevice then begins either a swipe-only check or an EMV session, in a
 * mode built from three enable flags. Results go to a registered BestRingEMVListener or, when none
 * is set, out as broadcast intents, after which an open reader asks for device info again so
 * another read begins. The controller and every flag are static, so all instances share them, and
 * the callbacks this class neither forwards nor acts on only write a log line.
 */
package com.garbevia.tools.devices.impl;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.bbpos.bbdevice.BBDeviceController;
import com.bbpos.bbdevice.BBDeviceController.AccountSelectionResult;
import com.bbpos.bbdevice.BBDeviceController.AudioAutoConfigError;
import com.bbpos.bbdevice.BBDeviceController.BBDeviceControllerListener;
import com.bbpos.bbdevice.BBDeviceController.CheckCardMode;
import com.bbpos.bbdevice.BBDeviceController.CheckCardResult;
import com.bbpos.bbdevice.BBDeviceController.ContactlessStatus;
import com.bbpos.bbdevice.BBDeviceController.ContactlessStatusTone;
import com.bbpos.bbdevice.BBDeviceController.DisplayPromptResult;
import com.bbpos.bbdevice.BBDeviceController.DisplayText;
import com.bbpos.bbdevice.BBDeviceController.Error;
import com.bbpos.bbdevice.BBDeviceController.FunctionKey;
import com.bbpos.bbdevice.BBDeviceController.NfcDetectCardResult;
import com.bbpos.bbdevice.BBDeviceController.PhoneEntryResult;
import com.bbpos.bbdevice.BBDeviceController.PinEntryResult;
import com.bbpos.bbdevice.BBDeviceController.PinEntrySource;
import com.bbpos.bbdevice.BBDeviceController.PrintResult;
import com.bbpos.bbdevice.BBDeviceController.SessionError;
import com.bbpos.bbdevice.BBDeviceController.TransactionResult;
import com.bbpos.bbdevice.BBDeviceController.VASResult;
import com.bbpos.bbdevice.CAPK;
import com.garbevia.tools.devices.FCSDeviceManager;
import com.garbevia.tools.devices.FCSPeripheral;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

/**
 * Serves both as an FCSPeripheral that the device manager matches and opens and as the SDK
 * listener, so the object that first calls init receives the controller's callbacks.
 */
@SuppressWarnings("unused")
public class EmvSwipeReader extends FCSPeripheral implements BBDeviceControllerListener {

    public static final String TAG = EmvSwipeReader.class.getName();

    /**
     * USB vendor and product identifiers compared in isUsbDevice, together with the second vendor
     * literal written inline there.
     */
    private static final int VENDOR_ID = 1155;
    private static final int PRODUCT_ID = 22352;
    /**
     * Created once per process by init through getInstance, with the calling instance as listener.
     * Later instances skip that call and so never register themselves, and callbacks keep reaching
     * the first instance and its mListener.
     */
    private static BBDeviceController emvSwipeController;
    /**
     * Set in onUsbConnected and cleared in onUsbDisconnected; open and disconnect only send
     * commands to the controller while it is true.
     */
    private static boolean isConnected = false;
    /**
     * True only after a device-info reply whose two key serial numbers both start with
     * PPS_ENCRYPTION_KEY_MASK; a USB disconnect does not reset it.
     */
    private static boolean validKey = false;
    /**
     * The three read-method flags are read only by startDevice. They are set through instance
     * setters but are static, so a change made through one instance applies to all.
     */
    private static boolean isContactlessEnabled = false;
    private static boolean isChipEnabled = false;
    private static boolean isSwipeEnabled = false;

    /**
     * Prefix that both the EMV and track key serial numbers must begin with before
     * onReturnDeviceInfo marks the key valid and starts a read.
     */
    private static final String PPS_ENCRYPTION_KEY_MASK = "8033";
    
    /**
     * Set by open and cleared by close. While it is true, a valid device-info reply starts a read,
     * and without a listener every check-card result restarts the cycle.
     */
    private static boolean isOpen = false;

    private Context mContext;
    /**
     * Optional delegate. When null, forwarded callbacks are dropped, except check-card results,
     * which fall back to broadcasts.
     */
    private BestRingEMVListener mListener;

    /**
     * The subset of SDK callbacks the reader hands on unchanged, with the exact arguments it
     * received.
     */
    public interface BestRingEMVListener {
        void onError(Error errorState, String errorMessage);

        void onReturnTransactionResult(TransactionResult transResult);

        void onRequestSetAmount();

        void onWaitingForCard(CheckCardMode checkCardMode);

        void onReturnCheckCardResult(CheckCardResult result, Hashtable<String, String> decodeData);

        void onRequestOnlineProcess(String tlv);

        void onRequestFinalConfirm();

        void onRequestDisplayText(DisplayText displayText, String messString);

        void onRequestClearDisplay();
    }

    public EmvSwipeReader(Context context) {
        this.mContext = context;
    }

    /**
     * Must run before open, disconnect or any command, because they all dereference the static
     * controller. startUsb is called on every init, and a successful connection then arrives as
     * onUsbConnected, which drives the key check and the first read.
     */
    public void init() {
        if (emvSwipeController == null) {
            emvSwipeController = BBDeviceController.getInstance(mContext, this);
        }

        emvSwipeController.startUsb();
    }

    /**
     * May be called before or after init. Each callback reads the field when it arrives, so
     * clearing it switches later check-card results to the broadcast fallback.
     */
    public void setEMVListener(BestRingEMVListener listener) {
        mListener = listener;
    }

    public static BBDeviceController getEmvSwipeController() {
        return emvSwipeController;
    }

    public static boolean isValidKey() {
        return validKey;
    }

    public void setIsSwipeEnabled(boolean isEnabled) {
        isSwipeEnabled = isEnabled;
    }

    public void setIsChipEnabled(boolean isEnabled) {
        isChipEnabled = isEnabled;
    }

    public void setIsContactlessEnabled(boolean isEnabled) {
        isContactlessEnabled = isEnabled;
    }

    public static boolean isConnected() {
        return isConnected;
    }

    @Override
    public boolean isUsbDevice(UsbDevice device) {
        // Matches when the vendor ID is VENDOR_ID or the inline literal and, in either case, the
        // product ID equals PRODUCT_ID; a null device never matches.
        return device != null && (device.getVendorId() == VENDOR_ID ||
                device.getVendorId() == 11369)
                && device.getProductId() == PRODUCT_ID;
    }

    /**
     * The UsbManager argument is never read, which is why the check-card fallback can call
     * open(null). If USB is already connected, asking for device info restarts the
     * validate-then-read chain; otherwise onUsbConnected starts it once the link comes up.
     */
    @Override
    public void open(UsbManager usbManager) {
        isOpen = true;
        if (isConnected) {
            emvSwipeController.getDeviceInfo();
        }
    }

    /**
     * Only clears the flag. A check or EMV session already running is not cancelled, but later
     * device-info replies and check-card results no longer start another read.
     */
    @Override
    public void close() {
        isOpen = false;
    }

    /**
     * Stops USB only while connected; isConnected itself stays true until the onUsbDisconnected
     * callback arrives.
     */
    public void disconnect() {
        if (isConnected) {
            emvSwipeController.stopUsb();
        }
    }

    /**
     * Called only from onReturnDeviceInfo, after the key check passes and while open. Swipe alone
     * uses the plain checkCard command, and every other combination of flags becomes a single EMV
     * session.
     */
    private void startDevice() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ Try to open EMV reader: isSwipe=" + isSwipeEnabled + ", isChip=" + isChipEnabled + ", isContactless=" + isContactlessEnabled);
        CheckCardMode mode = null;
        if (isSwipeEnabled && !isChipEnabled && !isContactlessEnabled) {
            Hashtable<String, Object> swipeOnly = new Hashtable<>();
            // The swipe-only request carries a timeout string of 5 and the mode, with no terminal
            // time and none of the EMV step timeouts.
            swipeOnly.put("checkCardTimeout", "5");
            swipeOnly.put("checkCardMode", CheckCardMode.SWIPE);

            emvSwipeController.checkCard(swipeOnly);
        } else {
            // Wider combinations are tested first. Because the swipe-only case and the
            // swipe-with-chip case are handled earlier, the bare isSwipeEnabled test is reached
            // only with chip off and contactless on, which gives SWIPE_OR_TAP.
            if (isSwipeEnabled && isChipEnabled && isContactlessEnabled) {
                mode = CheckCardMode.SWIPE_OR_INSERT_OR_TAP;
            } else if (isSwipeEnabled && isChipEnabled) {
                mode = CheckCardMode.SWIPE_OR_INSERT;
            } else if (isSwipeEnabled) {
                mode = CheckCardMode.SWIPE_OR_TAP;
            } else if (isChipEnabled && isContactlessEnabled) {
                mode = CheckCardMode.INSERT_OR_TAP;
            } else if (isChipEnabled) {
                mode = CheckCardMode.INSERT;
            } else if (isContactlessEnabled) {
                mode = CheckCardMode.TAP;
            }

            // With all three flags off, mode stays null and no command is sent, so an open reader
            // with a valid key simply does not read.
            if (mode != null) {
                Log.d(TAG, "@@@@@@@@@@@@@@@@ Card Mode: " + mode);

                // The pattern gives twelve digits, two each for year, month, day, hour on a
                // 24-hour clock, minute and second, taken from the device's local clock.
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
                String terminalTime = sdf.format(Calendar.getInstance().getTime());

                Hashtable<String, Object> optionsTable = new Hashtable<>();
                optionsTable.put("terminalTime", terminalTime);
                // Each EMV step timeout is the string 1000, against 5 on the swipe-only path; the
                // controller reads all of these as strings in the options table.
                optionsTable.put("checkCardTimeout", "1000");
                optionsTable.put("setAmountTimeout", "1000");
                optionsTable.put("selectApplicationTimeout", "1000");
                optionsTable.put("finalConfirmTimeout", "1000");
                optionsTable.put("onlineProcessTimeout", "1000");
                optionsTable.put("pinEntryTimeout", "1000");
                // Later EMV steps arrive through the onRequest callbacks below. This class only
                // forwards those steps and never answers them itself, so the listener has to reply
                // through getEmvSwipeController.
                optionsTable.put("emvOption", "START");
                optionsTable.put("checkCardMode", mode);

                emvSwipeController.startEmv(optionsTable);
            }
        }
    }

    @Override
    public void onWaitingForCard(CheckCardMode checkCardMode) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onWaitingForCard");
        if (mListener != null) {
            // Forwarded with the mode that startDevice chose, so the listener can prompt for the
            // right kind of card.
            mListener.onWaitingForCard(checkCardMode);
        }
    }

    /**
     * With a listener, the result and decoded data go only to it, and the read is not restarted
     * here. Without one, MSR broadcasts both the decoded table and the result, BAD_SWIPE
     * broadcasts only the result, and any other result sends nothing.
     */
    @Override
    public void onReturnCheckCardResult(CheckCardResult result, Hashtable<String, String> decodeData) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnCheckCardResult");
        
        Log.d(TAG, "@@@@@@@@@@@@@@@@ IS OPEN IS: " + isOpen);
        Log.d(TAG, "@@@@@@@@@@@@@@@@ RESULT IS: " + result);
        
        if (mListener != null) {
            mListener.onReturnCheckCardResult(result, decodeData);
        } else {
            // we need to be able to fallback with sending an intent when we don't have delegate as listener
            if (result == CheckCardResult.MSR) {
                Intent creditCardIntent = new Intent(FCSDeviceManager.BROADCAST_EMV_SWIPE_CREDIT_CARD_READ);
                // setPackage limits delivery to receivers inside this app's own package.
                creditCardIntent.setPackage(mContext.getPackageName());
                // The Hashtable goes into the intent as a Serializable extra, and so does the
                // result enum.
                creditCardIntent.putExtra(FCSDeviceManager.EXTRA_EMV_SWIPE_CREDIT_CARD_DATA, decodeData);
                creditCardIntent.putExtra(FCSDeviceManager.EXTRA_EMV_SWIPE_RESULT, result);
                Log.d(TAG, "@@@@@@@@@@@@@@@@ Sending broadcast with credit card info");
                mContext.sendBroadcast(creditCardIntent);
            } else if (result == CheckCardResult.BAD_SWIPE) {
                Intent creditCardIntent = new Intent(FCSDeviceManager.BROADCAST_EMV_SWIPE_CREDIT_CARD_READ);
                creditCardIntent.setPackage(mContext.getPackageName());
                creditCardIntent.putExtra(FCSDeviceManager.EXTRA_EMV_SWIPE_RESULT, result);
                Log.d(TAG, "@@@@@@@@@@@@@@@@ Sending broadcast with BAD SWIPE");
                mContext.sendBroadcast(creditCardIntent);                
            }
            
            // Reopening asks for device info again, so after each result, including those that
            // sent no broadcast, an open reader goes back through the key check into the next
            // startDevice.
            if (isOpen) {
                open(null);
            }
        }
    }

    @Override
    public void onReturnCancelCheckCardResult(boolean result) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnCancelCheckCardResult");
    }

    @Override
    public void onReturnEncryptDataResult(boolean result, Hashtable<String, String> encryptedData) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnEncryptDataResult");
    }

    @Override
    public void onReturnDeviceInfo(Hashtable<String, String> deviceInfo) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnDeviceInfo");

        // Both serial numbers come from the info table under these keys. Either may be absent, and
        // a missing one counts as invalid.
        String emvKsn = deviceInfo.get("emvKsn");
        String magKsn = deviceInfo.get("trackKsn");

        // Both values must start with the prefix. If only one does, or either is missing, validKey
        // becomes false and no read starts, even while open.
        if (emvKsn != null && emvKsn.startsWith(PPS_ENCRYPTION_KEY_MASK) && magKsn != null && magKsn.startsWith(PPS_ENCRYPTION_KEY_MASK)) {
            validKey = true;
            // after we retrieve the keys we are validated and we can do a
            // payment
            if (isOpen) {
                // Only this path ever starts a read, so every read, including the restarts from
                // open, passes the key check first.
                startDevice();
            }
        } else {
            validKey = false;
        }
    }

    @Override
    public void onReturnCAPKList(List<CAPK> list) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnCAPKList");
    }

    @Override
    public void onReturnCAPKDetail(CAPK capk) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnCAPKDetail");
    }

    @Override
    public void onReturnCAPKLocation(String s) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnCAPKLocation");
    }

    @Override
    public void onReturnUpdateCAPKResult(boolean result) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnUpdateCAPKResult");
    }

    @Override
    public void onReturnEmvReportList(Hashtable<String, String> reportList) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnEmvReportList");
    }

    @Override
    public void onReturnEmvReport(String s) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnEmvReport");
    }

    @Override
    public void onReturnTransactionResult(TransactionResult transactionResult) {
        // Only forwarded. The reader is not reopened after a transaction, unlike the listener-less
        // check-card path.
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnTransactionResult1: " + transactionResult);
        if (mListener != null) {
            mListener.onReturnTransactionResult(transactionResult);
        }
    }

    @Override
    public void onReturnBatchData(String s) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnBatchData: " + s);
    }

    @Override
    public void onReturnReversalData(String s) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnReversalData");
    }

    @Override
    public void onReturnPowerOnIccResult(boolean flag, String s, String s1, int i) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnPowerOnIccResult");
    }

    @Override
    public void onReturnPowerOffIccResult(boolean flag) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnPowerOffIccResult");
    }

    @Override
    public void onReturnEmvCardDataResult(boolean flag, String s) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnEmvCardDataResult");
    }

    @Override
    public void onReturnUpdateTerminalSettingResult(BBDeviceController.TerminalSettingStatus terminalSettingStatus) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnUpdateTerminalSettingResult");
    }

    @Override
    public void onRequestSelectApplication(ArrayList<String> arraylist) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onRequestSelectApplication");
    }

    @Override
    public void onRequestSetAmount() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onRequestSetAmount");
        if (mListener != null) {
            // Passed straight through; the listener is expected to give the amount to the
            // controller, since nothing here does.
            mListener.onRequestSetAmount();
        }
    }

    @Override
    public void onRequestOnlineProcess(String s) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onRequestOnlineProcess");
        if (mListener != null) {
            // The TLV string reaches the listener untouched, and this class sends no
            // online-process reply of its own.
            mListener.onRequestOnlineProcess(s);
        }
    }

    @Override
    public void onRequestTerminalTime() {
        // Only logs; the terminal time is already passed in startDevice's options table.
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onRequestTerminalTime");
    }

    @Override
    public void onReturnUpdateTerminalSettingsResult(Hashtable<String, BBDeviceController.TerminalSettingStatus> updateResults) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnUpdateTerminalSettingsResult");
    }

    @Override
    public void onReturnSetPinPadOrientationResult(boolean result) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnSetPinPadOrientationResult");
    }

    @Override
    public void onReturnUpdateDisplaySettingsProgress(double d) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnUpdateDisplaySettingsProgress");
    }

    @Override
    public void onReturnUpdateDisplaySettingsResult(boolean result, String errorMessage) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnUpdateDisplaySettingsResult");
    }

    @Override
    public void onRequestDisplayText(DisplayText displayText, String messString) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onRequestDisplayText: " + displayText + " : " + messString);
        if(mListener != null) {
            // Display requests are forwarded with the SDK's enum and message text unchanged.
            mListener.onRequestDisplayText(displayText, messString);
        }
    }

    @Override
    public void onRequestClearDisplay() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onRequestClearDisplay");
        if (mListener != null) {
            mListener.onRequestClearDisplay();
        }
    }

    @Override
    public void onRequestFinalConfirm() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onRequestFinalConfirm");
        if (mListener != null) {
            mListener.onRequestFinalConfirm();
        }
    }

    @Override
    public void onBatteryLow(BBDeviceController.BatteryStatus batterystatus) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onBatteryLow");
    }

    @Override
    public void onDeviceHere(boolean flag) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onDeviceHere");
    }

    @Override
    public void onError(Error error, String errorMessage) {
        // The error is forwarded with the same arguments, and no state such as isOpen, validKey or
        // isConnected changes.
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onError: " + error.toString() + " : " + errorMessage);
        if (mListener != null) {
            mListener.onError(error, errorMessage);
        }
    }

    @Override
    public void onPowerDown() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onPowerDown");
    }

    @Override
    public void onUsbConnected() {
        // The flag is set before getDeviceInfo so that a later open call can also request info.
        // Info is fetched on every connect whether or not the reader is open, and
        // onReturnDeviceInfo decides whether to read.
        isConnected = true;
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On AnyWhereCommerce device CONNECTED");
        Log.d(TAG, "@@@@@@@@@@@@@@@@ IS OPEN IS: " + isOpen);

        emvSwipeController.getDeviceInfo(); // check serial, make sure we have the right unit and the right key...  if so do a swipe
    }

    @Override
    public void onUsbDisconnected() {
        // Only clears the flag. validKey and isOpen keep their values, and a later reconnect runs
        // the key check again through onUsbConnected.
        isConnected = false;
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On AnyWhereCommerce device DISCONNECTED");
    }

    @Override
    public void onReturnNfcDataExchangeResult(boolean result, Hashtable<String, String> tlvData) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnNfcDataExchangeResult");
    }

    @Override
    public void onWaitingReprintOrPrintNext() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onWaitingReprintOrPrintNext");
    }

    @Override
    public void onBTReturnScanResults(List<BluetoothDevice> devices) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onBTReturnScanResults");
    }

    @Override
    public void onBTScanTimeout() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onBTScanTimeout");
    }

    @Override
    public void onBTScanStopped() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onBTScanStopped");
    }

    @Override
    public void onBTConnected(BluetoothDevice bluetoothDevice) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onBTConnected");
    }

    @Override
    public void onBTDisconnected() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onBTDisconnected");
    }

    @Override
    public void onSerialConnected() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onSerialConnected");
    }

    @Override
    public void onSerialDisconnected() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onSerialDisconnected");
    }

    @Override
    public void onReturnAmountConfirmResult(boolean result) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnAmountConfirmResult");
    }

    @Override
    public void onReturnPinEntryResult(PinEntryResult pinEntryResult, Hashtable<String, String> formattedPIN) {
        // PIN results are logged without their data and are not forwarded to the listener.
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnPinEntryResult");
    }

    @Override
    public void onReturnPrintResult(PrintResult printResult) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnPrintResult");
    }

    @Override
    public void onReturnAccountSelectionResult(AccountSelectionResult accountSelectionResult, int index) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnAccountSelectionResult");
    }

    @Override
    public void onReturnAmount(Hashtable<String, String> amountTable) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnAmount");
    }

    @Override
    public void onReturnUpdateAIDResult(Hashtable<String, BBDeviceController.TerminalSettingStatus> updateResults) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnUpdateAIDResult");
    }

    @Override
    public void onReturnUpdateGprsSettingsResult(boolean result, Hashtable<String, BBDeviceController.TerminalSettingStatus> updateResults) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnUpdateGprsSettingsResult");
    }

    @Override
    public void onReturnUpdateWiFiSettingsResult(boolean result, Hashtable<String, BBDeviceController.TerminalSettingStatus> updateResults) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnUpdateWiFiSettingsResult");
    }

    @Override
    public void onReturnReadAIDResult(Hashtable<String, Object> tlvData) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnReadAIDResult");
    }

    @Override
    public void onReturnReadGprsSettingsResult(boolean result, Hashtable<String, Object> tlvData) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnReadGprsSettingsResult");
    }

    @Override
    public void onReturnReadWiFiSettingsResult(boolean result, Hashtable<String, Object> tlvData) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnReadWiFiSettingsResult");
    }

    @Override
    public void onReturnEnableAccountSelectionResult(boolean result) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnEnableAccountSelectionResult");
    }

    @Override
    public void onReturnEnableInputAmountResult(boolean result) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnEnableInputAmountResult");
    }

    @Override
    public void onReturnDisableAccountSelectionResult(boolean result) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnDisableAccountSelectionResult");
    }

    @Override
    public void onReturnDisableInputAmountResult(boolean result) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnDisableInputAmountResult");
    }

    @Override
    public void onReturnPhoneNumber(PhoneEntryResult phoneEntryResult, String phoneNumber) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnPhoneNumber");
    }

    @Override
    public void onReturnEmvCardNumber(boolean result, String cardNumber) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnEmvCardNumber");
    }

    @Override
    public void onReturnEncryptPinResult(boolean result, Hashtable<String, String> encryptedPinData) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnEncryptPinResult");
    }

    @Override
    public void onReturnInjectSessionKeyResult(boolean result, Hashtable<String, String> tlvData) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnInjectSessionKeyResult");
    }

    @Override
    public void onReturnApduResult(boolean result, Hashtable<String, Object> apduData) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnApduResult");
    }

    @Override
    public void onRequestPinEntry(PinEntrySource pinEntrySource) {
        // PIN entry requests are not forwarded, so a flow that asks for a PIN gets no answer from
        // this class.
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onRequestPinEntry");
    }

    @Override
    public void onRequestDisplayAsterisk(int result) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onRequestDisplayAsterisk");
    }

    @Override
    public void onRequestDisplayLEDIndicator(ContactlessStatus contactlessStatus) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onRequestDisplayLEDIndicator");
    }

    @Override
    public void onRequestProduceAudioTone(ContactlessStatusTone contactlessStatusTone) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onRequestProduceAudioTone");
    }

    @Override
    public void onRequestPrintData(int index, boolean isReprint) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onRequestPrintData");
    }

    @Override
    public void onPrintDataCancelled() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onPrintDataCancelled");
    }

    @Override
    public void onPrintDataEnd() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onPrintDataEnd");
    }

    @Override
    public void onAudioDevicePlugged() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onAudioDevicePlugged");
    }

    @Override
    public void onAudioDeviceUnplugged() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onAudioDeviceUnplugged");
    }

    @Override
    public void onSessionInitialized() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onSessionInitialized");
    }

    @Override
    public void onSessionError(SessionError sessionError, String errorMsg) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onSessionError");
    }

    @Override
    public void onAudioAutoConfigProgressUpdate(double progressValue) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onAudioAutoConfigProgressUpdate");
    }

    @Override
    public void onAudioAutoConfigCompleted(boolean isConfigured, String errorMsg) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onAudioAutoConfigCompleted");
    }

    @Override
    public void onAudioAutoConfigError(AudioAutoConfigError error) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onAudioAutoConfigError");
    }

    @Override
    public void onNoAudioDeviceDetected() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onNoAudioDeviceDetected");
    }

    @Override
    public void onPowerButtonPressed() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onPowerButtonPressed");
    }

    @Override
    public void onDeviceReset() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onDeviceReset");
    }

    @Override
    public void onEnterStandbyMode() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onEnterStandbyMode");
    }

    @Override
    public void onReturnNfcDetectCardResult(NfcDetectCardResult nfcDetectCardResult, Hashtable<String, Object> tlvData) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnNfcDetectCardResult");
    }

    @Override
    public void onReturnControlLEDResult(boolean result, String errorMessage) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnControlLEDResult");
    }

    @Override
    public void onReturnVasResult(VASResult vasResult, Hashtable<String, Object> vasData) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnVasResult");
    }

    @Override
    public void onRequestStartEmv() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onRequestStartEmv");
    }

    @Override
    public void onBarcodeReaderConnected() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onBarcodeReaderConnected");
    }

    @Override
    public void onBarcodeReaderDisconnected() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onBarcodeReaderDisconnected");
    }

    @Override
    public void onReturnBarcode(String barcode) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnBarcode");
    }

    @Override
    public void onReturnReadTerminalSettingResult(Hashtable<String, Object> tlvData) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnReadTerminalSettingResult");
    }

    @Override
    public void onReturnRemoveCAPKResult(boolean result) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnRemoveCAPKResult");
    }

    @Override
    public void onDeviceDisplayingPrompt() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onDeviceDisplayingPrompt");
    }

    @Override
    public void onRequestKeypadResponse() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onRequestKeypadResponse");
    }

    @Override
    public void onReturnDisplayPromptResult(DisplayPromptResult displayMessageResult) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnDisplayPromptResult");
    }

    @Override
    public void onBTRequestPairing() {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onBTRequestPairing");
    }

    @Override
    public void onReturnSetPinPadButtonsResult(boolean success) {
        // Like the other pin-pad, keypad and function-key callbacks, this one only logs what the
        // device reports.
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnSetPinPadButtonsResult: " + success);
    }

    @Override
    public void onReturnFunctionKey(FunctionKey functionKey) {
        Log.d(TAG, "@@@@@@@@@@@@@@@@ On onReturnFunctionKey: " + functionKey);
    }
}
