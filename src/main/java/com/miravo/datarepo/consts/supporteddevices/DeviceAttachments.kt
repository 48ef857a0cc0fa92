/*
 * Holds a fixed, in-code catalog of accessory metadata for three device families: string IDs
 * paired with string and drawable resource IDs, plus a few model-based rules. Each catalog is
 * built by a public builder function and cached in a private lazy list on first use. Lookups
 * search the cached lists by attachment ID string. The RecoveryAttachment and Attachment lookups
 * ignore case and fall back to a default entry, while the TherafaceAttachment lookup matches
 * exactly and returns null. Separate `when` tables map device model ID strings to the attachment
 * IDs a device offers and to feature flags.
 */
package com.miravo.datarepo.consts.supporteddevices

import com.miravo.R
import com.miravo.datarepo.consts.supporteddevices.model.SupportedDevice
import com.miravo.datarepo.db.table.DeviceDetails
import com.miravo.datarepo.db.table.toSupportedDevice

/**
 * A consolidated singleton object to manage device accessory metadata across all hardware families.
 * Provides centralized logic for retrieving naming, iconography, and functional capabilities
 * for Theragun, Theraface, and RecoveryAir attachments.
 */
object DeviceAttachments {

    /**
     * Each list is built once, on first access, by its builder; the builders stay public and
     * return a new list on every direct call, so only lookups through these fields share one
     * instance.
     */
    private val supportedRecoveryAttachments : List<RecoveryAttachment> by lazy { getAllRecoveryAttachmentList() }
    private val supportedAttachments: List<Attachment> by lazy { getTheragunAttachments() }
    private val supportedTherafaceAttachments : List<TherafaceAttachment> by lazy { getAllTherafaceAttachments() }

    /** Maps garment IDs to standardized garment names for analytics logging */
    fun getAnalyticsGarmentName(garmentID: String): String {
        // Matching is exact and case-sensitive, so the boots ID, an unknown ID and a differently
        // cased ID such as "recovery vest" all fall through to "Compression Boots".
        return when(garmentID){
            RA_ATTACHMENT.RECOVERY_PANTS -> "Compression Pants"
            RA_ATTACHMENT.RECOVERY_VEST -> "Compression Vest"
            RA_ATTACHMENT.RECOVERY_SLEEVE -> "Compression Sleeve"
            else -> "Compression Boots"
        }
    }

    // <querying>
    fun getAllRecoveryAttachmentList(): List<RecoveryAttachment> {
        // Arguments are positional: ID, name, body, icon, tooltip body (stored as
        // preferenceSubTitle) and image. The boots entry must stay in this list, because
        // getRecoveryAttachmentInfo falls back to it with `first`, which throws if nothing
        // matches.
        return listOf(
            RecoveryAttachment(
                RA_ATTACHMENT.RECOVERY_BOOTS, R.string.ra_garment_recovery_boots, R.string.ra_garment_recovery_boots_body,
                R.drawable.ic_ra_garment_boots, R.string.ra_garment_tooltip_recovery_boots_body, R.drawable.img_recovery_boots),
            RecoveryAttachment(
                RA_ATTACHMENT.RECOVERY_PANTS, R.string.ra_garment_recovery_pants, R.string.ra_garment_recovery_pants_body,
                R.drawable.ic_ra_garment_pants, R.string.ra_garment_tooltip_recovery_pants_body, R.drawable.img_recovery_pants),
            RecoveryAttachment(
                RA_ATTACHMENT.RECOVERY_SLEEVE, R.string.ra_garment_recovery_sleeve, R.string.ra_garment_recovery_sleeve_body,
                R.drawable.ic_ra_garment_sleeve, R.string.ra_garment_tooltip_recovery_sleeve_body, R.drawable.img_recovery_sleeve),
            RecoveryAttachment(
                RA_ATTACHMENT.RECOVERY_VEST, R.string.ra_garment_recovery_vest, R.string.ra_garment_recovery_vest_body,
                R.drawable.ic_ra_garment_vest, R.string.ra_garment_tooltip_recovery_vest_body, R.drawable.img_recovery_vest),
        )
    }

