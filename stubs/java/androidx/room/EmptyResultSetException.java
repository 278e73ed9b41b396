/*
 * Stand-in for androidx.room:room-rxjava2 (not served by the registry): what a generated DAO's
 * Single throws when its query finds no row.
 */
package androidx.room;

public class EmptyResultSetException extends RuntimeException {

    public EmptyResultSetException(String message) {
        super(message);
    }
}
