/*
 * Stand-in for the backend's storage: users (one per bearer token) with their devices, collections,
 * attachments, events, onboarding answers, saved routines, RecoveryAir routines, presets and NPS
 * answers, kept in memory; the content (libraries, shop, ancillary pages, feature flags, firmware,
 * events) is read from the small data files under /backend/.
 */
package com.miravo.stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class BackendState {
    class User(val id: Int) {
        /** A new user has done none of the first-time intros; the app sets each flag once its intro is done. */
        val profile = JsonObject().apply {
            addProperty("created_at", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date()))
            addProperty("is_presets_for_ftu", false); addProperty("is_device_manage_for_ftu", false)
        }
        val devices = mutableListOf<JsonObject>()
        val attachments = JsonObject()
        val events = mutableMapOf<Int, Boolean>()
        val deviceOnboarding = mutableMapOf<Int, JsonObject>()
        var preferences = JsonObject()
        val savedRoutines = mutableListOf<JsonObject>()
        val raRoutines = mutableListOf<JsonObject>()
        val presets = mutableMapOf<String, JsonObject>()
        val npsAnswers = mutableListOf<JsonObject>()
        val activities = mutableListOf<JsonObject>()
        var subscription = JsonObject().apply {
            addProperty("isEmailSubscribed", false)
            addProperty("isPushSubscribed", false)
        }
        var npsPopupDate: String? = null
        var npsPopupCount: Int? = null
    }

    private val users = mutableMapOf<String, User>()
    private val deletedAccounts = mutableSetOf<String>()
    private var nextId = 1

    fun newId() = nextId++

    private fun claims(token: String) =
        runCatching { JsonParser.parseString(String(Base64.getUrlDecoder().decode(token.split(".")[1]))).asJsonObject }.getOrNull()

    /** The account a token names: its JWT subject (the same over sign-ins), else the token itself. */
    private fun account(token: String) = claims(token)?.str("sub") ?: token

    /** The user of a bearer token; a new one takes name, e-mail and phone number from the token's claims when it is a JWT. */
    fun user(token: String): User = users.getOrPut(account(token)) {
        User(newId()).apply {
            claims(token)?.let { claims -> listOf("name", "email", "phone_number").forEach { k -> claims.get(k)?.let { profile.add(k, it) } } }
        }
    }

    /** Removes the user; later calls with a token of that account are refused as by a deleted user. */
    fun deleteUser(token: String) = deletedAccounts.add(account(token)) && users.remove(account(token)) != null

    fun isDeleted(token: String) = account(token) in deletedAccounts

    // Content shipped with the stand-in.
    val libraries: JsonObject by lazy { resource("libraries.json").asJsonObject }
    val shop: JsonArray by lazy { resource("shop.json").asJsonArray }
    val ancillary: JsonObject by lazy { resource("ancillary.json").asJsonObject }
    val featureFlags: JsonArray by lazy { resource("featureflags.json").asJsonArray }
    val firmware: JsonArray by lazy { resource("firmware.json").asJsonArray }
    val eventList: JsonArray by lazy { resource("events.json").asJsonArray }

    private fun resource(name: String): JsonElement =
        javaClass.getResourceAsStream("/backend/$name")!!.reader().use { JsonParser.parseReader(it) }

    /** Every device or collection member of the user, members inside their collection's "devices". */
    fun User.allMembers(): List<JsonObject> = devices.flatMap { entry ->
        if (entry.has("collection_id")) entry.getAsJsonArray("devices").map { it.asJsonObject } else listOf(entry)
    }

    fun User.findEntry(id: Int, collection: Boolean): JsonObject? = devices.firstOrNull {
        if (collection) it.int("collection_id") == id else !it.has("collection_id") && it.int("id") == id
    }

    /** True when another device of the user already has this MAC address. */
    fun User.macTaken(mac: String?, except: JsonObject? = null): Boolean =
        !mac.isNullOrBlank() && allMembers().any { it !== except && it.str("mac_address").equals(mac, true) }

    /** Makes entry the one default device and clears the flag on every other. */
    fun User.makeDefault(entry: JsonObject) {
        devices.forEach { it.addProperty("is_default", it === entry) }
    }

    /** After a removal: a user with devices but no default gets the first one as default. */
    fun User.keepOneDefault() {
        if (devices.isNotEmpty() && devices.none { it.bool("is_default") }) makeDefault(devices[0])
    }

    /** A RecoveryAir program shared by any user, found by its id. */
    fun sharedRaRoutine(id: Int?): JsonObject? = users.values.flatMap { it.raRoutines }.firstOrNull { it.int("id") == id && it.bool("shared") }

    companion object {
        fun now(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
    }
}

fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString

fun JsonObject.int(key: String): Int? = get(key)?.takeIf { !it.isJsonNull }?.asInt

fun JsonObject.bool(key: String): Boolean = get(key)?.takeIf { !it.isJsonNull }?.asBoolean ?: false

/** Copies every non-null field of from into this object. */
fun JsonObject.merge(from: JsonObject): JsonObject {
    from.entrySet().forEach { (key, value) -> if (!value.isJsonNull) add(key, value) }
    return this
}
