/*
 * Returns the single suspension marker constant from CoroutineSingletons, which
 * CoroutineIntrinsics re-exports publicly.
 */
package app.coroutines2;

import androidx.annotation.NonNull;

abstract class CoroutineSupport extends CoroutineBase {
  @NonNull
  public static Object getCoroutineSuspended() {
    return CoroutineSingletons.COROUTINE_SUSPENDED;
  }
}
