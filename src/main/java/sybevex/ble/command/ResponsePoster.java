/*
 * Runs on the handler's thread to arm a reply timeout: it stores a new Timer in the handler and
 * schedules a TimeoutTask that reports the frame it carries after 10000 ms.
 */
package sybevex.ble.command;

import androidx.annotation.NonNull;

import ble.command.BleFrameInfo;
import ble.command.DebugLog;

import java.util.Timer;
import java.util.TimerTask;

class ResponsePoster implements Runnable {

    final CommandHandler commandHandler;
    final BleFrameInfo frame;

    ResponsePoster(CommandHandler handler, BleFrameInfo frame) {

        this.commandHandler = handler;
        this.frame = frame;
    }

    @NonNull
    private TimerTask createTimerTask() {
        return new TimeoutTask(this);
    }

    @Override
    public void run() {

        DebugLog.logText(commandHandler.tag, "set timer");

        commandHandler.timer = new Timer();
        commandHandler.timer.schedule(createTimerTask(), 10000);
    }
}
