/*
 * Turns a caller-supplied Function1 into a Flow; Failure is an empty Throwable subtype declared
 * alongside it.
 */
package app.parentalcontrol.flow;

import androidx.annotation.NonNull;

import kotlinx.coroutines.flow.Flow;

import kotlin.jvm.functions.Function1;

public interface Handler2 {
  @NonNull
  Flow handle(@NonNull Function1 captureRequest);

  final class Failure extends Throwable {
  }
}
