package com.garbevia.tools.devices;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.garbevia.tools.devices.impl.CardReaderPeripheral;
import com.garbevia.tools.devices.impl.EmvSwipeReader;
import com.garbevia.tools.devices.impl.RFIDPeripheral;
import com.garbevia.tools.devices.impl.UHFPeripheral;
import com.garbevia.tools.logger.Logger;

import java.util.Iterator;

/**
 * Class responsible for the peripheral USB devices used by the FCS cashless client.
 * The main tasks are initializing the devices, providing static connection methods to them for ease of access,
 * and managing their resources by offering connect/disconnect functionality.
 */
public class FCSDeviceManager {

	protected static Context mContext;
	/** USB Manager for access to connected devices. */
    private static UsbManager mUsbManager;
	/** Reference to the RFID reader device. */
    protected static RFIDPeripheral mRFIDReader;
	/** Reference to the UHF reader device */
	protected static UHFPeripheral mUHFReader;
	/** Reference to the card reader device. */
	protected static CardReaderPeripheral mCardReader;
	/** EMV reader and its resources. */
	protected static EmvSwipeReader mEmvSwipeReader;
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private static boolean keepACSLightsOn;

	/**
	 * Initialize the devices to work with this USB host device.
	 *
	 * @param context the application context (not activity's context).
	 */
	public static void init(Context context) {
		// Every method except openRfidReader uses these fields without a null check, so this must
		// run first. Each call replaces all peripheral instances.
		mContext = context;
		mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
		mCardReader = new CardReaderPeripheral(mContext);
		mRFIDReader = new RFIDPeripheral(mContext, mUsbManager);
		mUHFReader = new UHFPeripheral(mContext, mUsbManager);
		mEmvSwipeReader = new EmvSwipeReader(mContext);
	}

	public static EmvSwipeReader getEmvSwipeReader() {
		return mEmvSwipeReader;
	}

	public static boolean isKeepACSLightsOn() {
		return keepACSLightsOn;
	}

	public static void setKeepACSLightsOn(boolean keepLightsOn) {
		FCSDeviceManager.keepACSLightsOn = keepLightsOn;
	}

	public static void startCardReader() {
		mCardReader.open(mUsbManager);
	}

	public static void stopCardReader() {
		mCardReader.close();
	}

	public static CardReaderPeripheral getCardReader() {
		return mCardReader;
	}
	
	public static void openRfidReader() {
		if (mRFIDReader != null) {
			mRFIDReader.open();
		}
	}
	
	public static void closeRfidReader() {
		mRFIDReader.close();
	}
	
	public static void startUHFReader() {
		mUHFReader.open(mUsbManager);
	}
	
	public static void stopUHFReader() {
		mUHFReader.close();
	}

	/**
	 * Each start variant sets all three input flags before open, so nothing carries over from a
	 * previous mode: all inputs here, swipe only, chip and tap, chip only, or tap only.
	 */
	public static void startEmvReader() {
		mEmvSwipeReader.setIsSwipeEnabled(true);
		mEmvSwipeReader.setIsChipEnabled(true);
		mEmvSwipeReader.setIsContactlessEnabled(true);
		mEmvSwipeReader.open(mUsbManager);
	}

	public static void startEmvSwipeReader() {
		mEmvSwipeReader.setIsSwipeEnabled(true);
		mEmvSwipeReader.setIsChipEnabled(false);
		mEmvSwipeReader.setIsContactlessEnabled(false);
		mEmvSwipeReader.open(mUsbManager);
	}

	public static void startEmvDipTapReader() {
		mEmvSwipeReader.setIsSwipeEnabled(false);
		mEmvSwipeReader.setIsChipEnabled(true);
		mEmvSwipeReader.setIsContactlessEnabled(true);
		mEmvSwipeReader.open(mUsbManager);
	}

	public static void startEmvInsertReader() {
		mEmvSwipeReader.setIsSwipeEnabled(false);
		mEmvSwipeReader.setIsChipEnabled(true);
		mEmvSwipeReader.setIsContactlessEnabled(false);
		mEmvSwipeReader.open(mUsbManager);
	}

	public static void startEmvTapReader() {
		mEmvSwipeReader.setIsSwipeEnabled(false);
		mEmvSwipeReader.setIsChipEnabled(false);
		mEmvSwipeReader.setIsContactlessEnabled(true);
		mEmvSwipeReader.open(mUsbManager);
	}

	public static void stopEMVReader() {
		mEmvSwipeReader.close();
	}

	public static void disconnectEMVReader() { mEmvSwipeReader.disconnect(); }

	/**
	 * Disconnect the given device.
	 *
	 * @param device the device to disconnect.
	 */
	public static void disconnectDevice(UsbDevice device) {
		// The first match wins, in this order. A device that none of these three claims is
		// ignored, and the EMV reader is not checked here.
		if (mCardReader.isUsbDevice(device)) {
			mCardReader.close();
		} else if (mUHFReader.isUsbDevice(device)) {
			// The UHF reader is disconnected rather than closed.
			mUHFReader.disconnect();
		} else if (mRFIDReader.isUsbDevice(device)) {
			closeRfidReader();
		}
	}

