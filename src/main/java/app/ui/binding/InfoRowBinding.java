/*
 * Binds an existing LinearLayout row holding three AppCompatTextViews, used as a nested section by
 * ButtonFrameBinding, ButtonInfoBinding and ButtonPanelBinding. There is no inflate, so the caller
 * must pass a row that is already inflated. bind resolves the three children in order and throws
 * naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InfoRowBinding implements ViewBinding {
  private final LinearLayout root;

  public final AppCompatTextView nameView;

  public final AppCompatTextView valueView;

  public final AppCompatTextView unitView;

  private InfoRowBinding(@NonNull LinearLayout root, @NonNull AppCompatTextView nameView,
      @NonNull AppCompatTextView valueView, @NonNull AppCompatTextView unitView) {
    this.root = root;
    this.nameView = nameView;
    this.valueView = valueView;
    this.unitView = unitView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static InfoRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one is reported by its resource name.
    int id;
    // A break leaves id at the failed lookup; a missing value view, for example, leaves it at
    // 2131427668.
    missingId: {
      id = 2131427654;
      AppCompatTextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = 2131427668;
      AppCompatTextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      id = 2131428499;
      AppCompatTextView unitView = ViewBindings.findChildViewById(rootView, id);
      if (unitView == null) {
        break missingId;
      }

      // The row must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new InfoRowBinding((LinearLayout) rootView, nameView, valueView, unitView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
