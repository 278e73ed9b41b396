/*
 * Binds a FrameLayout root that must contain a child with id container. The root is exposed twice,
 * as rootView through getRoot and as the public rootLayout, alongside the found child. bind is the
 * only factory, and there is no inflate here, so the caller must supply an already inflated tree.
 */
package app.ui.binding;

import com.zenrorio.R;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContainerFrameBinding implements ViewBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout rootLayout;

  private ContainerFrameBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout rootLayout,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.container = container;
  }

  public static ContainerFrameBinding bind(View view) {
    int id;
    // The cast comes first, so a root of another type fails with ClassCastException before the
    // container lookup is tried.
    FrameLayout root = (FrameLayout) view;
    id = R.id.container;
    FrameLayout container = ViewBindings.findChildViewById(view, id);
    if (container == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    ContainerFrameBinding binding = new ContainerFrameBinding(root, root, container);
    return binding;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
