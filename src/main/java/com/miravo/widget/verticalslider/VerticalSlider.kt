package com.miravo.widget.verticalslider

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.miravo.R
import com.miravo.databinding.ViewFullScreenSliderControllerBinding
import com.miravo.ui.base.BaseActivity
import com.miravo.utils.getLocationOnScreen as getLocationPointOnScreen
import com.miravo.utils.getScreenHeight
import com.miravo.utils.getScreenWidth
import com.miravo.utils.setDrawableTint
import com.miravo.utils.setMargin
import com.miravo.utils.setTintColor
import com.miravo.utils.toPx
import com.miravo.widget.MultiLineWrapContentWidthTextView
import kotlin.math.abs

class VerticalSlider @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseVerticalSlider(context, attrs, defStyleAttr) {
    private var lytFullScreenSliderContainer: LinearLayoutCompat? = null
    private var recommendedProgress = 0
    private var lastProgressState = ""

    init {
        if (!clickToSetProgress) {
            binding.sliderConstraint.post {
                setOnClickListener(object : BaseVerticalSlider.OnClickListener {
                    override fun onClickListener(progress: Int) {
                        // Taps and long presses are ignored while the lock icon is visible or the
                        // slider is disabled.
                        if (!isLockIconVisible && !isDisabled) {
                            showFullScreenViews()
                        }
                    }

                    override fun onLongPressListener(progress: Int) {
                        if (!isLockIconVisible && !isDisabled) {
                            showFullScreenViews()
                        }
                    }
                })
            }
        }
    }

    /**
     * [setProgressIfNotUpdatedRecently]
     * Set current progress value in progress bar
     * update progress and icon position in slide view
     * Only updates the slider if the progress has not changed within [minDurationBetweenUpdates] (1000ms by default).
     *
     * @param progress pass progress value which need to be set
     * @param minDurationBetweenUpdates - minimum duration between updates (in milliseconds)
     */
    fun setProgressIfNotUpdatedRecently(progress: Int, minDurationBetweenUpdates: Long = 1000) {
        // Check if enough time has passed since the last progress change
        if ((SystemClock.elapsedRealtime() - lastProgressChangeTime) < minDurationBetweenUpdates) {
            return
        }
        setProgress(progress, true)
    }

    /**
     * setProgress value which need to set in slider
     */
    fun setProgress(progress: Int, withAnimation: Boolean = false) {
        // middleProgress is written in both modes, and later getMiddleProgressValue calls depend
        // on it.
        middleProgress = progress
        // Get the controller model by value based on the middle progress and the given progress
        // to find the nearest round to given number
        if (isMiddleProgress()) {
            val controllerModel = getControllerModelByValue(
                progressRangeValues, getNearestRoundToGivenNumber(
                    progress, middleValueForProgress
                )
            )
            // If animation is enabled, set the progress update with animation
            // and update the progress value
            if (withAnimation) {
                isProgressUpdateWithAnimation = true
            }
            lastProgressChangeTime = SystemClock.elapsedRealtime()
            // progressValue must be set before setFullScreenControllerValue, which copies it into
            // the open full-screen slider.
            progressValue = controllerModel.progress
            setFullScreenControllerValue(controllerModel)
            // Set the controller value text to the progress value
            binding.controllerValue.text = progress.toString()
            binding.controllerValue.requestLayout()
        } else {
            // If middle progress is not enabled,
            // get the controller model by value and update the progress value
            val controllerModel = getControllerModelByValue(progressRangeValues, progress)
            if (withAnimation) {
                isProgressUpdateWithAnimation = true
            }
            lastProgressChangeTime = SystemClock.elapsedRealtime()
            binding.controllerValue.text = controllerModel.displayString
            binding.controllerValue.requestLayout()
            progressValue = controllerModel.progress
            setFullScreenControllerValue(controllerModel)

        }
    }

    /**
     * [getProgress]
     * Get slider progress
     */
    @get:JvmName("progressOf")
    val progress: Int get() = getProgress()

    fun getProgress(): Int {
        // Maps the stored progress back to the model's value.
        val controllerModel = getControllerModelByProgress(progressRangeValues, progressValue)
        return controllerModel.value
    }

    /**
     * [getDisplayProgress]
     * Get slider progress string to show in UI
     */
    fun getDisplayProgress(): String {
        val controllerModel = getControllerModelByProgress(progressRangeValues, progressValue)
        return controllerModel.displayString
    }

    /**
     * [getAnalyticsEventProgress]
     * Get analytics progress string to pass in analytics as value
     */
    fun getAnalyticsEventProgress(): String {
        val controllerModel = getControllerModelByProgress(progressRangeValues, progressValue)
        return controllerModel.analyticsEventName
    }

