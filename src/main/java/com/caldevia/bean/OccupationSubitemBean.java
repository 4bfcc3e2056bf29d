/*
 * One occupation, with its name and a selected flag that stays false until setSelected changes it.
 */
package com.caldevia.bean;

/**
 * 具体职业
 */
public class OccupationSubitemBean {
    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
