/*
 * Binding whose only view is its FrameLayout root, exposed both by getRoot and as the container
 * field. bind does no child lookups, so it cannot fail on a missing ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrameContainerBinding2 implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private FrameContainerBinding2(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameContainerBinding2 bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException with the message "rootView" before the
    // cast; a non-null view of another type fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout container = (FrameLayout) rootView;

    return new FrameContainerBinding2((FrameLayout) rootView, container);
  }
}
