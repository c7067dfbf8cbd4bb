package O2;

import java.util.List;

import kotlin.jvm.functions.Function1;

import serial.Serializer;

/**
 * Provider that builds the serializer from the serializers of the type arguments.
 */
public final class TypeArgumentsProvider implements ContextualProvider {
    public final Function1<List<Serializer>, Serializer> provider;

    public TypeArgumentsProvider(Function1<List<Serializer>, Serializer> provider) {
        this.provider = provider;
    }

    @Override
    public Serializer invoke(List<Serializer> typeArgumentsSerializers) {
        return provider.invoke(typeArgumentsSerializers);
    }
}
