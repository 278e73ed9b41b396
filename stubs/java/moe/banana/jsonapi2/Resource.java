/*
 * Stand-in for moe.banana:moshi-jsonapi (not served): a JSON:API resource. Its subclasses' fields
 * are its attributes and, typed HasOne / HasMany, its relationships; getDocument() is the document
 * it was read from, which the relationships are resolved against.
 */
package moe.banana.jsonapi2;

public abstract class Resource extends ResourceIdentifier {
    private transient Document document;

    public Document getDocument() {
        return document;
    }

    /** The same document, under the name the Java models use. */
    public Document getContext() {
        return document;
    }

    void setDocument(Document document) {
        this.document = document;
    }
}
