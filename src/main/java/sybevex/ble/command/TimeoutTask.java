/*
 * Fires after ResponsePoster's delay and, while a Timer is stored, reports that poster's frame to
 * the handler's callback through onError.
 */
package sybevex.ble.command;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final ResponsePoster responsePoster;

    TimeoutTask(ResponsePoster poster) {
        this.responsePoster = poster;
    }

    @Override
    public void run() {

        if (responsePoster.commandHandler.timer != null) {
            responsePoster.commandHandler.callback.onError(responsePoster.frame);
        }
    }
}
