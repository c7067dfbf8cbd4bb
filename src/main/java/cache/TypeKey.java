package cache;

import kotlin.reflect.KType;

/**
 * A type argument as a cache key: equal when the wrapped types are equal.
 */
public final class TypeKey {
    public final KType origin;

    public TypeKey(KType origin) {
        this.origin = origin;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TypeKey && origin.equals(((TypeKey) other).origin);
    }

    @Override
    public int hashCode() {
        return origin.hashCode();
    }
}
