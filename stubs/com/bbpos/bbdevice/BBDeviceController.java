/*
 * Mirrors the BBPOS controller's entry point, enums and listener interface, holding one
 * process-wide instance. The Context passed to getInstance is ignored, and the listener from the
 * first call is kept for all later calls.
 */
package com.bbpos.bbdevice;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Stand-in for the BBPOS EMV reader SDK's controller, which no registry serves: only the members
 * that EmvSwipeReader calls or names. It drives no device: the commands are accepted and nothing
 * calls the listener back, as when no reader is attached; a test plays the reader by calling the
 * listener's callbacks itself.
 */
public class BBDeviceController {

    private static BBDeviceController instance;

    private final BBDeviceControllerListener listener;

    private BBDeviceController(BBDeviceControllerListener listener) {
        this.listener = listener;
    }

    public static BBDeviceController getInstance(Context context, BBDeviceControllerListener listener) {
        if (instance == null) {
            instance = new BBDeviceController(listener);
        }
        return instance;
    }

    public void startUsb() {
    }

    public void stopUsb() {
    }

    public void getDeviceInfo() {
    }

    public void checkCard(Hashtable<String, Object> data) {
    }

    public void startEmv(Hashtable<String, Object> data) {
    }

    public enum CheckCardMode { SWIPE, INSERT, TAP, SWIPE_OR_INSERT, SWIPE_OR_TAP, INSERT_OR_TAP, SWIPE_OR_INSERT_OR_TAP }

    public enum CheckCardResult { NO_CARD, MSR, BAD_SWIPE }

    /**
     * These enums have no constants here, unlike their SDK counterparts, so a test cannot pass a
     * real value of them to a callback.
     */
    public enum AccountSelectionResult {}

    public enum AudioAutoConfigError {}

    public enum BatteryStatus {}

    public enum ContactlessStatus {}

    public enum ContactlessStatusTone {}

    public enum DisplayPromptResult {}

    public enum DisplayText {}

    public enum Error {}

    public enum FunctionKey {}

    public enum NfcDetectCardResult {}

    public enum PhoneEntryResult {}

    public enum PinEntryResult {}

    public enum PinEntrySource {}

    public enum PrintResult {}

    public enum SessionError {}

    public enum TerminalSettingStatus {}

    public enum TransactionResult {}

    public enum VASResult {}

