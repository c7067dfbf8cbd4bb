package O2;

import java.util.List;

import serial.Serializer;

/**
 * Gives the contextual serializer of a class, from the serializers of its type arguments.
 */
public interface ContextualProvider {
    Serializer invoke(List<Serializer> typeArgumentsSerializers);
}
