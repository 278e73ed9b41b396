/*
 * Callback that takes no arguments and returns a result of type R.
 */
package app.ui.callbacks;

import kotlin.Function;

public interface Function0<R> extends Function {
    R invoke();
}
