/*
 * Contract for turning a Retrofit registration response into a RegistrationResult. Null stands for
 * a response that yields no result.
 */
package com.zenrorio.mapper

import com.zenrorio.common.Mapper
import com.zenrorio.registration.model.RegistrationResponse
import com.zenrorio.registration.model.RegistrationResult
import retrofit2.Response

interface RegistrationResponseToRegistrationResultMapper : Mapper<Response<RegistrationResponse>, RegistrationResult?>
