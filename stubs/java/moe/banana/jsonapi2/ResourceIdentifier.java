/*
 * Stand-in for moe.banana:moshi-jsonapi (not served): a resource's type and id, as a relationship
 * names it.
 */
package moe.banana.jsonapi2;

import java.io.Serializable;

public class ResourceIdentifier implements Serializable {
    private String type;
    private String id;

    public ResourceIdentifier() {
    }

    public ResourceIdentifier(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
