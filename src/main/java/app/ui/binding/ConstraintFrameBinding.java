/*
 * View binding for a layout whose root is a ConstraintLayout holding a FrameLayout child. bind
 * casts the given root, looks up the child by ID and builds an instance that holds direct
 * references, and getRoot returns that root. If the child is missing, bind throws an exception
 * that names the child's resource.
 */
package app.ui.binding;

import com.zenrorio.R;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConstraintFrameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout contentFrame;

  private ConstraintFrameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.container = container;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintFrameBinding bind(@NonNull View rootView) {
    // The root also serves as the container field; a root that is not a ConstraintLayout throws
    // ClassCastException here, before any lookup runs.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    // Breaking out of this labeled block leaves id set to the lookup that failed, and the code
    // after the block turns it into a readable resource name.
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      return new ConstraintFrameBinding((ConstraintLayout) rootView, container, contentFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
