/*
 * Event that carries a single int naming the kind of dynamic that was released; receivers read it
 * with getDynamicType.
 */
package com.caldevia.event;

/**
 * 发布动态之后需要之前页面的刷新（我发布的）
 */

public class ReleaseDynamicsEvent {

    private int dynamicType;//动态的类型

    public int getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(int dynamicType) {
        this.dynamicType = dynamicType;
    }

    public ReleaseDynamicsEvent(int dynamicType) {
        this.dynamicType = dynamicType;
    }
}
