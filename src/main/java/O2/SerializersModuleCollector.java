package O2;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import serial.Serializer;

/**
 * Receives the registrations of a serializers module: contextual serializers, polymorphic
 * subclasses and the default polymorphic serializer and deserializer providers.
 */
public interface SerializersModuleCollector {
    void polymorphicDefaultSerializer(KClass<?> baseClass, Function1<Object, Object> defaultSerializerProvider);

    void contextual(KClass<?> klass, Function1<List<Serializer>, Serializer> provider);

    void contextual(KClass<?> klass, Serializer serializer);

    void polymorphic(KClass<?> baseClass, KClass<?> actualClass, Serializer actualSerializer);

    void polymorphicDefaultDeserializer(KClass<?> baseClass, Function1<Object, Object> defaultDeserializerProvider);
}
