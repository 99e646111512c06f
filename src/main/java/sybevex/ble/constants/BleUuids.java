package sybevex.ble.constants;

import java.util.UUID;

public class BleUuids {
    // UUIDs for custom UART service
    public static  String uartServiceUuid = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
    /**
     * Characteristic on which the device sends notifications.
     */
    public static  String uartTxCharUuid = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";

    // Client characteristic configuration descriptor
    public static UUID clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
