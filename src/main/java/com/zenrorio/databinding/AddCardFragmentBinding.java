/*
 * Builds and binds the add-card page. inflate creates the view tree from add_card_fragment and
 * hands its root to bind. bind resolves two buttons, three text views and a page-loading progress
 * bar in a fixed order. It returns a binding only when all six are present and otherwise throws
 * for the first absent id.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * Binding of layout/add_card_fragment.xml, the add-card page that AddCardFragment inflates.
 */
public final class AddCardFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final TextView createBindingText;

  @NonNull
  public final TextView finishCreateText;

  @NonNull
  public final ProgressBar loadPageProgressBar;

  @NonNull
  public final TextView offerText;

  private AddCardFragmentBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancel, @NonNull Button btnContinue, @NonNull TextView createBindingText, @NonNull TextView finishCreateText, @NonNull ProgressBar loadPageProgressBar, @NonNull TextView offerText) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnContinue = btnContinue;
    this.createBindingText = createBindingText;
    this.finishCreateText = finishCreateText;
    this.loadPageProgressBar = loadPageProgressBar;
    this.offerText = offerText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * There is no one-argument overload here, so callers always choose a parent and whether to
   * attach. The result is the same binding bind would produce for the inflated root.
   */
  @NonNull
  public static AddCardFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, supplies layout params for the root, while attach stays false so
    // that attaching happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.add_card_fragment, parent, false);
    // If attachToParent is true, the parent must be non-null, otherwise addView throws
    // NullPointerException before any binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCardFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups run in field order, with id updated before each one, so a break leaves id on
    // the first absent view. For example, if btnCancel and btnContinue exist but createBindingText
    // does not, the third lookup breaks and the message names createBindingText, and the remaining
    // three ids are never checked.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.createBindingText;
      TextView createBindingText = ViewBindings.findChildViewById(rootView, id);
      if (createBindingText == null) {
        break missingId;
      }

      id = R.id.finishCreateText;
      TextView finishCreateText = ViewBindings.findChildViewById(rootView, id);
      if (finishCreateText == null) {
        break missingId;
      }

      id = R.id.loadPageProgressBar;
      ProgressBar loadPageProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadPageProgressBar == null) {
        break missingId;
      }

      id = R.id.offerText;
      TextView offerText = ViewBindings.findChildViewById(rootView, id);
      if (offerText == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed, so no public field is ever null; the root must
      // be a FrameLayout or the cast throws ClassCastException.
      return new AddCardFragmentBinding((FrameLayout) rootView, btnCancel, btnContinue, createBindingText, finishCreateText, loadPageProgressBar, offerText);
    }
    // getResourceName turns the int id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
