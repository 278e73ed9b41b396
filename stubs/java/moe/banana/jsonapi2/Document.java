/*
 * Stand-in for moe.banana:moshi-jsonapi (not served): a JSON:API document, its primary data and the
 * included resources.
 */
package moe.banana.jsonapi2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Document {
    final List<Resource> data = new ArrayList<>();
    final List<Resource> included = new ArrayList<>();

    /** The resource of the document (primary or included) that the identifier names, or null. */
    Resource find(ResourceIdentifier identifier) {
        if (identifier == null) return null;
        for (List<Resource> resources : List.of(data, included)) {
            for (Resource resource : resources) {
                if (Objects.equals(identifier.getType(), resource.getType()) && Objects.equals(identifier.getId(), resource.getId())) return resource;
            }
        }
        return null;
    }
}
