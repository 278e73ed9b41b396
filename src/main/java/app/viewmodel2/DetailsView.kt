package app.viewmodel2

import android.os.Bundle

/**
 * A details page: the layout it inflates, the images shown while its poster loads and when it
 * fails, the arguments it reads on creation and the error it shows.
 */
interface DetailsView {
    val titleLayoutId: Int
    val emptyLayoutId: Int
    val contentLayoutId: Int

    fun onLoadArguments(arguments: Bundle?)

    fun showError(throwable: Throwable?, isError: Boolean = true)
}
