/*
 * Pairs an int user id with a long timestamp; the constructor sets both, and setters can replace
 * either later.
 */
package com.caldevia.baseutils.event;

/**
 * 更新最后一条消息的时间
 */
public class UpdateLastMessageTimeEvent {
    private int snsUserId;
    /**
     * No unit is fixed here; it stores whatever long the caller passes.
     */
    private long lastTime;

    public UpdateLastMessageTimeEvent(int id, long ts){
        this.snsUserId=id;
        this.lastTime=ts;
    }
    public int getSnsUserId() {
        return snsUserId;
    }

    public void setSnsUserId(int snsUserId) {
        this.snsUserId = snsUserId;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
