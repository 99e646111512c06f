package app.view.click;

import android.view.View;

/**
 * Class to simplify the use of indexed click listener.<br/><br/>
 * Indexed clicks are used in recycler view rows or any other place where each component is indexed and we want to handle
 * the clicks in only one place.
 */
public final class IndexedClickListener implements View.OnClickListener {

    /**
     * Receives every click, with the index this listener was built for.
     */
    final ClickHandler handler;
    /**
     * Fixed at construction, so a recycled row needs a new listener to report its new position.
     */
    final int position;

    public IndexedClickListener(ClickHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Passes the stored position, not one looked up at click time.
        handler.onItemClick(position, v);
    }

    /**
     * Interface for receiving click events along with the row index.<br/><br/>
     * Indexed clicks are used in recycler view rows or any other place where each component is indexed and we want to handle
     * the clicks in only one place.
     */
    public interface ClickHandler {
        /**
         * index is the position given to the listener's constructor.
         */
        void onItemClick(int index, View v);
    }
}
