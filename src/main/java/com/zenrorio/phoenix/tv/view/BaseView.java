/*
 * Base fragment for MVP-backed screens, with a ViewHolder that only keeps a reference to an item
 * view.
 */
package com.zenrorio.phoenix.tv.view;

import android.view.View;

import com.arellomobile.mvp.MvpAppCompatFragment;

public abstract class BaseView extends MvpAppCompatFragment {

    protected class ViewHolder {
        public final View view;

        public ViewHolder(View itemView) {
            this.view = itemView;

        }
    }
}