    /**
     * [setControllerVisibility]
     * set visibility of slider
     */
    fun setControllerVisibility(visible: Int) {
        visibility = visible
        updateViews()
    }

    /**
     * [refreshSlidersView]
     * Method responsible to refresh slider view.
     */
    fun refreshSlidersView() {
        refreshSliderView()
    }

    /**
     * [setRecommendedProgress]
     * Set recommended progress value in blue color on slider
     */
    fun setRecommendedProgress(recommendedValue: Int) {
        // Stored in progress units so it can be compared with step progress values in
        // isRecommendedStep.
        recommendedProgress =
            getControllerModelByValue(progressRangeValues, recommendedValue).progress
    }

    /**
     * [updateSliderList]
     * update slider list for long slider
     */
    fun updateSliderList(list: List<ControllerModel>, isMaxValueChange: Boolean = true) {
        progressRangeValues = list
        // Update the minimum progress value and maximum progress value and number of divider
        minValue = progressRangeValues.first().progress
        if (isMaxValueChange) {
            maxValue = progressRangeValues.last().progress
            numberOfDivider =
                if (isOnOffSwitch)
                    0
                else progressRangeValues.size - 1
        }
        // Update the full-screen slider if it is visible
        val isVisible =
            lytFullScreenSliderContainer != null && lytFullScreenSliderContainer?.visibility == View.VISIBLE
        val fullScreenSlider =
            lytFullScreenSliderContainer?.findViewById<BaseVerticalSlider>(R.id.fullScreenSlider)
        // Mirrors changes only into an open full-screen slider of the same controllerType, and
        // never while the user is touching it, so programmatic updates do not fight a drag.
        if (isVisible && fullScreenSlider?.controllerType ?: null == controllerType) {
            if (!fullScreenSlider!!.isUserTouch) {
                fullScreenSlider.progressRangeValues = progressRangeValues
                fullScreenSlider.minValue = minValue
                fullScreenSlider.barProgressDrawable?.setDrawableTint(context, iconTintColor)
            }
        }
    }

    /**
     * [setMaximumProgressAllow]
     * Set maximum progress value which will be allowed to adjust by user
     * Remaining values will be in disable state
     */
    fun setMaximumProgressAllow(maxValue: Int? = null) {
        maxValue?.let {
            // A value already on a round boundary is locked as is. Any other value is stored in
            // middleProgress and locked at the lower multiple, so 23 with a step of 5 locks at 20.
            if (it == getNearestRoundToGivenNumber(
                    it, middleValueForProgress
                )
            ) {
                this.maximumTagProgress =
                    getControllerModelByValue(
                        progressRangeValues, it
                    ).progress
            } else {
                // Overwrites middleProgress as a side effect, which changes later
                // getMiddleProgressValue results.
                middleProgress = it
                this.maximumTagProgress = getControllerModelByValue(
                    progressRangeValues, getNearestLowerOfMiddleValue(it)
                ).progress
            }
        } ?: run {
            this.maximumTagProgress = null
        }
    }

    internal fun getNearestLowerOfMiddleValue(input: Int) : Int {
        // Rounds down to a multiple of middleValueForProgress. For example, 23 with 5 gives 20.
        // Kotlin's % keeps the sign, so -23 gives -20. A middleValueForProgress of 0 throws
        // ArithmeticException.
        return input - (input % middleValueForProgress)
    }

    /**
     * [setFullScreenControllerValue]
     * set controller value for full screen slider
     */
    private fun setFullScreenControllerValue(
        controllerModel: ControllerModel
    ) {
        // Check if the full screen slider is visible
        val isVisible =
            lytFullScreenSliderContainer != null && lytFullScreenSliderContainer?.visibility == View.VISIBLE
        // Find the full screen slider by id if available
        val fullScreenSlider =
            lytFullScreenSliderContainer?.findViewById<BaseVerticalSlider>(R.id.fullScreenSlider)
        // Update the full screen slider's progress value if it's not being updated by user input
        if (isVisible && fullScreenSlider?.controllerType ?: null == controllerType) {
            if (!fullScreenSlider!!.isUserTouch) {
                val tvControllerValue =
                    lytFullScreenSliderContainer?.findViewById<TextView>(R.id.tvControllerValue)
                fullScreenSlider.progressValue = progressValue
                fullScreenSlider.defaultProgressValue = progressValue
                // Handle middle progress and non-middle progress modes differently
                if (isMiddleProgress()) {
                    // In middle mode the bar is drawn at the shifted progress, not the stored one.
                    fullScreenSlider.updateViews(getMiddleProgressValue(progressValue))
                }
                fullScreenSlider.isProgressUpdateWithAnimation = true
                // Taken from this slider's center icon, so the text tracks the small slider's
                // position.
                val absX = getCenterIcon().getLocationPointOnScreen().x

                // Update the controller value's x position if it's not being updated by user input
                tvControllerValue?.let {
                    updateXPositionWhenNeeded(
                        it, controllerModel, absX
                    )
                }
            }
        }
    }

