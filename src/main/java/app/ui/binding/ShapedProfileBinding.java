/*
 * Binds a ConstraintLayout-rooted layout to an action button, a ShapeableImageView avatar, an
 * inner ConstraintLayout and two ShiftedTextView fields. inflate builds the tree and passes the
 * root to bind, which resolves the children by id in field order and reuses the root view itself
 * as rootPanel. Construction happens only when every lookup succeeded, so each field is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.zenrorio.ui.custom.ShiftedTextView;
import androidx.viewbinding.ViewBindings;

public final class ShapedProfileBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ConstraintLayout sideLayout;

  @NonNull
  public final ConstraintLayout rootPanel;

  @NonNull
  public final ShiftedTextView titleText;

  @NonNull
  public final ShiftedTextView subtitleText;

  private ShapedProfileBinding(@NonNull ConstraintLayout root, @NonNull Button actionButton,
      @NonNull ShapeableImageView avatar, @NonNull ConstraintLayout sideLayout,
      @NonNull ConstraintLayout rootPanel, @NonNull ShiftedTextView titleText,
      @NonNull ShiftedTextView subtitleText) {
    this.root = root;
    this.actionButton = actionButton;
    this.avatar = avatar;
    this.sideLayout = sideLayout;
    this.rootPanel = rootPanel;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShapedProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624323, parent, false);
    // parent must be non-null when attachToParent is true; the root is added by hand so that bind
    // receives it instead of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShapedProfileBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = 2131427547;
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131428065;
      // The avatar is cast to ShapeableImageView, so a plain image view under this id fails with
      // ClassCastException.
      ShapeableImageView avatar = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131428260;
      ConstraintLayout sideLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (sideLayout == null) {
        break missingId;
      }

      // No lookup here: rootPanel is the root view cast, so root and rootPanel hold the same
      // object and this step cannot break out.
      ConstraintLayout rootPanel = (ConstraintLayout) rootView;

      id = 2131428435;
      ShiftedTextView titleText = (ShiftedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131428508;
      ShiftedTextView subtitleText = (ShiftedTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Reached only after all five lookups, with the root passed twice, as root and as rootPanel.
      return new ShapedProfileBinding((ConstraintLayout) rootView, actionButton, avatar,
          sideLayout, rootPanel, titleText, subtitleText);
    }
    // If everything up to the title resolved but the subtitle did not, id is the subtitle's and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
