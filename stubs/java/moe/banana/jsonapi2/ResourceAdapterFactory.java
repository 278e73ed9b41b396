/*
 * Stand-in for moe.banana:moshi-jsonapi (not served): reads JSON:API documents with Moshi, for the
 * Resource classes added to it. It gives adapters for a Document / ObjectDocument, for a Resource
 * class (the document's primary resource) and for an array of Resource (its primary data). Each
 * resource's attributes fill its fields by their @Json name or own name, with Moshi's adapters; its
 * relationships fill its HasOne / HasMany fields.
 */
package moe.banana.jsonapi2;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Create picks an adapter from the requested raw type. Each DocumentAdapter reads the whole JSON
 * value into maps and builds one ObjectDocument from its data and included members. A Primary
 * function then turns that document into the result: the document itself, the primary resources as
 * an array, or the first primary resource. Resources are built by reflection only for types
 * registered through the Builder. The Builder's map is copied at build, so later add calls leave a
 * built factory unchanged.
 */
public final class ResourceAdapterFactory implements JsonAdapter.Factory {
    private final Map<String, Class<? extends Resource>> types;

    private ResourceAdapterFactory(Map<String, Class<? extends Resource>> types) {
        this.types = types;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final Map<String, Class<? extends Resource>> types = new HashMap<>();

        public Builder add(Class<? extends Resource> type) {
            JsonApi annotation = type.getAnnotation(JsonApi.class);
            if (annotation == null) throw new IllegalArgumentException(type + " has no @JsonApi type");
            types.put(annotation.type(), type);
            return this;
        }

        public ResourceAdapterFactory build() {
            return new ResourceAdapterFactory(new HashMap<>(types));
        }
    }

    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        if (!annotations.isEmpty()) return null;
        Class<?> raw = Types.getRawType(type);
        if (raw == Document.class || raw == ObjectDocument.class) {
            return new DocumentAdapter<>(moshi, document -> document);
        }
        if (raw.isArray() && Resource.class.isAssignableFrom(raw.getComponentType())) {
            return new DocumentAdapter<>(moshi, document -> {
                Object array = Array.newInstance(raw.getComponentType(), document.data.size());
                for (int i = 0; i < document.data.size(); i++) Array.set(array, i, document.data.get(i));
                return array;
            });
        }
        if (Resource.class.isAssignableFrom(raw) && raw != Resource.class) {
            return new DocumentAdapter<>(moshi, ObjectDocument::get);
        }
        return null;
    }

    private interface Primary<T> {
        T of(ObjectDocument<Resource> document);
    }

    private final class DocumentAdapter<T> extends JsonAdapter<T> {
        private final Moshi moshi;
        private final Primary<T> primary;

        DocumentAdapter(Moshi moshi, Primary<T> primary) {
            this.moshi = moshi;
            this.primary = primary;
        }

        @Override
        public T fromJson(JsonReader reader) throws IOException {
            Object value = reader.readJsonValue();
            if (!(value instanceof Map)) throw new JsonDataException("A JSON:API document is an object, not " + value);
            Map<?, ?> root = (Map<?, ?>) value;
            ObjectDocument<Resource> document = new ObjectDocument<>();
            for (Object data : list(root.get("data"))) add(document.data, data, document);
            for (Object included : list(root.get("included"))) add(document.included, included, document);
            return primary.of(document);
        }

        @Override
        public void toJson(JsonWriter writer, T value) {
            // Writing always throws in this stub, unlike moshi-jsonapi, which serializes documents
            // and resources.
            throw new UnsupportedOperationException("JSON:API documents are only read");
        }

        private List<?> list(Object value) {
            if (value == null) return Collections.emptyList();
            return value instanceof List ? (List<?>) value : Collections.singletonList(value);
        }

        private void add(List<Resource> resources, Object json, Document document) throws IOException {
            if (!(json instanceof Map)) return;
            Map<?, ?> object = (Map<?, ?>) json;
            Class<? extends Resource> type = types.get(object.get("type"));
            if (type == null) return;
            try {
                Constructor<? extends Resource> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                Resource resource = constructor.newInstance();
                resource.setType((String) object.get("type"));
                resource.setId(object.get("id") == null ? null : String.valueOf(object.get("id")));
                resource.setDocument(document);
                fill(resource, map(object.get("attributes")), map(object.get("relationships")));
                resources.add(resource);
            } catch (ReflectiveOperationException e) {
                throw new JsonDataException("Can't read " + type.getName() + ": " + e);
            }
        }

        private Map<?, ?> map(Object value) {
            return value instanceof Map ? (Map<?, ?>) value : Collections.emptyMap();
        }

        private void fill(Resource resource, Map<?, ?> attributes, Map<?, ?> relationships) throws ReflectiveOperationException {
            for (Class<?> type = resource.getClass(); type != Resource.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) continue;
                    String name = jsonName(type, field);
                    Object value;
                    if (field.getType() == HasOne.class || field.getType() == HasMany.class) {
                        if (!relationships.containsKey(name)) continue;
                        Object linkage = map(relationships.get(name)).get("data");
                        if (field.getType() == HasOne.class) {
                            value = new HasOne<>(identifier(linkage));
                        } else {
                            List<ResourceIdentifier> identifiers = new ArrayList<>();
                            for (Object item : list(linkage)) identifiers.add(identifier(item));
                            value = new HasMany<>(identifiers);
                        }
                    } else {
                        if (!attributes.containsKey(name)) continue;
                        value = moshi.adapter(field.getGenericType()).fromJsonValue(attributes.get(name));
                    }
                    field.setAccessible(true);
                    field.set(resource, value);
                }
            }
        }

        private ResourceIdentifier identifier(Object linkage) {
            if (!(linkage instanceof Map)) return null;
            Map<?, ?> object = (Map<?, ?>) linkage;
            return new ResourceIdentifier((String) object.get("type"), object.get("id") == null ? null : String.valueOf(object.get("id")));
        }

        /** The @Json name of a field: on the field (Java) or on its Kotlin property. */
        private String jsonName(Class<?> type, Field field) {
            Json json = field.getAnnotation(Json.class);
            if (json == null) {
                String property = field.getName();
                String getter = property.startsWith("is") ? property : "get" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
                for (Method method : type.getDeclaredMethods()) {
                    if (method.getName().equals(getter + "$annotations")) json = method.getAnnotation(Json.class);
                }
            }
            return json != null && !Json.UNSET_NAME.equals(json.name()) ? json.name() : field.getName();
        }
    }
}
