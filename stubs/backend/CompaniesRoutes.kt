// Stand-in for the app's REST backend (not the real server): companies, their events and their
// managers. Administrators see and change all companies; managers see the companies they manage.
package stubs.backend

import java.time.Instant

private class ManagerAssignment(val managerId: String?, val assign: Boolean)

private fun CompanyRecord.toJson() = mapOf("id" to id, "name" to name, "description" to description, "created_at" to createdAt)

fun Backend.companiesRoutes() {
    fun visible(call: Call): List<CompanyRecord> {
        val user = call.requireUser()
        return when (user.role) {
            "administrator" -> companies
            "manager" -> companies.filter { user.id in it.managerIds }
            else -> throw HttpError(403, "FORBIDDEN", "Brak uprawnień")
        }
    }
    fun company(call: Call) = visible(call).find { it.id == call.pathParams["id"] }
        ?: throw HttpError(404, "COMPANY_NOT_FOUND", "Nie znaleziono firmy")
    fun adminCompany(call: Call): CompanyRecord {
        if (call.requireUser().role != "administrator") throw HttpError(403, "FORBIDDEN", "Brak uprawnień")
        return company(call)
    }

    route("GET", "/api/companies") { call -> ok(visible(call).map { it.toJson() }) }
    route("POST", "/api/companies") { call ->
        if (call.requireUser().role != "administrator") throw HttpError(403, "FORBIDDEN", "Brak uprawnień")
        val name = call.str("name")?.trim().orEmpty()
        if (name.isEmpty()) return@route fail(400, "INVALID_DATA", "Nazwa firmy jest wymagana")
        val company = CompanyRecord(newId(), name, call.str("description")?.trim().orEmpty(), Instant.now().toString())
        companies += company
        ok(mapOf("id" to company.id, "name" to company.name))
    }
    route("GET", "/api/companies/{id}") { call ->
        val company = company(call)
        ok(mapOf(
            "company" to company.toJson(),
            "events" to events.filter { it.companyId == company.id }.map {
                mapOf("id" to it.id, "name" to it.name, "location" to it.location, "start_date" to it.startDate, "end_date" to it.endDate)
            },
            "managers" to users.filter { it.id in company.managerIds }.map {
                mapOf("id" to it.id, "name" to it.name, "last_name" to it.lastName, "email" to it.email)
            }
        ))
    }
    route("DELETE", "/api/companies/{id}") { call ->
        val company = adminCompany(call)
        companies -= company
        events.removeAll { it.companyId == company.id }
        ok(true)
    }
    route("GET", "/api/companies/{id}/managers") { call ->
        val company = adminCompany(call)
        ok(users.filter { it.role == "manager" }.map {
            mapOf("id" to it.id, "name" to it.name, "last_name" to it.lastName, "email" to it.email,
                "is_assigned" to (it.id in company.managerIds))
        })
    }
    route("POST", "/api/companies/{id}/assign-managers") { call ->
        val company = adminCompany(call)
        val requests = call.body(Array<ManagerAssignment>::class.java)
        ok(requests.map { request ->
            val manager = users.find { it.id == request.managerId && it.role == "manager" }
            if (manager != null) {
                if (request.assign) company.managerIds += manager.id else company.managerIds -= manager.id
            }
            mapOf("manager_id" to request.managerId, "assign" to request.assign, "success" to (manager != null))
        })
    }
}
