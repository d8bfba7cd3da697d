/*
 * Drives a card reader through the com.acs.smartcard Reader class and broadcasts the UID read from
 * each tag placed on it. The constructor registers a state-change listener, and from then on the
 * library's callbacks do the reading: when the card-present state arrives the listener powers the
 * card, sets a protocol, sends COMMAND_GET_UID and broadcasts the result as hex. open() opens the
 * reader on a pool thread and sends COMMAND_START_AUTO_PICC as a control command; close() closes
 * the reader on a pool thread. slotNumber is written by the listener and read by open().
 */
package com.garbevia.tools.devices.impl;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;

import com.acs.smartcard.Reader;
import com.acs.smartcard.ReaderException;
import com.garbevia.tools.devices.FCSDeviceManager;
import com.garbevia.tools.logger.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RFIDPeripheral {

    private UsbDevice mDevice;
    private Context mContext;
    private Reader mReader;
    /**
     * Last slot reported to the listener; it starts at 0, so open() uses slot 0 unless a state
     * change has already arrived.
     */
    private int slotNumber = 0;
    private static final byte[] COMMAND_START_AUTO_PICC = new byte[]{(byte) 0xFF, (byte) 0x00, (byte) 0x51, (byte) 0xFF, (byte) 0x00};
    private static final byte[] COMMAND_GET_UID = new byte[]{(byte) 0xFF, (byte) 0xCA, (byte) 0x00, (byte) 0x00, (byte) 0x00};


    /**
     * A ReaderException from any step below is logged and no broadcast is sent for that card.
     */
    protected final Reader.OnStateChangeListener mStateChangeListener = new Reader.OnStateChangeListener() {

        @Override
        public void onStateChange(int slotNum, int prevState, int currState) {
            slotNumber = slotNum;
            // state 2: card present
            if (currState == 2) {
                Logger.debug("RFID reader expected state: 2 (card present)");
                try {
                    // Power on the tag
                    mReader.power(slotNum, 2);
                    mReader.setProtocol(slotNum, 3);
                    // Stays empty when the response is too short, so a bad read still produces a
                    // broadcast, with an empty UID.
                    String uidStr = "";
                    byte[] responseBuffer = new byte[300];
                    int responseLength = mReader.transmit(slotNum, COMMAND_GET_UID, COMMAND_GET_UID.length, responseBuffer, responseBuffer.length);
                    // The last two response bytes are left out of the UID: with 9 bytes returned
                    // the hex string has 18 characters and the UID keeps the first 14, the first 7
                    // bytes. Two bytes or fewer count as a bad read.
                    if (responseLength > 2) {
                        String responseStr = toHexString(responseBuffer, responseLength);
                        uidStr = responseStr.substring(0, responseStr.length() - 4);
                        Logger.debug("Sending broadcast with uid : " + uidStr);
                    } else {
                        Logger.debug("Bad read, sending empty uid");
                    }
                    Intent intent = new Intent(FCSDeviceManager.BROADCAST_TAG_READ);
                    intent.putExtra(FCSDeviceManager.EXTRA_TAG_UID, uidStr);
                    mContext.sendBroadcast(intent);
                } catch (ReaderException e) {
                    Logger.error(e);
                }
            }
        }

    };

    /**
     * The listener is attached here, before open(), so no state change after the reader opens is
     * missed.
     */
    public RFIDPeripheral(Context context, UsbManager usbManager) {
        this.mContext = context;
        mReader = new Reader(usbManager);
        mReader.setOnStateChangeListener(mStateChangeListener);
    }

    public void setUsbDevice(UsbDevice device) {
        this.mDevice = device;
    }

    public UsbDevice getUsbDevice() {
        return mDevice;
    }


    /**
     * Whether a device is supported is decided by the Reader library; mReader is set in the
     * constructor.
     */
    public boolean isUsbDevice(UsbDevice usbDevice) {
        return mReader != null && mReader.isSupported(usbDevice);
    }

    /**
     * Does nothing without a device. The open and control calls run on a pool thread; the
     * subscriber is never sent a value, so the empty action only satisfies subscribe.
     */
    public void open() {
        Logger.debug("RFIDPeripheral.open() called");
        if (mDevice != null) {
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    mReader.open(mDevice);
                    Logger.debug("FLAG FOR LIGHTS IS " + FCSDeviceManager.isKeepACSLightsOn());
                    try {
                        byte[] response = new byte[14];
                        // The response buffer takes up to 14 bytes; a failure here is only logged
                        // and the reader stays open.
                        mReader.control(slotNumber, 3500, COMMAND_START_AUTO_PICC, COMMAND_START_AUTO_PICC.length, response, response.length);
                    } catch (Exception e) {
                        Logger.error(e);
                    }

                }
            }).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object empty) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.error(throwable);
                        }
                    });
        }
    }

    /**
     * Runs whether or not a device was set or open() was called; the close call is made on a pool
     * thread, not the caller's.
     */
    public void close() {
        Logger.debug("RFIDPeripheral.close() called");
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                mReader.close();
            }
        }).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object empty) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(throwable);
                    }
                });
    }

    /**
     * Writes two uppercase hex digits per byte, reading only the first bufferLength bytes; %X on a
     * Byte treats negatives as unsigned, so {0x0A, (byte) 0xFF} gives "0AFF".
     */
    private String toHexString(byte[] buffer, int bufferLength) {
        StringBuilder bufferString = new StringBuilder();
        for (int i = 0; i < bufferLength; i++) {
            bufferString.append(String.format("%02X", buffer[i]));
        }
        return bufferString.toString();
    }
}
