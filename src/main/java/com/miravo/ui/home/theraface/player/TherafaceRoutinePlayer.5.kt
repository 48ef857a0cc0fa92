package com.miravo.ui.home.theraface.player

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.miravo.R
import com.miravo.databinding.FragmentRoutinePlayerTherafaceBinding
import com.miravo.ui.home.theragunwave.routineplayer.BaseRoutinePlayerV2

class TherafaceRoutinePlayer : BaseRoutinePlayerV2() {

    private lateinit var binding: FragmentRoutinePlayerTherafaceBinding

    private var playerState: RoutinePlayerStates? = null

    enum class RoutinePlayerStates {
        PLAYING,
        PAUSED,
        LOADING,
        STOPPED,
        FINISHED
    }

    private fun displayStepAttachmentControls() {
        // When the current step or its detail is null, nothing runs and every controller keeps its
        // previous visibility and constraints.
        currentStepDetail?.stepDetail?.let { step ->

            // reset all other views
            binding.blueLEDOnlySpeedController.setVisibility(View.INVISIBLE)
            binding.blueLEDOnlyLEDController.setVisibility(View.INVISIBLE)

            binding.heatController.visibility = View.INVISIBLE
            binding.coldController.visibility = View.INVISIBLE
            binding.microcurrentController.visibility = View.INVISIBLE

            binding.ledController.visibility = View.INVISIBLE
            binding.speedController.visibility = View.INVISIBLE

            // Matching is exact and case-sensitive, so any other value, including null, falls
            // through to the else branch.
            when (step.smartAttachment) {
                "Microcurrent" -> {
                    binding.microcurrentController.visibility = View.VISIBLE
                    // -1 is ConstraintLayout.LayoutParams.UNSET and 0 is PARENT_ID. The old anchor
                    // is cleared so only the parent start applies. Reassigning layoutParams,
                    // rather than only mutating them, requests a new layout.
                    binding.heatController.layoutParams = (binding.heatController.layoutParams as ConstraintLayout.LayoutParams).apply {
                        this.startToEnd = -1
                        this.startToStart = 0
                    }
                }
                "Hot Ring" -> {
                    binding.heatController.visibility = View.VISIBLE
                    binding.heatController.layoutParams = (binding.heatController.layoutParams as ConstraintLayout.LayoutParams).apply {
                        this.startToEnd = -1
                        this.startToStart = 0
                    }
                }
                "LED" -> {
                    if (step.isBlueLEDOnlyStep) {
                        binding.blueLEDOnlySpeedController.visibility = View.VISIBLE

                        // Setting the listener on every call replaces the earlier one rather than
                        // stacking another.
                        binding.blueLEDOnlySpeedController.setOnClickListener {
                            handleBlueLedSpeedClick(it)

                        }

                        // The two blue LED controllers are constrained to each other, speed end to
                        // LED start and LED start to speed end, so they sit side by side as a
                        // pair.
                        binding.blueLEDOnlySpeedController.layoutParams = (binding.blueLEDOnlySpeedController.layoutParams as ConstraintLayout.LayoutParams).apply {
                            this.endToEnd = -1
                            this.endToStart = R.id.blueLEDOnlyLEDController
                        }
                        binding.blueLEDOnlyLEDController.layoutParams = (binding.blueLEDOnlyLEDController.layoutParams as ConstraintLayout.LayoutParams).apply {
                            this.startToStart = -1
                            this.startToEnd = R.id.blueLEDOnlySpeedController
                        }

                        binding.blueLEDOnlyLEDController.visibility = View.VISIBLE
                        binding.blueLEDOnlyLEDController.setOnClickListener {
                            handleBlueLedLedClick(it)
                        }


                    } else {
                        binding.speedController.visibility = View.VISIBLE
                        // Speed and heat are tied to each other. The parent-side constraint on
                        // each is unset so only the sibling anchor remains.
                        binding.speedController.layoutParams = (binding.speedController.layoutParams as ConstraintLayout.LayoutParams).apply {
                            this.endToEnd = -1
                            this.endToStart = R.id.heatController
                        }
                        binding.heatController.layoutParams = (binding.heatController.layoutParams as ConstraintLayout.LayoutParams).apply {
                            this.startToStart = -1
                            this.startToEnd = R.id.speedController
                        }

                        binding.ledController.visibility = View.VISIBLE
                    }

                }
                "Cold Ring" -> {
                    binding.speedController.visibility = View.VISIBLE
                    binding.speedController.layoutParams = (binding.speedController.layoutParams as ConstraintLayout.LayoutParams).apply {
                        this.endToEnd = -1
                        this.endToStart = R.id.heatController
                    }

                    binding.heatController.layoutParams = (binding.heatController.layoutParams as ConstraintLayout.LayoutParams).apply {
                        this.startToStart = -1
                        this.startToEnd = R.id.speedController
                    }
                    binding.coldController.visibility = View.VISIBLE
                }
                else -> {

                    binding.speedController.visibility = View.VISIBLE
                    when (val connectedAttachment = connectedSmartAttachmentStringId) {
                        "Cold Ring" , "LED" -> {
                            // With a cleansing ring, speed is pinned to the parent end and heat's
                            // constraints are left as they were.
                            if (step.percussiveAttachment == "Cleansing Ring"){

                                binding.speedController.layoutParams = (binding.speedController.layoutParams as ConstraintLayout.LayoutParams).apply {
                                    this.endToStart = -1
                                    this.endToEnd = 0
                                }
                            }
                            else {
                                binding.speedController.layoutParams = (binding.speedController.layoutParams as ConstraintLayout.LayoutParams).apply {
                                    this.endToEnd = -1
                                    this.endToStart = R.id.heatController
                                }
                                binding.heatController.layoutParams = (binding.heatController.layoutParams as ConstraintLayout.LayoutParams).apply {
                                    this.startToStart = -1
                                    this.startToEnd = R.id.speedController
                                }

                                if (connectedAttachment == "LED") {
                                    binding.ledController.visibility = View.VISIBLE
                                } else {
                                    binding.coldController.visibility = View.VISIBLE
                                }

                                // The attachment level is only re-sent while playing. When the
                                // progress is null it is stored as 0 first, so later reads see 0
                                // too.
                                if(playerState == RoutinePlayerStates.PLAYING){
                                    attachmentLevelProgress = attachmentLevelProgress ?: 0
                                    setAttachmentLevel(attachmentLevelProgress) { }
                                }
                            }
                        }
                        else -> {
                            // With no cold ring or LED connected, only speed shows, anchored to
                            // the parent end.
                            binding.speedController.layoutParams = (binding.speedController.layoutParams as ConstraintLayout.LayoutParams).apply {
                                this.endToStart = -1
                                this.endToEnd = 0
                            }
                        }
                    }

                }
            }

        }

    }

}
