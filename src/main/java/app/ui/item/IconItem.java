/*
 * Holder for a drawable icon, its name and a selection flag. The flag starts false and changes
 * only through setSelected.
 */
package app.ui.item;

import android.graphics.drawable.Drawable;

public class IconItem {
    private Drawable icon;
    private String name;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
    public Drawable getIcon() {
        return icon;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
