/*
 * Wraps a FrameLayout root that holds one RecyclerView. Unlike the ConstraintLayout bindings here,
 * the root field and getRoot use FrameLayout, so bind casts rootView to FrameLayout after finding
 * the recycler.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a frame holding a recycler view.
 */
public final class RecyclerFrameBinding implements ViewBinding {
  /** Core root view bound by this wrapper. */
  @NonNull
  private final FrameLayout element;
  @NonNull
  public final RecyclerView tracksRecycler;

  private RecyclerFrameBinding(@NonNull final FrameLayout element,
      @NonNull final RecyclerView tracksRecycler) {
    this.element = element;
    this.tracksRecycler = tracksRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return element;
  }

  /**
   * Inflates without attaching, then adds the root to parent only when attachToParent is true,
   * which requires a non-null parent.
   */
  @NonNull
  public static RecyclerFrameBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(2131624332, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the id if the RecyclerView is absent, and
   * ClassCastException if rootView is not a FrameLayout.
   */
  @NonNull
  public static RecyclerFrameBinding bind(@NonNull final View rootView) {
    final int ID_tracksRecycler = 2131428582;
    RecyclerView tracksRecycler  = ViewBindings.findChildViewById(rootView, ID_tracksRecycler);
    if (tracksRecycler == null) {
      final String missingId = rootView.getResources().getResourceName(ID_tracksRecycler);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new RecyclerFrameBinding((FrameLayout) rootView, tracksRecycler);
  }
}
