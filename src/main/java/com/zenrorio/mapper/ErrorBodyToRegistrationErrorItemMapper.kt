/*
 * Contract for mapping a possibly null OkHttp error body into an ErrorRegResponse.
 */
package com.zenrorio.mapper

import com.zenrorio.common.Mapper
import com.zenrorio.reg.model.ErrorRegResponse
import okhttp3.ResponseBody

interface ErrorBodyToRegistrationErrorItemMapper : Mapper<ResponseBody?, ErrorRegResponse>
