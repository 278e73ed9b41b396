package com.zenrorio.phoenix.tv.view.recom

import com.zenrorio.phoenix.Channel
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

/** The recommendation screen's view state replays its rows to a new view, but not a channel it already started. */
class RecommendationFragment_ver2ViewStateTest {

    private fun recorder(calls: MutableList<String>): RecommendationFragment_ver2 =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RecommendationFragment_ver2::class.java)) { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args[0]
                "toString" -> "view"
                else -> { calls.add(method.name); null }
            }
        } as RecommendationFragment_ver2

    @Test
    fun aChannelStartedFromTheScreenIsNotStartedAgainWhenItsViewIsMadeAnew() {
        val state = `RecommendationFragment_ver2$$State`()
        val calls = mutableListOf<String>()
        val view = recorder(calls)
        state.attachView(view)
        state.setRow(emptyList(), "Kids")
        state.runPlayerForChannel(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Channel::class.java)) { _, _, _ -> null } as Channel)
        assertEquals(listOf("setRow", "runPlayerForChannel"), calls)

        // the screen's view is destroyed and made again, as after a configuration change (onDestroyView, then onStart)
        state.detachView(view)
        state.destroyView(view)
        calls.clear()
        state.attachView(view)
        assertEquals(listOf("setRow"), calls)
    }
}
