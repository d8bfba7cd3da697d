package com.garbevia.tools.devices;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/** A USB peripheral device. */
public abstract class FCSPeripheral {
	
	/** The device implementation. */
	private UsbDevice mDevice;
	
	/**
	 * Only stores the reference. Nothing is opened or permission-checked here, and null is
	 * accepted.
	 */
	public void setUsbDevice(UsbDevice device) {
		this.mDevice = device;
	}
	
	/**
	 * Returns null until setUsbDevice runs. FCSDeviceManager.refresh sets it for the card and RFID
	 * readers when it sees them.
	 */
	public UsbDevice getUsbDevice() {
		return mDevice;
	}

	/**
	 * Returns true if this peripheral uses the provided device.
	 * @param device the device to verify.
	 * @return true if this peripheral device should use the provided device, false otherwise.
	 */
	public abstract boolean isUsbDevice(UsbDevice device);

	/**
	 * Opens this peripheral device resources and prepares its usage.
	 * @param usbManager the USB manager passed in if necessary.
	 */
	public abstract void open(UsbManager usbManager);
	
	/**
	 * Disconnects from the peripheral and disposes of its resources.
	 */
	public abstract void close();
	
	/** A listener for payload reads. */
	public interface PayloadListener {
		/** To be called with the read payload when a device reads it.
		 * @param payload the read payload. */
		void onPayloadRead(String payload);
	}
}