	/**
	 * Searches the connected USB devices and requests permissions for any of them if needed.
	 * Devices that already have permission are set up; once all of them do, an all-devices-good broadcast is sent.
	 */
	public static void refresh(final boolean initParams) {
		// Stops at the first device that still lacks permission. A granted request makes the
		// receiver rerun refresh(true) from the start, so devices already handled are set up
		// again. The all-devices-good broadcast goes out only after a full pass with no missing
		// permission, and with no devices attached it is sent at once.
		boolean failure = false;
		Logger.debug("Refresh called");

		final Iterator<UsbDevice> deviceIterator = mUsbManager.getDeviceList().values().iterator();
		while (deviceIterator.hasNext()) {
			UsbDevice device = deviceIterator.next();
			Logger.debug("connected device: " + device.getDeviceName());
			if (mCardReader.isUsbDevice(device)) {
				// The device is stored before the permission check, so it is kept even if this
				// pass stops; the card reader is not opened here.
				mCardReader.setUsbDevice(device);
				// request permission
				if (!checkDeviceForPermission(device)) {
					// if it returns false, it will resume from a different thread; we bail out for now.
					failure = true;
					break;
				}
			} else if (mUHFReader.isUsbDevice(device)) {
				Logger.debug("Found the UHF device");

				// request permission
				if (!checkDeviceForPermission(device)) {
					// if it returns false, it will resume from a different thread; we bail out for now.
					failure = true;
					break;
				} else if (initParams) {
					// Only the UHF reader depends on initParams.
					mUHFReader.init(device);
				}
			} else if (mEmvSwipeReader.isUsbDevice(device)) {
				Logger.debug("Found the EMV reader device");
				if (!checkDeviceForPermission(device)) {
					failure = true;
					break;
				} else {
					// EMV init runs on every pass that finds the device permitted, whatever the
					// value of initParams.
					mEmvSwipeReader.init();
				}
			} else if (mRFIDReader.isUsbDevice(device)) {
				Logger.debug(String.format("vendor: %d product: %d", device.getVendorId(), device.getProductId()));
				mRFIDReader.setUsbDevice(device);

				// request permission
				if (!checkDeviceForPermission(device)) {
					// if it returns false, it will resume from a different thread; we bail out for now.
					failure = true;
					break;
				} else {
					// Everything is hooked up, setup the reader.
					openRfidReader();
				}
			}
		}
		
		if (!failure) {
			Intent allConnectedBroadcastIntent = new Intent(BROADCAST_ALL_DEVICES_GOOD);
			mContext.sendBroadcast(allConnectedBroadcastIntent);
		}
	}

	/**
	 * Request permission for this application to access the specified device.
	 *
	 * @param device the device to request access permission for.
	 * @return true if access was already granted, false otherwise. If it returns false, the request is sent and
	 * the caller should wait until the permission request is resolved.
	 */
	private static boolean checkDeviceForPermission(UsbDevice device) {
		// The receiver is registered only when a request is actually made. Because refresh stops
		// after the first false, one pass requests at most one permission.
		if (!mUsbManager.hasPermission(device)) {
			Logger.debug("requesting permission for device: " + device.getDeviceName());
			// Request for permission, and when a response is received continue with the initiation process.
			registerBroadcastReceiver();
			// The answer arrives asynchronously as an ACTION_USB_PERMISSION broadcast to the
			// receiver registered just above.
			mUsbManager.requestPermission(device,
					PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0));
			return false;
		}
		Logger.debug("device permission already granted: " + device.getDeviceName());
		return true;
	}

	/**
	 * Permissions broadcast receiver and consequent method calls, to resume when permission is received.
	 */
	private static final BroadcastReceiver mPermissionBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.debug("ACTION RECEIVED: " + intent.getAction());
			// Unregistering must happen before refresh, because refresh may register this same
			// receiver again for the next device, and a later unregister would drop that new
			// registration.
			mContext.unregisterReceiver(this);
			// A denied request is not asked again until the next refresh.
			if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
				refresh(true);
			}
		}
	};

	private static void registerBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_USB_PERMISSION);
		filter.addAction("permission");
		mContext.registerReceiver(mPermissionBroadcastReceiver, filter);
	}

	/**
	 * Sent by refresh once every recognised device already has permission.
	 */
	public static final String BROADCAST_ALL_DEVICES_GOOD = "com.garbevia.tools.device.ALL_DEVICES_GOOD";

	public static final String BROADCAST_TAG_READ = "com.garbevia.tools.device.RFID_TAG_READ";

	public static final String BROADCAST_CREDIT_CARD_READ = "com.garbevia.tools.device.CREDIT_CARD_READ";
	public static final String EXTRA_CREDIT_CARD_TRACKS = "com.garbevia.tools.device.EXTRA_TRACKS";
	/**
	 * The PendingIntent and the receiver filter must use this same action, or the permission
	 * result is never delivered.
	 */
	protected static final String ACTION_USB_PERMISSION = "com.garbevia.internalrfid.USB_PERMISSION";
	public static final String EXTRA_TAG_UID = "com.garbevia.tools.device.EXTRA_UID";

	public static final String BROADCAST_EMV_SWIPE_CREDIT_CARD_READ = "com.garbevia.tools.device.EMV_SWIPE_CREDIT_CARD_READ";
	public static final String EXTRA_EMV_SWIPE_CREDIT_CARD_DATA = "com.garbevia.tools.device.EMV_SWIPE_CREDIT_CARD_DATA";
	public static final String EXTRA_EMV_SWIPE_RESULT = "com.garbevia.tools.device.EMV_SWIPE_RESULT";
}
