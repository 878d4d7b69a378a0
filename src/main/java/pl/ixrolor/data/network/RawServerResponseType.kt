/*
 * Captures Any, exactly like RawResponseType, so Gson yields untyped maps, lists or primitives.
 */
package pl.ixrolor.data.network

import com.google.gson.reflect.TypeToken

class RawServerResponseType : TypeToken<Any>()
