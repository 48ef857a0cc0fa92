/*
 * Shows a garment as INTERVAL_EMPTY_IMAGE full-size ImageViews stacked in this FrameLayout. The
 * bottom layer stays opaque as a base, and each layer above it stands for one zone.
 * setGarmentPreference picks a drawable list from the garment name and the zone-number flag, then
 * loads the first five entries into the stack. updateInflateStatus stores the inflating zone and
 * the inflated zones, and animateImages then fades each zone layer in, fades it out, or sets it
 * pulsing. Each layer's ImageAnimation keeps its latest animator, so a new fade can detach the old
 * one before it starts.
 */
package com.miravo.widget.garmentview

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import com.ixreno.model.devicestate.RADeviceStatusDetails
import com.miravo.R
import com.miravo.utils.debugLog
import com.miravo.utils.setTintColor

/**
 * Shows a garment as stacked zone images that fade in and out with the inflation state.
 */
class GarmentView : FrameLayout {

    /**
     * Index i is also the drawing order: layers are added from index 0 upward, so a higher index
     * is drawn on top.
     */
    private val imageViews = mutableListOf<ImageAnimation>()
    /**
     * Holds 5 or 6 drawable ids. loadImages uses only the first five. The sixth entry can only be
     * shown through updateImageAt.
     */
    private var imageResources : List<Int> = emptyList()
    /**
     * Starts empty, so the first setGarmentPreference call with a non-empty name loads images. A
     * call with "" and false returns early and loads nothing.
     */
    private var garmentId: String = ""
    private var displayZoneNumber: Boolean = false
    private var inflationDetails = RADeviceStatusDetails.InflationDetails()

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    /**
     * Only builds the child views; attrs and defStyle are not read here.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        initViews()

    }



    /**
     * Set up the Image ready for display.
     */

    private fun initViews() {
        // Builds exactly five layers, one base plus four zones, whatever garment is later chosen.
        for(i in 0 until INTERVAL_EMPTY_IMAGE) {
            ImageView(context).apply {

                layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // In the layout editor, alpha and tint stay at their defaults.
                if (!isInEditMode) {
                    // The base layer is opaque with the disabled tint. Zone layers start invisible
                    // with the accent tint, so raising their alpha later reveals the highlighted
                    // zone.
                    if (i == FIRST_IMAGE) {
                        alpha = 1f
                        setTintColor(R.color.disabled_ra_garment)

                    }
                    else {
                        alpha = 0f
                        setTintColor(R.color.performance_accent_action)
                    }
                }
                scaleType = ImageView.ScaleType.CENTER_INSIDE
            }.let {
                // The animator stays null until the first fade on this layer.
                imageViews.add(ImageAnimation( it,null))
                addView(it)
            }
        }

        // The editor preview loads the boots images without zone numbers, through the default
        // arguments.
        if (this.isInEditMode) {
            setGarmentPreference()
        }
    }

    /**
     * Returns early when both values match the stored ones, so repeated calls do not reload the
     * drawables.
     */
    fun setGarmentPreference(garmentId: String = "Recovery Boots", displayZoneNumber: Boolean = false) {
        if (garmentId == this.garmentId && displayZoneNumber == this.displayZoneNumber)
            return
        this.garmentId = garmentId
        this.displayZoneNumber = displayZoneNumber
        loadImages(garmentId)
    }

    /**
     * imageViewPos must be in 0..4, and imageCollectionPos must be within the current
     * imageResources. Before any images are loaded the list is empty, and the lookup throws.
     * Example: updateImageAt(4, 5) puts the sixth "empty" drawable on the top layer.
     */
    fun updateImageAt(imageViewPos: Int, imageCollectionPos: Int) {

        imageViews[imageViewPos].image.setImageResource(imageResources[imageCollectionPos])

    }

    /**
     * Only a change of inflatingZone passes the guard. A new inflatedZones list with the same
     * inflating zone is ignored unless forceUpdate is true. The list is copied into
     * inflationDetails rather than kept.
     */
    fun updateInflateStatus(inflatingZone: Int, inflatedZones: List<Int>, forceUpdate: Boolean = false) {
        if (inflationDetails.inflatingZone == inflatingZone && !forceUpdate)
            return
        inflationDetails.inflatingZone = inflatingZone
        inflationDetails.inflatedZones.clear()
        inflationDetails.inflatedZones.addAll(inflatedZones)
        debugLog("avt cell status inflating zone = ${inflationDetails.inflatingZone} inflated zones = ${inflationDetails.inflatedZones}")
        animateImages()
    }

