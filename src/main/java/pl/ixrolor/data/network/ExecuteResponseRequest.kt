/*
 * Executes the request synchronously; the push-token call runs it on Dispatchers.IO.
 */
package pl.ixrolor.data.network

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

fun executeResponseRequest(client: OkHttpClient, request: Request): Response {
    return client.newCall(request).execute()
}
