/*
 * Builds a VerticalGridViewOnChildAttachStateChangeListener for a grid view the caller supplies,
 * and exposes it as RecyclerView.OnChildAttachStateChangeListener.
 */
package com.zenrorio.feature.di

import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.tools.leanback.VerticalGridViewOnChildAttachStateChangeListener
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CommonModuleBinding23 = { scope: Scope, holder: ParametersHolder ->
    val view: VerticalGridView = holder.elementAt(0, VerticalGridView::class)
    VerticalGridViewOnChildAttachStateChangeListener(view) as RecyclerView.OnChildAttachStateChangeListener
}
