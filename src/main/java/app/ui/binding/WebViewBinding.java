/*
 * Binds a ConstraintLayout root that contains a ProgressBar and a WebView, and exposes the root as
 * container as well. bind casts the root, finds the progress bar and then the web view, and throws
 * a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebViewBinding implements ViewBinding {
	@NonNull private final ConstraintLayout rootView;

	@NonNull public final ConstraintLayout container;
	@NonNull public final ProgressBar progressBar;
	@NonNull public final WebView webView;

	private WebViewBinding(@NonNull ConstraintLayout rootView,
							@NonNull ConstraintLayout container,
							@NonNull ProgressBar progressBar,
							@NonNull WebView webView) {
		this.rootView = rootView;
		this.container = container;
		this.progressBar = progressBar;
		this.webView = webView;
	}
	
	
	@NonNull
	@Override
	public ConstraintLayout getRoot() {
		return rootView;
	}
	
	@NonNull
	public static WebViewBinding bind(@NonNull View rootView) {
		int id;
		// A break from this block jumps to the throw below. If the progress bar is present but the
		// web view is not, id is 2131428609 at that point.
		missingId: {
			ConstraintLayout container = (ConstraintLayout) rootView;

			id = 2131428265;
			ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
			if (progressBar == null) {
				break missingId;
			}

			id = 2131428609;
			WebView webView = ViewBindings.findChildViewById(rootView, id);
			if (webView == null) {
				break missingId;
			}

			return new WebViewBinding((ConstraintLayout) rootView, container, progressBar, webView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
