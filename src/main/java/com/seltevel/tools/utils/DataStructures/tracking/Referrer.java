package com.seltevel.tools.utils.DataStructures.tracking;

/**
 * A stored install referrer and the time of its ad click, in seconds.
 */
public class Referrer {
    private final String referrer;
    private final long timestamp;

    public Referrer(String referrer, long timestamp) {
        this.referrer = referrer;
        this.timestamp = timestamp;
    }

    public String getReferrer() {
        return referrer;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
