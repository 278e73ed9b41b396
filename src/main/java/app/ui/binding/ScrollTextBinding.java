/*
 * Binds a layout whose root is a NestedScrollView to two AppCompat text views inside it. inflate
 * creates the tree and calls bind, which reuses the root as the scrollView field and then looks up
 * the title and body by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

public final class ScrollTextBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final NestedScrollView root;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView bodyText;

  private ScrollTextBinding(@NonNull NestedScrollView root,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView bodyText) {
    this.root = root;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.bodyText = bodyText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  @NonNull
  public static ScrollTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624328, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollTextBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // scrollView is the root itself, not a child lookup, so root and scrollView refer to the
      // same object; this cast runs before any lookup, so a different root type fails before the
      // children are checked.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = 2131428473;
      AppCompatTextView titleText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131428499;
      AppCompatTextView bodyText = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      return new ScrollTextBinding((NestedScrollView) rootView, scrollView, titleText, bodyText);
    }
    // Since the root is taken without a lookup, only the title or body id can be reported here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
