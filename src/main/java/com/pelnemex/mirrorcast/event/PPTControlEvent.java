package com.pelnemex.mirrorcast.event;

/**
 * Posted on EventBus when the PC reports its PPT state (PPTStateNotify), with the current page
 * index and page count when it sends them.
 */
public class PPTControlEvent {
    public int state;
    public int index;
    public int pageCount;

    public PPTControlEvent(int state) {
        this.state = state;
    }
}
