/*
 * Holds the settings for one value-setter dialog entry: title, current value, bounds, an optional
 * list of options, and two callbacks from ValueSetterDialog. Nothing here checks that currentValue
 * lies between minValue and maxValue or that the options fit those bounds, so callers must keep
 * those relations themselves.
 */
package app.ui.item;

import com.evtadex.android.evtadex.common.widget.ValueSetterDialog.ConfirmListener;
import com.evtadex.android.evtadex.common.widget.ValueSetterDialog.ValueFormatter;

public class ValueSetterItem {
    private String title;
    private int currentValue;
    private int options[];
    private int minValue;
    private int maxValue;
    /**
     * The field named formatter holds a ConfirmListener and listener holds a ValueFormatter. Their
     * getters and setters keep those types, so match them by type rather than by name.
     */
    private ConfirmListener formatter;
    private ValueFormatter listener;

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setCurrentValue (int currentValue) {
        this.currentValue = currentValue;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public ConfirmListener getFormatter() {
        return formatter;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the array itself, not a copy, so later changes made by the caller are seen here.
     */
    public int[] getOptions() {
        return options;
    }

    public int getMinValue() {
        return minValue;
    }

    public ValueFormatter getListener() {
        return listener;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setOptions(int[] options) {
        this.options = options;
    }

    public void setListener(ValueFormatter listener) {
        this.listener = listener;
    }

    public void setFormatter(ConfirmListener formatter) {
        this.formatter = formatter;
    }
}
