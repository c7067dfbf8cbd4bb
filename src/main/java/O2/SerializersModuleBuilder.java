/*
 * Collects serializer registrations into four maps keyed by class: contextual providers,
 * polymorphic subclass serializers for each base, and default serializer and deserializer
 * providers for each base. Each register method looks up the existing entry, throws
 * IllegalArgumentException if it exists, differs by equals and overwriting is off, and otherwise
 * stores the new value.
 */
package O2;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import serial.Serializer;

/**
 * Builds a serializers module. Each register method refuses to replace a different entry unless
 * allowOverwrite is set.
 */
public final class SerializersModuleBuilder {
    public final HashMap<KClass<?>, ContextualProvider> class2ContextualProvider = new HashMap<>();
    /**
     * Two levels: a base class maps to an inner map from each actual subclass to its serializer.
     */
    public final HashMap<KClass<?>, Map<KClass<?>, Serializer>> polyBase2Serializers = new HashMap<>();
    public final HashMap<KClass<?>, Function1<Object, Object>> polyBase2DefaultSerializerProvider = new HashMap<>();
    public final HashMap<KClass<?>, Function1<Object, Object>> polyBase2DefaultDeserializerProvider = new HashMap<>();

    // Default deserializer provider of a polymorphic base class.
    public final void registerDefaultPolymorphicDeserializer(KClass<?> baseClass, Function1<Object, Object> provider, boolean allowOverwrite) {
        Function1<Object, Object> previous = polyBase2DefaultDeserializerProvider.get(baseClass);
        // A missing entry never blocks, and an equal provider registered again passes silently.
        // With allowOverwrite set, a differing provider replaces the old one.
        if (previous != null && !previous.equals(provider) && !allowOverwrite) {
            throw new IllegalArgumentException("Default deserializers provider for " + baseClass + " is already registered: " + previous);
        }
        polyBase2DefaultDeserializerProvider.put(baseClass, provider);
    }

    // Default serializer provider of a polymorphic base class.
    public final void registerDefaultPolymorphicSerializer(KClass<?> baseClass, Function1<Object, Object> provider, boolean allowOverwrite) {
        Function1<Object, Object> previous = polyBase2DefaultSerializerProvider.get(baseClass);
        if (previous != null && !previous.equals(provider) && !allowOverwrite) {
            throw new IllegalArgumentException("Default serializers provider for " + baseClass + " is already registered: " + previous);
        }
        polyBase2DefaultSerializerProvider.put(baseClass, provider);
    }

    // Serializer of one subclass of a polymorphic base class.
    public final void registerPolymorphicSerializer(KClass<?> baseClass, KClass<?> actualClass, Serializer serializer, boolean allowOverwrite) {
        Map<KClass<?>, Serializer> subclasses = polyBase2Serializers.get(baseClass);
        // The inner map is stored in the outer map as soon as it is created, so later entries for
        // this base land in the same map.
        if (subclasses == null) {
            subclasses = new HashMap<>();
            polyBase2Serializers.put(baseClass, subclasses);
        }
        Serializer previous = subclasses.get(actualClass);
        // Duplicates are judged within one base, so the same actualClass may map to different
        // serializers under different base classes.
        if (previous != null && !previous.equals(serializer) && !allowOverwrite) {
            throw new IllegalArgumentException("Serializer for " + actualClass + " already registered in the scope of " + baseClass);
        }
        subclasses.put(actualClass, serializer);
    }

    // Contextual serializer provider of a class.
    public final void registerSerializer(KClass<?> forClass, ContextualProvider provider, boolean allowOverwrite) {
        ContextualProvider previous = class2ContextualProvider.get(forClass);
        // This uses the provider's own equals: ArglessProvider compares its wrapped serializer, so
        // wrapping an equal serializer again is accepted.
        if (previous != null && !previous.equals(provider) && !allowOverwrite) {
            throw new IllegalArgumentException("Contextual serializer or serializer provider for " + forClass + " already registered in this module");
        }
        class2ContextualProvider.put(forClass, provider);
    }
}
