/*
 * Drives FavoriteChannelsProviderImpl with a real FavoriteChannelDirectoryImpl and a fake use case
 * that records each requested cursor. The request without a cursor gets two channels and the
 * cursor "p2", and the "p2" request gets one channel and an empty cursor. A second load asks again
 * from no cursor and returns the same three channels, not six. A failed second page ends the load
 * by throwing its IOException.
 */
package com.zenrorio.feature.tvguide.providers.channel

import com.zenrorio.channels.favorites.GetFavoriteChannelsUseCase
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.tv.model.Channel
import com.zenrorio.watch.model.Page
import com.zenrorio.watch.model.PagedItem
import java.io.IOException
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test

/** The TV guide's favourite channels: every page after the cursor, one fresh list per load. */
class FavoriteChannelsProviderImplTest {
    /**
     * Identity-based equals and hashCode let list equality compare the exact channel instances;
     * every other method returns null.
     */
    private fun channel(): Channel =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Channel::class.java)) { proxy, method, args ->
            when (method.name) {
                "equals" -> proxy === args?.get(0)
                "hashCode" -> System.identityHashCode(proxy)
                else -> null
            }
        } as Channel

    /**
     * isLastPage stays false on both pages, so the two requests per load recorded in asked show
     * that the load stops on the empty after cursor.
     */
    private fun page(channels: List<Channel>, next: String?) = object : PagedItem<List<Channel>> {
        override val pagination = next?.let {
            object : Page {
                override val before = ""
                override val after = it
                override val isLastPage = false
            }
        }
        override val links: Map<String, String>? = null
        override val item = channels
    }

    private val first = listOf(channel(), channel())
    private val second = listOf(channel())
    /**
     * JUnit builds a new instance for each test, so asked and failSecondPage start empty and false
     * in each one.
     */
    private val asked = mutableListOf<String?>()
    private var failSecondPage = false

    private val provider = FavoriteChannelsProviderImpl(FavoriteChannelDirectoryImpl(), object : GetFavoriteChannelsUseCase {
        override suspend fun invoke(param: GetFavoriteChannelsUseCase.Param): CoroutineResult<PagedItem<List<Channel>>> {
            asked += param.pageAfter
            return when {
                param.pageAfter == null -> CoroutineResult.Success(page(first, "p2"))
                // Only requests with a cursor fail, so the first page succeeds and the second page
                // is the one that fails.
                failSecondPage -> CoroutineResult.Failure(IOException("offline"))
                else -> CoroutineResult.Success(page(second, ""))
            }
        }
    })

    @Test
    fun pagesAreFollowedToTheEmptyCursorAndAReloadStartsAfresh() = runBlocking {
        assertEquals(first + second, provider.getFavoriteCategories())
        assertEquals(first + second, provider.getFavoriteCategories())
        // Two loads, each starting at the null cursor and then following "p2".
        assertEquals(listOf(null, "p2", null, "p2"), asked)
    }

    @Test
    fun aFailedPageEndsTheLoadWithItsError() = runBlocking {
        failSecondPage = true
        try {
            provider.getFavoriteCategories()
            fail("the failed page was swallowed")
        } catch (e: IOException) {
            assertEquals("offline", e.message)
        }
    }
}
