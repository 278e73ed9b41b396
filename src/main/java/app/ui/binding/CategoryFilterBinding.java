/*
 * Binds a FrameLayout-rooted layout to its single CategoryFilterView child; inflate builds the
 * tree and bind checks that the child exists before constructing the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrorio.feature.filters.view.CategoryFilterView;

public final class CategoryFilterBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final CategoryFilterView categoryFilter;

  private CategoryFilterBinding(@NonNull FrameLayout root,
      @NonNull CategoryFilterView categoryFilter) {
    this.root = root;
    this.categoryFilter = categoryFilter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static CategoryFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624329, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryFilterBinding bind(@NonNull View rootView) {
    // Set before the lookup so that the throw after the block can turn it into a resource name.
    int id;
    missingId: {
      id = 2131427565;
      CategoryFilterView categoryFilter = (CategoryFilterView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (categoryFilter == null) {
        break missingId;
      }

      // Casting the root to FrameLayout fails with ClassCastException if the inflated layout uses
      // another root type.
      return new CategoryFilterBinding((FrameLayout) rootView, categoryFilter);
    }
    // getResourceName converts the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
