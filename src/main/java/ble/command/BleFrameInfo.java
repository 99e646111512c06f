/*
 * Mutable holder for a frame's name, length and hex text, with plain getters and setters. reset
 * sets the name and hex back to null and the length back to 0.
 */
package ble.command;

public class BleFrameInfo {
    private String name;
    private int length;
    private String hex;

    public void setName(String name) {
        this.name = name;
    }
    public void setHex(String hex) {
        this.hex = hex;
    }
    public String getHex() {
        return hex;
    }
    public int getLength() {
        return length;
    }
    public String getName() {
        return name;
    }
    public void setLength(int length) {
        this.length = length;
    }

    /**
     * Clears the frame's name, length and hex text.
     */
    public void reset() {
        name = null;
        length = 0;
        hex = null;
    }
}
