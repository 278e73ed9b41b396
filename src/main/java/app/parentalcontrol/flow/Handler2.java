package app.parentalcontrol.flow;

import androidx.annotation.NonNull;

import kotlinx.coroutines.flow.Flow;

import app.ui.callbacks.l_2;

public interface Handler2 {
  @NonNull
  Flow handle(@NonNull l_2 captureRequest);

  /**
   * Throwable subtype with no fields of its own and no message.
   */
  final class Failure extends Throwable {
  }
}
