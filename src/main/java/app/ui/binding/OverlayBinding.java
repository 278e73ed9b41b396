/*
 * Binds a ConstraintLayout root that must contain a FrameLayout with id overlay. The root is
 * exposed both through getRoot and as the public content field. Only bind creates instances, and
 * it works on an already inflated tree.
 */
package app.ui.binding;

import com.zenrorio.R;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OverlayBinding implements ViewBinding {
  @NonNull
  public final FrameLayout overlay;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  private OverlayBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout content,
      @NonNull FrameLayout overlay) {
    this.rootView = rootView;
    this.content = content;
    this.overlay = overlay;
  }

  public static OverlayBinding bind(View view) {
    int id;
    // Cast before the lookup, so a root of another type throws ClassCastException even if an
    // overlay child exists.
    ConstraintLayout root = (ConstraintLayout) view;
    id = R.id.overlay;
    FrameLayout overlay = ViewBindings.findChildViewById(view, id);
    if (overlay == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    OverlayBinding binding = new OverlayBinding(root, root, overlay);
    return binding;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