    /**
     * Matches ignoring case, so "recovery vest" returns the vest entry, while an unknown ID such
     * as "Gloves" returns the boots entry instead of null.
     */
    fun getRecoveryAttachmentInfo(raAttachment: String): RecoveryAttachment {
        return supportedRecoveryAttachments.find { it.attachmentID.equals(raAttachment, true) }
            ?: supportedRecoveryAttachments.first { it.attachmentID.equals(RA_ATTACHMENT.RECOVERY_BOOTS, true) }
    }

    /**
     * The seventh positional argument is `id` and the eighth is `fSeriesImgRes`. Here 0 means
     * there is no alternate image, and getImageRes then uses imgRes. The ids 0 to 11 each appear
     * once. Entries without subtitles must pass `id` and `fSeriesImgRes` by name, and their
     * subtitles default to 0.
     */
    fun getTheragunAttachments(): List<Attachment> {
        return listOf(
            // Percussive attachments
            Attachment(THERAGUN_ATTACHMENTS.MICRO_POINT, R.string.attachment_micropoint, R.drawable.ic_attachment_micropoint, R.drawable.img_attachment_micropoint, R.string.attachment_micropoint_subtitle_1, R.string.attachment_micropoint_subtitle_2, 7, R.drawable.img_attachment_micropoint_f_series),
            Attachment(THERAGUN_ATTACHMENTS.CONE, R.string.attachment_cone, R.drawable.ic_attachment_cone, R.drawable.img_attachment_cone, R.string.attachment_cone_subtitle_1, R.string.attachment_cone_subtitle_2, 0, 0),
            Attachment(THERAGUN_ATTACHMENTS.DAMPENER, R.string.attachment_dampener, R.drawable.ic_attachment_dampener, R.drawable.img_attachment_dampener, R.string.attachment_dampener_subtitle_1, R.string.attachment_dampener_subtitle_2, 1, R.drawable.img_attachment_dampener_f_series),
            Attachment(THERAGUN_ATTACHMENTS.LARGE_BALL, R.string.attachment_largeball, R.drawable.ic_attachment_largeball, R.drawable.img_attachment_largeball, R.string.attachment_largeball, R.string.attachment_largeball, 2, 0),
            Attachment(THERAGUN_ATTACHMENTS.STANDARD_BALL, R.string.attachment_standardball, R.drawable.ic_attachment_standardball, R.drawable.img_attachment_standard_ball, R.string.attachment_standardball_subtitle_1, R.string.attachment_standardball_subtitle_2, 3, R.drawable.img_attachment_standard_ball_f_series),
            Attachment(THERAGUN_ATTACHMENTS.SUPERSOFT, R.string.attachment_supersoft, R.drawable.ic_attachment_supersoft, R.drawable.img_attachment_supersoft, R.string.attachment_supersoft_subtitle_1, R.string.attachment_supersoft_subtitle_2, 4, 0),
            Attachment(THERAGUN_ATTACHMENTS.THUMB, R.string.attachment_thumb, R.drawable.ic_attachment_thumb, R.drawable.img_attachment_thumb, R.string.attachment_thumb_subtitle_1, R.string.attachment_thumb_subtitle_2, 5, R.drawable.img_attachment_thumb_f_series),
            Attachment(THERAGUN_ATTACHMENTS.WEDGE, R.string.attachment_wedge, R.drawable.ic_attachment_wedge, R.drawable.img_attachment_wedge, R.string.attachment_wedge_subtitle_1, R.string.attachment_wedge_subtitle_2, 6, R.drawable.img_attachment_wedge_f_series),

            // Non-percussive features
            Attachment(THERAGUN_ATTACHMENTS.COLD, R.string.routine_player_attachment_cold, R.drawable.ic_player_cold, R.drawable.img_attachment_cold, id = 8, fSeriesImgRes = R.drawable.img_attachment_cold),
            Attachment(THERAGUN_ATTACHMENTS.VIBRATION, R.string.routine_player_attachment_vibration, R.drawable.ic_player_vibration, R.drawable.img_attachment_vibration, id = 9, fSeriesImgRes = R.drawable.img_attachment_vibration),
            Attachment(THERAGUN_ATTACHMENTS.HEAT, R.string.routine_player_attachment_heat, R.drawable.ic_player_heat, R.drawable.img_attachment_heat, id = 10, fSeriesImgRes = R.drawable.img_attachment_heat),
            Attachment(THERAGUN_ATTACHMENTS.LED, R.string.attachment_controller_led_title, R.drawable.ic_player_led, R.drawable.img_attachment_led, id = 11, fSeriesImgRes = R.drawable.img_attachment_led),
        )
    }

