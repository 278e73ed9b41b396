/*
 * Binds an info panel layout whose ConstraintLayout root carries title, subtitle, date, price,
 * status, detail and footer texts, discount and prolongation texts, a divider, an old-price line
 * and two constraint Groups. inflate builds the tree and hands it to bind; callers with an
 * existing tree call bind directly. bind resolves every child by id in a fixed order and
 * constructs the instance only when none is missing. Every field is final and public except the
 * root, which is reachable only through getRoot.
 */
package app.ui.binding;

import com.zenrorio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for info_panel: a ConstraintLayout root with fifteen required children, including two Groups,
 * which are ConstraintLayout helpers rather than containers.
 */
public final class InfoPanelBinding implements ViewBinding {
  @NonNull
  public final TextView detailText;

  /**
   * Matched by id like any other child. ConstraintLayout applies the visibility set on a Group to
   * the views the Group references.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so the binding places no requirement on its class beyond being a View.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvDiscount;

  /**
   * Also a plain View: any view class carrying the old_price_line id satisfies the binding.
   */
  @NonNull
  public final View oldPriceLine;

  @NonNull
  public final TextView tvFurtherPrice;

  @NonNull
  public final TextView tvProlongationPrice;

  @NonNull
  public final TextView tvProlongationPeriod;

  /**
   * Found under prices_group and looked up last, so its absence is reported only once all fourteen
   * other children exist.
   */
  @NonNull
  public final Group pricesGroup;

  private InfoPanelBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull Group group, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView dateText, @NonNull TextView priceText, @NonNull TextView statusText,
      @NonNull TextView detailText, @NonNull TextView footerText, @NonNull TextView tvDiscount,
      @NonNull View oldPriceLine, @NonNull TextView tvFurtherPrice,
      @NonNull TextView tvProlongationPrice, @NonNull TextView tvProlongationPeriod,
      @NonNull Group pricesGroup) {
    this.rootView = rootView;
    this.divider = divider;
    this.group = group;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.dateText = dateText;
    this.priceText = priceText;
    this.statusText = statusText;
    this.detailText = detailText;
    this.footerText = footerText;
    this.tvDiscount = tvDiscount;
    this.oldPriceLine = oldPriceLine;
    this.tvFurtherPrice = tvFurtherPrice;
    this.tvProlongationPrice = tvProlongationPrice;
    this.tvProlongationPeriod = tvProlongationPeriod;
    this.pricesGroup = pricesGroup;
  }

  /**
   * Runs fifteen lookups in this order: divider, group, info_title, info_subtitle, date_text,
   * price_text, status_text, detail_text, info_footer, tv_discount, old_price_line,
   * tv_further_price, tv_prolongation_price, tv_prolongation_period, prices_group. Each throws at
   * its own step, so a layout lacking both tv_discount and prices_group reports only tv_discount.
   */
  public static InfoPanelBinding bind(View view) {
    int id;
    id = R.id.divider;
    View divider = ViewBindings.findChildViewById(view, id);
    if (divider == null) {
      // The message appends the full resource name from getResourceName, so the failure names the
      // id rather than showing its integer value.
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.group;
    Group group = ViewBindings.findChildViewById(view, id);
    if (group == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.info_title;
    TextView titleText = ViewBindings.findChildViewById(view, id);
    if (titleText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.info_subtitle;
    TextView subtitleText = ViewBindings.findChildViewById(view, id);
    if (subtitleText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.date_text;
    TextView dateText = ViewBindings.findChildViewById(view, id);
    if (dateText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.price_text;
    TextView priceText = ViewBindings.findChildViewById(view, id);
    if (priceText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.status_text;
    TextView statusText = ViewBindings.findChildViewById(view, id);
    if (statusText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.detail_text;
    TextView detailText = ViewBindings.findChildViewById(view, id);
    if (detailText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.info_footer;
    TextView footerText = ViewBindings.findChildViewById(view, id);
    if (footerText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.tv_discount;
    TextView tvDiscount = ViewBindings.findChildViewById(view, id);
    if (tvDiscount == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.old_price_line;
    View oldPriceLine = ViewBindings.findChildViewById(view, id);
    if (oldPriceLine == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.tv_further_price;
    TextView tvFurtherPrice = ViewBindings.findChildViewById(view, id);
    if (tvFurtherPrice == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.tv_prolongation_price;
    TextView tvProlongationPrice = ViewBindings.findChildViewById(view, id);
    if (tvProlongationPrice == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.tv_prolongation_period;
    TextView tvProlongationPeriod = ViewBindings.findChildViewById(view, id);
    if (tvProlongationPeriod == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.prices_group;
    Group pricesGroup = ViewBindings.findChildViewById(view, id);
    if (pricesGroup == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Arguments follow the constructor's parameter order, which differs from the field declaration
    // order. Swapping two TextView arguments would still compile but attach the wrong views.
    InfoPanelBinding binding = new InfoPanelBinding((ConstraintLayout) view, divider, group, titleText, subtitleText, dateText, priceText, statusText, detailText, footerText, tvDiscount, oldPriceLine, tvFurtherPrice, tvProlongationPrice, tvProlongationPeriod, pricesGroup);
    return binding;
  }

  /**
   * Inflates without attaching, so layout params come from parent, then attaches by hand only when
   * warn is true. parent must be non-null in that case.
   */
  public static InfoPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean warn) {
    View inflatedView = inflater.inflate(R.layout.info_panel, parent, false);
    if (warn) {
      parent.addView(inflatedView);
    }
    return bind(inflatedView);
  }

  /**
   * Returns the ConstraintLayout that bind received, the same object as the inflated view.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
