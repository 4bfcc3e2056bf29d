/*
 * Has no fields, so the event's type is the only information it carries.
 */
package com.caldevia.event;

/**
 * 删除动态之后  刷新列表
 */

public class DeleteDynamicsEvent {

    public DeleteDynamicsEvent() {
    }





}
