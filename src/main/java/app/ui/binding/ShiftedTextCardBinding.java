/*
 * Binds a ConstraintLayout-rooted card with a ShiftedTextView, an AppCompatTextView title and two
 * AppCompatImageViews. inflate builds the root detached, attaches it to the parent only when
 * asked, then binds it. bind looks up each child in a fixed order and throws a
 * NullPointerException naming the resource of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.ui.custom.ShiftedTextView;

public final class ShiftedTextCardBinding implements ViewBinding {
  private final ConstraintLayout root;

  /**
   * Typed as the custom ShiftedTextView, so the view under this id must be that class or a
   * subclass for the assignment in bind to hold.
   */
  public final ShiftedTextView shiftedTextView;

  public final AppCompatTextView titleView;

  public final AppCompatImageView leftIconView;

  public final AppCompatImageView rightIconView;

  private ShiftedTextCardBinding(@NonNull ConstraintLayout root,
      @NonNull ShiftedTextView shiftedTextView, @NonNull AppCompatTextView titleView,
      @NonNull AppCompatImageView leftIconView, @NonNull AppCompatImageView rightIconView) {
    this.root = root;
    this.shiftedTextView = shiftedTextView;
    this.titleView = titleView;
    this.leftIconView = leftIconView;
    this.rightIconView = rightIconView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShiftedTextCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, while parent still supplies layout
    // parameters.
    View root = inflater.inflate(2131624016, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShiftedTextCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one is reported by its resource name.
    int id;
    // On break, id is left at the failed lookup; with only the right icon missing, id is
    // 2131428422 for the message.
    missingId: {
      id = 2131427955;
      ShiftedTextView shiftedTextView = ViewBindings.findChildViewById(rootView, id);
      if (shiftedTextView == null) {
        break missingId;
      }

      id = 2131427971;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131428065;
      AppCompatImageView leftIconView = ViewBindings.findChildViewById(rootView, id);
      if (leftIconView == null) {
        break missingId;
      }

      id = 2131428422;
      AppCompatImageView rightIconView = ViewBindings.findChildViewById(rootView, id);
      if (rightIconView == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other type throws ClassCastException after all four
      // lookups have passed.
      return new ShiftedTextCardBinding((ConstraintLayout) rootView, shiftedTextView, titleView,
          leftIconView, rightIconView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
