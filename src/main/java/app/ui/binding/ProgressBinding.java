/*
 * Binds a ConstraintLayout root that holds one ProgressBar and exposes the root twice, as the
 * private root and as container. bind casts the root first, then finds the progress bar by id and
 * throws a NullPointerException naming that id if it is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressBinding implements ViewBinding {
	@NonNull private final ConstraintLayout rootView;

	@NonNull public final ConstraintLayout container;
	@NonNull public final ProgressBar progressBar;

	private ProgressBinding(@NonNull ConstraintLayout rootView,
							@NonNull ConstraintLayout container,
							@NonNull ProgressBar progressBar) {
		this.rootView = rootView;
		this.container = container;
		this.progressBar = progressBar;
	}
	
	
	@NonNull
	@Override
	public ConstraintLayout getRoot() {
		return rootView;
	}
	
	@NonNull
	public static ProgressBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			// The cast comes before the lookup, so a root of another type fails with
			// ClassCastException before the missing-view check can run.
			ConstraintLayout container = (ConstraintLayout) rootView;

			id = 2131428265;
			ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
			if (progressBar == null) {
				break missingId;
			}

			return new ProgressBinding((ConstraintLayout) rootView, container, progressBar);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
