/*
 * Holds typed references into custom_arrow_next_cardview_layout, whose root is an
 * ArrowNextImageCardView and whose single required child is the content text view. Callers either
 * inflate the layout, which funnels into bind, or bind a tree that is already inflated. Either way
 * bind checks the child and throws if it is absent.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.ArrowNextImageCardView;

public final class CustomArrowNextCardviewLayoutBinding implements ViewBinding {
  @NonNull
  private final ArrowNextImageCardView rootView;

  @NonNull
  public final TextView contentText;

  private CustomArrowNextCardviewLayoutBinding(@NonNull ArrowNextImageCardView rootView,
      @NonNull TextView contentText) {
    this.rootView = rootView;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public ArrowNextImageCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomArrowNextCardviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomArrowNextCardviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. Attaching is done separately so that bind always
    // receives the new root, not the parent.
    View root = inflater.inflate(R.layout.custom_arrow_next_cardview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomArrowNextCardviewLayoutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // A view with this id but of a type other than TextView fails with ClassCastException at the
      // assignment, not with the missing-view message.
      id = R.id.contentText;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      // The root cast runs only after the child check, so a wrong root type surfaces as
      // ClassCastException rather than as a missing-view error.
      return new CustomArrowNextCardviewLayoutBinding((ArrowNextImageCardView) rootView,
          contentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
