package cache;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cached results of a generic class, one for each list of type arguments.
 */
public final class ParameterizedEntry {
    public final ConcurrentHashMap<List<TypeKey>, Object> serializers = new ConcurrentHashMap<>();
}
