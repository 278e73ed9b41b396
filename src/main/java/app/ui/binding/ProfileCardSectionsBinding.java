/*
 * Binds a ProfileCardItemContainer-rooted layout that nests two sections, each bound through
 * LinearTextPairBinding, beside an image and two texts. inflate creates the root and passes it to
 * bind, which walks the ids in a fixed order: first section, second section, image, first text,
 * second text. Each section is bound as soon as it is found, so a section lacking one of its own
 * two texts throws from LinearTextPairBinding.bind before the remaining outer lookups run.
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

public final class ProfileCardSectionsBinding implements ViewBinding {
  @NonNull
  private final ProfileCardItemContainer rootView;

  @NonNull
  public final LinearTextPairBinding firstSection;

  @NonNull
  public final LinearTextPairBinding secondSection;

  @NonNull
  public final ImageView image;

  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatTextView secondText;

  private ProfileCardSectionsBinding(@NonNull ProfileCardItemContainer rootView,
      @NonNull LinearTextPairBinding firstSection, @NonNull LinearTextPairBinding secondSection,
      @NonNull ImageView image, @NonNull AppCompatTextView firstText,
      @NonNull AppCompatTextView secondText) {
    this.rootView = rootView;
    this.firstSection = firstSection;
    this.secondSection = secondSection;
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
  public static ProfileCardSectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624317, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileCardSectionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131427664;
      // Sections are fetched as plain View because the nested binding, not this class, casts their
      // root and checks their children.
      View firstSection = ViewBindings.findChildViewById(rootView, id);
      if (firstSection == null) {
        break missingId;
      }
      // The nested bind reports its own missing ids. Its exception propagates unchanged and does
      // not pass through this method's error path.
      LinearTextPairBinding binding_firstSection = LinearTextPairBinding.bind(firstSection);

      id = 2131427665;
      View secondSection = ViewBindings.findChildViewById(rootView, id);
      if (secondSection == null) {
        break missingId;
      }
      LinearTextPairBinding binding_secondSection = LinearTextPairBinding.bind(secondSection);

      id = 2131427927;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The image, first text and second text use the same ids as ProfileCardTextsBinding, so both
      // bindings read these three views the same way.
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

      return new ProfileCardSectionsBinding((ProfileCardItemContainer) rootView,
          binding_firstSection, binding_secondSection, image, firstText, secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