    /**
     * Exact, case-sensitive match: only the four non-percussive tags get their own icon. Every
     * percussive tag, and any unknown or differently cased tag, gets the percussive icon.
     */
    fun getAttachmentIconByTag(attachmentTag: String): Int {
        return when (attachmentTag){
            THERAGUN_ATTACHMENTS.LED -> R.drawable.ic_preset_led
            THERAGUN_ATTACHMENTS.COLD -> R.drawable.ic_preset_cold
            THERAGUN_ATTACHMENTS.HEAT -> R.drawable.ic_preset_heat
            THERAGUN_ATTACHMENTS.VIBRATION -> R.drawable.ic_preset_vibration
            else -> R.drawable.ic_preset_percussive
        }
    }

    /**
     * Ignores case, so "cone" returns the Cone entry. An unknown ID returns the Dampener entry,
     * and `first` throws if Dampener is ever removed from the catalog.
     */
    fun getAttachmentInfo(attachment: String): Attachment {
        return supportedAttachments.find { it.attachmentID.equals(attachment, true) }
            ?: supportedAttachments.first { it.attachmentID.equals(THERAGUN_ATTACHMENTS.DAMPENER, true) }
    }

    //returns list of supported Theragun attachments only, Non-percussive (LED, Heat etc) are not included
    fun getSupportedTheragunAttachmentsForDevice(device: DeviceDetails?): List<String> {
        // If the device is null or the conversion chain yields null, the result is a list holding
        // only the Dampener ID, the same as for an unknown model further down.
        val deviceModelId = device?.toSupportedDevice()?.deviceModelId?: return listOf(THERAGUN_ATTACHMENTS.DAMPENER)
        // Model IDs are matched exactly and case-sensitively, so "Theragun Pro" and "pro" are
        // separate branches with different lists. Some models return an empty list, and every
        // other ID falls back to Dampener only. List order follows each branch as written and is
        // not sorted.
        return when (deviceModelId) {
            "otherRoller" -> emptyList()
            "WaveDuo" -> emptyList()
            "Theragun Pro" -> listOf(THERAGUN_ATTACHMENTS.DAMPENER, THERAGUN_ATTACHMENTS.MICRO_POINT, THERAGUN_ATTACHMENTS.STANDARD_BALL, THERAGUN_ATTACHMENTS.THUMB,
                THERAGUN_ATTACHMENTS.WEDGE, THERAGUN_ATTACHMENTS.SUPERSOFT)
            "g2pro_g1" -> listOf(THERAGUN_ATTACHMENTS.DAMPENER)
            "g3" -> listOf(THERAGUN_ATTACHMENTS.DAMPENER, THERAGUN_ATTACHMENTS.CONE, THERAGUN_ATTACHMENTS.STANDARD_BALL, THERAGUN_ATTACHMENTS.THUMB)
            "liv" -> listOf(THERAGUN_ATTACHMENTS.DAMPENER, THERAGUN_ATTACHMENTS.STANDARD_BALL)
            "pro" -> listOf(THERAGUN_ATTACHMENTS.DAMPENER, THERAGUN_ATTACHMENTS.STANDARD_BALL, THERAGUN_ATTACHMENTS.THUMB, THERAGUN_ATTACHMENTS.WEDGE,
                THERAGUN_ATTACHMENTS.SUPERSOFT, THERAGUN_ATTACHMENTS.CONE)
            "fr01" -> emptyList()
            "mini" -> listOf(THERAGUN_ATTACHMENTS.STANDARD_BALL)
            "Mini+" -> listOf(THERAGUN_ATTACHMENTS.DAMPENER, THERAGUN_ATTACHMENTS.STANDARD_BALL, THERAGUN_ATTACHMENTS.THUMB)
            "elite" -> {
                // `device` is known to be non-null here because of the early return above. The
                // product code picks the variant: the Gen5 list adds Micropoint and drops Cone.
                val isGen5 = SupportedDevices.DEVICE_MODEL.isGen5Elite(device.details.productCode)
                if (isGen5) { listOf(
                    THERAGUN_ATTACHMENTS.DAMPENER,
                    THERAGUN_ATTACHMENTS.MICRO_POINT,
                    THERAGUN_ATTACHMENTS.STANDARD_BALL,
                    THERAGUN_ATTACHMENTS.THUMB,
                    THERAGUN_ATTACHMENTS.WEDGE)
            } else { listOf(
                THERAGUN_ATTACHMENTS.DAMPENER,
                THERAGUN_ATTACHMENTS.STANDARD_BALL,
                THERAGUN_ATTACHMENTS.THUMB,
                THERAGUN_ATTACHMENTS.WEDGE,
                THERAGUN_ATTACHMENTS.CONE)
            }}
            "g3pro" -> listOf(THERAGUN_ATTACHMENTS.DAMPENER, THERAGUN_ATTACHMENTS.LARGE_BALL, THERAGUN_ATTACHMENTS.WEDGE, THERAGUN_ATTACHMENTS.CONE,
                THERAGUN_ATTACHMENTS.STANDARD_BALL, THERAGUN_ATTACHMENTS.THUMB)
            "prime" -> {
                // Same split as the elite branch: the Gen5 product code swaps Cone for Micropoint,
                // and both variants keep Dampener, Standard Ball and Thumb.
                val isGen5 = SupportedDevices.DEVICE_MODEL.isGen5Prime(device.details.productCode)
                if (isGen5) { listOf(
                    THERAGUN_ATTACHMENTS.DAMPENER,
                    THERAGUN_ATTACHMENTS.MICRO_POINT,
                    THERAGUN_ATTACHMENTS.STANDARD_BALL,
                    THERAGUN_ATTACHMENTS.THUMB)
                } else { listOf(
                    THERAGUN_ATTACHMENTS.DAMPENER,
                    THERAGUN_ATTACHMENTS.STANDARD_BALL,
                    THERAGUN_ATTACHMENTS.THUMB,
                    THERAGUN_ATTACHMENTS.CONE)
            }}
            "WaveSolo" -> emptyList()
            else -> listOf(THERAGUN_ATTACHMENTS.DAMPENER)
        }
    }

