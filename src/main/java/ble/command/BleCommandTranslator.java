/*
 * Singleton that builds and checks the ASCII-hex frames exchanged with a BLE device, and converts
 * firmware upgrade lines into raw BLE packets. buildPacket writes the command, zero-padded data,
 * data length and checksum as hex text, and toPacketBytes lays that text out between a frame-start
 * byte and a line feed. parseNotifyPacket splits an incoming frame at the same offsets and returns
 * it only if the length and checksum both match. The remaining methods are hex, ASCII and integer
 * helpers. buildPacket overwrites the shared protocol field on each call.
 */
package ble.command;

import android.util.Base64;

import com.evtadex.library.ble.connect.device.BleDevice;
import com.evtadex.library.ble.connect.model.ComputerPacket;

import sybevex.ble.command.CommandHandler;
import sybevex.ble.constants.FrameConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class BleCommandTranslator {
    private String tag="BleCommandTranslator";
    /**
     * Replaced on every buildPacket call by the handler of the device passed in, and then read for
     * the data width of the order.
     */
    private CommandHandler protocol;
    /**
     * Holder-class idiom: the JVM creates INSTANCE on first access to SingletonHolder, and class
     * initialisation makes that creation thread-safe.
     */
    public static BleCommandTranslator getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private BleCommandTranslator() {}
    private static class SingletonHolder {
        private static final BleCommandTranslator INSTANCE = new BleCommandTranslator();
    }

    /**
     * Decodes the Base64 text and prints its bytes as unsigned decimals, 16 per row under a 1–16
     * column header.
     */
    public void dumpBase64(String base64String){
        DebugLog.logText(tag,"====================================base64========================================== \n");
        DebugLog.logText(tag,base64String);
        DebugLog.logText(tag,"====================================base64========================================== \n");
        DebugLog.logText(tag,"====================================base64 Original========================================== \n");
        byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
        try {
            StringBuilder sb = new StringBuilder();
            for(int i=1;i<=16;i++)
                sb.append(String.format(Locale.US, "%2d ", i));
            sb.append("\n");
            for (int i=0; i<bytes.length; i++) {
                int unsignedByte = bytes[i] & 0xff;
                int position = i+1;
                if(position%16!=0)
                    sb.append(String.format(Locale.US, "%2d ", unsignedByte));
                else if(position%16==0)
                    sb.append(String.format(Locale.US, "%2d\n", unsignedByte));
            }
            DebugLog.logText(tag,sb.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        DebugLog.logText(tag,"====================================base64 Original========================================== \n");
    }


    /**
     * Result layout after toPacketBytes: start byte, 2 chars of order, 2 chars of checksum, 2
     * chars of data length, the data hex chars, then a line feed.
     */
    public byte[] buildPacket(long code, int order, final BleDevice bleDevice){
        String check,cmdBack,data;
        protocol = bleDevice.getCommandHandler();
        // command 32 sends the current date and time instead of the given code
        if(order == 32){
            code = Long.parseLong(""+currentTimestamp(),16);
        }
        // Integer.toHexString gives lowercase digits, so order 10 becomes "0a".
        String orderHex = Integer.toHexString(order);
        cmdBack = orderHex.length() < 2 ? "0".concat(orderHex) : orderHex;

        String codeHex;
        String lengthHex;

        codeHex = Long.toHexString(code);
        // Left-pads the data with '0' up to the width the device's handler expects for this order;
        // longer data is kept as is.
        while (codeHex.length()<protocol.expectedLength(order)){
            codeHex = "0".concat(codeHex);
        }
        int len = codeHex.length();
        // The length field counts hex characters, not bytes: width 8 gives "08".
        lengthHex=Integer.toHexString(len);

        while (lengthHex.length() < 2){
            lengthHex = "0".concat(lengthHex);
        }
        // The checksum uses that character count together with the numeric code, so it matches the
        // sum that parseNotifyPacket recomputes.
        int cksum = calcChecksum(order, len, code);
        check = Integer.toHexString(cksum);
        while (check.length()<2){
            check="0".concat(check);
        }

        data = codeHex;
        ComputerPacket cp = new ComputerPacket();
        cp.setType(FrameConstants.frameStart);
        cp.setHeader(cmdBack.getBytes());
        cp.setPayload(check.getBytes());
        cp.setChecksum(lengthHex.getBytes());
        cp.setFooter(data.getBytes());
        cp.setStatus(FrameConstants.lineFeed);

        return BleCommandTranslator.getInstance().toPacketBytes(cp);
    }

    // two's complement of the byte sum of command, data length and data
    private int calcChecksum(int cmd, int dataLen, long data){
        // Example: cmd 1, dataLen 4, data 0x1234 gives 1+4+0x34+0x12 = 75, and (256-75)%256 = 181,
        // which is written as "b5".
        int cksum=cmd+0+dataLen;
        long remaining;
        remaining=data;

        // Data of 0 adds nothing. Only positive values are summed byte by byte.
        while(remaining > 0){
            cksum += ((remaining) & 0xFF);
            remaining = (remaining>>8);
        }
        // Taken mod 256, so a byte sum that is a multiple of 256 gives 0 ("00"), as the receiving
        // side expects.
        cksum = (256-(cksum%256))%256;
        return cksum;
    }


    /**
     * Hex text of up to 2 chars returns its own value. Longer text returns the sum of its bytes,
     * so "1234" gives 0x34+0x12 = 70.
     */
    public long sumHexBytes(String hexStr) {
        if (hexStr.length() <= 2) {
            return Long.parseLong(hexStr, 16);
        } else {
            long remaining;
            remaining=Long.parseLong(hexStr, 16);
            long cksum = 0;
            while(remaining > 0){
                cksum += ((remaining) & 0xFF);
                remaining = (remaining>>8);
            }
            return cksum;
        }
    }


    /**
     * Offsets: byte 0 is the type, 1–2 the command, 3–4 the checksum, 5–6 the length, and byte 7
     * onward the data, all as ASCII hex characters.
     */
    public ComputerPacket parseNotifyPacket(byte[] notifyValue) {
        DebugLog.logText("blePacketToNotifyValue","Notify Hex String: "+getInstance().bytesToHexString(notifyValue));

        byte type = notifyValue[0];
        byte[] header = Arrays.copyOfRange(notifyValue, 1, 3);
        byte[] payload = Arrays.copyOfRange(notifyValue, 3, 5);
        byte[] checksum = Arrays.copyOfRange(notifyValue, 5, 7);
        byte[] footer = null;
        // A trailing line feed is left out of the data, so the length check counts only data
        // characters.
        if (notifyValue[notifyValue.length-1] == FrameConstants.lineFeed) {
            footer = Arrays.copyOfRange(notifyValue, 7, notifyValue.length-1);
        } else {
            footer = Arrays.copyOfRange(notifyValue, 7, notifyValue.length);
        }

        String typeStr = Byte.toString(type);
        // bytesToHexString copies the bytes as ASCII characters, so these strings are the hex text
        // exactly as received.
        String headerHexStr = getInstance().bytesToHexString(header);
        String payloadHexStr = getInstance().bytesToHexString(payload);
        String checksumHexStr = getInstance().bytesToHexString(checksum);
        String footerHexStr = getInstance().bytesToHexString(footer);

        DebugLog.logText("blePacketToNotifyValue","CMD: "+headerHexStr
                +" CKSUM: "+payloadHexStr+" LEN: "+checksumHexStr+" PAYLOAD: "+ footerHexStr+
                "PAYLOAD length:"+footerHexStr.length());

        // The length field is read as hex and compared with the number of data characters.
        boolean isLenRight=Integer.valueOf(checksumHexStr,16).equals(footerHexStr.length());
        // Compares the received checksum with the two's complement, mod 256, of the byte sum of
        // command, length and data, which is the same rule used by calcChecksum.
        boolean isCkSumRight =
                (sumHexBytes(payloadHexStr)==(256L-((sumHexBytes(headerHexStr)
                        + sumHexBytes(checksumHexStr)+sumHexBytes(footerHexStr))%256L)) % 256L);
        DebugLog.logText("BleCommandTranslator","isCkSumRight "+sumHexBytes(payloadHexStr)+" : "+(256L-((sumHexBytes(headerHexStr)
                + sumHexBytes(checksumHexStr)+sumHexBytes(footerHexStr))%256L)));

        // If either check fails, the method returns null and does not build a packet.
        if(isLenRight && isCkSumRight){
            ComputerPacket cp = new ComputerPacket();
            cp.setType(type);
            cp.setHeader(header);
            cp.setPayload(payload);
            cp.setChecksum(checksum);
            cp.setFooter(footer);

            cp.noteThird(typeStr);
            cp.noteSecond(headerHexStr);
            cp.noteFirst(payloadHexStr);
            cp.noteFourth(checksumHexStr);
            cp.setText(footerHexStr);
            return cp;
        } else {
            return null;
        }
    }


    public String bytesToHexString(byte[] bs) {
        return readAscii(bs, 0, bs.length);
    }


    private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();
    /**
     * Two uppercase characters per byte, for example 0xAB gives "AB".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];

        for (int i = 0; i < bytes.length; ++i) {
            byte b = bytes[i];
            int v = b & 0xFF;
            chars[i * 2] = hexDigits[v >>> 4];
            chars[i * 2 + 1] = hexDigits[v & 0xF];
        }

        return new String(chars);
    }

    /**
     * Reads length ASCII characters starting at offset and parses them as hex: "1F" gives 31.
     */
    public int parseHexRange(byte[] value, int offset, int length) {

        return Integer.valueOf(BleCommandTranslator.getInstance()
                .readAscii(value, offset, length), 16);
    }

    /**
     * Formatter treats a Byte as unsigned for %X, so (byte)-1 gives "FF".
     */
    public String byteToHex(byte b) {
        return String.format("%02X", b);
    }

    /**
     * Reads two characters per byte, and an odd final character is dropped: "0A1" gives {0x0A}.
     */
    public byte[] hexToBytes(String hex) {
        int byteCount = hex.length()/2;
        byte[] bytes = new byte[byteCount];
        for (int i = 0; i < byteCount; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    // turns one upgrade record line into one or two BLE packets of at most 20 bytes
    public byte[][] buildUpgradePackets(String hexStr) {

        // Replaces the first character of the line with the hex text 3A, so the header field
        // parses to byte 0x3A.
        hexStr = "3A"+hexStr.substring(1);

        byte[][] ret = new byte[2][];

        DebugLog.logText("upgradeLineToBlePacket",hexStr);

        // Fixed fields: 2 chars header, 2 length, 4 address, 2 record type, the payload, and the
        // last 2 chars checksum; the line needs at least 12 characters.
        String header = hexStr.substring(0,2);
        String len = hexStr.substring(2,4);
        String addr = hexStr.substring(4,8);
        String rectype = hexStr.substring(8, 10);
        String payload = hexStr.substring(10, hexStr.length()-2);
        String checksum = hexStr.substring(hexStr.length()-2);

        DebugLog.logText("string","HEADER: "+header+ " LEN: " +len+" ADDR:"+addr+" TYPE: "+rectype+" PAYLOAD:"+payload+ " CkSum: "+checksum);
        byte newHeader = (byte) Integer.parseInt(header, 16);
        byte newLen = (byte) Integer.parseInt(len, 16);
        byte newRectype = (byte) Integer.parseInt(rectype, 16);
        byte newChecksum = (byte) Integer.parseInt(checksum, 16);

        byte[] newAddr = hexToBytes(addr);
        byte[] newPayload = hexToBytes(payload);

        // Byte overflow here wraps, which keeps the sum correct mod 256, the only way it is used.
        byte sum=0;
        for (byte num : newPayload) {
            sum += num;
        }

        boolean isLenRight = (newLen==newPayload.length);
        // Example: length 02, address 0000, type 00 and payload 0102 sum to 5, so the checksum
        // must be 0xFB; (256-(byte)0xFB)&0xff = 261&0xff = 5.
        boolean isCkSumRight = ((256-newChecksum)&0xff)==( newLen+newRectype+newAddr[0]+newAddr[1]+sum &0xff);

        DebugLog.logText("isRight","isLenRight: "+isLenRight+" isCksumRight: "+isCkSumRight+"("+((256-newChecksum)&0xff)+":"+(newLen+newRectype+newAddr[0]+newAddr[1]+sum &0xff)+")");

        if(isLenRight&&isCkSumRight){
            DebugLog.logText("upgradeLineToBlePacket","entered if (isLenRight && isCksumRight)");
            DebugLog.logText("upgradeLineToBlePacket","payload length:"+newPayload.length);
            // Packets stay within 20 bytes. With 15 or more payload bytes, packet 1 holds 5 header
            // bytes and payload 0–14. Packet 2 holds the rest of the payload and then the
            // checksum: 16 payload bytes give a 2-byte second packet.
            if(newPayload.length>14){
                byte[] blepacket1 = new byte[5+15];
                byte[] blepacket2 = new byte[newPayload.length-14];
                blepacket1[0] = newHeader;
                blepacket1[1] = newLen;
                blepacket1[2] = newAddr[0];
                blepacket1[3] = newAddr[1];
                blepacket1[4] = newRectype;
                int i;
                for(i=0; i<newPayload.length;i++){
                    if( (i+5) < 20)
                        blepacket1[i+5] = newPayload[i];
                    else
                        blepacket2[i-15]=newPayload[i];
                }

                // After the loop i equals the payload length, so the checksum goes into the last
                // slot of packet 2.
                blepacket2[i-15]=newChecksum;
                ret[0]=blepacket1;
                ret[1]=blepacket2;

                String packetHex="";
                for(i=0;i<20;i++){
                    packetHex += " "+byteToHex(blepacket1[i]);
                }
                DebugLog.logText("UpdatePacket1: ",packetHex);

                packetHex="";
                for(i=0;i<blepacket2.length;i++){
                    packetHex += " "+byteToHex(blepacket2[i]);
                }
                DebugLog.logText("UpdatePacket2: ",packetHex);

            } else {
                // 5 header bytes, up to 14 payload bytes and the checksum, so at most 20 bytes;
                // slot 1 of the result is null.
                byte[] blepacket1 = new byte[6+newPayload.length];
                blepacket1[0] = newHeader;
                blepacket1[1] = newLen;
                blepacket1[2] = newAddr[0];
                blepacket1[3] = newAddr[1];
                blepacket1[4] = newRectype;
                int i;
                for(i=0; i<newPayload.length;i++){
                    blepacket1[i+5] = newPayload[i];
                }
                blepacket1[i+5] = newChecksum;
                ret[0]=blepacket1;
                ret[1]=null;
                String packetHex="";
                for(i=0;i<blepacket1.length;i++){
                    packetHex += " "+byteToHex(blepacket1[i]);
                }
                DebugLog.logText("UpdatePacket1: ",packetHex);
            }
        }

        // If either check failed, both slots are still null.
        return ret;
    }


    /**
     * Casts each byte straight to a char and does no hex conversion, so ASCII text comes back
     * unchanged.
     */
    public String readAscii(byte[] source, int offset, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < offset + count; i++) {
            sb.append((char) source[i]);
        }
        return sb.toString();
    }

    // each pair of ASCII hex digits becomes one byte; zero bytes count as digit 0
    public byte[] hexAsciiToBytes(byte[] value) {
        byte[] bytes = new byte[value.length / 2];
        for (int i = 0; i < bytes.length; i++) {
            String strHigh;
            if (String.valueOf(value[i * 2]).equals("0")) {
                strHigh = "0";
            } else {
                strHigh = readAscii(value, i * 2, 1);
            }
            String strLow;
            if (String.valueOf(value[(i * 2) + 1]).equals("0")) {
                strLow = "0";
            } else {
                strLow = readAscii(value, (i * 2) + 1, 1);
            }
            bytes[i] = Integer.valueOf(strHigh + strLow, 16).byteValue();
        }
        return bytes;
    }


    /**
     * Little-endian: {0x34,0x12} gives 0x1234 = 4660. Any length other than 2 uses only the first
     * byte, and an empty array throws.
     */
    public int readUnsignedShort(byte[] value) {
        int result = 0;
        if (value.length == 2)
            result += (value[1] & 0xFF) << 8;
        result += (value[0] & 0xFF);
        return result;
    }

    /**
     * header, payload and checksum must each hold at least 2 bytes. Only the first two of each are
     * copied.
     */
    public byte[] toPacketBytes(ComputerPacket cp) {

        List<Byte> array = new ArrayList<>();
        int len = 7 + cp.getFooter().length + 1;
        byte[] ret = new byte[len];
        array.add(cp.getType());
        array.add(cp.getHeader()[0]);
        array.add(cp.getHeader()[1]);
        array.add(cp.getPayload()[0]);
        array.add(cp.getPayload()[1]);
        array.add(cp.getChecksum()[0]);
        array.add(cp.getChecksum()[1]);

        for (byte bte : cp.getFooter()) {
            array.add(bte);
        }
        array.add(cp.getStatus());

        for (int i = 0; i < len; i++){
            ret[i] = array.get(i);
        }

        return ret;
    }

    /**
     * Builds 12 decimal digits: the last two digits of the year, then month, day, hour, minute and
     * second, each zero-padded to two. buildPacket reparses them as hex so the same digits appear
     * in the frame.
     */
    private long currentTimestamp() throws NumberFormatException {
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int M = calendar.get(Calendar.MONTH)+1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        int s = calendar.get(Calendar.SECOND);
        String time = String.format(Locale.US, "%02d", M) + String.format(Locale.US, "%02d", d) + String.format(Locale.US, "%02d", h) + String.format(Locale.US, "%02d", m) + String.format(Locale.US, "%02d", s);
        return Long.parseLong((y + "").substring(2) + time);
    }
}
