/*
 * Read-only accessors for a label, a name and a boxed position that may be null.
 */
package app.listitem;

public interface Selectable {
  public abstract String getLabel();

  public abstract String getName();

  public abstract Integer getPosition();
}
