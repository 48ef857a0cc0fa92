/*
 * Maps a grip key string, plus a device model ID for the two-hand grip, to a Grip bundle of string
 * and drawable resource IDs and a numeric id. Callers pass a key and read resources from the
 * result. Unknown keys fall back to the base grip, so the lookup always returns a value.
 */
package com.miravo.datarepo.consts.supporteddevices

import com.miravo.R

object DeviceGrips {

    /**
     * Shared key, so callers and the when branch below compare against the same string.
     */
    const val TwoHand = "Two-Hand"

    /**
     * overviewName stays 0 unless it is passed in, and only the two-hand entries pass it.
     */
    data class Grip(
        val name: Int,
        val detail: Int,
        val imageRes: Int,
        val iconRes: Int,
        val id: Int,
        val overviewName: Int = 0
    )

    /**
     * Matching is exact and case-sensitive, and deviceModelID is read only in the two-hand branch,
     * so other grips can use the empty default.
     */
    fun getGripInfo(grip: String, deviceModelID: String = ""): Grip {
        return when (grip)
        {
            "Reverse" -> {
                Grip(R.string.grip_reverse, R.string.grip_reverse_detail, R.drawable.img_grip_reverse, R.drawable.ic_grip_reverse, 1)
            }
            "Inverse" -> {
                Grip(R.string.grip_inverse, R.string.grip_inverse_detail, R.drawable.img_grip_inverse, R.drawable.ic_grip_reverse, 1)
            }
            "Base" -> {
                Grip(R.string.grip_base, R.string.grip_base_detail, R.drawable.img_grip_base, R.drawable.ic_grip_base, 2)
            }
            "Standard" -> {
                Grip(R.string.grip_standard, R.string.grip_standard_detail, R.drawable.img_grip_standard, R.drawable.ic_grip_standard, 0)
            }
            TwoHand -> {
                // Only an exact match on this model ID selects its own two-hand image, and any
                // other ID, including empty, gets the other image.
                if(deviceModelID == "Theragun SENSE") {
                    Grip(R.string.routine_player_two_hand_grip, R.string.grip_inverse_detail, R.drawable.grip_two_hand_sense,R.drawable.grip_two_hand_sense, 1, R.string.routine_overview_two_hand)
                } else {
                    Grip(R.string.routine_player_two_hand_grip, R.string.grip_inverse_detail,  R.drawable.grip_two_hand_pro_plus, R.drawable.grip_two_hand_pro_plus, 1, R.string.routine_overview_two_hand)
                }

            }
            // Default to Base Grip
            else -> {
                // Any unmatched key, such as lowercase "base", returns the same values as "Base".
                Grip(R.string.grip_base, R.string.grip_base_detail, R.drawable.img_grip_base, R.drawable.ic_grip_base, 2)
            }
        }
    }
}
