/*
 * Wraps a layout containing a SimpleButtonGroup, several text views, a barrier and an icon in a
 * binding whose root is a ConstraintLayout. inflate creates the layout from its resource and
 * passes the result to bind. bind looks up each child by id in order and either builds the binding
 * or throws a NullPointerException naming the first missing id. Callers that already hold the
 * inflated view can call bind directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.ui.buttons.SimpleButtonGroup;

public final class ButtonGroupBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleButtonGroup buttonGroup;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final AppCompatTextView footerText;

  private ButtonGroupBinding2(@NonNull ConstraintLayout rootView,
      @NonNull SimpleButtonGroup buttonGroup, @NonNull AppCompatTextView titleText,
      @NonNull Barrier barrier, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView captionText, @NonNull ImageView iconImage,
      @NonNull AppCompatTextView footerText) {
    this.rootView = rootView;
    this.buttonGroup = buttonGroup;
    this.titleText = titleText;
    this.barrier = barrier;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
    this.iconImage = iconImage;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonGroupBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the returned root is the inflated view itself
    // rather than parent. Passing parent still lets the inflater build layout params suited to
    // that parent.
    View root = inflater.inflate(2131624345, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent, keeping the layout params set during inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonGroupBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any null lookup breaks out here, leaving id at the failing value for the message after the
    // block.
    missingId: {
      id = 2131427551;
      SimpleButtonGroup buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      id = 2131427654;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131427655;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = 2131427946;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131428156;
      AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = 2131428253;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131428420;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new ButtonGroupBinding2((ConstraintLayout) rootView, buttonGroup, titleText, barrier,
          subtitleText, captionText, iconImage, footerText);
    }
    // Turns the failing numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
