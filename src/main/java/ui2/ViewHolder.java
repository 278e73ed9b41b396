/*
 * Contract for any object that exposes a single Android View.
 */
package ui2;

import android.view.View;

public interface ViewHolder {
	View getView();
}
