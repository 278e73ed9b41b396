/*
 * Marker callback type that extends kotlin.Function and declares no method.
 */
package app.ui.callbacks;

import kotlin.Function;

public interface Function18 extends Function {
}
