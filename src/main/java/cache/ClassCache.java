package cache;

/**
 * Gives each class its own SoftSlot, created on first lookup.
 */
public final class ClassCache extends ClassValue<SoftSlot> {
    @Override
    protected SoftSlot computeValue(Class<?> type) {
        return new SoftSlot();
    }
}
