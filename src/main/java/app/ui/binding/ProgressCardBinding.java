/*
 * Binds a ConstraintLayout-rooted layout with an icon image, a progress bar and a ShiftedTextView.
 * inflate produces the root, optionally attaches it to the parent, and then bind resolves the
 * image, the progress bar and the text in that order. The first absent id becomes the resource
 * name in a NullPointerException. Otherwise the cast root and the three views are stored in final
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.ui.custom.ShiftedTextView;

public final class ProgressCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ShiftedTextView text;

  private ProgressCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView image, @NonNull ProgressBar progressBar,
      @NonNull ShiftedTextView text) {
    this.rootView = rootView;
    this.image = image;
    this.progressBar = progressBar;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624022, parent, false);
    // Attaching after inflation means bind receives the inflated root, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131428065;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // A missing progress bar leaves id at the progress bar's value, so the message names it even
      // though the image lookup before it succeeded.
      id = 2131428231;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131428508;
      ShiftedTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all three children are found.
      return new ProgressCardBinding((ConstraintLayout) rootView, image, progressBar, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
