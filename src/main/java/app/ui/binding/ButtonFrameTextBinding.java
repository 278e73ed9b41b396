/*
 * Binds a ConstraintLayout-rooted layout with three buttons, a frame and a text view, exposing
 * each as a field. inflate creates a new root, optionally adds it to the parent and delegates to
 * bind. bind looks the children up in a fixed order and stops at the first missing one, reporting
 * its resource name. The container field is not looked up at all; it is the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonFrameTextBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final AppCompatButton firstButton;

  public final AppCompatButton secondButton;

  public final AppCompatButton thirdButton;

  public final FrameLayout frameLayout;

  /**
   * Same object as root: bind assigns the cast root view here rather than searching for a child.
   */
  public final ConstraintLayout containerView;

  public final TextView textView;

  private ButtonFrameTextBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatButton firstButton, @NonNull AppCompatButton secondButton,
      @NonNull AppCompatButton thirdButton, @NonNull FrameLayout frameLayout,
      @NonNull ConstraintLayout containerView, @NonNull TextView textView) {
    this.root = root;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.frameLayout = frameLayout;
    this.containerView = containerView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ButtonFrameTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built detached so the parent's layout parameters apply; attachment happens only
    // through addView below.
    View root = inflater.inflate(2131624012, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonFrameTextBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one is reported by its resource name.
    int id;
    // A break skips the constructor call and leaves id at the failed lookup; for example, a
    // missing third button leaves id at 2131427546.
    missingId: {
      id = 2131427543;
      AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131427544;
      AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131427546;
      AppCompatButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = 2131427562;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // This cast runs before the text view lookup, so a root that is not a ConstraintLayout
      // throws ClassCastException here even when the text view would also be missing.
      ConstraintLayout containerView = (ConstraintLayout) rootView;

      id = 2131428499;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root cast repeats the earlier one, so root and containerView end up referring to the
      // same view.
      return new ButtonFrameTextBinding((ConstraintLayout) rootView, firstButton, secondButton,
          thirdButton, frameLayout, containerView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
