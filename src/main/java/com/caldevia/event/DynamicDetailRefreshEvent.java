/*
 * Holds a snapshot for one item, keyed by momentsId: whether it is praised, plus its praise and
 * discuss totals, for refreshing a detail view. Every value can be replaced through its setter
 * after construction.
 */
package com.caldevia.event;

public class DynamicDetailRefreshEvent {
    /**
     * Key that matches this snapshot to the displayed item.
     */
    private int momentsId;
    private int praiseCount;
    private int discussCount;
    /**
     * Praised flag that goes with the counts above.
     */
    private boolean praise;

    public DynamicDetailRefreshEvent(int momentsId, int praiseCount, int discussCount, boolean praise) {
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
