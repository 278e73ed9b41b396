/*
 * Contract for mapping a Retrofit Response<Unit> into a DeleteAccountResult.
 */
package account.delete

import com.zenrorio.common.Mapper
import retrofit2.Response

interface DeleteAccountResultConverter : Mapper<Response<Unit>, DeleteAccountResult>
