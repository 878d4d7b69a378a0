// Stand-in for the app's REST backend (not the real server): events (list with status, sort and
// paging; create, details, update, delete; banner), over the shared event and company records.
package stubs.backend

import com.google.gson.JsonObject
import java.time.Instant

/** "upcoming", "ongoing" or "past", by the event's dates against now. */
fun EventRecord.status(now: Instant = Instant.now()): String = when {
    now.isBefore(Instant.parse(startDate)) -> "upcoming"
    now.isAfter(Instant.parse(endDate)) -> "past"
    else -> "ongoing"
}

fun Backend.canEdit(user: UserRecord, event: EventRecord): Boolean =
    user.role == "administrator" || companies.find { it.id == event.companyId }?.managerIds?.contains(user.id) == true

/** Users see events they take part in, managers those of their companies, administrators all. */
fun Backend.canSee(user: UserRecord, event: EventRecord): Boolean = canEdit(user, event) || user.id in event.participantIds

/** The event at the `{id}` path segment that the caller may see, and with [edit] may also edit. */
fun Backend.eventOf(call: Call, edit: Boolean = false): EventRecord {
    val user = call.requireUser()
    val event = events.find { it.id == call.pathParams["id"] }?.takeIf { canSee(user, it) }
        ?: throw HttpError(404, "EVENT_NOT_FOUND", "Nie znaleziono wydarzenia")
    if (edit && !canEdit(user, event)) throw HttpError(403, "FORBIDDEN", "Brak uprawnień do edycji wydarzenia")
    return event
}

fun Backend.eventsRoutes() {
    /** Reads and checks the create/update body; the company must exist and the user must manage it. */
    fun readForm(call: Call, companyId: String?): Pair<JsonObject, CompanyRecord> {
        val user = call.requireUser()
        val json = call.json()
        fun s(name: String) = json.get(name)?.takeIf { it.isJsonPrimitive }?.asString?.trim().orEmpty()
        val company = companies.find { it.id == (companyId ?: s("company_id")) }
            ?: throw HttpError(400, "COMPANY_NOT_FOUND", "Nie znaleziono firmy")
        if (user.role != "administrator" && user.id !in company.managerIds) throw HttpError(403, "FORBIDDEN", "Brak uprawnień do tej firmy")
        if (s("name").isEmpty() || s("location").isEmpty()) throw HttpError(400, "INVALID_DATA", "Nazwa i lokalizacja są wymagane")
        val dates = try { Instant.parse(s("start_date")) to Instant.parse(s("end_date")) } catch (e: Exception) {
            throw HttpError(400, "INVALID_DATA", "Nieprawidłowy format daty")
        }
        if (dates.first.isAfter(dates.second)) throw HttpError(400, "INVALID_DATA", "Data zakończenia musi być po dacie rozpoczęcia")
        return json to company
    }

    fun EventRecord.fill(json: JsonObject) {
        name = json.get("name").asString.trim(); location = json.get("location").asString.trim()
        description = json.get("description")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        startDate = json.get("start_date").asString; endDate = json.get("end_date").asString
        agenda = json.getAsJsonArray("agenda")?.map { d ->
            val day = d.asJsonObject
            AgendaDayRecord(day.get("id")?.asString ?: newId(), day.get("date").asString, day.getAsJsonArray("items")?.map { i ->
                val item = i.asJsonObject
                fun f(n: String) = item.get(n)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
                AgendaItemRecord(f("id").ifEmpty { newId() }, f("title"), f("start_time"), f("end_time"), f("description"))
            }.orEmpty())
        }.orEmpty()
    }

    route("GET", "/api/events") { call ->
        val user = call.requireUser()
        val page = call.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val limit = call.query["limit"]?.toIntOrNull()?.coerceIn(1, 100) ?: 20
        val (field, dir) = (call.query["sort"] ?: "start_date:asc").split(":").let { it[0] to it.getOrNull(1) }
        val status = call.query["status"]
        var list = events.filter { canSee(user, it) && (status == null || it.status() == status) }
        list = if (field == "name") list.sortedBy { it.name.lowercase() } else list.sortedBy { it.startDate }
        if (dir == "desc") list = list.reversed()
        ok(mapOf(
            "data" to list.drop((page - 1) * limit).take(limit).map { e ->
                mapOf("id" to e.id, "name" to e.name, "description" to e.description, "start_date" to e.startDate,
                    "end_date" to e.endDate, "status" to e.status(), "company_id" to e.companyId,
                    "company_name" to companies.find { it.id == e.companyId }?.name.orEmpty())
            },
            "meta" to mapOf("total" to list.size, "page" to page, "limit" to limit)
        ))
    }
    route("POST", "/api/events") { call ->
        val (json, company) = readForm(call, null)
        val event = EventRecord(newId(), "", "", "", "", "", company.id, emptyList(), Instant.now().toString())
        event.fill(json)
        events += event
        ok(mapOf("id" to event.id))
    }
    route("GET", "/api/events/{id}") { call ->
        val e = eventOf(call)
        val company = companies.find { it.id == e.companyId }
        ok(mapOf(
            "id" to e.id, "name" to e.name, "description" to e.description, "location" to e.location,
            "start_date" to e.startDate, "end_date" to e.endDate,
            "company" to mapOf("id" to e.companyId, "name" to company?.name.orEmpty(),
                "description" to company?.description.orEmpty(), "created_at" to company?.createdAt.orEmpty()),
            "agenda" to e.agenda.map { d ->
                mapOf("id" to d.id, "date" to d.date, "items" to d.items.map {
                    mapOf("title" to it.title, "start_time" to it.startTime, "end_time" to it.endTime, "description" to it.description)
                })
            },
            "banner" to e.photos.find { it.id == e.bannerPhotoId }?.let { p ->
                val url = "/events/${e.id}/images/${p.id}"
                mapOf("id" to p.id, "urls" to mapOf("original" to url, "thumbnail" to url), "created_at" to p.createdAt)
            },
            "video" to e.video,
            "organizers" to users.filter { it.id in company?.managerIds.orEmpty() }.map {
                mapOf("name" to it.name, "last_name" to it.lastName, "role" to "Manager firmy", "phone" to it.phone.orEmpty())
            },
            "can_edit" to canEdit(call.requireUser(), e)
        ))
    }
    route("PUT", "/api/events/{id}") { call ->
        val e = eventOf(call, edit = true)
        e.fill(readForm(call, e.companyId).first)
        ok(mapOf("id" to e.id, "updated" to true, "message" to "Wydarzenie zaktualizowane"))
    }
    route("DELETE", "/api/events/{id}") { call ->
        events.remove(eventOf(call, edit = true))
        ok(mapOf("message" to "Wydarzenie usunięte"))
    }
    route("PUT", "/api/events/{id}/banner") { call ->
        val e = eventOf(call, edit = true)
        val imageId = call.str("imageId") ?: return@route fail(400, "INVALID_DATA", "imageId jest wymagane")
        if (imageId == "-1") e.bannerPhotoId = null
        else e.bannerPhotoId = e.photos.find { it.id == imageId }?.id
            ?: return@route fail(404, "IMAGE_NOT_FOUND", "Nie znaleziono zdjęcia")
        ok(mapOf("id" to e.id, "message" to if (imageId == "-1") "Banner usunięty" else "Banner ustawiony"))
    }
}
