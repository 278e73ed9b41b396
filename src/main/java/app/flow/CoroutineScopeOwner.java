/*
 * Joins two inherited contracts and requires implementers to supply a context object.
 */
package app.flow;

import variance.Variant;

import yh.e0_2;
import yh.i0_2;

public interface CoroutineScopeOwner extends e0_2, Variant {
  i0_2 getContext();
}
