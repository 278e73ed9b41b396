/*
 * Sends a pay order from a view-model coroutine, resolving the service base URL and a fresh access
 * token first.
 */
package app.websocket

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorio.tvod.model.SendOrder
import kotlinx.coroutines.launch
import app.config.ClientUrlType

class PayViewModel (

): ViewModel() {

    // Отправка вебсокета
    private fun sendMessage(sendOrder: SendOrder, showLoader: Boolean) {
        viewModelScope.launch {
            val baseUrl = baseUrlProvider.getUrl(ClientUrlType.ESB_URL)
            // A null or empty URL reports a load error and ends the coroutine without sending.
            if (baseUrl.isNullOrEmpty()) {
                showLoadErrorFor()
                return@launch
            }
            // The token is requested anew for every send.
            val accessToken = drmInteractor.checkStatus().token
            tvodInteractor.sendOrder(sendOrder, filmName, baseUrl, accessToken, showLoader)
        }
    }
}
