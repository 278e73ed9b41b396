/*
 * Stand-in for androidx.room:room-rxjava2 (not served by the registry): the one member that the
 * generated DAO classes call. A query runs on subscription and its result or error is emitted.
 */
package androidx.room;

import io.reactivex.Single;
import java.util.concurrent.Callable;

public class RxRoom {

    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.fromCallable(callable);
    }
}
