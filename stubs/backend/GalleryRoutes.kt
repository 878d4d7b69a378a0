// Stand-in for the app's REST backend (not the real server): an event's video (add, edit, delete)
// and its photo gallery (list, multipart upload, delete), with the uploaded images served back
// under /uploads.
package stubs.backend

import java.time.Instant

/** Where an event's photo is served, relative to the static address "<base>/uploads". */
fun photoPath(eventId: String, photoId: String) = "/events/$eventId/images/$photoId"

/** The `data` byte ranges of a multipart/form-data body's file parts, in order. */
fun multipartFiles(contentType: String?, body: ByteArray): List<ByteArray> {
    val boundary = contentType?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() }
        ?: throw HttpError(400, "INVALID_DATA", "Oczekiwano multipart/form-data")
    // ISO-8859-1 maps each byte to one char and back, so splitting the text keeps the bytes.
    val text = String(body, Charsets.ISO_8859_1)
    return text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.mapNotNull { part ->
        val split = part.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
        if (!part.substring(0, split).contains("filename=", ignoreCase = true)) return@mapNotNull null
        part.substring(split + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
    }
}

fun Backend.galleryRoutes() {
    fun VideoRecord.fill(call: Call) {
        val url = call.str("youtubeUrl")?.trim().orEmpty()
        val name = call.str("title")?.trim().orEmpty()
        if (url.isEmpty() || name.isEmpty()) throw HttpError(400, "INVALID_DATA", "Tytuł i adres filmu są wymagane")
        title = name; youtubeUrl = url; description = call.str("description").orEmpty()
    }

    fun videoOf(call: Call): Pair<EventRecord, VideoRecord> {
        val e = eventOf(call, edit = true)
        val video = e.video?.takeIf { it.id == call.pathParams["videoId"] }
            ?: throw HttpError(404, "VIDEO_NOT_FOUND", "Nie znaleziono filmu")
        return e to video
    }

    route("POST", "/api/events/{id}/video") { call ->
        val e = eventOf(call, edit = true)
        val video = VideoRecord(newId(), "", "", "").apply { fill(call) }
        e.video = video
        ok(mapOf("id" to video.id, "message" to "Film dodany"))
    }
    route("PUT", "/api/events/{id}/video/{videoId}") { call ->
        val (_, video) = videoOf(call)
        video.fill(call)
        ok(mapOf("id" to video.id, "message" to "Film zaktualizowany"))
    }
    route("DELETE", "/api/events/{id}/video/{videoId}") { call ->
        val (e, video) = videoOf(call)
        e.video = null
        ok(mapOf("id" to video.id, "message" to "Film usunięty"))
    }
    route("GET", "/api/events/{id}/images") { call ->
        val e = eventOf(call)
        ok(e.photos.map { p ->
            val url = photoPath(e.id, p.id)
            mapOf("id" to p.id, "urls" to mapOf("original" to url, "thumbnail" to url), "created_at" to p.createdAt)
        })
    }
    route("POST", "/api/events/{id}/images") { call ->
        val e = eventOf(call, edit = true)
        val files = multipartFiles(call.header("Content-Type"), call.rawBytes).filter { it.isNotEmpty() }
        if (files.isEmpty()) return@route fail(400, "NO_IMAGES", "Nie przesłano żadnych zdjęć")
        files.forEach { e.photos += PhotoRecord(newId(), it, Instant.now().toString()) }
        ok(mapOf("message" to "Zdjęcia przesłane", "count" to files.size))
    }
    route("DELETE", "/api/events/{id}/images/{photoId}") { call ->
        val e = eventOf(call, edit = true)
        if (!e.photos.removeIf { it.id == call.pathParams["photoId"] }) return@route fail(404, "IMAGE_NOT_FOUND", "Nie znaleziono zdjęcia")
        ok(mapOf("message" to "Zdjęcie usunięte"))
    }
    // Image loaders fetch these without the app's token, as a web server serves static files.
    route("GET", "/uploads/events/{id}/images/{photoId}", auth = false) { call ->
        val photo = events.find { it.id == call.pathParams["id"] }?.photos?.find { it.id == call.pathParams["photoId"] }
            ?: return@route fail(404, "NOT_FOUND", "Nie znaleziono pliku")
        Reply(200, emptyMap(), photo.bytes, "image/jpeg")
    }
}
