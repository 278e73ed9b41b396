package account.delete

import api.ApiResponse
import app.time.Mapper

/**
 * Turns an API response into either Error or Empty.
 */
interface DeleteAccountResultConverter : Mapper<ApiResponse, DeleteAccountResult>
