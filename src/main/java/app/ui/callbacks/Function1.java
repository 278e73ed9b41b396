/*
 * Callback that takes one argument of type P1 and returns R.
 */
package app.ui.callbacks;

import kotlin.Function;

public interface Function1<P1, R> extends Function {
    R invoke(P1 p1);
}
