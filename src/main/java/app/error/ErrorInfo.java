/*
 * Read-only view of an error's message, numeric code and title.
 */
package app.error;

public interface ErrorInfo {

    String getMessage();
    Integer getCode();
    String getTitle();
}
