/*
 * Stand-in for moe.banana:moshi-jsonapi (not served): a to-one relationship.
 */
package moe.banana.jsonapi2;

import java.io.Serializable;

public class HasOne<T extends Resource> implements Serializable {
    private final ResourceIdentifier linkage;

    HasOne(ResourceIdentifier linkage) {
        this.linkage = linkage;
    }

    public ResourceIdentifier get() {
        return linkage;
    }

    /** The related resource as the document holds it, or null. */
    @SuppressWarnings("unchecked")
    public T get(Document document) {
        return (T) document.find(linkage);
    }
}
