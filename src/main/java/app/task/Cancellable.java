/*
 * Single-method contract for anything that can be asked to cancel its work.
 */
package app.task;

public interface Cancellable {
  public abstract void cancel();
}
