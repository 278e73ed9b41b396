/*
 * Contract to find a View by name and bind one to a ViewHolder.
 */
package ui2;

import android.view.View;

public interface ViewBinder
{
	View findView(String name);

	void bindView(String name, ViewHolder viewHolder, int length);
}
