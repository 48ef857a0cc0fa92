/*
 * Stand-in for the backend's request handling: routes each REST call of ApiService and each
 * GraphQL operation (UserDetails, GetFirmwareDetails, SaveNPSResponse, SaveOnBoardingResponse) to
 * the state in BackendState and answers in the JSON shapes the app's Gson models and Apollo
 * response adapters read. The bearer token names the user; a request without one gets 401, and
 * any request with a token of a deleted account gets 461.
 */
package com.miravo.stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.miravo.stubs.backend.BackendState.Companion.now
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class BackendDispatcher(private val state: BackendState, private val images: () -> HttpUrl) : Dispatcher() {
    private val gson = Gson()

    private class Call(val method: String, val parts: List<String>, val url: HttpUrl, val body: JsonElement?, val token: String?) {
        fun q(name: String) = url.queryParameter(name)
        fun obj() = body?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
    }

    private class Status(val code: Int, message: String) : Exception(message)

    override fun dispatch(request: RecordedRequest): MockResponse = synchronized(state) {
        val url = request.requestUrl!!
        val text = request.body.readUtf8()
        val call = Call(
            request.method ?: "GET",
            url.pathSegments.filter { it.isNotEmpty() },
            url,
            text.takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it) },
            request.getHeader("Authorization")?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() }
        )
        try {
            route(call)
        } catch (e: Status) {
            respond(e.code, JsonObject().apply { addProperty("code", e.code); addProperty("message", e.message) })
        }
    }

    private fun respond(code: Int, body: Any): MockResponse = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json").setBody(if (body is String) body else gson.toJson(body))

    private fun ok(body: Any) = respond(200, body)

    private fun message(text: String, code: Int = 200) = JsonObject().apply { addProperty("code", code); addProperty("message", text) }

    private fun Call.user(): BackendState.User = token?.let { state.user(it) } ?: throw Status(401, "Unauthorized")

    private fun route(c: Call): MockResponse {
        val p = c.parts
        val path = p.joinToString("/")
        if (c.token != null && state.isDeleted(c.token)) throw Status(461, "User deleted")
        return when {
            path == "graphql" -> graphql(c)
            p.firstOrNull() == "firmware" && p.size == 2 -> MockResponse().setBody(Buffer().writeUtf8("FW:${p[1]}"))
            p.firstOrNull() == "media" && p.size == 2 && p[1].endsWith(".wav") ->
                MockResponse().setHeader("Content-Type", "audio/wav").setBody(Buffer().write(silentWav()))
            p.firstOrNull() == "images" && p.size == 2 && p[1].endsWith(".png") ->
                MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png()))
            path == "v2/featureflag" -> ok(state.featureFlags)
            p.size == 4 && path.startsWith("v1/cms/ancillary/") ->
                ok(state.ancillary.getAsJsonObject(p[3]) ?: throw Status(404, "No page ${p[3]}"))
            // The app names libraries as "Theragun SENSE Library"; the data keys them THERAGUN_SENSE_LIBRARY.
            // Media paths in the data ("/media/...") are served here, so they are made absolute; image
            // paths ("/images/...") point at the https image server.
            p.size == 3 && path.startsWith("v1/library/") ->
                ok(gson.toJson(library(p[2].uppercase().replace(' ', '_'), c)).replace("\"/media/", "\"${c.url.resolve("/media/")}")
                    .let { if ("\"/images/" in it) it.replace("\"/images/", "\"${images().resolve("/images/")}") else it })
            path == "v1/shop" -> ok(JsonArray().apply {
                state.shop.map { it.asJsonObject }.filter { item ->
                    val models = item.getAsJsonArray("deviceModels")
                    models.isEmpty || models.any { it.asString == c.q("primary_device") }
                }.forEach { add(it) }
            })
            else -> userRoute(c, c.user(), path)
        }
    }

    private fun userRoute(c: Call, u: BackendState.User, path: String): MockResponse {
        val p = c.parts
        return when {
            path == "v1/user" && c.method == "PUT" -> updateProfile(u, c.obj())
            path == "v1/user" && c.method == "DELETE" -> { state.deleteUser(c.token!!); ok(message("User deleted")) }
            path == "v1/user/event" -> ok(JsonObject().apply {
                val id = c.obj().int("event_id") ?: throw Status(422, "event_id missing")
                u.events[id] = c.obj().bool("is_active")
                add("data", JsonObject().apply {
                    addProperty("event_id", id); addProperty("is_active", u.events[id]); addProperty("user_id", u.id)
                    addProperty("createdAt", now()); addProperty("updatedAt", now())
                })
                addProperty("message", "Event saved")
            })
            path == "v2/user/action" -> {
                u.npsPopupCount = c.obj().int("npsPopupCount"); u.npsPopupDate = c.obj().str("npsPopupDate")
                ok(message("Action saved"))
            }
            path == "v2/user/preferences" && c.method == "GET" -> ok(u.preferences)
            path == "v2/user/preferences" -> { u.preferences.merge(c.obj()); ok(message("Preferences saved")) }
            path == "v1/user/device/attachments" -> {
                val category = c.obj().str("category") ?: throw Status(422, "category missing")
                // Only the fields the request carries change: choosing a primary keeps the garments.
                val entry = u.attachments.getAsJsonObject(category)
                    ?: JsonObject().apply { add("attachments", JsonArray()) }.also { u.attachments.add(category, it) }
                listOf("name" to "attachments", "primary" to "primary").forEach { (sent, kept) -> c.obj().get(sent)?.let { entry.add(kept, it) } }
                ok(message("Attachments saved"))
            }
            path == "v1/user/device/index" -> ok(JsonArray().apply {
                u.devices.forEach { d ->
                    add(JsonObject().apply {
                        addProperty("id", d.int("collection_id") ?: d.int("id")); addProperty("is_collection", d.has("collection_id"))
                    })
                }
            })
            path.startsWith("v1/user/device") -> devices(c, u)
            path == "v1/routine/sync" -> ok(JsonObject().apply {
                addProperty("code", 200); addProperty("message", "Synced")
                add("data", JsonArray().apply { c.obj().getAsJsonArray("routines")?.forEach { add(saveRoutine(u, it.asJsonObject).getAsJsonObject("routine")) } })
            })
            path == "v1/routine" && c.method == "GET" -> ok(JsonObject().apply {
                addProperty("code", 200); addProperty("message", ""); add("data", JsonArray().apply { u.savedRoutines.forEach { add(it) } })
            })
            path == "v1/routine" -> ok(JsonObject().apply {
                addProperty("code", 200); addProperty("message", "Saved"); add("data", saveRoutine(u, c.obj()))
            })
            p.size == 3 && path.startsWith("v1/routine/") -> {
                val saved = u.savedRoutines.firstOrNull { it.int("routineId") == p[2].toIntOrNull() }
                    ?: throw Status(422, "Routine ${p[2]} is not saved")
                if (c.method == "DELETE") u.savedRoutines.remove(saved)
                else saved.getAsJsonObject("routine").apply { routineFields(c.obj()); addProperty("updatedAt", now()) }
                ok(JsonObject().apply { addProperty("code", 200); addProperty("message", "Done"); add("data", saved) })
            }
            path == "v1/activities" && c.method == "POST" -> {
                c.body?.asJsonArray?.forEach { u.activities.add(it.asJsonObject) }
                ok(message("Activities saved"))
            }
            path == "v1/activities" -> {
                u.activities.removeAll {
                    it.str("health_provider") == c.q("health_provider") &&
                        (it.str("start_date") ?: "") >= (c.q("start_date") ?: "") && (it.str("end_date") ?: "") <= (c.q("end_date") ?: "~")
                }
                ok(message("Activities deleted"))
            }
            path == "v1/recommendation" || path == "v1/personalize" -> recommendations(u, path == "v1/personalize")
            path == "v1/iterable/generateJWT" -> ok(JsonObject().apply { addProperty("token", "iterable-${u.id}-${System.currentTimeMillis()}") })
            path == "v1/iterable/subscription" && c.method == "PUT" -> { u.subscription.merge(c.obj()); ok(u.subscription) }
            path == "v1/iterable/subscription" -> ok(u.subscription)
            path == "v1/strava/deauthorize" -> ok(JsonObject().apply {
                add("data", JsonObject().apply { add("access_token", JsonNull.INSTANCE) }); addProperty("message", "Deauthorized")
            })
            else -> throw Status(404, "No endpoint ${c.method} $path")
        }
    }

    private fun updateProfile(u: BackendState.User, body: JsonObject): MockResponse {
        u.profile.merge(body)
        body.str("country")?.let { u.profile.addProperty("current_country", it) }
        return ok(JsonObject().apply {
            addProperty("message", "Profile updated")
            add("user", JsonObject().apply { add("name", u.profile.get("name")); add("email", u.profile.get("email")); add("entitlements", JsonArray()) })
        })
    }

    private fun JsonObject.routineFields(from: JsonObject) {
        from.get("name")?.let { add("name", it) }
        from.get("externalId")?.let { add("externalId", it) }
        from.get("settings")?.takeIf { it.isJsonObject }?.let { add("settings", it) }
    }

    private fun saveRoutine(u: BackendState.User, body: JsonObject): JsonObject {
        val routine = JsonObject().apply {
            addProperty("id", state.newId()); addProperty("status", "active")
            addProperty("createdAt", now()); addProperty("updatedAt", now())
            addProperty("name", ""); add("settings", JsonObject()); routineFields(body)
        }
        return JsonObject().apply {
            addProperty("createdAt", now()); addProperty("updatedAt", now())
            addProperty("library", body.str("library") ?: ""); addProperty("userId", u.id)
            addProperty("routineId", routine.int("id")); add("routine", routine)
        }.also { u.savedRoutines.add(it) }
    }

    private fun library(id: String, c: Call): JsonObject {
        // A model's own library falls back to its family's, e.g. THERAGUN_ELITE_LIBRARY to THERAGUN_LIBRARY
        // and WAVEROLLER_LIBRARY (one word) to WAVE_LIBRARY; a V2 library to the first one.
        val rows = state.libraries.getAsJsonArray(id) ?: state.libraries.getAsJsonArray(id.removeSuffix("_V2"))
            ?: state.libraries.getAsJsonArray(id.substringBefore('_') + "_LIBRARY")
            ?: state.libraries.entrySet().firstOrNull { id.startsWith(it.key.removeSuffix("_LIBRARY")) }?.value?.asJsonArray
            ?: throw Status(404, "No library $id")
        val locale = c.q("locale")
        val data = JsonArray()
        rows.forEach { row ->
            val copy = row.deepCopy().asJsonObject
            val cards = JsonArray()
            copy.getAsJsonArray("routineCards").map { it.asJsonObject }.filter { card ->
                val tags = card.getAsJsonArray("tag")?.map { it.asString } ?: emptyList()
                (c.q("display_only_preset") != "true" || (card.int("presetId") ?: 0) != 0) &&
                    (c.q("display_track_routine") != "false" || !card.has("track")) &&
                    (c.q("display_oura_routine") != "false" || "Oura" !in tags)
            }.forEach { card ->
                card.remove("titles")?.asJsonObject?.get(locale)?.let { card.add("title", it) }
                cards.add(card)
            }
            copy.add("routineCards", cards)
            data.add(copy)
        }
        return JsonObject().apply { add("data", data); addProperty("message", "") }
    }

    /** A 96 x 96 picture, an orange square on white, for the images the libraries name. */
    private fun png(): ByteArray = java.io.ByteArrayOutputStream().also { out ->
        val image = java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 96) for (y in 0 until 96) image.setRGB(x, y, if (x in 24..71 && y in 24..71) 0xFF8040 else 0xFFFFFF)
        javax.imageio.ImageIO.write(image, "png", out)
    }.toByteArray()

    /** One second of silence, 8 kHz 8-bit mono PCM, for the tracks the libraries name. */
    private fun silentWav(): ByteArray {
        val samples = 8000
        val header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + samples); put("WAVEfmt ".toByteArray()); putInt(16)
            putShort(1); putShort(1); putInt(8000); putInt(8000); putShort(1); putShort(8)
            put("data".toByteArray()); putInt(samples)
        }.array()
        return header + ByteArray(samples) { 0x80.toByte() }
    }

    /** Routines of the Theragun library, those of the user's chosen activities first. */
    private fun recommendations(u: BackendState.User, personalize: Boolean): MockResponse {
        val wanted = u.preferences.getAsJsonArray("activities")?.map { it.asString } ?: emptyList()
        val cards = state.libraries.getAsJsonArray("THERAGUN_LIBRARY").flatMap { it.asJsonObject.getAsJsonArray("routineCards").map { c -> c.asJsonObject } }
            .sortedBy { card -> if (card.getAsJsonArray("activityFilter")?.any { it.asString in wanted } == true) 0 else 1 }
        val routines = JsonArray()
        cards.forEach { card ->
            val steps = JsonArray().apply { card.getAsJsonArray("protocolSteps").forEach { add(JsonObject().apply { add("fields", it) }) } }
            routines.add(if (personalize) card else JsonObject().apply {
                add("params", JsonObject().apply { add("name", card.get("title")) })
                addProperty("provider", "therabody"); addProperty("type", "routine")
                add("routine", card.deepCopy().apply { add("protocolSteps", steps) })
            })
        }
        return ok(JsonObject().apply {
            if (personalize) add("data", JsonObject().apply { add("routines", routines) }) else add("data", routines)
            addProperty("status", 200)
        })
    }

    private fun devices(c: Call, u: BackendState.User): MockResponse = with(state) {
        val p = c.parts
        val body = c.obj()
        val collection = p.getOrNull(3) == "collection"
        when {
            p.size == 5 && p[4] == "preset" && c.method == "GET" -> ok(u.presets[p[3]] ?: JsonObject().apply { add("preset_ids", JsonArray()) })
            p.size == 5 && p[4] == "preset" -> { u.presets[p[3]] = body; ok(message("Presets saved")) }
            p.size >= 5 && p[4] == "routine" -> raRoutines(c, u, p[3], body)
            c.method == "POST" -> {
                val entry = JsonObject().merge(body).apply {
                    addProperty("user_id", u.id); addProperty("createdAt", now()); addProperty("updatedAt", now())
                }
                val members = if (collection) body.getAsJsonArray("devices")?.map { it.asJsonObject } ?: emptyList() else listOf(entry)
                members.forEach { if (u.macTaken(it.str("mac_address"))) throw Status(409, "Device already registered") }
                if (collection) {
                    entry.addProperty("collection_id", newId())
                    members.forEach { it.addProperty("id", newId()) }
                    entry.add("devices", JsonArray().apply { members.forEach { add(it) } })
                } else entry.addProperty("id", newId())
                u.devices.add(entry)
                if (entry.bool("is_default") || u.devices.size == 1) u.makeDefault(entry)
                ok(JsonObject().apply { add(if (collection) "data" else "device", entry) })
            }
            else -> {
                val id = p.last().toIntOrNull() ?: throw Status(404, "No device")
                val entry = u.findEntry(id, collection) ?: throw Status(404, "Device $id not found")
                if (c.method == "DELETE") {
                    u.devices.remove(entry)
                    (body.int("default_collection_id")?.let { u.findEntry(it, true) } ?: body.int("default_device_id")?.let { u.findEntry(it, false) })
                        ?.let { u.makeDefault(it) }
                    u.keepOneDefault()
                    ok(JsonObject().apply { add("data", userData(u)); addProperty("message", "Device deleted") })
                } else {
                    if (!collection && u.macTaken(body.str("mac_address"), entry)) throw Status(409, "Device already registered")
                    val members = body.remove("devices")?.asJsonArray
                    entry.merge(body).addProperty("updatedAt", now())
                    members?.forEach { m ->
                        val member = m.asJsonObject
                        val stored = entry.getAsJsonArray("devices").map { it.asJsonObject }.firstOrNull {
                            it.int("id") == member.int("id") || it.str("mac_address").equals(member.str("mac_address"), true)
                        }
                        if (stored != null) stored.merge(member).addProperty("id", stored.int("id"))
                        else entry.getAsJsonArray("devices").add(member.apply { addProperty("id", newId()) })
                    }
                    if (body.bool("is_default")) u.makeDefault(entry) else u.keepOneDefault()
                    ok(JsonObject().apply { add(if (collection) "data" else "device", entry) })
                }
            }
        }
    }

    /** The user's REST profile with its devices, as UserDetailResponse.Data reads it. */
    private fun userData(u: BackendState.User) = u.profile.deepCopy().apply {
        add("devices", JsonArray().apply { u.devices.forEach { add(it) } })
        add("entitlements", JsonArray())
        add("events", JsonArray())
    }

    /** RecoveryAir routines of one device or collection, saved ones and shared ones, with paging. */
    private fun raRoutines(c: Call, u: BackendState.User, deviceId: String, body: JsonObject): MockResponse {
        val p = c.parts
        val key = "$deviceId:${c.q("collection") == "true"}"
        val mine = u.raRoutines.filter { it.str("owner") == key }
        fun find(id: Int?) = mine.firstOrNull { it.int("id") == id } ?: throw Status(404, "Routine $id not found")
        fun findShared(id: Int?) = state.sharedRaRoutine(id) ?: find(id)
        fun public(r: JsonObject) = r.deepCopy().apply { remove("owner") }
        fun saved(r: JsonObject) = ok(JsonObject().apply { addProperty("code", 200); addProperty("message", "Saved"); add("data", public(r)) })
        return when {
            p.size == 6 && p[5] == "share" -> {
                val routine = c.q("routineId")?.toIntOrNull()?.let { find(it) } ?: newRaRoutine(u, key, body, false)
                val shared = newRaRoutine(u, key, routine.deepCopy().merge(body), true)
                ok(JsonObject().apply {
                    addProperty("code", 200); addProperty("message", "Shared")
                    add("data", JsonObject().apply {
                        addProperty("shortLink", "${c.url.newBuilder("/s/${shared.int("id")}")}")
                        addProperty("previewLink", "${c.url.newBuilder("/preview/${shared.int("id")}")}")
                    })
                })
            }
            p.size == 5 && c.method == "GET" -> {
                val shared = c.q("shared") == "true"
                val limit = c.q("limit")?.toIntOrNull()?.coerceAtLeast(1) ?: 10
                val page = c.q("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
                val list = mine.filter { it.bool("shared") == shared }.sortedBy { it.int("id") }
                    .let { if (c.q("order") == "desc") it.reversed() else it }
                ok(JsonObject().apply {
                    addProperty("message", "")
                    add("data", JsonObject().apply {
                        add("routine", JsonArray().apply { list.drop((page - 1) * limit).take(limit).forEach { add(public(it)) } })
                        addProperty("totalItems", list.size)
                        addProperty("totalPages", (list.size + limit - 1) / limit)
                    })
                })
            }
            p.size == 5 -> saved(c.q("routineId")?.toIntOrNull()?.let { newRaRoutine(u, key, findShared(it).deepCopy().merge(body), body.bool("shared")) }
                ?: newRaRoutine(u, key, body, false))
            c.method == "DELETE" -> { val r = find(p[5].toIntOrNull()); u.raRoutines.remove(r); ok(public(r)) }
            else -> {
                // With settingId (a shared program replacing this one) the routine takes that program's name and settings.
                val from = c.q("settingId")?.toIntOrNull()?.let { findShared(it).deepCopy() }?.let { s -> JsonObject().apply { add("name", s["name"]); add("settings", s["settings"]) } }
                val r = find(p[5].toIntOrNull()).merge(from ?: JsonObject()).merge(body).apply { addProperty("id", p[5].toInt()); addProperty("updatedAt", now()) }
                if (c.q("settingId") != null) saved(r) else ok(public(r))
            }
        }
    }

    private fun newRaRoutine(u: BackendState.User, key: String, body: JsonObject, shared: Boolean) = JsonObject().merge(body).apply {
        addProperty("id", state.newId()); addProperty("shared", shared); addProperty("owner", key)
        addProperty("createdAt", now()); addProperty("updatedAt", now())
    }.also { u.raRoutines.add(it) }

    // GraphQL

    private fun graphql(c: Call): MockResponse {
        // Only a JSON request body is read. GraphQL over HTTP also allows a GET with the operation
        // in query parameters, which here finds no operationName and gets the unknown-operation
        // error.
        val op = c.obj()
        val vars = op.getAsJsonObject("variables") ?: JsonObject()
        // Answers are picked by operationName alone, and the query text is never read, so each
        // answer carries a fixed set of fields. A GraphQL server returns just the fields the query
        // selects.
        val data = when (op.str("operationName")) {
            "GetFirmwareDetails" -> JsonObject().apply { add("deviceFirmware", firmware(vars, c.url)) }
            "UserDetails" -> userDetails(c.user())
            "SaveNPSResponse" -> JsonObject().apply { add("saveNPS", saveNps(c.user(), vars.getAsJsonObject("input"))) }
            "SaveOnBoardingResponse" -> JsonObject().apply { add("saveDeviceOnboarding", saveOnboarding(c.user(), vars.getAsJsonObject("input"))) }
            else -> return ok(JsonObject().apply {
                add("errors", JsonArray().apply { add(JsonObject().apply { addProperty("message", "Unknown operation ${op.str("operationName")}") }) })
            })
        }
        return ok(JsonObject().apply { add("data", data) })
    }

    private fun generic(code: Int, text: String) = JsonObject().apply {
        addProperty("__typename", "GenericResponse"); addProperty("statusCode", code); addProperty("message", text)
    }

    private fun firmware(vars: JsonObject, url: HttpUrl): JsonObject {
        val match = state.firmware.map { it.asJsonObject }.firstOrNull { fw ->
            fw.str("deviceModel").equals(vars.str("model"), true) &&
                // A code of 0 is a device that did not report it, like a code left out.
                listOf("modelCode", "mcuCode", "manufacturerCode").all { k ->
                    val asked = vars.int(k)?.takeIf { it != 0 }
                    fw.int(k) == null || asked == null || fw.int(k) == asked
                }
        } ?: return generic(404, "No firmware for ${vars.str("model")}")
        return JsonObject().apply {
            addProperty("__typename", "DeviceFirmware")
            addProperty("url", url.resolve("/firmware/${match.str("deviceModel")}_${match.str("version")}.bin").toString())
            listOf("version", "deviceType", "deviceModel", "releaseNotes").forEach { add(it, match.get(it)) }
        }
    }

    private fun saveNps(u: BackendState.User, input: JsonObject?): JsonObject {
        val rank = input?.int("npsRank")
        if (input == null || (rank != null && rank !in 0..10)) return JsonObject().apply { addProperty("statusCode", 400); addProperty("message", "npsRank must be 0 to 10") }
        u.npsAnswers.add(input)
        return JsonObject().apply { addProperty("statusCode", 200); addProperty("message", "NPS saved") }
    }

    private fun saveOnboarding(u: BackendState.User, input: JsonObject?): JsonObject {
        val id = input?.int("deviceId")
        if (id == null || state.run { u.allMembers() }.none { it.int("id") == id } && u.devices.none { it.int("collection_id") == id })
            return JsonObject().apply { addProperty("statusCode", 404); addProperty("message", "Device $id not found") }
        u.deviceOnboarding[id] = (u.deviceOnboarding[id] ?: JsonObject().apply { addProperty("deviceId", id) }).merge(input)
        return JsonObject().apply { addProperty("statusCode", 200); addProperty("message", "Onboarding saved") }
    }

    private fun userDetails(u: BackendState.User): JsonObject {
        val pr = u.profile
        fun member(d: JsonObject) = JsonObject().apply {
            add("id", d.get("id")); add("firmwareVersion", d.get("firmware_version")); add("uuid", d.get("uuid"))
            add("macAddress", d.get("mac_address")); add("modelId", d.get("therabody_model_id"))
            add("manufacturerId", d.get("manufacturer_id")); add("mcuId", d.get("mcu_id"))
        }
        return JsonObject().apply {
            add("user", JsonObject().apply {
                add("name", pr.get("name")); addProperty("email", pr.str("email") ?: ""); add("phoneNumber", pr.get("phone_number"))
                add("country", pr.get("country")); add("preferredLocale", pr.get("preferred_locale"))
                add("isPresetsForFtu", pr.get("is_presets_for_ftu")); add("isDeviceManageForFtu", pr.get("is_device_manage_for_ftu"))
                add("gender", pr.get("gender")); add("createdAt", pr.get("created_at"))
                add("isHRDataCollectionAllowed", pr.get("is_hr_collection_supported")); add("currentCountry", pr.get("current_country"))
            })
            add("userDevices", JsonArray().apply {
                u.devices.forEach { d ->
                    add(member(d).apply {
                        if (d.has("collection_id")) addProperty("id", d.int("collection_id"))
                        add("model", d.get("model")); add("collectionId", d.get("collection_id")); add("deviceName", d.get("device_name"))
                        addProperty("isDefault", d.bool("is_default")); add("routinePreferenceMode", d.get("routine_preference_mode"))
                        add("language", d.get("language")); add("appVersion", d.get("app_version"))
                        add("devices", d.getAsJsonArray("devices")?.let { ms -> JsonArray().apply { ms.forEach { add(member(it.asJsonObject)) } } })
                    })
                }
            })
            add("userEvent", JsonArray().apply {
                state.eventList.map { it.asJsonObject }.forEach { e ->
                    add(JsonObject().apply {
                        add("eventId", e.get("event_id")); addProperty("metadata", e.get("metadata").toString())
                        add("startDate", e.get("start_date")); addProperty("isActive", u.events[e.int("event_id")] ?: false)
                    })
                }
            })
            add("userAction", JsonObject().apply { addProperty("npsPopupDate", u.npsPopupDate); addProperty("npsPopupCount", u.npsPopupCount) })
            add("userOnboarding", JsonObject().apply {
                add("gogglesHrDataCollection", pr.get("goggles_hr_data_collection")); add("apwQuestionsDone", pr.get("apw_questions_done"))
                add("skincareQuestionsDone", pr.get("skincare_questions_done"))
            })
            add("routinePreference", JsonObject().apply {
                listOf("stretchEnabled", "breakPeriodEnabled", "breakPeriodDuration", "soundEnabled", "vibrationEnabled", "theramindEnabled",
                    "ftufCompleted", "therafaceBreakPeriodDuration", "therafaceBreakPeriodEnabled", "therafaceSoundEnabled",
                    "therafaceVibrationEnabled", "therafaceRoutineAudioEnabled").forEach { name ->
                    pr.get(name.replace(Regex("[A-Z]")) { "_" + it.value.lowercase() })?.let { add(name, it) }
                }
            }.takeIf { it.size() > 0 })
            add("deviceOnboarding", JsonArray().apply {
                u.deviceOnboarding.values.forEach { o ->
                    add(JsonObject().apply { add("deviceId", o.get("deviceId")); add("playedTutorial", o.get("playedTutorial")); add("tutorialDNSA", o.get("tutorialDNSA")) })
                }
            })
            add("attachmentPreference", JsonObject().apply {
                u.attachments.getAsJsonObject("theragun")?.let { t -> add("theragun", JsonObject().apply { add("attachments", t.get("attachments")) }) }
                add("recoveryair", u.attachments.get("recoveryair"))
            })
        }
    }
}
