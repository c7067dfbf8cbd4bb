/*
 * Wraps one serializer as a ContextualProvider that returns it unchanged and ignores the
 * type-argument serializers it is given.
 */
package O2;

import java.util.List;

import serial.Serializer;

/**
 * Provider with one fixed serializer, whatever the type arguments.
 */
public final class ArglessProvider implements ContextualProvider {
    public final Serializer serializer;

    public ArglessProvider(Serializer serializer) {
        this.serializer = serializer;
    }

    @Override
    public Serializer invoke(List<Serializer> typeArgumentsSerializers) {
        return serializer;
    }

    @Override
    public boolean equals(Object other) {
        // Value equality lets an equal serializer be registered again without tripping
        // SerializersModuleBuilder's duplicate check.
        return other instanceof ArglessProvider && ((ArglessProvider) other).serializer.equals(serializer);
    }

    @Override
    public int hashCode() {
        return serializer.hashCode();
    }
}
