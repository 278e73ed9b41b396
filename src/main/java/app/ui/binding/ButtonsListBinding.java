/*
 * Binds a layout rooted in a FrameLayout that holds two buttons, two images, a
 * FocusSearchRecyclerView and a text view. The no-parent inflate delegates to the three-argument
 * one, which inflates the layout resource and passes the root to bind. bind resolves all six
 * children by id in field order, so a missing view is reported as soon as it is reached and later
 * ones are not looked up. Every field is final and non-null once construction succeeds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrorio.ui.dialog.FocusSearchRecyclerView;
import androidx.viewbinding.ViewBindings;

public final class ButtonsListBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final FocusSearchRecyclerView recyclerView;

  @NonNull
  public final TextView emptyText;

  private ButtonsListBinding(@NonNull FrameLayout root, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull ImageView firstImage, @NonNull ImageView secondImage,
      @NonNull FocusSearchRecyclerView recyclerView, @NonNull TextView emptyText) {
    this.root = root;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ButtonsListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params generated from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets its layout params apply, yet the returned view is
    // the layout root itself.
    View root = inflater.inflate(2131624062, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonsListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = 2131427531;
      Button firstButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131427532;
      Button secondButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131427937;
      ImageView firstImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131427938;
      ImageView secondImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131428286;
      // Each lookup is cast to the declared field type, so a view of another class under this id
      // fails with ClassCastException rather than with the missing-view error.
      FocusSearchRecyclerView recyclerView = (FocusSearchRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131428494;
      TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      return new ButtonsListBinding((FrameLayout) rootView, firstButton, secondButton, firstImage,
          secondImage, recyclerView, emptyText);
    }
    // Only a break reaches this point; id names the first absent child, for example the second
    // image when both buttons and the first image were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
