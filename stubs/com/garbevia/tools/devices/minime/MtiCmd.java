package com.garbevia.tools.devices.minime;

/**
 * Stand-in for the UHF reader command SDK's command base: a command goes over a USB link.
 */
public abstract class MtiCmd {

    protected final UsbCommunication usbCommunication;

    protected MtiCmd(UsbCommunication usbCommunication) {
        this.usbCommunication = usbCommunication;
    }
}
