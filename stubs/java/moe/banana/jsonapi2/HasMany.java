/*
 * Stand-in for moe.banana:moshi-jsonapi (not served): a to-many relationship.
 */
package moe.banana.jsonapi2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HasMany<T extends Resource> implements Serializable {
    private final List<ResourceIdentifier> linkage;

    HasMany(List<ResourceIdentifier> linkage) {
        this.linkage = linkage;
    }

    public List<ResourceIdentifier> get() {
        return linkage;
    }

    /** The related resources that the document holds, in the relationship's order. */
    @SuppressWarnings("unchecked")
    public List<T> get(Document document) {
        List<T> resources = new ArrayList<>();
        for (ResourceIdentifier identifier : linkage) {
            Resource resource = document.find(identifier);
            if (resource != null) resources.add((T) resource);
        }
        return resources;
    }
}
