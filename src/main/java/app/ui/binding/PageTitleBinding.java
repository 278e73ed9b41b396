/*
 * Gives typed access to a ConstraintLayout root with a title label, a frame, a notice label and a
 * description label. inflate builds the tree and passes the root to bind. bind finds each child,
 * throws on the first absent id, and then hands everything to the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a layout with a title, a frame and two more text views.
 */
public final class PageTitleBinding implements ViewBinding {
  /** Core root view bound by this wrapper. */
  @NonNull
  private final ConstraintLayout element;
  /**
   * The frame is required just like the labels; bind fails if it is missing.
   */
  @NonNull
  public final FrameLayout auxiliarySlot;
  @NonNull
  public final TextView noticeView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView descriptionView;

  private PageTitleBinding(@NonNull final ConstraintLayout element, @NonNull final TextView titleView,
      @NonNull final FrameLayout auxiliarySlot, @NonNull final TextView noticeView,
      @NonNull final TextView descriptionView) {
    this.element = element;
    this.titleView = titleView;
    this.auxiliarySlot = auxiliarySlot;
    this.noticeView = noticeView;
    this.descriptionView = descriptionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return element;
  }

  /**
   * Always inflates with attachToRoot false, so parent only provides layout parameters, then adds
   * the root to parent when attachToParent is true. That case calls parent.addView directly, so it
   * needs a non-null parent.
   */
  @NonNull
  public static PageTitleBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    final View root = inflater.inflate(2131623964, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs four lookups in the order shown, and a missing child throws NullPointerException whose
   * message ends with its resource name. The cast to ConstraintLayout is the last step, so a root
   * of another type fails only once every child is present.
   */
  @NonNull
  public static PageTitleBinding bind(@NonNull final View rootView) {
    final int ID_titleView = 2131427477;
    TextView titleView  = ViewBindings.findChildViewById(rootView, ID_titleView);
    if (titleView == null) {
      final String missingId = rootView.getResources().getResourceName(ID_titleView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_auxiliarySlot = 2131427687;
    FrameLayout auxiliarySlot  = ViewBindings.findChildViewById(rootView, ID_auxiliarySlot);
    if (auxiliarySlot == null) {
      final String missingId = rootView.getResources().getResourceName(ID_auxiliarySlot);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_noticeView = 2131428288;
    TextView noticeView  = ViewBindings.findChildViewById(rootView, ID_noticeView);
    if (noticeView == null) {
      final String missingId = rootView.getResources().getResourceName(ID_noticeView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_descriptionView = 2131428499;
    TextView descriptionView  = ViewBindings.findChildViewById(rootView, ID_descriptionView);
    if (descriptionView == null) {
      final String missingId = rootView.getResources().getResourceName(ID_descriptionView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new PageTitleBinding((ConstraintLayout) rootView, titleView, auxiliarySlot, noticeView,
        descriptionView);
  }
}
