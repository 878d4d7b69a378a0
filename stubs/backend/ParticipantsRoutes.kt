// Stand-in for the app's REST backend (not the real server): an event's participants (list, search
// of users not yet assigned, paged from 1; assign; remove), over the shared event and user records.
package stubs.backend

/** Results per page of the participant search; the app pages on until a page comes back empty. */
const val PARTICIPANT_SEARCH_PAGE_SIZE = 20

fun Backend.participantsRoutes() {
    fun UserRecord.toParticipantJson(assigned: Boolean? = null): Map<String, Any?> =
        mapOf("id" to id, "name" to name, "last_name" to lastName, "email" to email) +
            (assigned?.let { mapOf("is_assigned" to it) } ?: emptyMap())

    val byName = compareBy<UserRecord>({ it.lastName.lowercase() }, { it.name.lowercase() })

    route("GET", "/api/events/{id}/participants") { call ->
        val event = eventOf(call, edit = true)
        ok(users.filter { it.id in event.participantIds }.sortedWith(byName).map { it.toParticipantJson() })
    }
    route("GET", "/api/events/{id}/search-participants") { call ->
        val event = eventOf(call, edit = true)
        val page = call.query["page"]?.toIntOrNull() ?: 1
        if (page < 1) return@route fail(400, "INVALID_DATA", "Strony są numerowane od 1")
        val query = call.query["query"].orEmpty().trim().lowercase()
        val found = users.filter { u ->
            u.id !in event.participantIds &&
                listOf(u.name, u.lastName, u.email, "${u.name} ${u.lastName}").any { it.lowercase().contains(query) }
        }.sortedWith(byName)
        ok(found.drop((page - 1) * PARTICIPANT_SEARCH_PAGE_SIZE).take(PARTICIPANT_SEARCH_PAGE_SIZE).map { it.toParticipantJson(false) })
    }
    route("POST", "/api/events/{id}/participants") { call ->
        val event = eventOf(call, edit = true)
        val ids = call.json().getAsJsonArray("user_ids")?.map { it.asString }
        if (ids.isNullOrEmpty()) return@route fail(400, "INVALID_DATA", "Lista user_ids jest wymagana")
        val unknown = ids.filter { id -> users.none { it.id == id } }
        if (unknown.isNotEmpty()) return@route fail(404, "USER_NOT_FOUND", "Nie znaleziono użytkowników: ${unknown.joinToString()}")
        val added = ids.count { event.participantIds.add(it) }
        ok(mapOf("success" to true, "message" to "Dodano uczestników: $added"))
    }
    route("DELETE", "/api/events/{id}/participants/{pid}") { call ->
        val event = eventOf(call, edit = true)
        if (!event.participantIds.remove(call.pathParams["pid"]))
            return@route fail(404, "PARTICIPANT_NOT_FOUND", "Użytkownik nie jest uczestnikiem wydarzenia")
        ok(mapOf("id" to call.pathParams["pid"], "updated" to true, "message" to "Uczestnik usunięty"))
    }
}
