/*
 * Exposes a SimpleButtonGroup and two AppCompatTextViews that are placed directly into a caller's
 * parent. inflate adds the layout's views to that parent and binds against it, so the parent
 * serves as the root. bind finds each child in order and throws with the resource name of the
 * first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.ui.buttons.SimpleButtonGroup;

public final class ButtonGroupBinding implements ViewBinding {
  private final View root;

  public final SimpleButtonGroup buttonGroup;

  public final AppCompatTextView titleView;

  public final AppCompatTextView subtitleView;

  private ButtonGroupBinding(@NonNull View root, @NonNull SimpleButtonGroup buttonGroup,
      @NonNull AppCompatTextView titleView, @NonNull AppCompatTextView subtitleView) {
    this.root = root;
    this.buttonGroup = buttonGroup;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ButtonGroupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is both the container for the inflated views and the view that bind searches, so
    // null is rejected before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent; the returned view is discarded
    // because bind works on parent.
    inflater.inflate(2131624222, parent);
    return bind(parent);
  }

  @NonNull
  public static ButtonGroupBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one is reported by its resource name.
    int id;
    // Leaving by break keeps id at the lookup that failed, so a missing subtitle leaves it at
    // 2131428499 for the message.
    missingId: {
      id = 2131427413;
      SimpleButtonGroup buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      id = 2131428425;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Several other bindings also search for this id, for their time, unit, text and label
      // views; each binding searches only under its own root.
      id = 2131428499;
      AppCompatTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      return new ButtonGroupBinding(rootView, buttonGroup, titleView, subtitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
