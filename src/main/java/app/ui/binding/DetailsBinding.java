/*
 * Wraps an existing view hierarchy holding fourteen required children: nine text views, a
 * FlexboxLayout, a LinearLayout, two progress bars and a constraint Flow helper. Only bind is
 * offered, so the caller must supply a view that is already inflated. bind resolves each child in
 * a fixed order, stops at the first absent one and throws a NullPointerException naming that
 * resource. The root is kept as a plain View, so no particular container type is required of it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

public final class DetailsBinding implements ViewBinding {
  private final View root;

  public final TextView titleView;

  public final TextView subtitleView;

  public final FlexboxLayout tagsLayout;

  public final TextView priceView;

  public final TextView discountView;

  public final LinearLayout detailsLayout;

  public final TextView ratingView;

  public final TextView reviewsView;

  public final ProgressBar progressBar;

  public final ProgressBar secondProgressBar;

  public final Flow flowGroup;

  public final TextView dateView;

  public final TextView timeView;

  public final TextView statusView;

  private DetailsBinding(@NonNull View root, @NonNull TextView titleView,
      @NonNull TextView subtitleView, @NonNull FlexboxLayout tagsLayout,
      @NonNull TextView priceView, @NonNull TextView discountView,
      @NonNull LinearLayout detailsLayout, @NonNull TextView ratingView,
      @NonNull TextView reviewsView, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar secondProgressBar, @NonNull Flow flowGroup,
      @NonNull TextView dateView, @NonNull TextView timeView, @NonNull TextView statusView) {
    this.root = root;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.tagsLayout = tagsLayout;
    this.priceView = priceView;
    this.discountView = discountView;
    this.detailsLayout = detailsLayout;
    this.ratingView = ratingView;
    this.reviewsView = reviewsView;
    this.progressBar = progressBar;
    this.secondProgressBar = secondProgressBar;
    this.flowGroup = flowGroup;
    this.dateView = dateView;
    this.timeView = timeView;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static DetailsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one is reported by its resource name.
    int id;
    // Leaving via break keeps id at the lookup that failed; with the title and subtitle present
    // but the tags layout missing, id is 2131427521 when the message is built.
    missingId: {
      id = 2131427421;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131427422;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131427521;
      FlexboxLayout tagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsLayout == null) {
        break missingId;
      }

      id = 2131427622;
      TextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      // InfoRowBinding uses this same id for its name view; each binding searches only under the
      // root it is given.
      id = 2131427654;
      TextView discountView = ViewBindings.findChildViewById(rootView, id);
      if (discountView == null) {
        break missingId;
      }

      id = 2131427656;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = 2131427721;
      TextView ratingView = ViewBindings.findChildViewById(rootView, id);
      if (ratingView == null) {
        break missingId;
      }

      id = 2131427751;
      TextView reviewsView = ViewBindings.findChildViewById(rootView, id);
      if (reviewsView == null) {
        break missingId;
      }

      id = 2131428050;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131428267;
      ProgressBar secondProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (secondProgressBar == null) {
        break missingId;
      }

      id = 2131428282;
      // The Flow helper sits in the hierarchy like any other view, so it is found by id in the
      // same way and must be present under the root.
      Flow flowGroup = ViewBindings.findChildViewById(rootView, id);
      if (flowGroup == null) {
        break missingId;
      }

      id = 2131428495;
      TextView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      // This id is shared with the subtitle, unit, text and label views of other bindings; only
      // children under rootView are considered.
      id = 2131428499;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = 2131428570;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // All fourteen lookups must succeed to reach this point; the arguments match the
      // constructor's parameters one to one, in order.
      return new DetailsBinding(rootView, titleView, subtitleView, tagsLayout, priceView,
          discountView, detailsLayout, ratingView, reviewsView, progressBar, secondProgressBar,
          flowGroup, dateView, timeView, statusView);
    }
    // getResourceName throws Resources.NotFoundException instead if the id is not a known
    // resource, in which case this message is never built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
