/*
 * Wraps a view hierarchy that holds two ActionButton children and two TextViews, and gives direct
 * typed references to them. inflate adds the layout's views straight into the given parent and
 * then binds against that parent, so the parent itself becomes the root. bind can also be called
 * on a hierarchy that is already built. Every child is required, and bind throws a
 * NullPointerException naming the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.ui.custom.ActionButton;

public final class ActionButtonsBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, which after inflate is the caller's parent rather than a newly
   * created view.
   */
  private final View root;

  public final ActionButton firstActionButton;

  public final ActionButton secondActionButton;

  public final TextView titleView;

  public final TextView descriptionView;

  private ActionButtonsBinding(@NonNull View root, @NonNull ActionButton firstActionButton,
      @NonNull ActionButton secondActionButton, @NonNull TextView titleView,
      @NonNull TextView descriptionView) {
    this.root = root;
    this.firstActionButton = firstActionButton;
    this.secondActionButton = secondActionButton;
    this.titleView = titleView;
    this.descriptionView = descriptionView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ActionButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The inflated views are placed into parent and bind searches parent, so a null parent is
    // rejected before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so the returned view is ignored
    // and the lookups run on parent.
    inflater.inflate(2131624223, parent);
    return bind(parent);
  }

  @NonNull
  public static ActionButtonsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one is reported by its resource name.
    int id;
    // A break leaves this block with id still set to the lookup that failed. For example, a
    // missing second button leaves id at 2131427519, and the message below names that resource.
    // Reaching the return means all four lookups succeeded.
    missingId: {
      id = 2131427517;
      ActionButton firstActionButton = ViewBindings.findChildViewById(rootView, id);
      if (firstActionButton == null) {
        break missingId;
      }

      id = 2131427519;
      ActionButton secondActionButton = ViewBindings.findChildViewById(rootView, id);
      if (secondActionButton == null) {
        break missingId;
      }

      id = 2131428505;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131428509;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      return new ActionButtonsBinding(rootView, firstActionButton, secondActionButton, titleView,
          descriptionView);
    }
    // getResourceName turns the failing id into its package-qualified resource name for the
    // message; it throws Resources.NotFoundException instead if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
