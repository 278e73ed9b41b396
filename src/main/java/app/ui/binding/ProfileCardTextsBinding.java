/*
 * Binds a ProfileCardItemContainer-rooted layout with an image and two texts. inflate produces the
 * root and calls bind, which resolves the image, the first text and the second text in order and
 * throws a NullPointerException naming the first absent id. The three ids match the image and text
 * lookups in ProfileCardSectionsBinding, which adds two nested sections.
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

public final class ProfileCardTextsBinding implements ViewBinding {
  @NonNull
  private final ProfileCardItemContainer rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatTextView secondText;

  private ProfileCardTextsBinding(@NonNull ProfileCardItemContainer rootView,
      @NonNull ImageView image, @NonNull AppCompatTextView firstText,
      @NonNull AppCompatTextView secondText) {
    this.rootView = rootView;
    this.image = image;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ProfileCardItemContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileCardTextsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the root stays detached for the caller to add. With true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(2131624316, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileCardTextsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup means a break carries the failing id. If only the second
      // text is absent, the image and first text resolve and the message names the second text's
      // resource.
      id = 2131427927;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131428434;
      AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131428499;
      AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      return new ProfileCardTextsBinding((ProfileCardItemContainer) rootView, image, firstText,
          secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