    //returns true if attachment preference check should be enabled for device
    fun isTheragunDeviceSupportAttachmentPreference(selectedDevice: SupportedDevice): Boolean {
        // Only these five exact model ID strings return true; any other value, including a
        // different case, returns false.
        return when (selectedDevice.deviceModelId) {
            "Theragun Pro",
            "pro",
            "Mini+",
            "elite",
            "prime" -> {
                true
            } else -> {
                false
            }
        }
    }

    // </querying>

    // <Recovery Air>
    object CATEGORY{
        const val RECOVERY_AIR = "recoveryair"
        const val THERAGUN = "theragun"
    }

    object RA_ATTACHMENT{
        /**
         * These strings are the attachmentID values that the RecoveryAttachment lookups and
         * getAnalyticsGarmentName compare against.
         */
        const val RECOVERY_BOOTS = "Recovery Boots"
        const val RECOVERY_PANTS = "Recovery Pants"
        const val RECOVERY_SLEEVE = "Recovery Sleeve"
        const val RECOVERY_VEST = "Recovery Vest"
    }

    /**
     * `name` is a var, so it can change after construction. Being a data class, equality compares
     * all six fields. In the catalog, preferenceSubTitle holds the tooltip body resource.
     */
    data class RecoveryAttachment(
        val attachmentID: String,
        var name: Int,
        val body: Int,
        val iconRes: Int,
        val preferenceSubTitle: Int,
        val preferenceImgRes: Int
    )
    // </Recovery Air>

