/*
 * Binds a ConstraintLayout-rooted layout with two label and value text pairs and two buttons.
 * inflate creates the root, optionally attaches it, and calls bind. bind looks up six children by
 * id in a fixed order: first label, first value, first button, second label, second button, second
 * value. The first missing one ends the lookups and its resource name goes into a
 * NullPointerException; otherwise all six views are kept in final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TwoButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView firstLabel;

  @NonNull
  public final AppCompatTextView firstValue;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final AppCompatTextView secondLabel;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final AppCompatTextView secondValue;

  private TwoButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView firstLabel, @NonNull AppCompatTextView firstValue,
      @NonNull Button firstButton, @NonNull AppCompatTextView secondLabel,
      @NonNull Button secondButton, @NonNull AppCompatTextView secondValue) {
    this.rootView = rootView;
    this.firstLabel = firstLabel;
    this.firstValue = firstValue;
    this.firstButton = firstButton;
    this.secondLabel = secondLabel;
    this.secondButton = secondButton;
    this.secondValue = secondValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root rather than the parent, which is the
    // view bind needs. A true attachToParent then requires a non-null parent for addView.
    View root = inflater.inflate(2131624314, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoButtonsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If several children are missing, only the first in this order is reported. For example,
      // with the first button and the second value both absent, the message names the first
      // button.
      id = 2131427630;
      AppCompatTextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = 2131427681;
      AppCompatTextView firstValue = ViewBindings.findChildViewById(rootView, id);
      if (firstValue == null) {
        break missingId;
      }

      id = 2131428259;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131428499;
      AppCompatTextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = 2131428581;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131428587;
      AppCompatTextView secondValue = ViewBindings.findChildViewById(rootView, id);
      if (secondValue == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a wrong root type throws ClassCastException only once
      // all six views were found.
      return new TwoButtonsBinding((ConstraintLayout) rootView, firstLabel, firstValue, firstButton,
          secondLabel, secondButton, secondValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