    /**
     * Callbacks of the reader, as EmvSwipeReader implements them.
     */
    public interface BBDeviceControllerListener {
        void onWaitingForCard(CheckCardMode checkCardMode);
        void onReturnCheckCardResult(CheckCardResult result, Hashtable<String, String> decodeData);
        void onReturnCancelCheckCardResult(boolean result);
        void onReturnEncryptDataResult(boolean result, Hashtable<String, String> encryptedData);
        void onReturnDeviceInfo(Hashtable<String, String> deviceInfo);
        void onReturnCAPKList(List<CAPK> list);
        void onReturnCAPKDetail(CAPK capk);
        void onReturnCAPKLocation(String s);
        void onReturnUpdateCAPKResult(boolean result);
        void onReturnEmvReportList(Hashtable<String, String> reportList);
        void onReturnEmvReport(String s);
        void onReturnTransactionResult(TransactionResult transactionResult);
        void onReturnBatchData(String s);
        void onReturnReversalData(String s);
        void onReturnPowerOnIccResult(boolean flag, String s, String s1, int i);
        void onReturnPowerOffIccResult(boolean flag);
        void onReturnEmvCardDataResult(boolean flag, String s);
        void onReturnUpdateTerminalSettingResult(TerminalSettingStatus terminalSettingStatus);
        void onRequestSelectApplication(ArrayList<String> arraylist);
        void onRequestSetAmount();
        void onRequestOnlineProcess(String s);
        void onRequestTerminalTime();
        void onReturnUpdateTerminalSettingsResult(Hashtable<String, TerminalSettingStatus> updateResults);
        void onReturnSetPinPadOrientationResult(boolean result);
        void onReturnUpdateDisplaySettingsProgress(double d);
        void onReturnUpdateDisplaySettingsResult(boolean result, String errorMessage);
        void onRequestDisplayText(DisplayText displayText, String messString);
        void onRequestClearDisplay();
        void onRequestFinalConfirm();
        void onBatteryLow(BatteryStatus batterystatus);
        void onDeviceHere(boolean flag);
        void onError(Error error, String errorMessage);
        void onPowerDown();
        void onUsbConnected();
        void onUsbDisconnected();
        void onReturnNfcDataExchangeResult(boolean result, Hashtable<String, String> tlvData);
        void onWaitingReprintOrPrintNext();
        void onBTReturnScanResults(List<BluetoothDevice> devices);
        void onBTScanTimeout();
        void onBTScanStopped();
        void onBTConnected(BluetoothDevice bluetoothDevice);
        void onBTDisconnected();
        void onSerialConnected();
        void onSerialDisconnected();
        void onReturnAmountConfirmResult(boolean result);
        void onReturnPinEntryResult(PinEntryResult pinEntryResult, Hashtable<String, String> formattedPIN);
        void onReturnPrintResult(PrintResult pirntResult);
        void onReturnAccountSelectionResult(AccountSelectionResult accountSelectionResult, int index);
        void onReturnAmount(Hashtable<String, String> amountTable);
        void onReturnUpdateAIDResult(Hashtable<String, TerminalSettingStatus> updateResults);
        void onReturnUpdateGprsSettingsResult(boolean result, Hashtable<String, TerminalSettingStatus> updateResults);
        void onReturnUpdateWiFiSettingsResult(boolean result, Hashtable<String, TerminalSettingStatus> updateResults);
        void onReturnReadAIDResult(Hashtable<String, Object> tlvData);
        void onReturnReadGprsSettingsResult(boolean result, Hashtable<String, Object> tlvData);
        void onReturnReadWiFiSettingsResult(boolean result, Hashtable<String, Object> tlvData);
        void onReturnEnableAccountSelectionResult(boolean result);
        void onReturnEnableInputAmountResult(boolean result);
        void onReturnDisableAccountSelectionResult(boolean result);
        void onReturnDisableInputAmountResult(boolean result);
        void onReturnPhoneNumber(PhoneEntryResult phoneEntryResult, String phoneNumber);
        void onReturnEmvCardNumber(boolean result, String cardNumber);
        void onReturnEncryptPinResult(boolean result, Hashtable<String, String> encryptedPinData);
        void onReturnInjectSessionKeyResult(boolean result, Hashtable<String, String> tlvData);
        void onReturnApduResult(boolean result, Hashtable<String, Object> apduData);
        void onRequestPinEntry(PinEntrySource pinEntrySource);
        void onRequestDisplayAsterisk(int result);
        void onRequestDisplayLEDIndicator(ContactlessStatus contactlessStatus);
        void onRequestProduceAudioTone(ContactlessStatusTone contactlessStatusTone);
        void onRequestPrintData(int index, boolean isReprint);
        void onPrintDataCancelled();
        void onPrintDataEnd();
        void onAudioDevicePlugged();
        void onAudioDeviceUnplugged();
        void onSessionInitialized();
        void onSessionError(SessionError sessionError, String errorMsg);
        void onAudioAutoConfigProgressUpdate(double progressValue);
        void onAudioAutoConfigCompleted(boolean isConfigured, String errorMsg);
        void onAudioAutoConfigError(AudioAutoConfigError error);
        void onNoAudioDeviceDetected();
        void onPowerButtonPressed();
        void onDeviceReset();
        void onEnterStandbyMode();
        void onReturnNfcDetectCardResult(NfcDetectCardResult nfcDetectCardResult, Hashtable<String, Object> tlvData);
        void onReturnControlLEDResult(boolean result, String errorMessage);
        void onReturnVasResult(VASResult vasResult, Hashtable<String, Object> vasData);
        void onRequestStartEmv();
        void onBarcodeReaderConnected();
        void onBarcodeReaderDisconnected();
        void onReturnBarcode(String barcode);
        void onReturnReadTerminalSettingResult(Hashtable<String, Object> tlvData);
        void onReturnRemoveCAPKResult(boolean result);
        void onDeviceDisplayingPrompt();
        void onRequestKeypadResponse();
        void onReturnDisplayPromptResult(DisplayPromptResult displayMessageResult);
        void onBTRequestPairing();
        void onReturnSetPinPadButtonsResult(boolean success);
        void onReturnFunctionKey(FunctionKey functionKey);
    }
}
