package com.garbevia.cashless;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Robolectric's USB connection shadow, with bulk reads from an IN endpoint served from the swipes
 * a test hands the card reader; a read with no swipe waits its timeout and reads nothing.
 */
@Implements(UsbDeviceConnection.class)
public class SwipeUsbDeviceConnection extends ShadowUsbDeviceConnection {

    /**
     * The queue is static, so a swipe no test reads stays queued for the next test in the same
     * process.
     */
    public static final BlockingQueue<byte[]> SWIPES = new LinkedBlockingQueue<>();

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        // Only IN reads are served from the queue; OUT transfers go to Robolectric's shadow as
        // they are.
        if (endpoint.getDirection() != UsbConstants.USB_DIR_IN) {
            return super.bulkTransfer(endpoint, buffer, length, timeout);
        }
        try {
            // This blocks for up to the caller's timeout in milliseconds. A negative result tells
            // the reader that nothing was read.
            byte[] swipe = SWIPES.poll(timeout, TimeUnit.MILLISECONDS);
            if (swipe == null) {
                return -1;
            }
            // The whole swipe is copied whatever length says, so a test's swipe must fit in the
            // reader's buffer.
            System.arraycopy(swipe, 0, buffer, 0, swipe.length);
            return swipe.length;
        } catch (InterruptedException e) {
            return -1;
        }
    }
}
