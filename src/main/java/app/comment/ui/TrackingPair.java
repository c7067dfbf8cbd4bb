/*
 * Immutable pair of tracking event ids: a plain event and its cloud counterpart.
 */
package app.comment.ui;

public final class TrackingPair {
    public final int normalEvent;
    public final int cloudEvent;

    public TrackingPair(int normalEvent, int cloudEvent) {
        this.normalEvent = normalEvent;
        this.cloudEvent = cloudEvent;
    }
}
