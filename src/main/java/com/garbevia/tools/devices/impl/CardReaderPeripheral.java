/*
 * Watches a USB card reader matched by vendor and product id, reads swipe data on a background
 * pool thread and broadcasts each non-empty read to receivers in the app's own package. open()
 * opens a connection, sets the shared volatile open flag from whether that worked, and subscribes
 * to an Observable whose loop polls the first bulk endpoint until close() clears the flag. Each
 * read is handed to the given scheduler, the main thread by default, which sends the broadcast.
 * close() ends the loop, releases the interface and closes the connection.
 */
package com.garbevia.tools.devices.impl;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garbevia.tools.devices.FCSDeviceManager;
import com.garbevia.tools.devices.FCSPeripheral;
import com.garbevia.tools.logger.Logger;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CardReaderPeripheral extends FCSPeripheral {

    /**
     * isUsbDevice matches a device only when both ids equal these values; a null device never
     * matches.
     */
    public static final int VENDOR_ID = 2049;
    public static final int PRODUCT_ID = 2;

    /**
     * Size of the buffer for each bulk transfer, so one transfer returns at most this many bytes.
     */
    private static final int SWIPE_BUFFER_SIZE = 340;
    /**
     * Timeout in milliseconds for each bulk transfer; it bounds how long the loop blocks before it
     * rechecks mIsOpen, so close() takes effect within about this time.
     */
    private static final int SWIPE_TIMEOUT = 3000;
    private Context mContext;
    private UsbDeviceConnection mConnection;
    /**
     * Volatile because open() and close() write it on the calling thread while the polling loop
     * reads it on a pool thread.
     */
    private volatile boolean mIsOpen;

    public CardReaderPeripheral(Context context) {
        mContext = context;
    }

    @Override
    public boolean isUsbDevice(UsbDevice usbDevice){
        return usbDevice != null && usbDevice.getVendorId() == VENDOR_ID && usbDevice.getProductId() == PRODUCT_ID;
    }

    @Override
    public void open(UsbManager usbManager){
        open(usbManager, AndroidSchedulers.mainThread());
    }

    /**
     * Does nothing when no device is set or the reader is already open. If openDevice returns null
     * the flag stays false and getCardData finds no connection, so it completes at once without
     * reading.
     */
    protected void open(UsbManager usbManager, Scheduler scheduler) {
        if (getUsbDevice() != null && !mIsOpen){
            mConnection = usbManager.openDevice(getUsbDevice());
            mIsOpen = mConnection != null;
            // Subscribing starts the polling loop on an AsyncTask pool thread; observeOn moves
            // each read and any error onto the given scheduler.
            getCardData()
                    .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                    .observeOn(scheduler)
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String tracks) {
                            if(!TextUtils.isEmpty(tracks)) {
                                Logger.debug("Sending broadcast with credit card tracks");
                                Intent intent = new Intent(FCSDeviceManager.BROADCAST_CREDIT_CARD_READ);
                                intent.putExtra(FCSDeviceManager.EXTRA_CREDIT_CARD_TRACKS, tracks);
                                // Limits delivery of the broadcast to receivers in this app's
                                // package.
                                intent.setPackage(mContext.getPackageName());
                                mContext.sendBroadcast(intent);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.error(throwable);
                        }
                    });
        }
    }

    @Override
    public void close() {
        // Cleared first so the polling loop stops at its next check, at most one transfer timeout
        // later.
        mIsOpen = false;
        if (mConnection != null) {
            // Interface 0 is the one the loop claimed, and it is released under the same
            // endpoint-count condition under which it was claimed.
            UsbInterface usbInterface = getUsbDevice().getInterface(0);
            if(usbInterface.getEndpointCount() > 0) {
                mConnection.releaseInterface(usbInterface);
            }
            mConnection.close();
            mConnection = null;
        }
    }

    /**
     * Work starts anew on each subscription: it claims interface 0 with force set, then reads
     * endpoint 0 in a loop while mIsOpen holds. onCompleted is reached whether the loop ran or the
     * device, connection or endpoint was absent.
     */
    private Observable<String> getCardData(){
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // close() may null the field while this loop runs, so the loop keeps its own copy.
                final UsbDeviceConnection connection = mConnection;
                if (getUsbDevice() != null && connection != null) {
                    UsbInterface usbInterface = getUsbDevice().getInterface(0);
                    if (usbInterface.getEndpointCount() > 0) {
                        UsbEndpoint endPoint = usbInterface.getEndpoint(0);
                        connection.claimInterface(usbInterface, true);
                        Logger.debug("wait for cc info");
                        while (mIsOpen) {
                            byte[] buff = new byte[SWIPE_BUFFER_SIZE];
                            // bulkTransfer returns the byte count read, or a negative value on
                            // failure or timeout; only positive counts are emitted, so a read of
                            // 120 bytes becomes a string built from buff[0..119] with the default
                            // charset.
                            int len = connection.bulkTransfer(endPoint, buff, buff.length, SWIPE_TIMEOUT);
                            if (len > 0) {
                                Logger.debug("got cc data!");
                                subscriber.onNext(new String(buff, 0, len));
                            }
                        }
                        Logger.debug("stop waiting for cc info");
                    }
                }
                subscriber.onCompleted();
            }
        });

    }
}
