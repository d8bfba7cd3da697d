package com.garbevia.tools.devices.minime;

/**
 * Stand-in for the UHF reader command SDK's antenna port commands. With no reader attached a
 * command is not sent and reports failure.
 */
public class CMD_AntPortOp {

    public static class RFID_AntennaPortSetPowerLevel extends MtiCmd {

        public RFID_AntennaPortSetPowerLevel(UsbCommunication usbCommunication) {
            super(usbCommunication);
        }

        public boolean setCmd(byte powerLevel) {
            return false;
        }
    }
}
