/*
 * Polls a UHF RFID reader over USB through the UsbCommunication and MtiCmd command classes and
 * broadcasts the last six characters of each inventoried tag id. init() sets the device, points
 * UsbCommunication at it and sends the power-level command. open() sets the volatile flag and
 * subscribes to an Observable whose loop, on a pool thread, repeats a StartInventory command until
 * close() clears the flag; hits move to the given scheduler, which sends the broadcast.
 * disconnect() closes and then detaches the communication object from the device.
 */
package com.garbevia.tools.devices.impl;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.garbevia.tools.devices.FCSDeviceManager;
import com.garbevia.tools.devices.FCSPeripheral;
import com.garbevia.tools.devices.minime.CMD_AntPortOp;
import com.garbevia.tools.devices.minime.CMD_Iso18k6cTagAccess;
import com.garbevia.tools.devices.minime.MtiCmd;
import com.garbevia.tools.devices.minime.UsbCommunication;
import com.garbevia.tools.logger.Logger;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UHFPeripheral extends FCSPeripheral {

    /**
     * isUsbDevice matches only when both ids equal these values; a null device never matches.
     */
    private static final int VENDOR_ID = 4901;
    private static final int PRODUCT_ID = 49193;
    private static final int POWER_LEVEL = 14;

    private UsbManager mUsbManager;
    /**
     * Static, so every instance's close() sees and clears this same connection.
     */
    private static UsbDeviceConnection mConnection;
    /**
     * Volatile because open() and close() write it on the calling thread while the inventory loop
     * reads it on a pool thread.
     */
    private volatile boolean mIsOpen;
    private Context mContext;
    /**
     * Replaced by a new inventory command on every pass of the loop.
     */
    private MtiCmd mMtiCmd = null;
    private UsbCommunication mUsbCommunication;
    private final static String TAG = UHFPeripheral.class.getName();

    public UHFPeripheral(Context context, UsbManager usbManager) {
        this.mContext = context;
        this.mUsbManager = usbManager;
        this.mUsbCommunication = UsbCommunication.newInstance();
    }

    /**
     * setUsbInterface runs before setPowerLevel because the power command is sent through
     * mUsbCommunication.
     */
    public void init(UsbDevice usbDevice) {
        setUsbDevice(usbDevice);
        mUsbCommunication.setUsbInterface(mUsbManager, usbDevice);
        setPowerLevel();
    }

    /**
     * Closing first clears the flag so the loop stops at its next check, before the interface is
     * set to null.
     */
    public void disconnect() {
        close();
        mUsbCommunication.setUsbInterface(null, null);
    }

    @Override
    public boolean isUsbDevice(UsbDevice usbDevice) {
        return usbDevice != null && usbDevice.getVendorId() == VENDOR_ID && usbDevice.getProductId() == PRODUCT_ID;
    }

    @Override
    public void open(UsbManager usbManager) {
        open(AndroidSchedulers.mainThread());
    }

    /**
     * Sets the flag before subscribing so the loop's first check passes; does nothing when no
     * device is set or the reader is already open.
     */
    protected void open(final Scheduler scheduler) {
        if (getUsbDevice() != null && !mIsOpen) {
            mIsOpen = true;
            getTagRead()
                    .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                    .observeOn(scheduler)
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String uid) {
                            if (!TextUtils.isEmpty(uid)) {
                                Logger.debug("Sending broadcast with uid");
                                Intent intent = new Intent(FCSDeviceManager.BROADCAST_TAG_READ);
                                intent.putExtra(FCSDeviceManager.EXTRA_TAG_UID, uid);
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

    private Observable<String> getTagRead() {
        // create a reference to an observable which will handle tag scans
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                Logger.debug("wait for uid info");
                // Each pass sends a fresh StartInventory command; a failed start is only logged
                // and the loop retries.
                while (mIsOpen) {
                    mMtiCmd = new CMD_Iso18k6cTagAccess.RFID_18K6CTagInventory(mUsbCommunication);
                    CMD_Iso18k6cTagAccess.RFID_18K6CTagInventory inventoryOp = (CMD_Iso18k6cTagAccess.RFID_18K6CTagInventory) mMtiCmd;
                    boolean success = inventoryOp.setCmd(CMD_Iso18k6cTagAccess.Action.StartInventory);
                    if (success) {
                        // Success

                        // get the tag id information:
                        String uid = inventoryOp.getTagId();
                        // Emits only the last six characters: a uid of "E2003412ABCDEF" gives
                        // "ABCDEF". A zero tag count, or a uid of five characters or fewer, emits
                        // nothing.
                        if (inventoryOp.getTagNumber() >0  && uid.length() > 5) {
                                subscriber.onNext(uid.substring(uid.length()-6, uid.length()));
                            }

                    } else {
                        // Failure
                        Log.d(TAG, "UHF could not start inventory");
                    }

                }
                Logger.debug("stop waiting for uid info");
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public void close() {
        // Clearing the flag ends the inventory loop once its current command returns.
        mIsOpen = false;
        if (mConnection != null) {
            UsbInterface usbInterface = getUsbDevice().getInterface(0);
            if (usbInterface.getEndpointCount() > 0) {
                mConnection.releaseInterface(usbInterface);
            }
            mConnection.close();
            mConnection = null;
        }
    }

    /**
     * Sends POWER_LEVEL as a byte through the current UsbCommunication; init() calls it after the
     * interface is set.
     */
    public void setPowerLevel() {
        CMD_AntPortOp.RFID_AntennaPortSetPowerLevel op = new CMD_AntPortOp.RFID_AntennaPortSetPowerLevel(mUsbCommunication);
        op.setCmd((byte) POWER_LEVEL);

    }
}
