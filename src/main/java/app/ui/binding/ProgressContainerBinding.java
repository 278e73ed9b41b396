/*
 * Binds a FrameLayout root that must hold a FrameLayout child with id progress_container. The root
 * stays private behind getRoot and the child is exposed as container.
 */
package app.ui.binding;

import com.zenrorio.R;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private ProgressContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  /**
   * The lookup comes before the root cast, so a missing progress_container is reported as a
   * NullPointerException before the root type is checked.
   */
  public static ProgressContainerBinding bind(View view) {
    int id;
    id = R.id.progress_container;
    FrameLayout container = ViewBindings.findChildViewById(view, id);
    if (container == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    ProgressContainerBinding binding = new ProgressContainerBinding((FrameLayout) view, container);
    return binding;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
