package com.acs.smartcard;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * Stand-in for the ACS RFID reader SDK, which no registry serves: only the members RFIDPeripheral
 * calls. It drives no device, supports none and reads no card by itself: it never reports a card,
 * and a command sent to it fails as with no reader attached.
 */
public class Reader {

    public interface OnStateChangeListener {
        void onStateChange(int slotNum, int prevState, int currState);
    }

    public Reader(UsbManager usbManager) {
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
    }

    public boolean isSupported(UsbDevice device) {
        return false;
    }

    public void open(UsbDevice device) {
    }

    public void close() {
    }

    public byte[] power(int slotNum, int action) throws ReaderException {
        throw new ReaderException("No reader attached");
    }

    public int setProtocol(int slotNum, int preferredProtocols) throws ReaderException {
        throw new ReaderException("No reader attached");
    }

    public int transmit(int slotNum, byte[] sendBuffer, int sendBufferLength, byte[] recvBuffer, int recvBufferLength)
            throws ReaderException {
        throw new ReaderException("No reader attached");
    }

    public int control(int slotNum, int controlCode, byte[] inBuffer, int inBufferLength, byte[] outBuffer,
                       int outBufferLength) throws ReaderException {
        throw new ReaderException("No reader attached");
    }
}
