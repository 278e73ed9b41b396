/*
 * Drives SearchFragmentView$$State with no real screen, using a reflective proxy that implements
 * the view interface and records the names of the view methods the state calls. Commands issued
 * before any view attaches are held and delivered in order on the first attach. A command issued
 * while a view is attached reaches it at once. After a detach and reattach, the view receives only
 * the command issued while it was away.
 */
package com.zenrorio.phoenix.tv.view.search.interfaces

import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

/** The search screen's view state queues its commands and replays them to a view that attaches. */
class SearchFragmentViewStateTest {

    /**
     * Object methods are answered by identity and kept out of the record, so the state can compare
     * and hash the view without those calls showing up in the list.
     */
    private fun recorder(calls: MutableList<String>): SearchFragmentView =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SearchFragmentView::class.java)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args[0]
                "toString" -> "view"
                else -> { calls.add(method.name); null }
            }
        } as SearchFragmentView

    @Test
    fun commandsReachAttachedViewsAndAreReplayedOnceToALaterOne() {
        val state = `SearchFragmentView$$State`()
        state.showProgressBar()
        state.updateAdapter(emptyList())

        val calls = mutableListOf<String>()
        val view = recorder(calls)
        state.attachView(view)
        assertEquals(listOf("showProgressBar", "updateAdapter"), calls)

        state.hideProgressBar()
        assertEquals("hideProgressBar", calls.last())

        state.detachView(view)
        state.showFilters()
        calls.clear()
        state.attachView(view)
        assertEquals(listOf("showFilters"), calls)
    }
}
