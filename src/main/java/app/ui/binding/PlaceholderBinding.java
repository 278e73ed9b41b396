/*
 * Wraps a bare FrameLayout root with no required children, handing out the same object as content
 * and through getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PlaceholderBinding implements ViewBinding {
  @NonNull
  public final FrameLayout content;

  @NonNull
  private final FrameLayout rootView;

  private PlaceholderBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  public static PlaceholderBinding bind(View view) {
    // Needed because casting null succeeds; without this check a null view would be stored in both
    // fields.
    if (view == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout root = (FrameLayout) view;
    PlaceholderBinding binding = new PlaceholderBinding(root, root);
    return binding;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
