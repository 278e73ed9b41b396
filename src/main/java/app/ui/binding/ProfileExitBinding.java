/*
 * Binds a ConstraintLayout-rooted layout to two FrameLayout panels, an ExitButtonView and an
 * AppCompat title text view. inflate builds the tree and passes its root to bind, which resolves
 * panel, exit button, content panel and title in that order. A missing child stops the lookups at
 * once and the error names it, so a binding is built only with all four views present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenrorio.feature.profile.view.ExitButtonView;
import androidx.viewbinding.ViewBindings;

public final class ProfileExitBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FrameLayout panel;

  @NonNull
  public final ExitButtonView exitButton;

  @NonNull
  public final FrameLayout contentPanel;

  @NonNull
  public final AppCompatTextView titleText;

  private ProfileExitBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout panel,
      @NonNull ExitButtonView exitButton, @NonNull FrameLayout contentPanel,
      @NonNull AppCompatTextView titleText) {
    this.root = root;
    this.panel = panel;
    this.exitButton = exitButton;
    this.contentPanel = contentPanel;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProfileExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624320, parent, false);
    // Attaching after an unattached inflate keeps bind working on the layout root rather than on
    // parent; attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileExitBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = 2131427608;
      FrameLayout panel = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = 2131427769;
      // The exit button is cast to its custom view class, so a different view under this id fails
      // with ClassCastException.
      ExitButtonView exitButton = (ExitButtonView) ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = 2131428265;
      FrameLayout contentPanel = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = 2131428499;
      AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ProfileExitBinding((ConstraintLayout) rootView, panel, exitButton, contentPanel,
          titleText);
    }
    // If panel and exit button resolve but the content panel does not, id holds the content
    // panel's id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
