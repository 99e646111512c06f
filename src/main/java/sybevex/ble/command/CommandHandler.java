/*
 * Base for the command handlers: it writes a command packet to the device, arms a reply timeout,
 * and routes each incoming notification to one of three subclass hooks by its command code.
 * Subclasses call super.sendCommand and then postResponse with a frame naming the reply that may
 * not come. postResponse queues a ResponsePoster on a private HandlerThread, and that poster
 * starts the Timer. cancelTimer queues its cancel on the same looper, so arming and cancelling run
 * in the order they were posted. The timer, callback and tag fields are shared with ResponsePoster
 * and TimeoutTask.
 */
package sybevex.ble.command;

import android.os.Handler;
import android.os.HandlerThread;

import ble.command.BleCommandTranslator;
import ble.command.BleFrameInfo;
import ble.command.DebugLog;
import com.evtadex.library.ble.connect.device.BleDevice;
import sybevex.ble.constants.FrameConstants;

import java.util.Timer;

/**
 * Abstract base class for handling different device command categories.
 * Provides common functionality for sending commands and handling responses.
 */
public abstract class CommandHandler {

    /**
     * Read without a null check by onNotify's hooks and by TimeoutTask, so setCallback must run
     * before the first reply or timeout.
     */
    protected Callback callback;

    byte[] pendingBytes;

    private Handler handler;
    /**
     * Created by the first sendCommand that finds a connected device; until then postResponse does
     * nothing and cancelTimer has no handler to post to.
     */
    private HandlerThread handlerThread;
    /**
     * Set on the handler thread by each ResponsePoster, replacing any earlier Timer reference;
     * cancelTimer and TimeoutTask read it.
     */
    Timer timer;

    String tag = "SybevexCmdHandler";

    // Abstract methods that subclasses must implement
    public abstract int expectedLength(int cmd);
    /**
     * onNotify calls exactly one of these three hooks per notification; a subclass with no use for
     * a category leaves that hook empty.
     */
    protected abstract void onParsedResponse(com.evtadex.library.ble.connect.model.ComputerPacket packet, Callback callback);
    protected abstract void onRawResponse(com.evtadex.library.ble.connect.model.ComputerPacket packet, int len);
    protected abstract void onDeviceResponse(com.evtadex.library.ble.connect.model.ComputerPacket packet, BleDevice device, Callback callback);

    /**
     * A write happens only when the device is connected and has both a write characteristic and a
     * GATT; otherwise nothing is sent. The result is 0 in every case, so it does not show whether
     * a write happened.
     */
    public int sendCommand(long data, int type, BleDevice device) {


        if (device != null && device.isBleConnected() && device.getWriteCharacteristic() != null && device.getGatt() != null) {

            // The thread and its handler are ready before the write, so a reply that comes at once
            // finds the handler that cancels the timer.
            if (handlerThread == null) {
                handlerThread = new HandlerThread("");
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            }

            pendingBytes = BleCommandTranslator.getInstance().buildPacket(data, type, device);
            device.getWriteCharacteristic().setValue(pendingBytes);
            device.getGatt().writeCharacteristic(device.getWriteCharacteristic());
        }

        return 0;
    }

    /**
     * Default implementation for handling notifications.
     * Subclasses can override this if they need custom behavior.
     */
    public void onNotify(byte[] value, BleDevice device) {

        // value must hold at least one byte; a notification whose first byte is not syncByte is
        // only logged and dropped.
        if (value[0] == FrameConstants.syncByte) {

            com.evtadex.library.ble.connect.model.ComputerPacket packet = BleCommandTranslator.getInstance().parseNotifyPacket(value);

            int cmd = BleCommandTranslator.getInstance().parseHexRange(value, 1, 2);

            // 0x44 goes to onRawResponse with the device's log size; 0x70, 0x73 and 0x80 go to
            // onDeviceResponse; every other code goes to onParsedResponse.
            switch (cmd) {
                case 0x44:
                    onRawResponse(packet, device.getLogSize());
                    break;
                case 0x70:
                case 0x73:
                case 0x80:
                    onDeviceResponse(packet, device, callback);
                    break;
                default:
                    onParsedResponse(packet, callback);
                    break;
            }
        } else {
            DebugLog.logText(tag, "handleNotify fail");

        }
    }

    // === Callback Interface ===
    public interface Callback {
        void onError(BleFrameInfo errorInfo);
        void onLogHeader(com.evtadex.library.ble.connect.model.FenveTixHeader header);
        void onLogBody(com.evtadex.library.ble.connect.model.FenveTixBody logBody);
        void onStatus(int cmd, long data);
        void onData(int cmd, byte[] data);
    }

    /**
     * Skipped entirely while no handler thread exists, so no timeout is armed before a send has
     * reached a connected device.
     */
    protected void postResponse(BleFrameInfo errorResponse) {

        if(handlerThread != null) {
            if (handler == null) {
                handler = new Handler(handlerThread.getLooper());
            }

            handler.post(new ResponsePoster(this, errorResponse));
        }
    }


    public void cancelTimer() {

        // Running on the same looper as ResponsePoster means a cancel posted after a poster sees
        // the Timer that poster stored.
        handler.post(new Runnable() {
            @Override
            public void run() {

                DebugLog.logText(tag, "timer cancel");

                // timer stays null until the first ResponsePoster has run; cancel stops only the
                // Timer currently stored and discards the tasks scheduled on it.
                if (timer != null) {
                    timer.cancel();
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