    // <Theragun>

    object THERAGUN_ATTACHMENTS{
        /**
         * These values are compared ignoring case in getAttachmentInfo, but exactly in
         * getAttachmentIconByTag and in the model tables.
         */
        const val MICRO_POINT = "Micropoint"
        const val CONE = "Cone"
        const val DAMPENER = "Dampener"
        const val LARGE_BALL = "Large Ball"
        const val STANDARD_BALL = "Standard Ball"
        const val SUPERSOFT = "Supersoft"
        const val THUMB = "Thumb"
        const val WEDGE = "Wedge"
        const val COLD = "Cold"
        const val VIBRATION = "Vibration"
        const val HEAT = "Heat"
        const val LED = "LED"
    }

    /**
     * `id` and `fSeriesImgRes` have no defaults but follow the defaulted subtitles, so a call that
     * skips the subtitles must name them.
     */
    data class Attachment(
        val attachmentID: String,
        val name: Int,
        val iconRes: Int,
        val imgRes: Int,
        val preferenceSubTitle1: Int = 0,
        val preferenceSubTitle2: Int = 0,
        val id: Int,
        val fSeriesImgRes: Int
    ){
        fun getImageRes(deviceModelID: String): Int {
            // Exact model ID match. The alternate image is used only when it is non-zero, so Cone
            // (fSeriesImgRes 0) returns imgRes even for this model.
            return if(deviceModelID == "Theragun PRO Plus" && fSeriesImgRes != 0) {
                fSeriesImgRes
            } else {
                imgRes
            }
        }
    }

    // </Theragun>

    // <Theraface>

    object TF_ATTACHMENT{
        /**
         * These IDs are matched exactly by getTherafaceAttachmentByID, so "Micro-Point" here and
         * "Micropoint" in THERAGUN_ATTACHMENTS are distinct keys.
         */
        const val CLEANSING_RING = "Cleansing Ring"
        const val MICROCURRENT = "Microcurrent"
        const val FLAT = "Flat"
        const val MICROPOINT = "Micro-Point"
        const val CONE = "Cone"
        const val LED = "LED"
        const val RED_LIGHT_SETTING = "LED: Red Light"
        const val BLUE_LIGHT_SETTING = "LED: Blue Light"
        const val RED_INFRARED_LIGHT = "LED: Red + Infrared Light"
        const val HOT_RING = "Hot Ring"
        const val COLD_RING = "Cold Ring"
    }

    /**
     * `ids` holds every alias that should resolve to this entry. `shortName` takes its default
     * from `name` at construction, so setting `name` later does not change `shortName`.
     */
    data class TherafaceAttachment(
        val ids: List<String>,
        var name: Int,
        var shortName: Int = name,
        val subTitle: Int = 0,
        val iconRes: Int,
        val imgRes: Int
    )

