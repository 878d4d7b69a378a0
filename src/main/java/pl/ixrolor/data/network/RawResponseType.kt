/*
 * Gson type token for Any, so decoded JSON becomes maps, lists or primitives.
 */
package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken

class RawResponseType : TypeToken<Any>()
