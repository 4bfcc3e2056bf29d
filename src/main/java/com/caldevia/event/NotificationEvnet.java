/*
 * Holds no data; only the type of the event tells receivers anything.
 */
package com.caldevia.event;

public class NotificationEvnet {
    public NotificationEvnet() {
    }
}
