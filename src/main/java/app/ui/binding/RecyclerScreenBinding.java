/*
 * View binding for a screen with a ConstraintLayout root that holds an action button, empty-state
 * text, two RecyclerViews, a NestedScrollView, header text and a footer with its text. The inflate
 * methods build the view tree from a fixed layout resource and pass it to bind. bind resolves the
 * eight children by ID in a fixed order and either returns a binding that holds them all or
 * throws, naming the first child it could not find.
 */
package app.ui.binding;

import com.zenrorio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final RecyclerView secondaryList;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final TextView footerText;

  private RecyclerScreenBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull TextView emptyText, @NonNull RecyclerView listView,
      @NonNull NestedScrollView scrollView, @NonNull TextView headerText,
      @NonNull RecyclerView secondaryList, @NonNull LinearLayout footer,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.emptyText = emptyText;
    this.listView = listView;
    this.scrollView = scrollView;
    this.headerText = headerText;
    this.secondaryList = secondaryList;
    this.footer = footer;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root receives no layout params from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so a given parent only supplies layout params during
    // inflation; attaching is done separately below so that bind receives the inflated layout root
    // itself.
    View root = inflater.inflate(2131624111, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerScreenBinding bind(@NonNull View rootView) {
    // After a failed lookup, id still holds the ID that was searched for, and the message below is
    // built from it.
    int id;
    missingId: {
      // Each child is looked up among the root's descendants in a fixed order, and the first null
      // result breaks out of the block. For example, if list_view is absent, id stays at
      // R.id.list_view and neither scroll_view nor any later child is searched for.
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.secondary_list;
      RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
      if (secondaryList == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only once all eight children have been found; a root
      // of another type fails here with ClassCastException.
      return new RecyclerScreenBinding((ConstraintLayout) rootView, actionButton, emptyText,
          listView, scrollView, headerText, secondaryList, footer, footerText);
    }
    // Converts the numeric ID of the missing view into its resource name for the exception
    // message; an ID that cannot be resolved makes getResourceName throw first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
