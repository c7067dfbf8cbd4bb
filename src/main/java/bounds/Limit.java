package bounds;

/**
 * One end of a range: its lower or upper bound.
 */
public final class Limit {
    public final long value;

    public Limit(long value) {
        this.value = value;
    }
}
