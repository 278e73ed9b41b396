/*
 * Wraps a layout that is a single FrameLayout with no required children, so content and the root
 * are the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrameBinding implements ViewBinding {
  @NonNull
  public final FrameLayout content;

  @NonNull
  private final FrameLayout rootView;

  private FrameBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  public static FrameBinding bind(View view) {
    // Casting null succeeds, so without this check a null view would pass the cast and be stored
    // as both fields.
    if (view == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout root = (FrameLayout) view;
    FrameBinding binding = new FrameBinding(root, root);
    return binding;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
