package sybevex.ble.constants;

/**
 * Byte values that mark the frame layout shared with the device.
 */
public class FrameConstants {
    // Protocol frame constants
    public static byte frameStart = (byte) 0x23; // '#'
    /**
     * onNotify accepts a notification only when its first byte equals this value.
     */
    public static byte syncByte = (byte) 0x24; // '$', first byte of a notification

    public static byte lineFeed = (byte) 0x0A; // '\n'
    public static byte frameEnd = (byte) 0x34; // '4'
}