    /**
     * Layer i shows zone i-1, so zones 0..3 map to layers 1..4, and the base layer is never
     * animated. Example: inflatingZone=2 with inflatedZones=[0,1] fades layers 1 and 2 in, pulses
     * layer 3 and fades layer 4 out.
     */
    private fun animateImages() {
        if (inflationDetails.inflatingZone == -1) {
            // fade out all images
            for (i in FIRST_IMAGE+1 until INTERVAL_EMPTY_IMAGE) {
                // The delay is (5-i)*200 ms. Layer 4 starts after 200 ms, layer 3 after 400, layer
                // 2 after 600 and layer 1 after 800, so the zones fade out from the top layer
                // down.
                fadeOutImage(imageViews[i], (INTERVAL_EMPTY_IMAGE-i)*200)
            }
            debugLog("fadeOutAllImage")
        } else {
            for (i in FIRST_IMAGE+1 until INTERVAL_EMPTY_IMAGE) {
                if (inflationDetails.inflatingZone == i-1) {
                    debugLog("fadeInOutImage $i")
                    fadeInOutImage(imageViews[i])
                } else if (i-1 < inflationDetails.inflatingZone && inflationDetails.inflatedZones.contains(i-1)){
                    debugLog("fadeInImage $i")
                    fadeInImage(imageViews[i])
                } else {
                    debugLog("fadeOutImage $i")
                    fadeOutImage(imageViews[i])
                }
            }
        }
    }

    /**
     * The pulse starts from 0 rather than the current alpha, so a visible layer drops to invisible
     * first. It then swings between 0 and 1 every 900 ms, forever, until another fade replaces it.
     */
    private fun fadeInOutImage(imgView: ImageAnimation) {
        imgView.apply {

            // Removing the update listeners stops the previous animator from writing alpha, so
            // only the new animator drives this layer.
            animator?.removeAllUpdateListeners()
            imgView.animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 900
                addUpdateListener {
                    image.alpha = it.animatedValue as Float
                }
                repeatMode = ValueAnimator.REVERSE
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        }
    }

    private fun fadeOutImage(imgView: ImageAnimation, startDelay: Int = 0) {
        imgView.apply {
            animator?.removeAllUpdateListeners()
            // Starts from the current alpha, so interrupting a pulse fades out from wherever it
            // was. A layer already at 0 runs a 0-to-0 animation.
            imgView.animator = ValueAnimator.ofFloat(image.alpha, 0f).apply {
                this.startDelay = startDelay.toLong()
                duration = 900
                addUpdateListener {
                    image.alpha = it.animatedValue as Float
                }
                start()
            }
        }
    }



    private fun fadeInImage(imgView: ImageAnimation) {
        imgView.apply {
            animator?.removeAllUpdateListeners()
            // Starts from the current alpha, so a layer that is already lit stays at 1 and a
            // pulsing one rises smoothly from its current value.
            imgView.animator = ValueAnimator.ofFloat(image.alpha, 1f).apply {
                duration = 900
                addUpdateListener {
                    image.alpha = it.animatedValue as Float
                }
                start()
            }
        }
    }

    /**
     * inflatedZones is left unchanged. Because the zone is now -1, a later updateInflateStatus(-1,
     * ...) without forceUpdate returns early.
     */
    fun stopGarmentAnimation() {
        inflationDetails.inflatingZone = -1
        animateImages()
    }

