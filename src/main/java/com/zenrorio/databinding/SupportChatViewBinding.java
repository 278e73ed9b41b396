/*
 * Binds a LinearLayout that holds three included QR views, each exposed as a SupportQrViewBinding.
 * bind finds each included view under the root and binds it straight away. A returned instance
 * therefore carries three fully bound nested bindings. inflate builds the tree from
 * R.layout.support_chat_view and hands it to bind.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class SupportChatViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SupportQrViewBinding telegram;

  @NonNull
  public final SupportQrViewBinding viber;

  @NonNull
  public final SupportQrViewBinding whatsup;

  private SupportChatViewBinding(@NonNull LinearLayout rootView,
      @NonNull SupportQrViewBinding telegram, @NonNull SupportQrViewBinding viber,
      @NonNull SupportQrViewBinding whatsup) {
    this.rootView = rootView;
    this.telegram = telegram;
    this.viber = viber;
    this.whatsup = whatsup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportChatViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupportChatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind receives the LinearLayout itself. Attaching is
    // done afterwards only on request.
    View root = inflater.inflate(R.layout.support_chat_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupportChatViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.telegram;
      // This lookup returns a plain View. Its children are checked by SupportQrViewBinding.bind,
      // which throws on its own missing ids (qr_image, subtitle, title) before this method reaches
      // the next entry.
      View telegram = ViewBindings.findChildViewById(rootView, id);
      if (telegram == null) {
        break missingId;
      }
      SupportQrViewBinding binding_telegram = SupportQrViewBinding.bind(telegram);

      id = R.id.viber;
      View viber = ViewBindings.findChildViewById(rootView, id);
      if (viber == null) {
        break missingId;
      }
      SupportQrViewBinding binding_viber = SupportQrViewBinding.bind(viber);

      id = R.id.whatsup;
      View whatsup = ViewBindings.findChildViewById(rootView, id);
      if (whatsup == null) {
        break missingId;
      }
      SupportQrViewBinding binding_whatsup = SupportQrViewBinding.bind(whatsup);

      // The three nested bindings share one class but are separate instances, each bound to a
      // different included root.
      return new SupportChatViewBinding((LinearLayout) rootView, binding_telegram, binding_viber,
          binding_whatsup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
