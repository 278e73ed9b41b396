/*
 * Binds the fragment_parental_control layout to a TvPageVerticalGridView, a guideline named mid
 * and a title text view. inflate builds the tree and passes its root to bind, which can also take
 * an existing tree. bind resolves the three IDs in order and returns a holder only when all are
 * present. Otherwise it throws a NullPointerException naming the first absent ID.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.tvguide.ui.TvPageVerticalGridView;

public final class FragmentParentalControlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field is typed as the custom TvPageVerticalGridView, so the layout element with ID
   * buttonList must be an instance of that class or a subclass.
   */
  @NonNull
  public final TvPageVerticalGridView buttonList;

  /**
   * mid is required even though it is a guideline; removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline mid;

  @NonNull
  public final AppCompatTextView screenTitle;

  private FragmentParentalControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull TvPageVerticalGridView buttonList, @NonNull Guideline mid,
      @NonNull AppCompatTextView screenTitle) {
    this.rootView = rootView;
    this.buttonList = buttonList;
    this.mid = mid;
    this.screenTitle = screenTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParentalControlBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload leaves the root detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParentalControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root for bind rather than the parent.
    View root = inflater.inflate(R.layout.fragment_parental_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParentalControlBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup. If mid is missing, buttonList has been found, the block
    // breaks, and the message names mid.
    missingId: {
      id = R.id.buttonList;
      TvPageVerticalGridView buttonList = ViewBindings.findChildViewById(rootView, id);
      if (buttonList == null) {
        break missingId;
      }

      id = R.id.mid;
      Guideline mid = ViewBindings.findChildViewById(rootView, id);
      if (mid == null) {
        break missingId;
      }

      id = R.id.screenTitle;
      AppCompatTextView screenTitle = ViewBindings.findChildViewById(rootView, id);
      if (screenTitle == null) {
        break missingId;
      }

      // This cast requires the layout's root element to be a ConstraintLayout.
      return new FragmentParentalControlBinding((ConstraintLayout) rootView, buttonList, mid,
          screenTitle);
    }
    // The message names the missing view by its resource name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
