/*
 * Runs the request synchronously on the calling thread and returns OkHttp's response.
 */
package pl.ixrolor.data.network

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

fun executeRequest(client: OkHttpClient, request: Request): Response {
    return client.newCall(request).execute()
}
