/*
 * Callback that takes six arguments, P1 to P6, and returns R.
 */
package app.ui.callbacks;

import kotlin.Function;

public interface Function6<P1, P2, P3, P4, P5, P6, R> extends Function {
    R invoke(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5, P6 p6);
}
