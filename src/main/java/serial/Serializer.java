package serial;

/**
 * A serializer for one class, as a serializers module registers it. Holds no members of its own.
 */
public interface Serializer {
}
