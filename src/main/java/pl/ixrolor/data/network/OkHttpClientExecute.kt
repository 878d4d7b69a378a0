package pl.ixrolor.data.network

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Helper function to perform custom request
 */
internal suspend fun OkHttpClient.execute(request: Request): Response {
    // execute is a blocking call despite the suspend modifier, so callers must switch to an IO
    // context themselves.
    return newCall(request).execute()
}