    /**
     * Unknown names fall back to the boots images. The jetboot list ignores displayZoneNumber and
     * always has six entries, its sixth drawable being the boots one.
     */
    private fun loadImages(garment: String) {
        imageResources = when(garment) {
            "Recovery Boots" -> {
                if (displayZoneNumber) {
                    listOf( R.drawable.img_ra_garment_zone_boots_disabled,
                            R.drawable.img_ra_garment_zone_boots_enabled_1,
                            R.drawable.img_ra_garment_zone_boots_enabled_2,
                            R.drawable.img_ra_garment_zone_boots_enabled_3,
                            R.drawable.img_ra_garment_zone_boots_enabled_4)
                } else {
                    listOf(R.drawable.img_ra_garment_boots_disabled,
                            R.drawable.img_ra_garment_boots_enabled_1,
                            R.drawable.img_ra_garment_boots_enabled_2,
                            R.drawable.img_ra_garment_boots_enabled_3,
                            R.drawable.img_ra_garment_boots_enabled_4,
                            R.drawable.img_ra_garment_boots_empty)
                }
            }
            "Recovery Vest" -> {
                if (displayZoneNumber) {
                    listOf( R.drawable.img_ra_garment_zone_vest_disabled,
                            R.drawable.img_ra_garment_zone_vest_enabled_1,
                            R.drawable.img_ra_garment_zone_vest_enabled_2,
                            R.drawable.img_ra_garment_zone_vest_enabled_3,
                            R.drawable.img_ra_garment_zone_vest_enabled_4)
                } else {
                    listOf(R.drawable.img_ra_garment_vest_disabled,
                            R.drawable.img_ra_garment_vest_enabled_1,
                            R.drawable.img_ra_garment_vest_enabled_2,
                            R.drawable.img_ra_garment_vest_enabled_3,
                            R.drawable.img_ra_garment_vest_enabled_4,
                            R.drawable.img_ra_garment_vest_empty)
                }

            }
            "Recovery Pants" -> {
                if (displayZoneNumber) {
                    listOf( R.drawable.img_ra_garment_zone_pants_disabled,
                            R.drawable.img_ra_garment_zone_pants_enabled_1,
                            R.drawable.img_ra_garment_zone_pants_enabled_2,
                            R.drawable.img_ra_garment_zone_pants_enabled_3,
                            R.drawable.img_ra_garment_zone_pants_enabled_4)
                } else {
                    listOf(R.drawable.img_ra_garment_pants_disabled,
                            R.drawable.img_ra_garment_pants_enabled_1,
                            R.drawable.img_ra_garment_pants_enabled_2,
                            R.drawable.img_ra_garment_pants_enabled_3,
                            R.drawable.img_ra_garment_pants_enabled_4,
                            R.drawable.img_ra_garment_pants_empty)
                }
            }
            RECOVERY_JETBOOTS_ONE -> {
                listOf( R.drawable.img_ra_garment_jetboot_one_disabled,
                        R.drawable.img_ra_garment_jetboot_one_enabled_1,
                        R.drawable.img_ra_garment_jetboot_one_enabled_2,
                        R.drawable.img_ra_garment_jetboot_one_enabled_3,
                        R.drawable.img_ra_garment_jetboot_one_enabled_4,
                        R.drawable.img_ra_garment_boots_empty)
            }
            "Recovery Sleeve" -> {
                if (displayZoneNumber) {
                    listOf( R.drawable.img_ra_garment_zone_sleeve_disabled,
                            R.drawable.img_ra_garment_zone_sleeve_enabled_1,
                            R.drawable.img_ra_garment_zone_sleeve_enabled_2,
                            R.drawable.img_ra_garment_zone_sleeve_enabled_3,
                            R.drawable.img_ra_garment_zone_sleeve_enabled_4)
                } else {
                    listOf(R.drawable.img_ra_garment_sleeve_disabled,
                            R.drawable.img_ra_garment_sleeve_enabled_1,
                            R.drawable.img_ra_garment_sleeve_enabled_2,
                            R.drawable.img_ra_garment_sleeve_enabled_3,
                            R.drawable.img_ra_garment_sleeve_enabled_4,
                            R.drawable.img_ra_garment_sleeve_empty)
                }
            }

            else -> {
                if (displayZoneNumber) {
                    listOf( R.drawable.img_ra_garment_zone_boots_disabled,
                            R.drawable.img_ra_garment_zone_boots_enabled_1,
                            R.drawable.img_ra_garment_zone_boots_enabled_2,
                            R.drawable.img_ra_garment_zone_boots_enabled_3,
                            R.drawable.img_ra_garment_zone_boots_enabled_4)
                } else {
                    listOf(R.drawable.img_ra_garment_boots_disabled,
                            R.drawable.img_ra_garment_boots_enabled_1,
                            R.drawable.img_ra_garment_boots_enabled_2,
                            R.drawable.img_ra_garment_boots_enabled_3,
                            R.drawable.img_ra_garment_boots_enabled_4,
                            R.drawable.img_ra_garment_boots_empty)
                }


            }
        }
        // Zone-number images have their tint cleared, so they draw in their own colors. Otherwise
        // the tint set in initViews stays applied.
        for (i in 0 until INTERVAL_EMPTY_IMAGE) {
            if (displayZoneNumber) {
                ImageViewCompat.setImageTintList(imageViews[i].image, null)
            }
            imageViews[i].image.setImageResource(imageResources[i])
        }
    }


    /**
     * Converts dp to pixels with the display density, for example 10.toPx() gives 20f at density
     * 2.
     */
    fun Int.toPx() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(),
            context.resources.displayMetrics)

    @Override
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // Measuring is left entirely to FrameLayout, which sizes every MATCH_PARENT layer to the
        // same box.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

    }

    companion object {

        /**
         * The number of stacked layers. It also equals the index of the "empty" drawable in the
         * six-entry lists.
         */
        const val INTERVAL_EMPTY_IMAGE = 5
        const val DEFLATED_IMAGE = 0
        /**
         * The name key that selects the jetboot drawables in loadImages.
         */
        const val RECOVERY_JETBOOTS_ONE = "jetboot_one"
        const val FIRST_IMAGE = 0
    }


    /**
     * Pairs a layer with its most recent animator so the next fade can detach it. The animator is
     * mutable because each fade replaces it.
     */
    data class ImageAnimation (val image: ImageView, var animator: ValueAnimator?)

}
