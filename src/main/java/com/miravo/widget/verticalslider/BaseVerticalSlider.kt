/*
 * Renders a vertical slider whose filled bar is moved with translationY so its visible part
 * matches progressValue out of maxValue, and turns touches on the card into progress. The
 * companion builds tables of ControllerModel steps for each ControllerType; init reads the XML
 * attributes, picks a table and takes minValue and maxValue from its first and last progress.
 * Setters that change appearance go through applyAttributes, which is gated by initEnded and ends
 * in updateViews, which posts the bar move, animated or not. Touch either maps the finger position
 * straight to progress or, when a full screen slider is attached, turns a held drag into relative
 * steps on that slider and copies the result back on lift.
 */
package com.miravo.widget.verticalslider

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.ixreno.consts.model.recoveryair.RecoveryModes
import com.miravo.App
import com.miravo.R
import com.miravo.databinding.ViewVerticalSliderBinding
import com.miravo.utils.getScreenHeight
import com.miravo.utils.getStringByLocal
import com.miravo.utils.setDrawableTint
import com.miravo.utils.toPx

import kotlin.math.round
import kotlin.math.roundToInt

open class BaseVerticalSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned in init before initEnded becomes true, so applyAttributes and updateViews, which
     * both check initEnded first, never touch it before it exists.
     */
    lateinit var binding: ViewVerticalSliderBinding
    /**
     * Only read in click-to-set mode: when false, ACTION_DOWN alone sets the progress and dragging
     * is ignored until the finger lifts; when true, every ACTION_MOVE moves the progress too.
     */
    var useThumbToSetProgress: Boolean = false
        set(value) {
            field = value
            applyAttributes()
        }

    /**
     * Drawable resource id; applyAttributes treats both null and 0 as no icon and hides the icon
     * and the up/down group.
     */
    var iconCenter: Int? = null
    var secondaryCenterIcon: Int? = null
    /**
     * Null or empty hides both the title and the value text in applyAttributes; anything else is
     * shown through setControllerTitle.
     */
    var sliderTitle: String? = ""
    /**
     * Gate for applyAttributes and updateViews: false until init ends, and applyAttributes sets it
     * false while it runs so the setters it calls (progressValue) don't re-enter or redraw half
     * way, then sets it back to true before its final updateViews.
     */
    private var initEnded = false

    var clickToSetProgress: Boolean = false

    /**
     * Clamps into minValue..maxValue before storing; with the speed table (10..140), 150 is stored
     * as 140 and 0 as 10. The mirror slider and onProgressChangingListener are told only when the
     * clamped value differs from the stored one, but updateViews runs on every assignment.
     * maximumTagProgress is not applied here, only on the touch paths through getProgressValue.
     */
    var progressValue = 10
        set(value) {
            val progress: Int = when {
                value < minValue -> {
                    minValue
                }

                value > maxValue -> {
                    maxValue
                }

                else -> {
                    value
                }
            }

            if (field != progress) {
                // Pushes the same value into the attached full screen slider so both bars show one
                // position.
                fullScreenSliderView?.progressValue = progress
                onMySliderProgressChangeListener?.onProgressChangingListener(progress)
            }
            field = progress
            updateViews()

        }

    /**
     * While true, updateViews jumps the bar instead of animating it, so the bar follows the finger
     * without lag.
     */
    var isUserTouch: Boolean = false
    /**
     * Stamped with SystemClock.elapsedRealtime when a full screen drag ends.
     */
    var lastProgressChangeTime: Long = 0
    /**
     * Kept at 1 or more, which keeps the divisions by maxValue in updateViews and
     * refreshSliderView away from zero. A progress above the new maximum is lowered first; with
     * progress 120, setting 100 stores progress 100 and then maximum 100.
     */
    var maxValue: Int = 10
        set(value) {
            val value2 = if (value < 1) 1 else value
            if (progressValue > value2) {
                // Runs while field still holds the old maximum, so the clamp in the progressValue
                // setter checks against the old range; value2 is below that maximum here, so only
                // minValue can change it.
                progressValue = value2
            }
            field = value2
            updateViews()
        }
    /**
     * Has no setter: changing it neither clamps the current progress nor redraws, so set it before
     * progressValue.
     */
    var minValue: Int = 0

    /**
     * -1 means no default; any other value is written into progressValue every time
     * applyAttributes runs, so later attribute changes such as isDisabled also reset the progress
     * to it.
     */
    var defaultProgressValue: Int = -1
    /**
     * init sets this to one less than the number of steps, or 0 for an on/off switch; the setter
     * only re-runs applyAttributes.
     */
    var numberOfDivider: Int = 0
        set(value) {
            field = value
            applyAttributes()
        }

    /**
     * Only onLongPressListener is invoked in this class, on ACTION_DOWN in the non click-to-set
     * mode, with the progress at that moment.
     */
    var onMyClickListener: OnClickListener? = null
    var fullScreenTextBottomMargin: Int? = null
    var fullScreenIconBottomMargin: Int? = null

    /**
     * Takes this class's own OnClickListener type and only stores it; nothing is registered with
     * the view's standard click handling.
     */
    fun setOnClickListener(clickListener: OnClickListener) {
        onMyClickListener = clickListener
    }

    /**
     * Read from XML in init and applied as the card's corner radius by applyAttributes.
     */
    private var barCornerRadius: Int = 0
    /**
     * init only replaces this when the XML attribute gives a drawable, so a value set before init
     * survives a missing attribute.
     */
    var barBackgroundDrawable: Drawable? = null
    /**
     * Unlike the background, init always overwrites this, with null when the attribute is absent.
     */
    var barProgressDrawable: Drawable? = null

    var isVisibleUpDownArrow: Boolean = true

    var isStepNumberViewShow: Boolean = false
    var isApplyDisableColor: Boolean = true
    var iconTintColor: Int = 0

    /**
     * When visible, applyAttributes also hides the up/down group and marks the slider ready, which
     * lets updateViews animate.
     */
    var isLockIconVisible: Boolean = false
        set(value) {
            field = value
            applyAttributes()
        }

    //  full screen slider attributes
    var fullScreenSliderView: VerticalSlider? = null
    /**
     * At most one animator runs: updateViews cancels the previous one before it starts another or
     * jumps the bar.
     */
    var progressValueAnimator: ValueAnimator? = null
    var fullScreenSliderWidth: Int = 0
    /**
     * Percentage of the screen height the full screen slider spans;
     * getSmallToLargerControllerTouchY uses it to scale card touches to that size.
     */
    var fullScreenSliderHeightInPercentage: Int = 0

    /**
     * When true, sliderCardViewTouchHandled removes the card's touch listener, so the card takes
     * no input at all, and with isApplyDisableColor the value text and bar are tinted.
     */
    var isDisabled: Boolean = false
        set(value) {
            field = value
            applyAttributes()
        }
    var isRecommendedViewShow: Boolean = true
        set(value) {
            field = value
            applyAttributes()
        }
    /**
     * When true, getControllerDisplayString shows middleProgress instead of the step's text,
     * except while the progress is changing.
     */
    var isMiddleProgressSupport: Boolean = false
    /**
     * Upper limit applied by getProgressValue to every progress that comes from touch; when
     * progressValue equals it, updateViews lowers the bar by 2.toPx() more.
     */
    var maximumTagProgress: Int? = null

    /**
     * onProgressChangingListener fires for each distinct clamped value; onProgressChangedListener
     * fires once when a gesture ends.
     */
    var onMySliderProgressChangeListener: SliderProgressChangeListener? = null

    fun setOnSliderProgressChangeListener(sliderProgressChangeListener: SliderProgressChangeListener) {
        onMySliderProgressChangeListener = sliderProgressChangeListener
    }

    /**
     * Both methods have empty default bodies, so a listener overrides only the one it needs.
     */
    interface OnClickListener {
        fun onClickListener(progress: Int) {}
        fun onLongPressListener(progress: Int) {}
    }

    /**
     * Empty default bodies here too; the two methods differ only in when this class calls them.
     */
    interface SliderProgressChangeListener {
        fun onProgressChangedListener(progress: Int) {}
        fun onProgressChangingListener(progress: Int) {}
    }

    /**
     * One step of a slider. value is the number the step stands for and progress its place on the
     * slider's scale, which the tables below space by 10. The fourth positional argument is
     * analyticsEventName; customDisplayString, when not null, replaces displayString in
     * getControllerDisplayString. color holds a color resource id, and buttonProgress is the key
     * getControllerModelByButtonProgress searches.
     */
    data class ControllerModel(
        var value: Int = 0,
        var progress: Int = 0,
        var displayString: String = "",
        var analyticsEventName: String = "",
        var customDisplayString: CharSequence? = null,
        var color: Int = 0,
        var secondaryDisplayString: String = "",
        var buttonDisplayString: String? = null,
        var buttonProgress: Int = 0
    )

    //attributes and dimensions
    var progressRangeValues: List<ControllerModel> = emptyList()
        set(value) {
            /**
             * Replacing the table re-runs applyAttributes, which looks up the shown text by
             * progressValue; minValue, maxValue and numberOfDivider are not recomputed here and
             * must be set alongside it.
             */
            field = value
            applyAttributes()
        }
    /**
     * The layout editor gets plain pixel numbers; outside it the size goes through toPx. The
     * setter re-runs applyAttributes, which writes it to the slider's layout params.
     */
    var minLayoutWidth: Int = if (isInEditMode) 140 else 48.toPx().toInt()
        set(value) {
            field = value
            applyAttributes()
        }
    /**
     * The setter only re-runs applyAttributes; the step table is picked from this type in init
     * alone, so changing it later does not change progressRangeValues.
     */
    var controllerType = ControllerType.SPEED
        set(value) {
            field = value
            applyAttributes()
        }
    /**
     * Same editor rule as minLayoutWidth; applyAttributes writes it to the slider's layout params.
     */
    var minLayoutHeight: Int = if (isInEditMode) 300 else 93.toPx().toInt()
        set(value) {
            field = value
            applyAttributes()
        }
    /**
     * Works per change: updateViews animates only while this is true, and both the animator's end
     * and the jump path set it back to false, so it has to be set to true before each change that
     * should animate.
     */
    var isProgressUpdateWithAnimation: Boolean = false
    var middleValueForProgress = 1

    var referenceView: Int? = null
    var isOnOffSwitch: Boolean = false

    /**
     * Also required for animation. Set by the lock icon path of applyAttributes and when
     * click-to-set is off; in click-to-set mode without the lock nothing in this class sets it.
     */
    var isSliderViewReady: Boolean = false
    /**
     * Read from the animationPivotY XML attribute in init; 0.6 when absent.
     */
    var animationPivotY = 0.6f

    companion object {
        /**
         * Returns the first step whose buttonProgress matches, otherwise the first step. first()
         * throws NoSuchElementException on an empty list, as in the two lookups below.
         */
        fun getControllerModelByButtonProgress(
            progressRangeValues: List<ControllerModel>,
            defaultProgressValue: Int
        ): ControllerModel {
            // Needed for tables where several steps share one progress: in the multi-color LED
            // table, red, blue and red plus infrared all have progress 30 but buttonProgress 10,
            // 20 and 30.
            val defaultProgress: ControllerModel? =
                progressRangeValues.firstOrNull { it.buttonProgress == defaultProgressValue }
            return defaultProgress ?: progressRangeValues.first()
        }

        /**
         * Matches on progress; in the multi-color LED table progress 30 always returns the red
         * step, since firstOrNull stops at the first match.
         */
        fun getControllerModelByProgress(
            progressRangeValues: List<ControllerModel>,
            defaultProgressValue: Int
        ): ControllerModel {
            val defaultProgress: ControllerModel? =
                progressRangeValues.firstOrNull { it.progress == defaultProgressValue }
            return defaultProgress ?: progressRangeValues.first()
        }

        /**
         * Matches on value, so a device-side number maps back to its step; an unknown value gives
         * the first step.
         */
        fun getControllerModelByValue(
            progressRangeValues: List<ControllerModel>,
            value: Int
        ): ControllerModel {
            val defaultProgress: ControllerModel? =
                progressRangeValues.firstOrNull { it.value == value }
            return defaultProgress ?: progressRangeValues.first()
        }


        /**
         * Each call builds a new list, reading its strings from App.applicationContext(), so it
         * needs the application context ready. Every current constant has its own branch; else
         * only applies to constants not listed here.
         */
        fun getController(controllerType: ControllerType): List<ControllerModel> {
            return when (controllerType) {
                ControllerType.SPEED -> {
                    getSupportedTheragunSpeed()
                }

                ControllerType.THERAGUN_SPEED_WITH_OFF_STATE -> {
                    getSupportedTheragunSpeed(true)
                }

                ControllerType.HEAT,
                ControllerType.COLD,
                ControllerType.VIBRATION
                -> {
                    getSupportedTheragunHeatVibrationCold(controllerType)
                }

                ControllerType.LED -> {
                    getSupportedTheragunLED()
                }

                ControllerType.ROLLER_DUO_VIBRATION -> {
                    getSupportedWaveRollerDuoVibration()
                }

                ControllerType.SOLO_VIBRATION -> {
                    getSupportedWaveSoloVibration()
                }

                ControllerType.GOGGLES_VIBRATION_SLEEP_FOCUS -> {
                    getSupportedGogglesVibration(false)
                }

                ControllerType.GOGGLES_VIBRATION_SMART_RELAX -> {
                    getSupportedGogglesVibration(true)
                }

                ControllerType.GOGGLES_HEAT -> getSupportedGogglesHeat()


                ControllerType.RA_TIME -> {
                    getRATimeValues()
                }

                ControllerType.RA_PRESSURE -> {
                    getRAPressureValues()
                }

                ControllerType.THERA_FACE_PERCUSSIVE_SPEED -> {
                    // The four face level types share one table: off, low, medium and high at
                    // progress 0 to 30.
                    getTherafaceCommonControls()
                }

                ControllerType.THERA_FACE_HEAT_LEVEL -> {
                    getTherafaceCommonControls()
                }

                ControllerType.THERA_FACE_COLD_LEVEL -> {
                    getTherafaceCommonControls()
                }

                ControllerType.THERA_FACE_MICRO_CURRENT_LEVEL -> {
                    getTherafaceCommonControls()
                }

                ControllerType.THERA_FACE_LED -> {
                    getTherafaceLEDControls()
                }

                ControllerType.THERA_FACE_BLUE_LED -> {
                    getTherafaceLEDControls(true)
                }

                else -> {
                    getSupportedTheragunSpeed()
                }
            }
        }

        /**
         * Fourteen steps from 1750 to 2400 in 50s at progress 10 to 140, so the slider runs from
         * 10 to 140.
         */
        private fun getSupportedTheragunSpeed(addOffState: Boolean = false): MutableList<ControllerModel> {
            val controllers = mutableListOf(
                ControllerModel(1750, 10, "1750"),
                ControllerModel(1800, 20, "1800"),
                ControllerModel(1850, 30, "1850"),
                ControllerModel(1900, 40, "1900"),
                ControllerModel(1950, 50, "1950"),
                ControllerModel(2000, 60, "2000"),
                ControllerModel(2050, 70, "2050"),
                ControllerModel(2100, 80, "2100"),
                ControllerModel(2150, 90, "2150"),
                ControllerModel(2200, 100, "2200"),
                ControllerModel(2250, 110, "2250"),
                ControllerModel(2300, 120, "2300"),
                ControllerModel(2350, 130, "2350"),
                ControllerModel(2400, 140, "2400"),
            )

            // Inserts an off step at index 0 with value and progress 0, so minValue becomes 0 and
            // the other steps keep their progress.
            if (addOffState) {
                controllers.add(
                    0,
                    ControllerModel(
                        0,
                        0,
                        App.applicationContext().getString(R.string.goggles_off),
                        getStringByLocal(
                            App.applicationContext(),
                            R.string.goggles_off
                        ) ?: ""
                    )
                )
            }

            return controllers
        }

        /**
         * Two steps, off at progress 0 and on at progress 10, so the slider acts as a switch
         * between 0 and 10.
         */
        private fun getSupportedTheragunLED(): MutableList<ControllerModel> {
            val controllers = mutableListOf<ControllerModel>()

            controllers.add(
                ControllerModel(
                    0, 0, App.applicationContext().getString(R.string.goggles_off),
                    getStringByLocal(App.applicationContext(), R.string.goggles_off) ?: ""
                )
            )
            controllers.add(
                ControllerModel(
                    1,
                    10,
                    App.applicationContext().getString(R.string.routine_player_led_on),
                    getStringByLocal(
                        App.applicationContext(),
                        R.string.routine_player_led_on
                    ) ?: ""
                )
            )

            return controllers
        }

        /**
         * Off, low, medium and high with values 0 to 3 and progress 0 to 30; heat, cold and
         * vibration all get this same table.
         */
        private fun getSupportedTheragunHeatVibrationCold(controllerType: ControllerType): MutableList<ControllerModel> {
            val controllers = mutableListOf<ControllerModel>()

            controllers.add(
                ControllerModel(
                    0, 0, App.applicationContext().getString(R.string.goggles_off),
                    getStringByLocal(App.applicationContext(), R.string.goggles_off) ?: ""
                )
            )
            controllers.add(
                ControllerModel(
                    1,
                    10,
                    App.applicationContext().getString(R.string.low),
                    getStringByLocal(App.applicationContext(), R.string.low) ?: ""
                )
            )
            controllers.add(
                ControllerModel(
                    2,
                    20,
                    App.applicationContext().getString(R.string.medium),
                    getStringByLocal(App.applicationContext(), R.string.medium) ?: ""
                )
            )
            controllers.add(
                ControllerModel(
                    3,
                    30,
                    App.applicationContext().getString(R.string.high),
                    getStringByLocal(App.applicationContext(), R.string.high) ?: ""
                )
            )
            return controllers
        }

        /**
         * No off step, so the slider runs from progress 10 to 30 and cannot reach 0.
         */
        private fun getSupportedWaveSoloVibration(): MutableList<ControllerModel> {
            val controllers = mutableListOf<ControllerModel>()
            controllers.add(
                ControllerModel(
                    1,
                    10,
                    App.applicationContext().getString(R.string.low),
                    getStringByLocal(App.applicationContext(), R.string.low) ?: ""
                )
            )
            controllers.add(
                ControllerModel(
                    2,
                    20,
                    App.applicationContext().getString(R.string.medium),
                    getStringByLocal(App.applicationContext(), R.string.medium) ?: ""
                )
            )
            controllers.add(
                ControllerModel(
                    3,
                    30,
                    App.applicationContext().getString(R.string.high),
                    getStringByLocal(App.applicationContext(), R.string.high) ?: ""
                )
            )
            return controllers
        }

        /**
         * Five steps with values 1 to 5 at progress 10 to 50, again without an off step.
         */
        private fun getSupportedWaveRollerDuoVibration(): MutableList<ControllerModel> {
            val controllers = mutableListOf<ControllerModel>()

            controllers.add(
                ControllerModel(
                    1, 10,
                    App.applicationContext().getString(R.string.routine_player_lowest),
                    getStringByLocal(
                        App.applicationContext(),
                        R.string.routine_player_lowest
                    ) ?: ""
                )
            )

            controllers.add(
                ControllerModel(
                    2,
                    20,
                    App.applicationContext().getString(R.string.low),
                    getStringByLocal(App.applicationContext(), R.string.low) ?: ""
                )
            )
            controllers.add(
                ControllerModel(
                    3,
                    30,
                    App.applicationContext().getString(R.string.medium),
                    getStringByLocal(App.applicationContext(), R.string.medium) ?: ""
                )
            )
            controllers.add(
                ControllerModel(
                    4,
                    40,
                    App.applicationContext().getString(R.string.high),
                    getStringByLocal(App.applicationContext(), R.string.high) ?: ""
                )
            )
            controllers.add(
                ControllerModel(
                    5, 50,
                    App.applicationContext().getString(R.string.routine_player_highest),
                    getStringByLocal(
                        App.applicationContext(),
                        R.string.routine_player_highest
                    ) ?: ""
                )
            )
            return controllers
        }

        /**
         * Off at progress 0 and three steps whose values are 37, 40 and 43 at progress 10 to 30;
         * the value, not the progress, is what getControllerModelByValue matches.
         */
        private fun getSupportedGogglesHeat(): MutableList<ControllerModel> {
            val controllers = mutableListOf<ControllerModel>()

            controllers.add(
                ControllerModel(
                    0, 0, App.applicationContext().getString(R.string.goggles_off),
                    getStringByLocal(App.applicationContext(), R.string.goggles_off) ?: ""
                )
            )
            controllers.add(
                ControllerModel(
                    37,
                    10,
                    App.applicationContext().getString(R.string.goggles_vibrate_low),
                    getStringByLocal(
                        App.applicationContext(),
                        R.string.goggles_vibrate_low
                    ) ?: ""
                )
            )
            controllers.add(
                ControllerModel(
                    40,
                    20,
                    App.applicationContext().getString(R.string.medium),
                    getStringByLocal(App.applicationContext(), R.string.medium) ?: ""
                )
            )
            controllers.add(
                ControllerModel(
                    43,
                    30,
                    App.applicationContext().getString(R.string.goggles_vibrate_high),
                    getStringByLocal(
                        App.applicationContext(),
                        R.string.goggles_vibrate_high
                    ) ?: ""
                )
            )
            return controllers
        }

        private fun getTherafaceLEDControls(isBlueOnlyLed: Boolean = false): List<ControllerModel> {
            // The blue only table has a single step at progress 10, so init sets minValue and
            // maxValue both to 10 and numberOfDivider to 0.
            return if (isBlueOnlyLed) {
                listOf(
                    ControllerModel(
                        2,
                        10,
                        App.applicationContext().getString(R.string.tf_attachment_led_blue),
                        getStringByLocal(
                            App.applicationContext(),
                            R.string.tf_attachment_led_blue
                        ) ?: "",
                        color = R.color.surface_disabled,
                        secondaryDisplayString = App.applicationContext()
                            .getString(R.string.tf_attachment_blue_light_title)
                    )
                )
            } else {
                // Four steps where three share progress 30 and differ by buttonProgress 0, 10, 20
                // and 30; color holds a color resource id per step.
                buildList {
                    //light off
                    add(
                        ControllerModel(
                            0, 0, App.applicationContext().getString(R.string.goggles_off),
                            getStringByLocal(
                                App.applicationContext(),
                                R.string.goggles_off
                            ) ?: "",
                            color = R.color.text_primary,
                            secondaryDisplayString = App.applicationContext()
                                .getString(R.string.goggles_off),
                            buttonDisplayString = App.applicationContext()
                                .getString(R.string.goggles_off),
                            buttonProgress = 0
                        )
                    )
                    //red light
                    add(
                        ControllerModel(
                            1,
                            30,
                            App.applicationContext().getString(R.string.tf_attachment_led_red),//LED Option Button Display
                            getStringByLocal(
                                App.applicationContext(),
                                R.string.tf_attachment_led_red
                            ) ?: "",//Red Light
                            color = R.color.handlers_surface_alert,
                            secondaryDisplayString = App.applicationContext()
                                .getString(R.string.tf_attachment_red_light_title),
                            buttonDisplayString = App.applicationContext()
                                .getString(R.string.tf_attachment_led_red),
                            buttonProgress = 10
                        )
                    )
                    //blue light
                    add(
                        ControllerModel(
                            2,
                            30,
                            App.applicationContext().getString(R.string.tf_attachment_led_blue),
                            getStringByLocal(
                                App.applicationContext(),
                                R.string.tf_attachment_led_blue
                            ) ?: "",
                            color = R.color.surface_connectivity,
                            secondaryDisplayString = App.applicationContext()
                                .getString(R.string.tf_attachment_blue_light_title),
                            buttonDisplayString = App.applicationContext()
                                .getString(R.string.tf_attachment_led_blue),
                            buttonProgress = 20
                        )
                    )
                    //red plus infared
                    add(
                        ControllerModel(
                            3,
                            30,
                            App.applicationContext().getString(R.string.tf_attachment_led_red_ir),
                            getStringByLocal(
                                App.applicationContext(),
                                R.string.tf_attachment_led_red_plus_infrared
                            ) ?: "",
                            color = R.color.led_red_infra_controls_tint,
                            secondaryDisplayString = App.applicationContext()
                                .getString(R.string.tf_attachment_red_infra_light_title),
                            buttonDisplayString = App.applicationContext()
                                .getString(R.string.tf_attachment_led_red_plus_infrared),
                            buttonProgress = 30
                        )
                    )
                }
            }
        }

        /**
         * Same four-step shape as the heat table: values 0 to 3 at progress 0 to 30.
         */
        private fun getTherafaceCommonControls(): List<ControllerModel> {
            val controllers = mutableListOf<ControllerModel>()

            controllers.add(
                ControllerModel(
                    0, 0, App.applicationContext().getString(R.string.goggles_off),
                    getStringByLocal(App.applicationContext(), R.string.goggles_off) ?: ""
                )
            )
            controllers.add(
                ControllerModel(
                    1,
                    10,
                    App.applicationContext().getString(R.string.goggles_vibrate_low),
                    getStringByLocal(
                        App.applicationContext(),
                        R.string.goggles_vibrate_low
                    ) ?: ""
                )
            )
            controllers.add(
                ControllerModel(
                    2,
                    20,
                    App.applicationContext().getString(R.string.medium),
                    getStringByLocal(App.applicationContext(), R.string.medium) ?: ""
                )
            )
            controllers.add(
                ControllerModel(
                    3,
                    30,
                    App.applicationContext().getString(R.string.goggles_vibrate_high),
                    getStringByLocal(
                        App.applicationContext(),
                        R.string.goggles_vibrate_high
                    ) ?: ""
                )
            )
            return controllers
        }

        /**
         * The two modes give different step counts and ranges, so minValue and maxValue depend on
         * the mode chosen through the controller type.
         */
        private fun getSupportedGogglesVibration(isModeSmartRelax: Boolean): MutableList<ControllerModel> {
            val controllers = mutableListOf<ControllerModel>()
            if (isModeSmartRelax) {
                controllers.add(
                    ControllerModel(
                        0, 0, App.applicationContext().getString(R.string.goggles_off),
                        getStringByLocal(App.applicationContext(), R.string.goggles_off) ?: ""
                    )
                )
                // Only two steps, off at 0 and this one at progress 40, so the slider range is 0
                // to 40 with nothing in between in the table.
                controllers.add(
                    ControllerModel(
                        0xFE,
                        40,
                        App.applicationContext().getString(R.string.goggles_vibrate_pulse),
                        getStringByLocal(
                            App.applicationContext(),
                            R.string.goggles_vibrate_pulse
                        ) ?: ""
                    )
                )
                return controllers
            } else {
                controllers.add(
                    ControllerModel(
                        0, 0, App.applicationContext().getString(R.string.goggles_off),
                        getStringByLocal(App.applicationContext(), R.string.goggles_off) ?: ""
                    )
                )
                // Sleep and focus mode: off, then values 50, 90 and 0xFF at progress 10, 20 and
                // 30.
                controllers.add(
                    ControllerModel(
                        50,
                        10,
                        App.applicationContext().getString(R.string.goggles_vibrate_low),
                        getStringByLocal(
                            App.applicationContext(),
                            R.string.goggles_vibrate_low
                        ) ?: ""
                    )
                )
                controllers.add(
                    ControllerModel(
                        90,
                        20,
                        App.applicationContext().getString(R.string.goggles_vibrate_high),
                        getStringByLocal(
                            App.applicationContext(),
                            R.string.goggles_vibrate_high
                        ) ?: ""
                    )
                )
                controllers.add(
                    ControllerModel(
                        0xFF,
                        30,
                        App.applicationContext().getString(R.string.goggles_vibrate_wave),
                        getStringByLocal(
                            App.applicationContext(),
                            R.string.goggles_vibrate_wave
                        ) ?: ""
                    )
                )
                return controllers
            }
        }

        /**
         * Builds value steps from 20 up to maxPressure rounded to a multiple of 5, each step 10
         * progress above the last. With the defaults that is 20, 25 … 100 at progress 10 to 170.
         * With negative pressure, 23 takes progress 10, 20 is skipped and 25 starts at 20, so the
         * count stays 17. A rounded maximum below 20 leaves only the 23 step, or an empty list.
         */
        fun getRAPressureValues(
            maxPressure: Int = 100,
            isNegativePressureEnabled: Boolean = false
        ): List<ControllerModel> {
            val minProgress = 20
            val list = mutableListOf<ControllerModel>()

            // 23 is special pressure value
            var progress = 10
            if (isNegativePressureEnabled) {
                list.add(ControllerModel(23, progress, "23"))
                progress += 10
            }

            // The range includes its end, so a rounded maximum of 100 gives 100 as the last step.
            for (i in minProgress..getNearestRoundToGivenNumber(maxPressure) step 5) {
                // if negative pressure present we already added block
                if (!(isNegativePressureEnabled && i == minProgress)) {
                    list.add(ControllerModel(i, progress, i.toString()))
                    progress += 10
                }
            }
            return list
        }

        /**
         * Rounds to the nearest multiple of dynamicValue, with ties going up: 97 gives 95, 98
         * gives 100, and with dynamicValue 10, 15 gives 20 because dlower is not less than
         * dhigher. A dynamicValue of 0 throws ArithmeticException at the first %.
         */
        fun getNearestRoundToGivenNumber(value: Int, dynamicValue: Int = 5): Int {
            if (value % dynamicValue == 0) {
                return value
            }
            // Integer division drops the remainder, so with 97 and 5 this is 95 and the next
            // multiple 100.
            val nearestMultipleOfNumber = dynamicValue * (value / dynamicValue)
            val nearestMultipleOfNumberPlusNumber = nearestMultipleOfNumber + dynamicValue

            val dlower = value - nearestMultipleOfNumber
            val dhigher = nearestMultipleOfNumberPlusNumber - value
            return if (dlower < dhigher) {
                nearestMultipleOfNumber
            } else {
                nearestMultipleOfNumberPlusNumber
            }
        }

        /**
         * Seventeen steps for 10 to 90 in 5s at progress 10 to 170; in every mode but INTERVAL a
         * stay-on step with value 0xFF is added at progress 180. Each step's customDisplayString
         * comes from getCustomTitle, so the slider shows that text instead of displayString.
         */
        fun getRATimeValues(mode: RecoveryModes = RecoveryModes.RECOVERY): List<ControllerModel> {
            var progress = 10
            val list = mutableListOf<ControllerModel>()
            for (i in 10..90 step 5) {
                list.add(
                    ControllerModel(
                        value = i,
                        progress = progress,
                        displayString = i.toString(),
                        customDisplayString = getCustomTitle(i.toString(), mode)
                    )
                )
                progress += 10
            }
            if (mode != RecoveryModes.INTERVAL) {
                list.add(
                    ControllerModel(
                        0xFF,
                        progress,
                        App.applicationContext().getString(R.string.ra_pre_routine_stay_on),
                        customDisplayString = getCustomTitle(
                            App.applicationContext().getString(R.string.ra_pre_routine_stay_on),
                            mode
                        )
                    )
                )
            }
            return list
        }

        /**
         * INTERVAL builds a styled header, then the number and the duration string on separate
         * lines. Other modes put the duration string under the number, except the stay-on text,
         * which is split after its sixth character when longer than seven, so a nine-character
         * text becomes six characters, a line break and three characters.
         */
        private fun getCustomTitle(displayString: String, recoveryModes: RecoveryModes): CharSequence {
            var customTitle: CharSequence = displayString
            if (recoveryModes == RecoveryModes.INTERVAL) {
                customTitle = getSpannableStringForRATime(
                    App.applicationContext(),
                    App.applicationContext()
                        .getString(R.string.ra_interval_session_time) + "\n"
                )
                    .append(
                        displayString + "\n" + App.applicationContext()
                            .getString(R.string.duration_format_mins)
                    )
            } else {
                customTitle = if (displayString == App.applicationContext()
                        .getString(R.string.ra_pre_routine_stay_on)
                ) {
                    if (displayString.length > 7) {
                        val firstPart = displayString.substring(0, 6)
                        val secondPart = displayString.substring(6)
                        "$firstPart\n$secondPart"
                    } else {
                        displayString
                    }
                } else {
                    displayString + "\n" + App.applicationContext()
                        .getString(R.string.duration_format_mins)
                }
            }
            return customTitle
        }

        /**
         * The message gets a 22.toPx() size and semi_white color; the extra line break after it
         * gets 20.toPx() and a transparent color. SPAN_EXCLUSIVE_EXCLUSIVE keeps both spans from
         * growing over text appended later, so the number and duration that getCustomTitle appends
         * keep the default appearance.
         */
        private fun getSpannableStringForRATime(context: Context, message: String): SpannableStringBuilder {
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append(message)

            spannableStringBuilder.setSpan(
                TextAppearanceSpan(
                    null, Typeface.NORMAL, 22.toPx().toInt(),
                    ColorStateList.valueOf(context.getColor(R.color.semi_white)), null
                ), 0, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannableStringBuilder.append("\n")
            // This span runs from message.length to the end, so it covers only the newline
            // appended just before it.
            spannableStringBuilder.setSpan(
                TextAppearanceSpan(
                    null, Typeface.NORMAL, 20.toPx().toInt(),
                    ColorStateList.valueOf(context.getColor(R.color.transparent)), null
                ), message.length, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            return spannableStringBuilder
        }

        /**
         * getEnum turns the XML integer into a constant by position, so reordering or inserting
         * constants changes which type an existing layout selects.
         */
        enum class ControllerType {
            SPEED, THERAGUN_SPEED_WITH_OFF_STATE, HEAT, LED, COLD, VIBRATION, ROLLER_DUO_VIBRATION,
            SOLO_VIBRATION, GOGGLES_VIBRATION_SLEEP_FOCUS,
            GOGGLES_VIBRATION_SMART_RELAX, GOGGLES_HEAT, RA_TIME, RA_PRESSURE,
            THERA_FACE_PERCUSSIVE_SPEED, THERA_FACE_HEAT_LEVEL, THERA_FACE_COLD_LEVEL, THERA_FACE_MICRO_CURRENT_LEVEL,
            THERA_FACE_LED, THERA_FACE_BLUE_LED;
        }

    }


    /**
     * Cancels the view's current animation first so two alpha animations do not fight. A view
     * Animation changes only how the view is drawn, not its alpha property, and without fillAfter
     * the drawing returns to normal at the end, so endListener is the place for a lasting change.
     */
    fun View.changeAlphaWithAnimation(
        fromAlpha: Float,
        toAlpha: Float,
        animDuration: Long,
        endListener: () -> Unit = {}
    ) {
        this.animation?.cancel()
        val anim = AlphaAnimation(fromAlpha, toAlpha).apply {
            duration = animDuration
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    endListener()
                }
            })
        }
        anim.start()
        this.animation = anim
    }

    /**
     * Scales both axes together around a pivot given as a fraction of the view's own size. Only
     * startScale 1 and 0 change visibility; other start values leave it alone.
     */
    fun View.scaleAnimation(
        startScale: Float = 0f,
        endScale: Float = 1f,
        pivotXValue: Float = 0.4f,
        pivotYValue: Float = 0.6f,
        animDuration: Long = 200,
        endListener: () -> Unit = {}
    ) {
        val anim = ScaleAnimation(
            startScale,
            endScale,  // Start and end scale X value
            startScale,
            endScale, // Start and end scale Y value
            Animation.RELATIVE_TO_SELF,
            pivotXValue,  // Pivot point of X scaling
            Animation.RELATIVE_TO_SELF,
            pivotYValue
        ) // Pivot point of Y scaling

        anim.apply {
            duration = animDuration
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    // A parent still draws a child that has a running animation even when it is
                    // invisible, so a shrink from full size stays visible until it ends and then
                    // stays hidden.
                    if (startScale == 1f) visibility = View.INVISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    // A growth from zero makes the view invisible once the animation has finished,
                    // before endListener runs.
                    if (startScale == 0f) visibility = View.INVISIBLE
                    endListener()

                }
            })
        }
        startAnimation(anim)
    }


    /**
     * Inflates without attaching and then adds the root, so the binding's root becomes this
     * layout's only child.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = ViewVerticalSliderBinding.inflate(inflater, this, false)
        addView(binding.root)
        // init values
        attrs?.run {
            // Attribute assignments below go through setters, but initEnded is still false, so
            // their calls to applyAttributes and updateViews return at once.
            val typedAttrs = context.obtainStyledAttributes(
                attrs,
                R.styleable.BaseVerticalSlider,
                0, 0
            )
            try {
                this@BaseVerticalSlider.isApplyDisableColor = typedAttrs.getBoolean(
                    R.styleable.BaseVerticalSlider_isApplyDisableColor,
                    this@BaseVerticalSlider.isApplyDisableColor
                )
                this@BaseVerticalSlider.fullScreenTextBottomMargin = typedAttrs.getLayoutDimension(
                    R.styleable.BaseVerticalSlider_fullScreenTextBottomMargin,
                    0
                )
                this@BaseVerticalSlider.fullScreenIconBottomMargin = typedAttrs.getLayoutDimension(
                    R.styleable.BaseVerticalSlider_fullScreenIconBottomMargin,
                    0
                )
                isStepNumberViewShow =
                    typedAttrs.getBoolean(R.styleable.BaseVerticalSlider_bvs_isStepNumberViewShow, isStepNumberViewShow)
                this@BaseVerticalSlider.isVisibleUpDownArrow = typedAttrs.getBoolean(
                    R.styleable.BaseVerticalSlider_bvs_isVisibleUpDownArrow,
                    this@BaseVerticalSlider.isVisibleUpDownArrow
                )
                this@BaseVerticalSlider.clickToSetProgress = typedAttrs.getBoolean(
                    R.styleable.BaseVerticalSlider_bvs_clickToSetProgress,
                    this@BaseVerticalSlider.clickToSetProgress
                )
                this@BaseVerticalSlider.isRecommendedViewShow = typedAttrs.getBoolean(
                    R.styleable.BaseVerticalSlider_bvs_isRecommendViewShow,
                    this@BaseVerticalSlider.isRecommendedViewShow
                )

                this@BaseVerticalSlider.isLockIconVisible = typedAttrs.getBoolean(
                    R.styleable.BaseVerticalSlider_bvs_isLockIconVisible,
                    this@BaseVerticalSlider.isLockIconVisible
                )
                this@BaseVerticalSlider.isDisabled =
                    typedAttrs.getBoolean(R.styleable.BaseVerticalSlider_isDisabled, this@BaseVerticalSlider.isDisabled)
                this@BaseVerticalSlider.isOnOffSwitch =
                    typedAttrs.getBoolean(R.styleable.BaseVerticalSlider_bvs_isOnOffSwitch, this@BaseVerticalSlider.isOnOffSwitch)

                barCornerRadius =
                    typedAttrs.getLayoutDimension(R.styleable.BaseVerticalSlider_bvs_barCornerRadius, barCornerRadius)
                val backgroundDrawable = typedAttrs.getDrawable(R.styleable.BaseVerticalSlider_bvs_barBackground)
                if (backgroundDrawable != null) {
                    barBackgroundDrawable = backgroundDrawable
                }
                barProgressDrawable = typedAttrs.getDrawable(R.styleable.BaseVerticalSlider_bvs_barProgress)

                // Written to the layout params here and again in each applyAttributes run.
                minLayoutWidth =
                    typedAttrs.getLayoutDimension(R.styleable.BaseVerticalSlider_minLayoutWidth, minLayoutWidth)
                binding.sliderConstraint.layoutParams.width = minLayoutWidth

                minLayoutHeight =
                    typedAttrs.getLayoutDimension(R.styleable.BaseVerticalSlider_minLayoutHeight, minLayoutHeight)
                binding.sliderConstraint.layoutParams.height = minLayoutHeight

                animationPivotY = typedAttrs.getFloat(R.styleable.BaseVerticalSlider_animationPivotY, animationPivotY)

                // controllerType must be set before the table is picked, and the table before
                // minValue and maxValue, which must be set before progressValue so its clamp uses
                // the table's range.
                controllerType = typedAttrs.getEnum(R.styleable.BaseVerticalSlider_controllerType, ControllerType.SPEED)
                progressRangeValues = if (isInEditMode) {
                    getDummyControls()
                } else {
                    getController(controllerType)
                }
                // first() and last() need a non-empty table; every table getController returns has
                // at least one step.
                numberOfDivider = if (isOnOffSwitch) 0 else progressRangeValues.size - 1
                minValue = progressRangeValues.first().progress
                // With the speed table this gives 10..140; if the current progress is above the
                // new maximum the maxValue setter lowers it first.
                maxValue = progressRangeValues.last().progress
                defaultProgressValue =
                    typedAttrs.getInt(R.styleable.BaseVerticalSlider_defaultProgressValue, defaultProgressValue)
                // The default is the current progressValue (10), and the setter clamps whatever
                // the attribute gives into the table's range.
                progressValue = typedAttrs.getInt(R.styleable.BaseVerticalSlider_bvs_progressValue, progressValue)

                this@BaseVerticalSlider.useThumbToSetProgress = typedAttrs.getBoolean(
                    R.styleable.BaseVerticalSlider_useThumbToSetProgress,
                    this@BaseVerticalSlider.useThumbToSetProgress
                )

                // A missing attribute gives 0, which applyAttributes treats as no icon.
                iconCenter = typedAttrs.getResourceId(R.styleable.BaseVerticalSlider_center_icon, 0)

                secondaryCenterIcon = typedAttrs.getResourceId(R.styleable.BaseVerticalSlider_secondaryIcon, 0)
                sliderTitle = typedAttrs.getString(R.styleable.BaseVerticalSlider_title)

                iconTintColor = typedAttrs.getResourceId(R.styleable.BaseVerticalSlider_iconTint, 0)
                fullScreenSliderWidth = typedAttrs.getLayoutDimension(
                    R.styleable.BaseVerticalSlider_fullScreenSliderWidth,
                    fullScreenSliderWidth
                )
                fullScreenSliderHeightInPercentage = typedAttrs.getInt(
                    R.styleable.BaseVerticalSlider_fullScreenSliderHeightInPercentage,
                    fullScreenSliderHeightInPercentage
                )
                referenceView = typedAttrs.getResourceId(R.styleable.BaseVerticalSlider_rbvs_reference_view, 0)
            } finally {
                // In finally so the TypedArray is recycled even when a read above throws.
                typedAttrs.recycle()
            }
        }
        // Opens the gate and does the first full render now that every attribute is in place.
        initEnded = true
        applyAttributes()
    }

    /**
     * Only sets visibility; the next applyAttributes run sets the group again from iconCenter and
     * the lock icon.
     */
    fun setPlayerIconVisibility(isVisible: Boolean) {
        if (isVisible) {
            binding.groupUpDownIcon.visibility = View.VISIBLE
        } else {
            binding.groupUpDownIcon.visibility = View.GONE
        }
    }

    fun getSliderView(): ConstraintLayout = binding.sliderConstraint

    internal fun getCenterIcon(): AppCompatImageView = binding.ivSliderIcon

    /**
     * Sets the image at once but leaves visibility alone, so an icon hidden because iconCenter was
     * 0 stays hidden until applyAttributes runs. The secondary icon is only stored, and only when
     * given.
     */
    fun setSliderIcons(primaryIcon: Int, secondaryIcon: Int? = null) {
        iconCenter = primaryIcon
        binding.ivSliderIcon.setImageResource(primaryIcon)
        secondaryIcon?.let {
            secondaryCenterIcon = it
        }
    }

    /**
     * Runs only after init: it clears initEnded while it works so setter calls inside it don't
     * recurse or redraw, then applies text, icons, drawables, lock, disabled colors, default
     * progress and size, installs the touch handling, reopens the gate and calls updateViews once.
     */
    private fun applyAttributes() {
        if (initEnded) {
            initEnded = false
            if (sliderTitle.isNullOrEmpty()) {
                binding.controllerTitle.visibility = View.GONE
                binding.controllerValue.visibility = View.GONE
            } else {
                sliderTitle?.let {
                    setControllerTitle(it)
                }
                binding.controllerTitle.visibility = View.VISIBLE
                binding.controllerValue.visibility = View.VISIBLE
            }
            if (iconCenter != null && iconCenter != 0) {
                iconCenter?.let {
                    binding.ivSliderIcon.setImageResource(it)
                }
                binding.groupUpDownIcon.visibility = View.VISIBLE
                binding.ivSliderIcon.visibility = View.VISIBLE
            } else {
                binding.groupUpDownIcon.visibility = View.GONE
                binding.ivSliderIcon.visibility = View.GONE
            }
            binding.barBackground.background = barBackgroundDrawable
            binding.barProgress.background = barProgressDrawable
            binding.verticalSliderCard.radius = barCornerRadius.toFloat()
            // The card is switched to a software layer on every run.
            binding.verticalSliderCard.setLayerType(LAYER_TYPE_SOFTWARE, null)
            if (isVisibleUpDownArrow) {
                binding.ivSliderDown.visibility = View.VISIBLE
                binding.ivSliderUp.visibility = View.VISIBLE
            } else {
                binding.ivSliderDown.visibility = View.INVISIBLE
                binding.ivSliderUp.visibility = View.INVISIBLE
            }

            if (isLockIconVisible) {
                binding.ivControllerLock.visibility = View.VISIBLE
                binding.groupUpDownIcon.visibility = View.GONE
                isSliderViewReady = true
            } else {
                binding.ivControllerLock.visibility = View.GONE
            }
            if (isDisabled && isApplyDisableColor) {
                binding.controllerValue.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.dark_silver
                    )
                )
                // Tints a mutated copy made from the constant state so the tint stays off other
                // drawables sharing that state; without a constant state the original drawable is
                // tinted itself.
                binding.barProgress.background =
                    barProgressDrawable?.constantState?.newDrawable()?.mutate() ?: barProgressDrawable
                binding.barProgress.background.setDrawableTint(context, R.color.surface_disabled)
            } else {
                binding.controllerValue.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.text_secondary
                    )
                )
                // Restoring the original drawable drops the disabled tint, because the tint went
                // onto the copy.
                binding.barProgress.background = barProgressDrawable
            }

            if (defaultProgressValue != -1) {
                // Runs before the text lookup below, so the shown text matches the forced default.
                progressValue = defaultProgressValue
            }

            // Looks the text up by progress; if no step has that progress the first step's text is
            // shown.
            if (progressRangeValues.isEmpty().not()) {
                val controllerModel = getControllerModelByProgress(progressRangeValues, progressValue)
                binding.controllerValue.text = getControllerDisplayString(controllerModel)
            }
            binding.sliderConstraint.layoutParams.height = minLayoutHeight
            binding.sliderConstraint.layoutParams.width = minLayoutWidth
            binding.rootSliderView.invalidate()
            binding.rootSliderView.requestLayout()
            sliderCardViewTouchHandled()
            initEnded = true
            updateViews()
        }
    }

    /**
     * customDisplayString always wins. With middle progress support, a progress that is changing
     * shows the step's text and anything else shows middleProgress, so middleProgress must be set
     * before such a call, since a null Int? prints as "null".
     */
    fun getControllerDisplayString(controllerModel: ControllerModel, isProgressChanging: Boolean = false): CharSequence {
        return if (controllerModel.customDisplayString != null)
            controllerModel.customDisplayString!!
        else {
            // isMiddleProgress also clears middleProgress whenever support is off.
            if (isMiddleProgress()) {
                if (isProgressChanging && isMiddleProgress()) {
                    controllerModel.displayString
                } else middleProgress.toString()
            } else controllerModel.displayString
        }
    }

    /**
     * Disabled: no listener at all. Click-to-set: the card itself drives progress from the touch
     * position. Otherwise: press and drag drive the attached full screen slider through
     * setSmallViewTouch, and the slider is marked ready so updates can animate.
     */
    private fun sliderCardViewTouchHandled() {
        if (isDisabled.not()) {
            if (clickToSetProgress) {
                binding.verticalSliderCard.setOnTouchListener { v, event ->
                    val rawY: Int = event.y.roundToInt()
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_DOWN -> {
                            isUserTouch = true
                            // With a card 300 high and maxValue 140, a touch at y 75 gives 140 -
                            // 35 = 105.
                            progressValue = getProgressValue(calculateProgress(v, rawY))
                        }

                        MotionEvent.ACTION_MOVE -> {
                            isUserTouch = true
                            if (useThumbToSetProgress) {
                                progressValue = getProgressValue(calculateProgress(v, rawY))
                            }
                        }

                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            isUserTouch = false
                            // Snaps to a multiple of 10 with ties to even: 105 snaps to 100, 115
                            // to 120, then the maximumTagProgress cap applies before the one
                            // change callback.
                            progressValue = getProgressValue(getNearestRoundTo10(progressValue.toFloat()))
                            onMySliderProgressChangeListener?.onProgressChangedListener(progressValue)
                        }
                    }
                    // Returning true keeps the whole gesture on the card.
                    return@setOnTouchListener true
                }
            } else {
                binding.verticalSliderCard.setOnTouchListener(null)
                isSliderViewReady = true
                setSmallViewTouch()
            }
        } else {
            binding.verticalSliderCard.setOnTouchListener(null)
        }
    }

    /**
     * Caps touch-derived progress at maximumTagProgress when one is set; with a cap of 60, 80
     * becomes 60 and 40 stays 40.
     */
    private fun getProgressValue(progress: Int): Int {
        val maxProgress = maximumTagProgress
        return if (maxProgress == null) progress
        else {
            return if (progress > maxProgress) {
                maxProgress
            } else {
                progress
            }
        }

    }

    /**
     * Set on each ACTION_DOWN by setOnCustomTouchListener and reset to 0 when a drag ends; the 500
     * ms checks below measure from it.
     */
    private var touchStartTime: Long = 0
    /**
     * Only reached when touch is enabled and click-to-set is off; without a full screen slider the
     * press fires onLongPressListener and does nothing more.
     */
    private fun setSmallViewTouch() {
        val verticalSliderCard = binding.verticalSliderCard
        // ACTION_DOWN records touchStartTime and fires onLongPressListener straight away. If
        // fullScreenSliderView is set, the card's touch listener is then swapped for the drag
        // handler below. That handler reinstalls this one on ACTION_UP or ACTION_CANCEL.
        verticalSliderCard.setOnCustomTouchListener {
            onMyClickListener?.onLongPressListener(progressValue)
            fullScreenSliderView?.let { sliderView ->
                var preYPosition = 0
                // Starts from the full screen slider's value at the press, and the steps below add
                // to it.
                var lastProgress = sliderView.progressValue
                // Installed while the ACTION_DOWN is being handled, so the following MOVE and UP
                // events of that gesture reach this handler. Returning false lets the card's own
                // onTouchEvent see each event too.
                binding.verticalSliderCard.setOnTouchListener { _, event ->
                    val smallSliderY = getSmallToLargerControllerTouchY(event.y.roundToInt())
                    if (event.action == MotionEvent.ACTION_MOVE) {
                        sliderView.isUserTouch = true
                        // The first MOVE only records a starting position, since 0 means none
                        // recorded yet.
                        if (preYPosition == 0) {
                            preYPosition = smallSliderY
                        }
                        // Scaled y grows downwards, so a move down by more than 5 units lowers the
                        // progress by 2 and a move up raises it by 2. An on/off switch steps by 1
                        // and needs only 1 unit downwards but still 5 upwards.
                        if (preYPosition + (if (isOnOffSwitch) 1 else 5) < smallSliderY) {
                            lastProgress -= if (isOnOffSwitch) 1 else 2
                            preYPosition = smallSliderY
                        } else if (preYPosition - 5 > smallSliderY) {
                            lastProgress += if (isOnOffSwitch) 1 else 2
                            preYPosition = smallSliderY
                        }

                        // The drag only moves the full screen slider once the press has lasted 500 ms;
                        // from then on the gesture is the slider's, not a scrolling parent's.
                        if (System.currentTimeMillis() - touchStartTime >= 500) {
                            parent.requestDisallowInterceptTouchEvent(true)
                            sliderView.progressValue = getProgressValue(lastProgress)
                        }
                    }
                    // A gesture a parent took (ACTION_CANCEL) ends as a lift does.
                    if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                        sliderView.isUserTouch = false
                        if (System.currentTimeMillis() - touchStartTime >= 500) {
                            // Snaps only a held drag to a multiple of 10; a short tap leaves the
                            // full screen value as it was.
                            sliderView.progressValue = getNearestRoundTo10(sliderView.progressValue.toFloat())
                        }
                        // Copies back only when the values differ, so a tap that moved nothing
                        // fires no changed callback; the copy passes through the clamp and the
                        // cap.
                        if (sliderView.progressValue != progressValue) {
                            progressValue = getProgressValue(sliderView.progressValue)
                            onMySliderProgressChangeListener?.onProgressChangedListener(progressValue)
                        }
                        // Removes the drag handler and reinstalls the press handler for the next
                        // gesture.
                        binding.verticalSliderCard.setOnTouchListener(null)
                        setSmallViewTouch()
                        lastProgressChangeTime = SystemClock.elapsedRealtime()
                        touchStartTime = 0
                    }
                    false
                }
            }
        }
    }

    /**
     * Scales a card y to the full screen slider's height and adds 1. With a screen 2000 high, 50
     * percent and a card 200 high, y 40 gives 40 × 1000 / 200 + 1 = 201, so one card pixel is
     * about 5 units, the step threshold used in the drag.
     */
    private fun getSmallToLargerControllerTouchY(y: Int): Int {
        val scale: Float =
            ((y * (((getScreenHeight(context) * fullScreenSliderHeightInPercentage) / 100).toLong()))
                .toFloat() / binding.verticalSliderCard.height + 1)

        return scale.toInt()
    }

    /**
     * Maps y linearly from maxValue at the top to 0 at the bottom, leaving values under minValue
     * to the progressValue clamp; y 0 or above counts as the top and y at or past the height as
     * minValue. With height 300 and max 140, y 299 gives 0, which the setter raises to minValue.
     */
    private fun calculateProgress(bar: View, y: Int): Int {
        val height = bar.measuredHeight
        return when (y) {
            in 1..<height -> {
                ((maxValue.toFloat() - (y.toFloat() * maxValue / height))).roundToInt()
            }

            else -> {
                if (y >= height) minValue else maxValue
            }
        }
    }

    /**
     * Posted so the bar's height is measured first; places the bar without animation and redraws
     * only if the position differs. Integer math: height 300, max 140, progress 105 gives 300 × 35
     * / 140 = 75.
     */
    fun refreshSliderView() {
        post {
            val translationY = binding.barBackground.height * (maxValue - progressValue) / maxValue
            if (binding.barProgress.translationY != translationY.toFloat()) {
                binding.barProgress.translationY = translationY.toFloat()
                invalidate()
            }
        }
    }

    /**
     * Does nothing before init ends, and posts the work so heights are measured. A passed
     * middleProgress places the bar in place of progressValue without changing it.
     */
    fun updateViews(middleProgress: Int? = null) {
        if (initEnded) {
            post {
                // The offset is the part of the background left empty: height 300, max 140,
                // progress 70 gives 300 × 70 / 140 = 150 pixels down.
                val translationY =
                    binding.barBackground.height * (maxValue - (middleProgress ?: progressValue)) / maxValue
                var valueForAnimation = translationY.toFloat()
                this@BaseVerticalSlider.maximumTagProgress?.let {
                    //lock bar should be visible above end point
                    if (it == progressValue) {
                        valueForAnimation += 2.toPx()
                    }
                }
                // Animates only when no finger is down, the slider is ready and an animated update
                // was asked for; any other case jumps the bar.
                if (!isUserTouch && isSliderViewReady && isProgressUpdateWithAnimation) {
                    // Cancelling a running animator also runs its end listener, which clears
                    // isProgressUpdateWithAnimation; the check above has already passed by then.
                    progressValueAnimator?.cancel()
                    // Starts from the bar's current y, so a new move begins where the cancelled
                    // one left the bar.
                    progressValueAnimator = ValueAnimator.ofFloat(
                        binding.barProgress.y,
                        valueForAnimation
                    ).apply {
                        interpolator = LinearInterpolator()
                        // Click-to-set updates use the shorter 180 ms.
                        duration = if (clickToSetProgress) 180 else 300
                    }
                    progressValueAnimator?.run {
                        addUpdateListener { animation ->
                            val value = animation.animatedValue as Float
                            binding.barProgress.translationY = value
                            invalidate()
                        }
                        start()
                        addListener(
                            (object : AnimatorListenerAdapter() {
                                override fun onAnimationStart(animation: Animator) {
                                    isProgressUpdateWithAnimation = true
                                }

                                // Clearing the flag here means the next update jumps unless a
                                // caller asks for animation again.
                                override fun onAnimationEnd(animation: Animator) {
                                    isProgressUpdateWithAnimation = false
                                }
                            })
                        )
                    }
                } else {
                    progressValueAnimator?.cancel()
                    binding.barProgress.translationY = valueForAnimation
                    invalidate()
                    isProgressUpdateWithAnimation = false
                }
            }
        }
    }


    /**
     * kotlin.math.round sends ties to the even neighbor: 104 gives 100, 105 gives 100 and 115
     * gives 120.
     */
    fun getNearestRoundTo10(progressValue: Float): Int = (round(progressValue / 10.0) * 10.0).toInt()

    /**
     * Converts to Float and reuses the Float version, so the same tie rule applies.
     */
    fun getNearestRoundTo10(progressValue: Int): Int = getNearestRoundTo10(progressValue.toFloat())

    fun setMiddleProgressSupported(middleProgressSupport: Boolean) {
        this.isMiddleProgressSupport = middleProgressSupport
    }

    var middleProgress: Int? = null
    /**
     * Not a pure query: when support is off it also sets middleProgress to null.
     */
    fun isMiddleProgress(): Boolean =
        if (isMiddleProgressSupport) {
            true
        } else {
            middleProgress = null
            false
        }


    /**
     * Preview data for the layout editor, the same fourteen speed steps without reading strings
     * from the application context.
     */
    fun getDummyControls(): List<ControllerModel> {
        return mutableListOf(
            ControllerModel(1750, 10, "1750"),
            ControllerModel(1800, 20, "1800"),
            ControllerModel(1850, 30, "1850"),
            ControllerModel(1900, 40, "1900"),
            ControllerModel(1950, 50, "1950"),
            ControllerModel(2000, 60, "2000"),
            ControllerModel(2050, 70, "2050"),
            ControllerModel(2100, 80, "2100"),
            ControllerModel(2150, 90, "2150"),
            ControllerModel(2200, 100, "2200"),
            ControllerModel(2250, 110, "2250"),
            ControllerModel(2300, 120, "2300"),
            ControllerModel(2350, 130, "2350"),
            ControllerModel(2400, 140, "2400")
        )
    }

    fun setControllerTitle(title: String) {
        binding.controllerTitle.text = title
    }

    /**
     * Maps the XML integer to a constant by ordinal. A missing attribute reads as 0 and gives the
     * first constant; default is used only for negative values, and a value of at least the
     * constant count throws.
     */
    private inline fun <reified T : Enum<T>> TypedArray.getEnum(index: Int, default: T) =
        getInt(index, 0).let { if (it >= 0) enumValues<T>()[it] else default }

    /**
     * Consumes every event of the gesture but calls the listener only on ACTION_DOWN, after
     * recording touchStartTime.
     */
    private fun View.setOnCustomTouchListener(listener: () -> Unit) {
        val onTouchListener = OnTouchListener { _, event ->
            if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                touchStartTime = System.currentTimeMillis()
                listener()
            }
            true
        }
        setOnTouchListener(onTouchListener)
    }

    // Runs after all property initializers so the values read from the attributes are kept
    init {
        init(context, attrs)
    }
}
