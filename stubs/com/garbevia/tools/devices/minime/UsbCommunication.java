package com.garbevia.tools.devices.minime;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * Stand-in for the UHF reader command SDK's USB link: it sends nothing, as no reader is
 * attached.
 */
public class UsbCommunication {

    public static UsbCommunication newInstance() {
        return new UsbCommunication();
    }

    public void setUsbInterface(UsbManager usbManager, UsbDevice device) {
    }
}
