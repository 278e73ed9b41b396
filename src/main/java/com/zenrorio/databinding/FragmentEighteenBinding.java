/*
 * Builds and binds the eighteen-plus screen from fragment_eighteen. inflate creates the tree and
 * passes its root to bind, which resolves the progress bar, the row, the subtitle and the title in
 * that order. A binding is returned only when all four are present; otherwise a
 * NullPointerException names the first absent id.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * Typed handle to fragment_eighteen: the title, the subtitle, the row that EighteenFragment fills
 * with action buttons, and the progress bar.
 */
public final class FragmentEighteenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout row;

  /**
   * Declared as AppCompatTextView rather than TextView, so the subtitle view in the layout must be
   * an AppCompatTextView or a subclass.
   */
  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  private FragmentEighteenBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout row, @NonNull AppCompatTextView subtitle,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.row = row;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout params come from the layout
   * alone.
   */
  @NonNull
  public static FragmentEighteenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEighteenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for building layout params; attach is false so that attaching
    // happens solely through the addView below.
    View root = inflater.inflate(R.layout.fragment_eighteen, parent, false);
    // attachToParent true needs a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEighteenBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each of the four lookups, so a break leaves it on the first absent view.
    // For example, with progress_bar and row present but subtitle absent, the third lookup breaks,
    // the message names subtitle, and title is never checked.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.row;
      LinearLayout row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four views exist; the cast throws ClassCastException if the root is
      // not a FrameLayout.
      return new FragmentEighteenBinding((FrameLayout) rootView, progressBar, row, subtitle, title);
    }
    // getResourceName expands the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
