/*
 * Public static facade over coroutine helpers: each method passes its arguments unchanged to the
 * same-named static method of CoroutineSupport or CoroutineBase and returns that result.
 */
package app.coroutines2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public abstract class CoroutineIntrinsics extends CoroutineSupport {
  @NonNull
  public static Object getCoroutineSuspended() {
    // Hides the inherited static method of the same name and delegates to it, so both return the
    // one marker constant.
    return CoroutineSupport.getCoroutineSuspended();
  }

  @Nullable
  public static Object startUninterceptedCoroutine(@NonNull Function2 function2,
      @Nullable Object object, @NonNull Continuation continuation) {
    // The result is nullable and is returned exactly as CoroutineBase produces it, with no
    // wrapping.
    return CoroutineBase.startUninterceptedCoroutine(function2, object, continuation);
  }

  @Nullable
  public static Object startUninterceptedCoroutineWithReceiver(@NonNull Function3 function3,
      @Nullable Object object, @Nullable Object object2, @NonNull Continuation continuation) {
    return CoroutineBase.startUninterceptedCoroutineWithReceiver(function3, object, object2, continuation);
  }

  @NonNull
  public static Continuation intercepted(@NonNull Continuation continuation) {
    return CoroutineBase.intercepted(continuation);
  }

  @NonNull
  public static Continuation createCoroutine(@NonNull Function2 function2, @Nullable Object object,
      @NonNull Continuation continuation) {
    return CoroutineBase.createCoroutine(function2, object, continuation);
  }
}