    /**
     * [getMiddleProgressValue]
     * Shifts the given progress by twice the distance between the middle progress
     * and its nearest round value for [middleValueForProgress].
     * Returns 0 when no middle progress is set.
     */
    internal fun getMiddleProgressValue(progress: Int): Int {
        // Stays 0 when middleProgress is null, so callers get 0 rather than the original progress.
        var newProgressValue = 0
        middleProgress?.let {

            val nearestRound =
                getNearestRoundToGivenNumber(it, middleValueForProgress)
            // For example, with middleProgress 23 and a nearest round of 25, the difference is 2
            // and progress 40 becomes 36. With a nearest round of 20, the difference is -3 and 40
            // becomes 46. A difference of 0 leaves progress unchanged.
            val progressDifference = nearestRound - it
            newProgressValue = if (progressDifference > 0) {
                progress - (progressDifference * 2)
            } else {
                progress + (abs(progressDifference) * 2)
            }
        }
        return newProgressValue
    }

    /**
     * [dismissFullScreenSlider]
     * Dismiss full screen slider
     */
    fun dismissFullScreenSlider() {
        ((lytFullScreenSliderContainer)?.visibility = View.INVISIBLE)
        // Dropping the reference makes later progress and list updates skip the full-screen
        // slider.
        lytFullScreenSliderContainer = null
    }

    /**
     * [isRecommendedStep]
     * check if step number is recommended or not
     *
     * @param step step in slider
     * @param fullScreenSlider  currently active slider for which we want to check step
     * @return true if step is recommended step
     */
    private fun isRecommendedStep(step: Int, fullScreenSlider: VerticalSlider): Boolean {
        val isVisible = fullScreenSlider.isRecommendedViewShow
        if (!isVisible) {
            return false
        }
        // Assumes progress values are spaced by 10 and that step 1 is the top. For example, 11
        // entries with minValue 0 map step 1 to 90 and step 10 to 0. With a nonzero minValue, the
        // same 11 entries map step 1 to 100.
        val recommendedValue =
            if (fullScreenSlider.minValue == 0)
                (fullScreenSlider.progressRangeValues.size - 1) * 10 - (step * 10)
            else (fullScreenSlider.progressRangeValues.size) * 10 - (step * 10)
        return recommendedProgress == recommendedValue
    }

    /**
     * [isMaximumProgressInThisStep]
     * check if step number is for maximum progress step or not
     *
     * @param step step in slider
     * @param fullScreenSlider currently active slider for which we want to check step
     * @return true if step is for maximum progress step
     */
    private fun isMaximumProgressInThisStep(step: Int, fullScreenSlider: VerticalSlider): Boolean {
        if (fullScreenSlider.maximumTagProgress == null) {
            return false
        }
        val indexOfMaximumTagProgress = fullScreenSlider.progressRangeValues.indexOfFirst {
            it.progress == fullScreenSlider.maximumTagProgress
        }
        // weightSum is numberOfDivider + 1 (set in setDivider before the loop), so steps are
        // counted from the top. For example, weightSum 11 and index 2 give step 8. If no entry
        // matches, the index is -1 and the result equals weightSum, which is the last step of the
        // loop.
        val steps = (binding.lyDividerContainer.weightSum.toInt()) - (indexOfMaximumTagProgress + 1)
        return steps == step
    }

