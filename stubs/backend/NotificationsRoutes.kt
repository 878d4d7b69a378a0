// Stand-in for the app's REST backend (not the real server): event notifications (send to an
// event's participants, the senders' paged list, a user's history, details), one record per recipient.
package stubs.backend

import java.time.Instant

fun Backend.notificationsRoutes() {
    /** Administrators see every send, managers those to the events of their companies. */
    fun manages(user: UserRecord, eventId: String) =
        user.role == "administrator" || events.find { it.id == eventId }?.let { canEdit(user, it) } == true

    fun eventName(eventId: String) = events.find { it.id == eventId }?.name.orEmpty()

    /** The sends, newest first, each as the records of its recipients. */
    fun sends() = notifications.groupBy { it.notificationId }.values.reversed()

    fun NotificationRecord.common(id: String): Map<String, Any?> {
        val sender = users.find { it.id == senderId }
        return mapOf("id" to id, "title" to title, "description" to description, "event_id" to eventId,
            "event_name" to eventName(eventId), "created_at" to createdAt,
            "creator_name" to sender?.name.orEmpty(), "creator_last_name" to sender?.lastName.orEmpty())
    }

    fun counts(send: List<NotificationRecord>) = mapOf("recipients_count" to send.size, "read_count" to send.count { it.read })

    route("POST", "/api/notifications/event/{eventId}") { call ->
        val user = call.requireUser()
        val event = events.find { it.id == call.pathParams["eventId"] }?.takeIf { canSee(user, it) }
            ?: return@route fail(404, "EVENT_NOT_FOUND", "Nie znaleziono wydarzenia")
        if (!canEdit(user, event)) return@route fail(403, "FORBIDDEN", "Brak uprawnień do wysyłania powiadomień")
        val title = call.str("title")?.trim().orEmpty()
        val description = call.str("description")?.trim().orEmpty()
        if (title.isEmpty() || description.isEmpty()) return@route fail(400, "INVALID_DATA", "Tytuł i opis są wymagane")
        if (title.length > 50 || description.length > 150) return@route fail(400, "INVALID_DATA", "Tytuł do 50, opis do 150 znaków")
        if (event.participantIds.isEmpty()) return@route fail(400, "NO_PARTICIPANTS", "Wydarzenie nie ma uczestników")
        // Participants whose accounts are gone or inactive get nothing and count as failed.
        val (reached, failed) = event.participantIds.partition { id -> users.any { it.id == id && it.active } }
        val notificationId = newId()
        val now = Instant.now().toString()
        for (recipient in reached) {
            notifications += NotificationRecord(newId(), notificationId, event.id, user.id, recipient, title, description,
                call.str("additional_info")?.trim(), now)
        }
        ok(mapOf("message" to "Powiadomienie zostało wysłane", "notificationId" to notificationId,
            "sent" to reached.size, "failed" to failed.size))
    }
    route("GET", "/api/notifications/management") { call ->
        val user = call.requireUser()
        val page = call.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val limit = call.query["limit"]?.toIntOrNull()?.coerceIn(1, 100) ?: 20
        val list = sends().filter { manages(user, it.first().eventId) }
        ok(mapOf(
            "notifications" to list.drop((page - 1) * limit).take(limit).map { it.first().common(it.first().notificationId) + counts(it) },
            "meta" to mapOf("total" to list.size, "page" to page, "limit" to limit)
        ))
    }
    route("GET", "/api/notifications/history") { call ->
        val user = call.requireUser()
        ok(notifications.filter { it.recipientId == user.id }.reversed().map { r ->
            val sender = users.find { it.id == r.senderId }
            mapOf("id" to r.id, "title" to r.title, "description" to r.description, "event_id" to r.eventId,
                "event_name" to eventName(r.eventId), "created_at" to r.createdAt, "sender_name" to sender?.name.orEmpty(),
                "sender_last_name" to sender?.lastName.orEmpty(), "is_read" to if (r.read) 1 else 0)
        })
    }
    // A recipient opens their own record (and so reads it); a sender opens the whole send by its id.
    route("GET", "/api/notifications/{id}") { call ->
        val user = call.requireUser()
        val id = call.pathParams["id"]
        val own = notifications.find { it.id == id && it.recipientId == user.id }
        val send = notifications.filter { it.notificationId == (own?.notificationId ?: id) }
        val record = own ?: send.firstOrNull()?.takeIf { manages(user, it.eventId) }
            ?: return@route fail(404, "NOTIFICATION_NOT_FOUND", "Nie znaleziono powiadomienia")
        own?.read = true
        val company = events.find { it.id == record.eventId }?.let { e -> companies.find { it.id == e.companyId } }
        ok(record.common(id!!) + mapOf("additional_info" to record.additionalInfo, "company_name" to company?.name.orEmpty()) +
            if (manages(user, record.eventId)) counts(send) else emptyMap())
    }
}
