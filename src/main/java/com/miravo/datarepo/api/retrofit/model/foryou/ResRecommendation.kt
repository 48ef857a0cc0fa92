/*
 * Holds the shape of a recommendations response as Gson binds it, nested from the top-level list
 * down to single protocol steps and image references. Every constructor parameter has a default,
 * so Kotlin generates a no-argument constructor. Gson can use that constructor, so a key missing
 * from the JSON keeps its default value rather than being left unset. The properties declared with
 * var can be changed after parsing. None of these classes has any logic; callers read the parsed
 * tree and may set those var properties afterwards.
 */
package com.miravo.datarepo.api.retrofit.model.foryou

import com.miravo.ui.home.goggles.routines.model.ImageFile
import com.google.gson.annotations.SerializedName

/**
 * Top-level envelope. If the response has no "data" key, data stays an empty list. If it has no
 * "status" key, status stays 0.
 */
data class ResRecommendation(
    @SerializedName("data")
    val data: List<Data> = emptyList(),
    @SerializedName("status")
    val status: Int = 0
) {
    /**
     * One recommendation entry. It pairs the routine content with its params and with the provider
     * and type strings, which the shown code never interprets. Missing nested objects fall back to
     * empty Params() and Routine() instances, not null.
     */
    data class Data(
        @SerializedName("params")
        val params: Params = Params(),
        @SerializedName("provider")
        val provider: String = "",
        @SerializedName("routine")
        val routine: Routine = Routine(),
        @SerializedName("type")
        val type: String = ""
    ) {
        /**
         * Entry params. If the keys are absent, name defaults to an empty string and
         * therabodyActivityId defaults to 0.
         */
        data class Params(
            @SerializedName("name")
            val name: String = "",
            @SerializedName("therabodyActivityId")
            val therabodyActivityId: Int = 0
        )

        /**
         * Routine content. Every list defaults to empty and every string to "". cardImage and
         * bodyPartImage both use the CardImage type. bodyPart is declared as a Set, so duplicate
         * names from the JSON collapse into one element, and it is a var, so it can be replaced
         * after parsing.
         */
        data class Routine(
            @SerializedName("activities")
            val activities: List<String> = emptyList(),
            @SerializedName("assets")
            val assets: List<Asset> = emptyList(),
            @SerializedName("author")
            val author: String = "",
            @SerializedName("baseCopy")
            val baseCopy: String = "",
            @SerializedName("cardId")
            val cardId: String = "",
            @SerializedName("cardImage")
            val cardImage: CardImage = CardImage(),
            @SerializedName("deepLink")
            val deepLink: String = "",
            @SerializedName("bodyPartLabel")
            val bodyPartLabel: String = "",
            @SerializedName("invisible")
            val invisible: Boolean = false,
            @SerializedName("protocolSteps")
            val protocolSteps: List<ProtocolStep> = emptyList(),
            @SerializedName("requiredEquipment")
            val requiredEquipment: List<String> = emptyList(),
            @SerializedName("searchTerms")
            val searchTerms: List<String> = emptyList(),
            @SerializedName("displayTag")
            val displayTag: List<String> = emptyList(),
            @SerializedName("title")
            val title: String = "",
            @SerializedName("cardVideoThumbnail")
            val cardVideoThumbnail: CardVideoThumbnail = CardVideoThumbnail(),
            @SerializedName("cardVideoCCURL")
            val cardVideoCCURL: String = "",
            @SerializedName("cardVideoURL")
            val cardVideoURL: String = "",
            @SerializedName("cardVideoTitle")
            val cardVideoTitle: String = "",
            @SerializedName("bodyPartImage")
            val bodyPartImage: CardImage = CardImage(),
            @SerializedName("bodyPart")
            var bodyPart: Set<String> = setOf()
        ) {
            // Wraps one asset. The URL is reached as fields.file.url, and each level defaults to
            // an empty instance, so the chain stays non-null when a key is absent.
            data class Asset(
                @SerializedName("fields")
                val fields: Fields = Fields()
            ) {
                /**
                 * Holds the file object of one asset.
                 */
                data class Fields(
                    @SerializedName("file")
                    val file: File = File()
                ) {
                    /**
                     * The asset's url is an empty string when the JSON gives none.
                     */
                    data class File(
                        @SerializedName("url")
                        val url: String = ""
                    )
                }
            }

            // Unlike the Asset wrappers, fields here is nullable and stays null when the key is
            // absent.
            data class CardVideoThumbnail(
                @SerializedName("fields")
                val fields: ImageFile? = null
            )

            // Its fields value is nullable, so a card image with no "fields" key has no ImageFile.
            data class CardImage(
                @SerializedName("fields")
                val fields: ImageFile? = null
            )

            // Wraps one step of a routine's protocol. Its data sits under the "fields" key.
            data class ProtocolStep(
                @SerializedName("fields")
                val fields: Fields = Fields()
            ) {
                data class Fields(
                    @SerializedName("attachment")
                    val attachment: String = "",
                    @SerializedName("grip")
                    val grip: String = "",
                    @SerializedName("stretchStep")
                    val stretchStep: Boolean = false,
                    var attachmentChange: Boolean = false,
                    @SerializedName("mainImage")
                    val mainImage: MainImage = MainImage(),
                    @SerializedName("maxForce")
                    val maxForce: Int = 0,
                    @SerializedName("maxSpeed")
                    val maxSpeed: Int = 0,
                    @SerializedName("minForce")
                    val minForce: Int = 0,
                    @SerializedName("minSpeed")
                    val minSpeed: Int = 0,
                    @SerializedName("movement")
                    val movement: String = "",
                    @SerializedName("name")
                    val name: String = "",
                    @SerializedName("numberOfSeconds")
                    val numberOfSeconds: Int = 0,
                    @SerializedName("speed")
                    val speed: Int = 0,
                    @SerializedName("stepDescription")
                    val stepDescription: String = "",
                    var tipTitle: String? = "",
                    var tipDescription: String? = "",
                    var videoUrl: String? = null,
                    var overrideVideoUrl: String? = null,
                    @SerializedName("overrideDevice")
                    var overrideVideoForDevice: Set<String>? = null,
                    var bodyPart: String? = null,
                ) {
                    // Its fields value is nullable, so a step with no image data has a null
                    // ImageFile rather than an empty one.
                    data class MainImage(
                        @SerializedName("fields")
                        val fields: ImageFile? = null
                    )
                }
            }
        }
    }
}
