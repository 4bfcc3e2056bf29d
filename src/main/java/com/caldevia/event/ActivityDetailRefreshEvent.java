/*
 * Carries the new praise state and the praise and discuss counts for one item, keyed by momentsId,
 * so a receiver can update its copy without reloading. Every field has a setter, so a receiver can
 * change the event after it is created.
 */
package com.caldevia.event;

public class ActivityDetailRefreshEvent {

    /**
     * Identifies the item that the counts below belong to.
     */
    private int momentsId;

    private int praiseCount;

    private int discussCount;

    /**
     * True when the item is in the praised state.
     */
    private boolean praise;

    public ActivityDetailRefreshEvent(int momentsId, int praiseCount, int discussCount, boolean praise) {
        this.momentsId = momentsId;
        this.praiseCount = praiseCount;
        this.discussCount = discussCount;
        this.praise = praise;
    }


    public int getMomentsId() {
        return momentsId;
    }

    public void setMomentsId(int momentsId) {
        this.momentsId = momentsId;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getDiscussCount() {
        return discussCount;
    }

    public void setDiscussCount(int discussCount) {
        this.discussCount = discussCount;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }
}
