/*
 * Contract for storing a neighbouring view per focus direction and reading it back.
 */
package com.zenrorio.phoenix.tv.view;

import android.view.View;

public interface BaseFocusView {

    View get(int index);

    void setView(View view, int direction);
}
