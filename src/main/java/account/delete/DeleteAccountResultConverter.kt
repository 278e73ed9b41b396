package account.delete

import app.auth.result.ApiResponse
import com.zenrorio.common.Mapper

/**
 * Turns an API response into either Error or Empty.
 */
interface DeleteAccountResultConverter : Mapper<ApiResponse, DeleteAccountResult>
