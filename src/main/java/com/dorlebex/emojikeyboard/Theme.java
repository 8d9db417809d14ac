/*
 * Holds a theme's preview drawable resource id and whether it is the selected entry in the theme
 * grid.
 */
package com.dorlebex.emojikeyboard;

public class Theme {
    private int imageRes;
    private boolean selected;

    public Theme(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
