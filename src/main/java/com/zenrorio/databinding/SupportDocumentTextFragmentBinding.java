/*
 * Binds a text screen laid out in a ConstraintLayout: a title, a body text, an error text, a
 * NestedScrollView and an included spinner frame exposed as a CloseButtonSpinnerFrameBinding. bind
 * resolves these in the order error, scrollView, spinner, text, title, and returns only when all
 * five exist. The spinner is bound as a nested binding as soon as it is found, so its own checks
 * run between the scroll view and text lookups.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class SupportDocumentTextFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView error;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * A nested binding, not a view. Use its getRoot() to show or hide the whole spinner frame at
   * once.
   */
  @NonNull
  public final CloseButtonSpinnerFrameBinding spinner;

  @NonNull
  public final AppCompatTextView text;

  @NonNull
  public final AppCompatTextView title;

  private SupportDocumentTextFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView error, @NonNull NestedScrollView scrollView,
      @NonNull CloseButtonSpinnerFrameBinding spinner, @NonNull AppCompatTextView text,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.error = error;
    this.scrollView = scrollView;
    this.spinner = spinner;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportDocumentTextFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupportDocumentTextFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root for bind. Attaching is done separately,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.support_document_text_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupportDocumentTextFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.error;
      AppCompatTextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The spinner id belongs to the included frame's root. Only that root is found here; its
      // inner views are resolved by CloseButtonSpinnerFrameBinding.bind.
      id = R.id.spinner;
      View spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }
      CloseButtonSpinnerFrameBinding binding_spinner = CloseButtonSpinnerFrameBinding.bind(spinner);

      id = R.id.text;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a ConstraintLayout, even though
      // all five children were found.
      return new SupportDocumentTextFragmentBinding((ConstraintLayout) rootView, error, scrollView,
          binding_spinner, text, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