    /**
     * [setSliderCounters]
     * add step counter views in slider according to index
     *
     * @param i index of slider step
     * @param count total number of slider steps
     * @param viewBinding binding of full screen slider controller view
     */
    private fun setSliderCounters(
        i: Int, count: Int, viewBinding: ViewFullScreenSliderControllerBinding
    ) {
        val lyStepCount = LinearLayout(context)
        lyStepCount.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, 27.toPx().toInt(), 0.95f
        )
        lyStepCount.orientation = LinearLayout.HORIZONTAL
        val textView = TextView(context)
        val params: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        textView.layoutParams = params
        // Labels count down from the top. For example, with count 11, i = 1 shows "11" and i = 11
        // shows "1".
        textView.text = ((count) - i + 1).toString()
        textView.id = i
        textView.textSize = 14f
        textView.typeface = ResourcesCompat.getFont(context, R.font.suisse_intl_regular)
        textView.includeFontPadding = false
        textView.setTextColor(ContextCompat.getColor(context, R.color.accent_grey))
        lyStepCount.addView(textView)
        viewBinding.lytStepNumberView.addView(lyStepCount)

    }

    /**
     * [setDivider]
     * set step/divider view in slider
     *
     * @param numberOfDivider total slider steps/divider
     * @param tvRecommended recommended textView
     * @param viewBinding binding of full screen slider controller view
     * @param absX x position of full screen slider controller view
     * @param constraintFullScreen binding of full screen slider constraint view
     * @param tvSliderMaximumTag binding of maximum progress in slider textView
     */
    private fun setDivider(
        numberOfDivider: Int,
        tvRecommended: AppCompatTextView,
        viewBinding: ViewFullScreenSliderControllerBinding,
        absX: Int,
        constraintFullScreen: ConstraintLayout,
        tvSliderMaximumTag: MultiLineWrapContentWidthTextView,
    ) {
        viewBinding.lytStepNumberView.removeAllViews()
        if (viewBinding.fullScreenSlider.isStepNumberViewShow) {
            // Remove all previous views from the divider container
            binding.lyDividerContainer.removeAllViews()
            // Show the step number views
            viewBinding.lytStepNumberView.visibility = View.VISIBLE
        }
       // Hide recommended progress views
        binding.ivRecommendedHigh.visibility = View.GONE
        binding.ivRecommendedLow.visibility = View.GONE
       // Calculate number of dividers based on number of divider
        if (numberOfDivider > 0) {
            var divider = numberOfDivider
            // One extra slot for the leading spacer
            ++divider
            // count below equals numberOfDivider + 1, so, for example, 10 dividers produce
            // weightSum 11 and 11 step views after the spacer.
            binding.lyDividerContainer.weightSum = divider.toFloat()
            viewBinding.lytStepNumberView.weightSum = divider.toFloat()
        // Add spacer
            val space = Space(context)
            val params: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(0, 0)
            params.weight = 1.0f
            space.layoutParams = params
            binding.lyDividerContainer.addView(space)
        // Calculate number of dividers based on number of divider
            val count = binding.lyDividerContainer.weightSum.toInt()
            for (i in 1..count) {
                if (viewBinding.fullScreenSlider.isStepNumberViewShow) {
                    setSliderCounters(i, count, viewBinding)
                }
        // Add divider/step to the view
                val view = ImageView(context)
                // This value is passed as the LayoutParams width. The height comes from the
                // weight, and recommended or maximum steps get the 56dp image instead of 16dp.
                val height =
                    if (isRecommendedStep(i, viewBinding.fullScreenSlider) || isMaximumProgressInThisStep(
                            i, viewBinding.fullScreenSlider
                        )
                    ) 56.toPx().toInt()
                    else 16.toPx().toInt()
                val param =
                    LinearLayout.LayoutParams(height, 0)
                param.weight = 1.0F
                param.gravity = Gravity.CENTER_HORIZONTAL
                view.layoutParams = param

                view.scaleType = ImageView.ScaleType.FIT_START
        // Set the image drawable based on the recommended or maximum progress state
                val drawable =
                    if (isRecommendedStep(i, viewBinding.fullScreenSlider)) ContextCompat.getDrawable(
                        context, R.drawable.ic_recommended_bar
                    ) else if (isMaximumProgressInThisStep(i, viewBinding.fullScreenSlider)) ContextCompat.getDrawable(
                        context, R.drawable.ic_lock_maximum_bar
                    )
                    else ContextCompat.getDrawable(context, R.drawable.ic_divider_view)
                view.setImageDrawable((drawable))
                // The tag "true" marks the single step that the findViewWithTag("true") lookups
                // below position against. It marks the recommended step when the recommended view
                // is shown, and the maximum step otherwise.
                if (viewBinding.fullScreenSlider.isRecommendedViewShow) {
                    view.tag = isRecommendedStep(i, viewBinding.fullScreenSlider).toString()
                } else {
                    view.tag = isMaximumProgressInThisStep(i, viewBinding.fullScreenSlider).toString()
                }
                view.id = i
                binding.lyDividerContainer.addView(view)
            }
        }
        // Posted so the container has its measured height and the step views have their y
        // positions before anything is placed.
        binding.lyDividerContainer.post {
            var y = 0f
            if (viewBinding.fullScreenSlider.isRecommendedViewShow) {
                // recommendedProgress is in progress units. 0 pins the marker to the bottom and
                // the last entry's progress pins it to the top; anything else uses the tagged
                // step.
                when (recommendedProgress) {
                    0 -> {
        // Set the y position of the recommendedProgress view to a fixed value
        // when recommendedProgress is 0
                        y = 4.toPx()
                        binding.ivRecommendedLow.visibility = View.VISIBLE
                    }

                    viewBinding.fullScreenSlider.progressRangeValues.last().progress -> {
        // Set the y position of the recommendedProgress view to the height of the lyDividerContainer
        // when recommendedProgress is maximum progress
                        y = binding.lyDividerContainer.height.toFloat()
                        binding.ivRecommendedHigh.visibility = View.VISIBLE
                    }

                    else -> {
        // Set the y position of the recommendedProgress view based on the position of the view
        // with a tag of "true" which corresponds to the recommendedProgress
                        try {
                            val view = binding.lyDividerContainer.findViewWithTag<View>("true")
                            // y is measured up from the container bottom to the tagged view's top.
                            // If no view carries the tag, the lookup yields null, the property
                            // access throws, and y falls back to the container top.
                            y = (binding.lyDividerContainer.height - (view.y))
                        } catch (e: Exception) {
                            y = binding.lyDividerContainer.height.toFloat()
                        }
                    }
                }
                tvRecommended.visibility = View.GONE
                tvRecommended.post {
                    val animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
                    animation.duration = 200
                    tvRecommended.startAnimation(animation)
                    tvRecommended.visibility = View.VISIBLE
                    // The label is first placed 24dp left of the slider's center. If that runs
                    // past the left edge, the step numbers move to the slider's left and the label
                    // moves to its right.
                    tvRecommended.x =
                        ((absX - (tvRecommended.width + 24.toPx()))).toFloat()
                    if (tvRecommended.x < 0) {
        // If the recommended progress text view is positioned off-screen,
        // move the step numbers to the left of the full screen slider and the text to its right.
                        val param =
                            viewBinding.lytStepNumberView.layoutParams as ConstraintLayout.LayoutParams
                        param.startToEnd = ConstraintLayout.LayoutParams.UNSET

                        param.endToStart = R.id.fullScreenSlider
                        viewBinding.lytStepNumberView.layoutParams =
                            param
                        val numberViewRightOff = viewBinding.tvNumberViewOff.layoutParams
                                as ConstraintLayout.LayoutParams
                        numberViewRightOff.startToEnd = ConstraintLayout.LayoutParams.UNSET
                        numberViewRightOff.endToStart = R.id.fullScreenSlider
                        viewBinding.tvNumberViewOff.layoutParams = numberViewRightOff
                        viewBinding.tvNumberViewOff.gravity = Gravity.END
                        viewBinding.tvNumberViewOff.setPadding(
                            0, 0, 8.toPx().toInt(), 4.toPx().toInt()
                        )
                        viewBinding.lytStepNumberView.setPadding(
                            0, 0, 8.toPx().toInt(), 4.toPx().toInt()
                        )
                        tvRecommended.x =
                            ((absX + (viewBinding.fullScreenSlider.width / 2)) + 50.toPx())
                        tvRecommended.post {
                            val textX = tvRecommended.getLocationPointOnScreen().x
                            val textWidth = tvRecommended.width + 4.toPx().toInt()
                            // The label's right edge plus an 8dp margin. If this passes the screen
                            // width, the text shrinks to 10sp and is pulled 16dp closer to the
                            // slider.
                            val centerWithLeftMargin = (textX + (textWidth + 8.toPx()))
                            val screenWidth = context.getScreenWidth()
                            if (centerWithLeftMargin > screenWidth) {
        // If the recommended progress text view is still off-screen,
        // shrink it and move it closer to the full screen slider view.
                                tvRecommended.textSize = 10f
                                tvRecommended.x =
                                    (absX + (viewBinding.fullScreenSlider.width / 2) + 34.toPx())
                                tvRecommended.requestLayout()
                            }
                        }
                    } else {
        // If the recommended progress text view is within the bounds of the screen,
        // show it in the default position.
                        tvRecommended.visibility = View.VISIBLE

                        tvRecommended.post {
                            val textX = tvRecommended.getLocationPointOnScreen().x
                            val textWidth = tvRecommended.width + 4.toPx().toInt()
                            val centerWithLeftMargin = (textX + textWidth)
                            val screenWidth = context.getScreenWidth()
                            // In the default left placement, the text shrinks and shifts when it
                            // starts within 8dp of the left edge or ends past the right edge.
                            if ((textX < 8.toPx() || centerWithLeftMargin > screenWidth)) {
                                tvRecommended.textSize = 10f
                                tvRecommended.x =
                                    absX - (tvRecommended.width + 16.toPx())
                                tvRecommended.requestLayout()
                            }
                        }
                    }
                    // A single-line label is lifted an extra 6dp above the marker; multi-line
                    // labels sit directly on it.
                    if (tvRecommended.lineCount == 1) {
                        tvRecommended.y =
                            (constraintFullScreen.height - (y + (tvRecommended.height) + 6.toPx()))
                    } else {
                        tvRecommended.y =
                            (constraintFullScreen.height - (y + (tvRecommended.height)))
                    }
                }
            } else {
                tvRecommended.visibility = View.GONE
                binding.ivRecommendedHigh.visibility = View.GONE
                binding.ivRecommendedLow.visibility = View.GONE
                if (this.maximumTagProgress != null) {
                    try {
                        // Same lookup as for the recommended step. The tagged maximum step sets y,
                        // and a missing tag places the label at the container top.
                        val view = binding.lyDividerContainer.findViewWithTag<View>("true")
                        y = (binding.lyDividerContainer.height - (view.y))
                    } catch (e: Exception) {
                        y = binding.lyDividerContainer.height.toFloat()
                    }
                    // The maximum tag only fades in when the progress bar has been translated; at
                    // rest it stays hidden.
                    if (binding.barProgress.translationY.toInt() != 0) {
                        val animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
                        animation.duration = 200
                        tvSliderMaximumTag.startAnimation(animation)
                        tvSliderMaximumTag.visibility = View.VISIBLE
                    } else {
                        tvSliderMaximumTag.visibility = View.GONE
                    }
                    tvSliderMaximumTag.post {
                        tvSliderMaximumTag.x =
                            (absX - (tvSliderMaximumTag.width + 24.toPx()))
                        tvSliderMaximumTag.y =
                            (constraintFullScreen.height - (y + (tvSliderMaximumTag.height) + 6.toPx()))
                    }
                }
            }
        }
    }

    /**
     * [showFullScreenViews]
     * show full screen slider view
     */
    fun showFullScreenViews() {
        // referenceView is a view id in the root. If it is null, the container stays null and the
        // inflated views are never attached; a view that is not a LinearLayoutCompat throws
        // ClassCastException.
        lytFullScreenSliderContainer =
            referenceView?.let { rootView.findViewById(it) as LinearLayoutCompat }
        // Hide the full screen slider container until it is set up
        lytFullScreenSliderContainer?.visibility = View.INVISIBLE
        lytFullScreenSliderContainer?.removeAllViews()
        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with the container as parent only for layout params; it is attached explicitly
        // at 601.
        val binding: ViewFullScreenSliderControllerBinding =
            ViewFullScreenSliderControllerBinding.inflate(
                layoutInflater,
                lytFullScreenSliderContainer,
                false
            )
        lytFullScreenSliderContainer?.addView(binding.root)
        binding.fullScreenSlider.controllerType = controllerType
        // The context must be a BaseActivity, otherwise this throws ClassCastException. The same
        // applies at 761.
        val activity = (context as BaseActivity)
        activity.setUpNavigationBarTheme(true, R.color.semi_dark_gray, false)
        binding.fullScreenSlider.isMiddleProgressSupport = isMiddleProgressSupport
        binding.fullScreenSlider.middleValueForProgress = middleValueForProgress
        binding.fullScreenSlider.isRecommendedViewShow = isRecommendedViewShow
        binding.fullScreenSlider.clickToSetProgress = true
        binding.fullScreenSlider.isOnOffSwitch = isOnOffSwitch
        binding.fullScreenSlider.minValue = minValue
        binding.fullScreenSlider.maxValue = maxValue
        binding.fullScreenSlider.minLayoutWidth = fullScreenSliderWidth
        // Integer percentage of screen height. For example, 2000px at 60 gives 1200px.
        val height = (context.getScreenHeight() * fullScreenSliderHeightInPercentage / 100)
        binding.fullScreenSlider.minLayoutHeight = height
        // secondaryCenterIcon wins when nonzero; otherwise iconCenter is used if present.
        secondaryCenterIcon?.takeIf { it != 0 }?.let {
            binding.ivSliderIconLarge.setImageResource(it)
        } ?: run {
            iconCenter?.let {
                binding.ivSliderIconLarge.setImageResource(it)
            }
        }
        fullScreenIconBottomMargin?.takeIf { it != 0 }?.let {
            binding.ivSliderIconLarge.setMargin(0, 0, 0, it)
        }
        fullScreenTextBottomMargin?.takeIf { it != 0 }?.let {
            binding.tvControllerValue.setMargin(0, 0, 0, it)
        }
        binding.ivSliderIconLarge.setTintColor(iconTintColor)
        binding.fullScreenSlider.recommendedProgress = this.recommendedProgress
        binding.fullScreenSlider.maximumTagProgress = this.maximumTagProgress
        binding.fullScreenSlider.progressRangeValues = this.progressRangeValues
        // The small slider's on-screen x is read once here and reused by every posted block and
        // listener below.
        val absX = getCenterIcon().getLocationPointOnScreen().x
        binding.fullScreenSlider.barProgressDrawable?.setDrawableTint(context, iconTintColor)
        binding.fullScreenSlider.binding.barBackground.background =
            barBackgroundDrawable
        binding.sliderChildView.visibility = View.INVISIBLE
        // Kept invisible until after layout, so its measured width can center it 30dp right of
        // absX without a visible jump.
        binding.sliderChildView.post {
            binding.sliderChildView.x =
                ((absX - (binding.sliderChildView.width / 2)) + 30.toPx()).toFloat()
            binding.ivSliderIconLarge.x =
                ((absX - (binding.ivSliderIconLarge.width / 2)) + 30.toPx()).toFloat()
            binding.sliderChildView.visibility = View.VISIBLE
        }
        binding.tvControllerValue.visibility = View.INVISIBLE
        binding.tvControllerValue.post {
            val animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
            animation.duration = 400
            binding.tvControllerValue.startAnimation(animation)
            setXPositionOfTextControllerView(binding.tvControllerValue, absX)
            binding.tvControllerValue.visibility = View.VISIBLE
        }
        binding.sliderChildView.invalidate()
        binding.sliderChildView.requestLayout()
        binding.fullScreenSlider.scaleX = 1f
        binding.fullScreenSlider.scaleY = 1F
        // Opens by scaling from 0.6 to 1 around animationPivotY.
        binding.fullScreenSlider.scaleAnimation(
            0.60f,
            1f,
            0f,
            animationPivotY
        )
        fullScreenSliderView = binding.fullScreenSlider
        binding.fullScreenSlider.setPlayerIconVisibility(false)
        binding.fullScreenSlider.progressValue = this.progressValue
        binding.fullScreenSlider.isStepNumberViewShow = isStepNumberViewShow
        val controllerModel = getControllerModelByProgress(progressRangeValues, progressValue)
        binding.tvControllerValue.text = getControllerDisplayString(controllerModel)
        // In middle mode the text shows middleProgress directly, and the bar uses the shifted
        // value.
        if (isMiddleProgress()) {
            binding.tvControllerValue.text = middleProgress.toString()
            binding.fullScreenSlider.updateViews(getMiddleProgressValue(progressValue))
        }
        if (binding.fullScreenSlider.isStepNumberViewShow) {
            binding.lytStepNumberView.visibility = View.VISIBLE
            binding.fullScreenSlider.binding.spaceView.visibility = View.VISIBLE
            binding.tvNumberViewOff.visibility = View.VISIBLE
        }
        // This is called on the full-screen instance, so inside setDivider "this", "binding",
        // "recommendedProgress" and "maximumTagProgress" refer to that instance and to the values
        // copied into it at 629–631.
        binding.fullScreenSlider.setDivider(
            numberOfDivider,
            binding.tvRecommended,
            binding,
            absX,
            binding.constraintFullScreen,
            binding.tvSliderMaximumTag,
        )
        (lytFullScreenSliderContainer)?.visibility = View.VISIBLE
        binding.fullScreenSlider.setOnSliderProgressChangeListener(object :
            SliderProgressChangeListener {
            override fun onProgressChangingListener(progress: Int) {
                super.onProgressChangingListener(progress)
                // Live updates only run when clickToSetProgress is set, which 608 always does for
                // the full-screen instance.
                if (binding.fullScreenSlider.clickToSetProgress) {
                    val controllerModel =
                        getControllerModelByProgress(
                            progressRangeValues, binding.fullScreenSlider.getNearestRoundTo10(
                                progress
                            )
                        )
                    binding.tvControllerValue.text =
                        getControllerDisplayString(controllerModel, true)
                    this@VerticalSlider.binding.controllerValue.text =
                        getControllerDisplayString(controllerModel, true)
                    updateXPositionWhenNeeded(
                        binding.tvControllerValue,
                        controllerModel,
                        absX,
                        true,
                    )
                    // Reports this slider's stored progressValue, not the dragged value. That
                    // value only changes when a drag ends (setControllerValues) or through
                    // setProgress.
                    onMySliderProgressChangeListener?.onProgressChangingListener(progressValue)
                }
            }

            override fun onProgressChangedListener(progress: Int) {
                super.onProgressChangedListener(progress)
                binding.fullScreenSlider.progressValue =
                    binding.fullScreenSlider.getNearestRoundTo10(progress)
                setControllerValues(
                    binding.fullScreenSlider.progressValue,
                    binding
                )
                // In middle mode, a release at or below the first entry is snapped to a value
                // derived from that entry instead of the dragged position.
                if (isMiddleProgress()
                    && progress <= binding.fullScreenSlider.progressRangeValues.first().value
                ) {
                    // If the first value is already a multiple of middleValueForProgress, its
                    // progress is used; otherwise its value is used, rounded to 10 in both cases.
                    val middleValue = if (getNearestLowerOfMiddleValue(
                            binding.fullScreenSlider.progressRangeValues.first().value
                        ) == binding.fullScreenSlider.progressRangeValues.first().value) {
                        getNearestRoundTo10(binding.fullScreenSlider.progressRangeValues.first().progress)
                    } else {
                        getNearestRoundTo10(binding.fullScreenSlider.progressRangeValues.first().value)
                    }
                    val middleProgressValue = getMiddleProgressValue(middleValue)
                    binding.fullScreenSlider.updateViews(middleProgressValue)
                    setXPositionOfTextControllerView(
                        binding.tvControllerValue,
                        absX
                    )
                    lastProgressState = binding.tvControllerValue.text.toString()
                    onMySliderProgressChangeListener?.onProgressChangedListener(middleProgressValue)
                } else {
                    setXPositionOfTextControllerView(
                        binding.tvControllerValue,
                        absX
                    )
                    lastProgressState = binding.tvControllerValue.text.toString()
                    onMySliderProgressChangeListener?.onProgressChangedListener(progressValue)
                }
                // Starts the window used by setProgressIfNotUpdatedRecently.
                lastProgressChangeTime = SystemClock.elapsedRealtime()
            }
        })

        // Tapping outside closes the slider by fading it over 150ms and scaling it to 0.55. Both
        // callbacks clear the container reference, and the scale callback also restores the
        // navigation bar and bounces the small slider back from 1.2.
        lytFullScreenSliderContainer?.setOnClickListener {
            binding.fullScreenSlider.changeAlphaWithAnimation(1f, 0f, 150) {
                binding.fullScreenSlider.visibility = View.INVISIBLE
                lytFullScreenSliderContainer = null
            }
            binding.fullScreenSlider.scaleAnimation(
                1f, 0.55f, 0f, animationPivotY
            ) {
                (lytFullScreenSliderContainer)?.visibility = View.INVISIBLE
                lytFullScreenSliderContainer = null
                getSliderView().scaleAnimation(1.2f, 1f, 0f, 0f, 200)
                getSliderView().scaleAnimation(1.2f, 1f)
                val activity = (context as BaseActivity)
                activity.setUpNavigationBarTheme(true, R.color.surface_primary, false)
            }
        }
        // Nothing is marked ready when no container was found. Otherwise readiness is set 500ms
        // after opening, on the main thread.
        if (lytFullScreenSliderContainer != null) {
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    binding.fullScreenSlider.isSliderViewReady = true
                }, 500
            )
        }
    }

    /**
     * [setXPositionOfTextControllerView]
     * set x position of full screen slider controller value
     *
     * @param absX x-position of slider
     * @param tvPressure Text View
     */
    internal fun setXPositionOfTextControllerView(
        tvPressure: TextView,
        absX: Int
    ) {
        // Centers the text 30dp right of absX. If its right edge passes the screen width, it is
        // shifted left by the overflow. For example, screen 1080, width 200 and x 950 give -70, so
        // x becomes 880.
        tvPressure.x =
            ((absX - (tvPressure.width / 2)) + 30.toPx()).toFloat()
        val width = context.getScreenWidth() - ((tvPressure.width) + tvPressure.x)
        if (width < 0) {
            tvPressure.x =
                (((absX - (tvPressure.width / 2)) + 30.toPx()) + width)
        }
    }

    internal fun setControllerValues(
        progressValue: Int,
        view: ViewFullScreenSliderControllerBinding,
    ) {
        val controllerModel = getControllerModelByProgress(progressRangeValues, progressValue)
        this.progressValue = progressValue
        binding.controllerValue.text = getControllerDisplayString(controllerModel)
    }

    /**
     * [updateXPositionWhenNeeded]
     * Update the text and x-position of a TextView when the displayed progress changes.
     *
     * @param tvControllerValue The TextView showing the controller value.
     * @param controllerModel The model whose display string is shown.
     * @param absX The absolute x-position of the slider's center icon on the screen.
     * @param isProgressChanging A boolean value indicating whether the progress is changing or not.
     */
    internal fun updateXPositionWhenNeeded(
        tvControllerValue: TextView,
        controllerModel: ControllerModel,
        absX: Int,
        isProgressChanging: Boolean = false
    ) {
        // Check if the last state of the progress is different from the current one.
        if (lastProgressState != controllerModel.displayString) {

            // Set the visibility of the view to INVISIBLE
            tvControllerValue.visibility = View.INVISIBLE

            // Wait until the next frame to execute the following code
            tvControllerValue.post {
                // Update the last progress state with the current one
                lastProgressState = controllerModel.displayString

                // Set the text of the view
                tvControllerValue.text = getControllerDisplayString(controllerModel, isProgressChanging)
                setXPositionOfTextControllerView(tvControllerValue, absX)
                tvControllerValue.visibility = View.VISIBLE
            }
        } else {
            // Same display string, so the text is updated in place without hiding and
            // repositioning, which avoids a flicker.
            lastProgressState = controllerModel.displayString
            tvControllerValue.text = getControllerDisplayString(controllerModel, isProgressChanging)
            tvControllerValue.visibility = View.VISIBLE
        }
    }
}