    /**
     * Each of the three LED entries also lists the shared LED ID, and lookups take the first
     * match, so plain "LED" resolves to the red light entry. The numeric strings "1" to "3" and
     * "Flathead" are extra aliases that each map to a single entry.
     */
    fun getAllTherafaceAttachments(): List<TherafaceAttachment>{
        return listOf(
            TherafaceAttachment(listOf(TF_ATTACHMENT.CLEANSING_RING), R.string.tf_pre_routine_attachment_cleasning,  subTitle = R.string.tf_pre_routine_attachment_cleansing_body, iconRes =  R.drawable.ic_cleansing, imgRes = R.drawable.img_tf_attachment_cleansing),
            TherafaceAttachment(listOf(TF_ATTACHMENT.MICROPOINT), R.string.tf_attachment_micropoint, iconRes = R.drawable.ic_tf_percussive, imgRes = R.drawable.img_tf_attachment_micropoint),
            TherafaceAttachment(listOf(TF_ATTACHMENT.CONE), R.string.tf_attachment_cone, iconRes = R.drawable.ic_tf_percussive, imgRes = R.drawable.img_tf_attachment_cone),
            TherafaceAttachment(listOf(TF_ATTACHMENT.FLAT, "Flathead"), R.string.tf_attachment_flat, iconRes = R.drawable.ic_tf_percussive, imgRes = R.drawable.img_tf_attachment_flat),
            TherafaceAttachment(listOf(TF_ATTACHMENT.RED_LIGHT_SETTING, "1", TF_ATTACHMENT.LED), R.string.tf_attachment_red_light, shortName = R.string.tf_attachment_red_light_title, iconRes = R.drawable.ic_tf_led, imgRes = R.drawable.img_tf_attachment_red_light),
            TherafaceAttachment(listOf(TF_ATTACHMENT.BLUE_LIGHT_SETTING, "2", TF_ATTACHMENT.LED), R.string.tf_attachment_blue_light, shortName = R.string.tf_attachment_blue_light_title, iconRes = R.drawable.ic_tf_led, imgRes = R.drawable.img_tf_attachment_blue_light),
            TherafaceAttachment(listOf(TF_ATTACHMENT.RED_INFRARED_LIGHT, "3", TF_ATTACHMENT.LED), R.string.tf_attachment_red_infra_light, shortName = R.string.tf_attachment_red_infra_light_title, iconRes = R.drawable.ic_tf_led, imgRes = R.drawable.img_tf_attachment_red_infra_light),
            TherafaceAttachment(listOf(TF_ATTACHMENT.MICROCURRENT), R.string.tf_attachment_microcurrent, subTitle = R.string.tf_pre_routine_attachment_microcurrent_body, iconRes = R.drawable.ic_tf_microcurrent, imgRes = R.drawable.img_tf_attachment_microcurrent),
            TherafaceAttachment(listOf(TF_ATTACHMENT.HOT_RING), R.string.tf_attachment_hot_ring, shortName = R.string.routine_player_attachment_heat, iconRes = R.drawable.ic_tf_heat, imgRes = R.drawable.img_tf_attachment_hotring),
            TherafaceAttachment(listOf(TF_ATTACHMENT.COLD_RING), R.string.tf_attachment_cold_ring, shortName = R.string.routine_player_attachment_cold, iconRes = R.drawable.ic_tf_cold, imgRes = R.drawable.img_tf_attachment_cold_ring),
            )
    }

    fun getTherafaceAttachmentByID(attachmentID: String): TherafaceAttachment? {
        // Uses exact, case-sensitive `contains` and returns null when nothing matches; unlike the
        // other lookups there is no default entry, so callers must handle null.
        return supportedTherafaceAttachments.firstOrNull { it.ids.contains(attachmentID) }
    }
    // </Theraface>

    // this function is used to resolve which support device should available in profile attachment picker and setting
    fun isDeviceSupportedProfileAttachment(supportedDevice: SupportedDevice): Boolean {
        // A THERAGUN device qualifies when its model ID equals the one hard-coded string, or
        // otherwise when hasBluetooth is true. Every THERAFACE device qualifies, and every other
        // device type is rejected.
        return when (supportedDevice.deviceType) {
            SupportedDevices.DeviceType.THERAGUN ->
                    if (supportedDevice.deviceModelId == "Theragun Relief")
                        true
                    else supportedDevice.hasBluetooth
            SupportedDevices.DeviceType.THERAFACE -> true
            else -> false
        }
    }

}
