package com.garbevia.tools.devices.minime;

/**
 * Stand-in for the UHF reader command SDK's ISO 18000-6C tag commands. With no reader attached an
 * inventory is not run: it reports failure and finds no tag.
 */
public class CMD_Iso18k6cTagAccess {

    public enum Action {
        StartInventory
    }

    public static class RFID_18K6CTagInventory extends MtiCmd {

        public RFID_18K6CTagInventory(UsbCommunication usbCommunication) {
            super(usbCommunication);
        }

        public boolean setCmd(Action action) {
            return false;
        }

        public int getTagNumber() {
            return 0;
        }

        public String getTagId() {
            return "";
        }
    }
}
