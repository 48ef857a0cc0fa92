/*
 * Builds the tooltip content for the recovery screens from string and drawable resources and
 * remote animated image addresses. Every getter and function creates a new list and new
 * RABaseTooltipModel objects on each call, so no state is kept between calls. Only the cycle list
 * varies with input: its isolation entry holds child models, and its flag adds one extra child at
 * each end of that child list.
 */
package com.miravo.datarepo.consts.recoveryair

import com.miravo.R
import com.miravo.ui.home.recoveryair.tooltip.model.RABaseTooltipModel
import com.miravo.ui.home.recoveryair.tooltip.model.RABaseTooltipModel.ChildModel

object SupportedToolTipDetails {


    /**
     * Returns the list of zone types and their details.
     */
    val zoneDetailsList: List<RABaseTooltipModel>
        get() = ArrayList<RABaseTooltipModel>().apply {
            add(
                RABaseTooltipModel().apply {
                    img = R.drawable.ic_zone_important
                    title = R.string.ra_zone_details_zone_matter
                    body = R.string.ra_zone_details_zone_matter_body
                },
            )
            add(
                RABaseTooltipModel().apply {
                    img = R.drawable.ic_zone_negative_gradient_pressure
                    title = R.string.ra_zone_details_negative_gradient
                    body = R.string.ra_zone_details_negative_gradient_body
                },
            )
        }

    /**
     * Returns the list of Cycle details
     */
    fun getCycleDetailsList(isCurrentGenPro: Boolean): List<RABaseTooltipModel> {
        // Top-level order is sequential, isolation, wave, flow, which is not the order of the
        // branches in getNameStringResource.
        return ArrayList<RABaseTooltipModel>().apply {
            add(
                RABaseTooltipModel().apply {
                    title = R.string.ra_rp_cycle_sequential_title
                    gif = "https://assets.vendor.example/public/v2/videos/app/cycle_sequential.gif"
                    body = R.string.ra_rp_cycle_sequential_tooltip_body
                },
            )

            add(
                RABaseTooltipModel().apply {
                    // The isolation parent sets no gif, so its animations come only from its
                    // children.
                    title = R.string.ra_rp_cycle_isolation_title
                    body = R.string.ra_rp_cycle_isolation_tooltip_body
                    // childModel is shown in the order it is appended, so this add must stay
                    // before the distal one for full distal to come first. With isCurrentGenPro
                    // false, the children are only distal, mid and proximal.
                    if (isCurrentGenPro) {
                        childModel.add(
                            ChildModel().apply {
                                title = R.string.ra_rp_cycle_isolation_full_distal_title
                                gif = "https://assets.vendor.example/public/v2/videos/app/cycle_full_distal.gif"
                                body = R.string.ra_rp_cycle_isolation_tooltip_full_distal_body
                            },
                        )
                    }
                    childModel.add(
                        ChildModel().apply {
                            title = R.string.ra_rp_cycle_isolation_distal_title
                            gif = "https://assets.vendor.example/public/v2/videos/app/cycle_distal.gif"
                            body = R.string.ra_rp_cycle_isolation_tooltip_distal_body
                        },
                    )
                    childModel.add(
                        ChildModel().apply {
                            title = R.string.ra_rp_cycle_isolation_mid_title
                            gif = "https://assets.vendor.example/public/v2/videos/app/cycle_mid.gif"
                            body = R.string.ra_rp_cycle_isolation_tooltip_mid_body
                        },
                    )
                    childModel.add(
                        ChildModel().apply {
                            title = R.string.ra_rp_cycle_isolation_proximal_title
                            gif = "https://assets.vendor.example/public/v2/videos/app/cycle_proximal.gif"
                            body = R.string.ra_rp_cycle_isolation_tooltip_proximal_body
                        },
                    )
                    // Appended last so full proximal closes the list. With the flag true there are
                    // five children: full distal, distal, mid, proximal, full proximal.
                    if (isCurrentGenPro) {
                        childModel.add(
                            ChildModel().apply {
                                title = R.string.ra_rp_cycle_isolation_full_proximal_title
                                gif = "https://assets.vendor.example/public/v2/videos/app/cycle_full_proximal.gif"
                                body = R.string.ra_rp_cycle_isolation_tooltip_full_proximal_body
                            },
                        )
                    }
                },
            )

            add(
                RABaseTooltipModel().apply {
                    title = R.string.ra_rp_cycle_wave_title
                    gif = "https://assets.vendor.example/public/v2/videos/app/cycle_wave.gif"
                    body = R.string.ra_rp_cycle_wave_tooltip_body
                },
            )

            add(
                RABaseTooltipModel().apply {
                    title = R.string.ra_rp_cycle_flow_title
                    gif = "https://assets.vendor.example/public/v2/videos/app/cycle_flow.gif"
                    body = R.string.ra_rp_cycle_flow_tooltip_body
                },
            )
        }
    }

    /**
     * Returns the list of Preferences page details
     */
    fun getPreferencesDetailsList(): List<RABaseTooltipModel> {
        // Two entries, hold time first and release time second, each with a title, a body and a
        // gif address. The release entry sets its gif after its text, but every entry ends up with
        // all three fields set.
        return ArrayList<RABaseTooltipModel>().apply {
            add(
                RABaseTooltipModel().apply {
                    gif = "https://assets.vendor.example/public/v2/videos/app/preference_hold_time.gif"
                    title = R.string.ra_routine_preferences_hold_time_title
                    body = R.string.ra_rp_details_hold_time_body
                },
            )
            add(
                RABaseTooltipModel().apply {
                    title = R.string.ra_routine_preferences_release_time_title
                    body = R.string.ra_rp_details_relese_time_body
                    gif = "https://assets.vendor.example/public/v2/videos/app/preference_release_time.gif"
                },
            )
        }
    }
}
