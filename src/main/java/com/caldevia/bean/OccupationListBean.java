/*
 * Holds an occupation group's name and its subitems, plus a mutable choose flag. The flag is false
 * by default, and callers set it with setChoose to mark a group.
 */
package com.caldevia.bean;

import java.util.List;

/**
 * 职业大类 (assets/occupation.json: [{"name":..,"list":[{"name":..},..]},..]); choose marks the open one.
 */
public class OccupationListBean {
    private String name;
    private List<OccupationSubitemBean> list;
    private boolean choose;

    public String getName() {
        return name;
    }

    public List<OccupationSubitemBean> getList() {
        return list;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
