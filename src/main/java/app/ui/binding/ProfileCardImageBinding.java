/*
 * Binds a layout whose root is a ProfileCardItemContainer holding an ImageView and an
 * AppCompatTextView. inflate builds the root using the given parent for layout params, attaches it
 * only when asked, and hands it to bind. bind finds the image and then the text by id. A missing
 * child ends in a NullPointerException carrying that child's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.feature.profile.view.ProfileCardItemContainer;

public final class ProfileCardImageBinding implements ViewBinding {
  @NonNull
  private final ProfileCardItemContainer rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final AppCompatTextView text;

  private ProfileCardImageBinding(@NonNull ProfileCardItemContainer rootView,
      @NonNull ImageView image, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public ProfileCardItemContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileCardImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned detached unless attachToParent is true. That flag needs a non-null
    // parent, since addView is called on it.
    View root = inflater.inflate(2131624315, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileCardImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131427927;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131428499;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast comes after both lookups, so a root of another type fails with ClassCastException
      // only when both children exist.
      return new ProfileCardImageBinding((ProfileCardItemContainer) rootView, image, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
