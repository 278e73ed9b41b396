/*
 * Contract letting a more-info fragment receive arguments and data, show errors, and expose
 * resource ids.
 */
package com.zenrorio.feature.moreinfo

import android.os.Bundle

interface FragmentMoreInfo {
    fun updateArguments(arguments: Bundle?)
    fun setData(result: Any)
    fun showError(throwable: Throwable?, isError: Boolean = true)
    val layoutId: Int
    val placeholderImageId: Int
    val errorImageId: Int


}
