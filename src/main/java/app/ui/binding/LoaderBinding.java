/*
 * Inflates a ConstraintLayout layout that holds one ProgressBar. inflate passes the inflated root
 * to bind, which finds the progress bar by id and also exposes the root as container. A missing
 * progress bar raises a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoaderBinding implements ViewBinding {
	@NonNull private final ConstraintLayout rootView;

	@NonNull public final ProgressBar progressBar;

	@NonNull public final ConstraintLayout container;

	private LoaderBinding(@NonNull ConstraintLayout rootView,
							@NonNull ProgressBar progressBar,
							@NonNull ConstraintLayout container) {
		this.rootView = rootView;
		this.progressBar = progressBar;
		this.container = container;
	}
	
	
	@NonNull
	@Override
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LoaderBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
            boolean attachToParent) {
		// attachToRoot is false, so the returned view is the inflated root rather than parent;
		// parent gets the root only through the explicit addView when the caller asks for it.
		View root = inflater.inflate(2131624109, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LoaderBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			id = 2131428264;
			ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
			if (progressBar == null) {
				break missingId;
			}

			// The cast comes after the lookup, so a missing progress bar is reported before a root
			// of another type could raise ClassCastException.
			ConstraintLayout container = (ConstraintLayout) rootView;

			return new LoaderBinding((ConstraintLayout) rootView, progressBar, container);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
