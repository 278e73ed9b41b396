/*
 * Binds the item_fragment_tv_date layout, a RelativeLayout root with one text view, to typed
 * fields. inflate creates the view and passes it to bind, which must find that text view or throw,
 * so a constructed binding never holds a null field.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ItemFragmentTvDateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView tvFragmentProgramItemDateTv;

  private ItemFragmentTvDateBinding(@NonNull final RelativeLayout rootView,
      @NonNull final AppCompatTextView tvFragmentProgramItemDateTv) {
    this.rootView = rootView;
    this.tvFragmentProgramItemDateTv = tvFragmentProgramItemDateTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFragmentTvDateBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since the root is added with addView after
   * inflation rather than by the inflater.
   */
  @NonNull
  public static ItemFragmentTvDateBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.item_fragment_tv_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFragmentTvDateBinding bind(@NonNull final View rootView) {
    int id;
    // With a single required child the block has one break, so the message always names
    // tv_fragment_program_item_date_tv.
    missingId: {
      id = R.id.tv_fragment_program_item_date_tv;
      AppCompatTextView tvFragmentProgramItemDateTv = ViewBindings.findChildViewById(rootView, id);
      if (tvFragmentProgramItemDateTv == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout; any other root type fails with ClassCastException.
      return new ItemFragmentTvDateBinding((RelativeLayout) rootView, tvFragmentProgramItemDateTv);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
