/*
 * Turns touches on a TextView's text into presses and clicks on mention spans, falling back to URL
 * spans and then to normal arrow-key movement handling. One lazily created instance is shared.
 * Down and up events are mapped to a character offset; a MentionSpan there is pressed on down and
 * clicked and released on up. Any move releases every MentionSpan.
 */
package com.evtadex.android.evtadex.common.widget.mention;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/** Responds to mention span clicks */
public class MentionMovementMethod extends ArrowKeyMovementMethod {
    static MentionMovementMethod instance;

    public static MentionMovementMethod getInstance() {
        if (instance == null)
            instance = new MentionMovementMethod();

        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
            action == MotionEvent.ACTION_DOWN) {
            // Converts the touch point into text coordinates by removing the padding and adding
            // the scroll, then finds the line and the character offset within it.
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);

            // A MentionSpan at the offset takes priority over a URLSpan; when spans overlap, only
            // the first one returned is used.
            MentionSpan[] mentionSpans = buffer.getSpans(offset, offset, MentionSpan.class);
            if (mentionSpans.length != 0) {
                MentionSpan mentionSpan = mentionSpans[0];
                if (action == MotionEvent.ACTION_UP)
                    mentionSpan.onClick(widget);
                mentionSpan.setPressed(widget, action == MotionEvent.ACTION_DOWN);
                // Sets the span again over its own range so the buffer reports a change and the
                // new pressed state is drawn.
                buffer.setSpan(mentionSpan, buffer.getSpanStart(mentionSpan), buffer.getSpanEnd(mentionSpan),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return true;
            } else {
                // A URL span is clicked only on up, but the down event is also consumed, so the
                // base class never sees it.
                URLSpan[] urlSpans = buffer.getSpans(offset, offset, URLSpan.class);
                if (urlSpans.length != 0) {
                    URLSpan urlSpan = urlSpans[0];
                    if (action == MotionEvent.ACTION_UP)
                        urlSpan.onClick(widget);
                    return true;
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL) {
            // A move or a cancel releases every mention span in the whole buffer, not only the one
            // under the finger, and the event is consumed when any exist.
            MentionSpan[] touchedSpans = buffer.getSpans(0, buffer.length(), MentionSpan.class);
            if (touchedSpans.length > 0) {
                for (MentionSpan mentionSpan : touchedSpans) {
                    // reset the pressed state while the touch moves
                    mentionSpan.setPressed(widget, false);
                    buffer.setSpan(mentionSpan, buffer.getSpanStart(mentionSpan), buffer.getSpanEnd(mentionSpan),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return true;
            }
        }
        // Other actions, touches on plain text, and moves over text without mention spans go to
        // ArrowKeyMovementMethod.
        return super.onTouchEvent(widget, buffer, event);
    }
}
