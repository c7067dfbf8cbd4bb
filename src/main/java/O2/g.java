package O2;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import serial.Serializer;

/**
 * Receives the registrations of a serializers module: contextual serializers (c, f), polymorphic
 * subclasses (h) and the default polymorphic serializer (b) and deserializer (i) providers.
 */
public interface g {
    void b(KClass<?> baseClass, Function1<Object, Object> defaultSerializerProvider);

    void c(KClass<?> klass, Function1<List<Serializer>, Serializer> provider);

    void f(KClass<?> klass, Serializer serializer);

    void h(KClass<?> baseClass, KClass<?> actualClass, Serializer actualSerializer);

    void i(KClass<?> baseClass, Function1<Object, Object> defaultDeserializerProvider);
}
