/*
 * Shows a compact vertical slider that opens a full-screen overlay with one button per entry of
 * progressRangeValues. Tapping a button selects that entry. The selection is kept in
 * buttonProgress and mapped to and from values through getControllerModelByValue and
 * getControllerModelByButtonProgress. showFullScreenViews builds the overlay and animates the
 * buttons in. A click on the overlay container animates them out and clears
 * lytFullScreenSliderContainer. setProgress and the button click handlers stamp
 * lastProgressChangeTime, which setProgressIfNotUpdatedRecently reads to ignore outside updates
 * that arrive soon after a change.
 */
package com.miravo.widget.verticalslider

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.miravo.R
import com.miravo.databinding.ViewFullScreenButtonSliderControllerBinding
import com.miravo.databinding.ViewVerticalButtonControllerBinding
import com.miravo.ui.base.BaseActivity
import com.miravo.utils.getLocationOnScreen as getLocationPointOnScreen
import com.miravo.utils.getScreenWidth
import com.miravo.utils.setBackgroundColorRes
import com.miravo.utils.setOnClickListener
import com.miravo.utils.setTintColor
import com.miravo.utils.toPx
import com.google.android.material.button.MaterialButton
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The hosting context must be a BaseActivity, because opening and closing the overlay cast it to
 * set the navigation bar theme.
 */
class VerticalButtonController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseVerticalSlider(context, attrs, defStyleAttr) {

    /**
     * Holds the selected entry's buttonProgress, not its value. The same number is stored in each
     * overlay button's tag, so it picks which button is highlighted.
     */
    private var buttonProgress = 0
    /**
     * Holds the overlay container only while the overlay is open. It is set to null when the
     * overlay is dismissed or closes, and the other methods use null to mean no overlay.
     */
    private var lytFullScreenSliderContainer: LinearLayoutCompat? = null

    init {
        // When clickToSetProgress is false, taps and long presses on the slider open the overlay
        // instead of setting progress directly.
        if (!clickToSetProgress){
            // Posted to the slider's queue, so the listener is registered after the current
            // construction pass has finished.
            binding.sliderConstraint.post {
                setOnClickListener(object : OnClickListener{
                    override fun onClickListener(progress: Int) {
                        // A visible lock icon or a disabled slider blocks the overlay from
                        // opening.
                        if(!isLockIconVisible && !isDisabled){
                            showFullScreenViews()
                        }
                    }
                    override fun onLongPressListener(progress: Int) {
                        if(!isLockIconVisible && !isDisabled){
                            showFullScreenViews()
                        }
                    }
                })
            }
        }
    }

    //region Public APIs
    fun setProgressIfNotUpdatedRecently(progress: Int, minDurationBetweenUpdates: Long = 1000L) {
        // Example: a change made 400 ms ago with the default 1000 ms window gives 400 < 1000, so
        // the update is dropped. This keeps an outside update from overwriting a choice the user
        // just made.
        if (SystemClock.elapsedRealtime() - lastProgressChangeTime < minDurationBetweenUpdates){
            return
        }
        setProgress(progress, true)
    }

    /**
     * Maps the raw value to its model first. The text, progressValue and buttonProgress all come
     * from that model, not from the argument itself.
     */
    fun setProgress(progress: Int, withAnimation: Boolean = false) {
        val controller = getControllerModelByValue(progressRangeValues, progress)
        if (withAnimation) {
            // This only ever sets the flag to true. Passing false leaves the existing flag value
            // unchanged.
            isProgressUpdateWithAnimation = true
        }
        // Stamping the time here also makes the next setProgressIfNotUpdatedRecently call within
        // its window a no-op.
        lastProgressChangeTime = SystemClock.elapsedRealtime()
        binding.controllerValue.text = controller.displayString
        binding.controllerValue.requestLayout()
        progressValue = controller.progress
        buttonProgress = controller.buttonProgress
        setFullScreenControllerValue(controller)
    }

    /**
     * Renamed on the JVM, because a Kotlin property getter named getProgress would clash with the
     * getProgress() function below.
     */
    @get:JvmName("progressOf")
    val progress: Int get() = getProgress()

    /**
     * Converts the stored buttonProgress back through its model, so callers get the model's value
     * rather than the button index.
     */
    fun getProgress() = getControllerModelByButtonProgress(progressRangeValues, buttonProgress).value
    /**
     * Looks up the same model as getProgress and returns its analytics name instead of its value.
     */
    fun getAnalyticsEventProgress() = getControllerModelByButtonProgress(progressRangeValues, buttonProgress).analyticsEventName

    /**
     * Stored as a buttonProgress so setButtonViews can compare it directly with each controller's
     * buttonProgress when placing the recommended label.
     */
    private var recommendedProgress = 0
    fun setRecommendedProgress(recommendedValue: Int){
        recommendedProgress = getControllerModelByValue(progressRangeValues, recommendedValue).buttonProgress
    }
    //endregion

    //region Private APIs
    private fun setFullScreenControllerValue(controller: ControllerModel) {
        // Does nothing unless the overlay is open and visible, so setProgress can call this at any
        // time.
        if (lytFullScreenSliderContainer != null) {
            val buttonControllerView = lytFullScreenSliderContainer?.findViewById<LinearLayoutCompat>(R.id.lyButtonController)
            if (lytFullScreenSliderContainer?.visibility == View.VISIBLE) {
                buttonControllerView?.let {
                    setButtonProgress(
                        controller,
                        buttonControllerView,
                        lytFullScreenSliderContainer?.findViewById(R.id.tvControllerValue),
                        lytFullScreenSliderContainer?.findViewById(R.id.ivSliderIconLarge)
                    )
                }
            }
        }
    }

    /**
     * Restores the surface_primary navigation bar only when an overlay existed, then hides it and
     * drops the reference.
     */
    fun dismissFullScreenSlider() {
        if (lytFullScreenSliderContainer != null) {
            (context as BaseActivity).setUpNavigationBarTheme(true, R.color.surface_primary, false)
        }
        lytFullScreenSliderContainer?.visibility = View.INVISIBLE
        lytFullScreenSliderContainer = null
    }

    /**
     * Loops over every overlay button and colours it. The one whose Int tag equals the model's
     * buttonProgress gets the model's colour with white text, and it also updates the large icon
     * tint and the secondary text. Every other button is reset to white with title-coloured text.
     */
    private fun setButtonProgress(
        controllerModel: ControllerModel,
        verticalButtonController: LinearLayoutCompat,
        controllerDisplayValue: TextView?,
        ivSliderIconLarge: AppCompatImageView?
    ) {
        for (i in 0..<verticalButtonController.childCount){
            val btnController = verticalButtonController.getChildAt(i).findViewById<MaterialButton>(R.id.btnController)
            val currentProgress = controllerModel.buttonProgress
            val tag = btnController.tag
            if (tag is Int && currentProgress == tag){
                controllerDisplayValue?.text = controllerModel.secondaryDisplayString
                ivSliderIconLarge?.setTintColor(controllerModel.color)
                btnController.setBackgroundColorRes(controllerModel.color)
                btnController.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                btnController.setBackgroundColorRes(R.color.white)
                btnController.setTextColor(ContextCompat.getColor(context, R.color.title))
            }
        }
    }

    /**
     * Gives the starting vertical offset for a button's open animation, by its index in the list.
     * Example: with 5 entries the middle is 2.5, which rounds to 3. Index 4 is above 3 and gives
     * 500. Index 0 gives -100. Index 2 gives 200.
     */
    private fun getAnimationFromY(index: Int) : Float =
        if (index > (progressRangeValues.size/2.toFloat()).roundToInt())
            index*100.toFloat()+100
        else if (index == 0)
            -100.toFloat()
        else
            index*100.toFloat()


    /**
     * The parameter binding is the overlay, while this.binding is the slider itself. Rows are
     * inflated with the slider's divider container only as parent for layout params and are added
     * to the overlay's containers.
     */
    private fun setButtonViews(controllers: List<ControllerModel>, binding: ViewFullScreenButtonSliderControllerBinding) {
        // Clears the slider's own divider container. The overlay containers are not cleared here,
        // because showFullScreenViews inflates a fresh overlay each time.
        this.binding.lyDividerContainer.removeAllViews()

        if (controllers.isNotEmpty()){
            // Reversed so the last entry is added first and ends up at the top of the vertical
            // list. Indices used below still come from the original order.
            controllers.reversed().forEach { controller ->
                val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                if (isRecommendedViewShow){
                    ViewVerticalButtonControllerBinding.inflate(inflater, this.binding.lyDividerContainer, false).also { recommendedBinding ->
                        if (recommendedProgress == controller.buttonProgress){
                            recommendedBinding.tvRecommended.isVisible = true
                            // Posted so the label's screen position and width are known. Text
                            // shrinks to 10 if the label starts within 8dp of the left edge or its
                            // width plus 4dp runs past the screen width.
                            recommendedBinding.tvRecommended.post {
                                val locationOnScreen = recommendedBinding.tvRecommended.getLocationPointOnScreen()
                                val width = recommendedBinding.tvRecommended.width + 4.toPx().toInt()
                                if (locationOnScreen.x < 8.toPx() || locationOnScreen.x + width > context.getScreenWidth()){
                                    recommendedBinding.tvRecommended.setTextSize(10f)
                                    recommendedBinding.tvRecommended.requestLayout()
                                }
                            }
                        } else {
                            recommendedBinding.tvRecommended.isVisible = false
                        }
                        binding.lyRecommended.addView(recommendedBinding.root)
                    }
                }

                if (isStepNumberViewShow){
                    ViewVerticalButtonControllerBinding.inflate(inflater, this.binding.lyDividerContainer, false).also {
                        // The first entry shows an empty step number, and each later entry shows
                        // its list index. indexOf returns the first match, so duplicate models
                        // share a number.
                        it.tvStepNumber.text = if (controllers.indexOf(controller) == 0) "" else controllers.indexOf(controller).toString()
                        it.tvStepNumber.isVisible = true
                        binding.lyStepCounter.addView(it.root)
                    }
                }

                val itemBinding = ViewVerticalButtonControllerBinding.inflate(inflater, this.binding.lyDividerContainer, false)
                // Without a step-number column, extra top and end padding is added to the button
                // row.
                if (!isStepNumberViewShow)
                    itemBinding.constraintButtonController.setPadding(0, 15.toPx().toInt(), 27.toPx().toInt(), 0)

                itemBinding.btnController.isVisible = true
                // The tag stores buttonProgress as an Int. setButtonProgress later reads it back
                // to find the selected button.
                itemBinding.btnController.tag = controller.buttonProgress

                // The initially selected button uses handlers_surface_alert here. Right after
                // this, showFullScreenViews calls setButtonProgress, which recolours it with the
                // model's colour.
                if (itemBinding.btnController.tag == buttonProgress) {
                    binding.tvControllerValue.text = controller.displayString
                    itemBinding.btnController.setBackgroundColorRes(R.color.handlers_surface_alert)
                    itemBinding.btnController.setTextColor(ContextCompat.getColor(context, R.color.white))
                } else {
                    itemBinding.btnController.setBackgroundColorRes(R.color.white)
                    itemBinding.btnController.setTextColor(ContextCompat.getColor(context, R.color.title))
                }
                itemBinding.constraintButtonController.isClickable = true
                itemBinding.constraintButtonController.isFocusable = true
                // A button tap updates the state and stamps the time in the same way setProgress
                // does, then refreshes both the overlay and the compact slider.
                itemBinding.btnController.setOnClickListener {
                    lastProgressChangeTime = SystemClock.elapsedRealtime()
                    progressValue = controller.progress
                    buttonProgress = controller.buttonProgress
                    setButtonProgress(
                        controller,
                        binding.lyButtonController,
                        binding.tvControllerValue,
                        binding.ivSliderIconLarge
                    )
                    setControllerValues(controller.buttonProgress)
                    // Listeners receive buttonProgress, not the model's value.
                    onMySliderProgressChangeListener?.onProgressChangedListener(controller.buttonProgress)
                }

                val animationSet = AnimationSet(true)
                // Grows the width from 40% to full around the centre, while the height stays
                // unchanged.
                val btnScale: ScaleAnimation = getScaleAnimation(0.4f, 1.0f, 1.0f, 1.0f, 300)

                // Remember the start offset so the closing animation can move the item back there
                itemBinding.root.tag = itemBinding.root.y + getAnimationFromY(controllers.indexOf(controller))
                // The trailing lambda runs at the end of the animation. Each button slides from
                // its getAnimationFromY offset to its resting place, and its label is filled in
                // only after it arrives.
                val btnTranslate = getTranslationAnimation(
                    0f, 0f,
                    getAnimationFromY(controllers.indexOf(controller)),
                    0f, 300
                ){
                    // The container stays unclickable until the last entry's open animation ends,
                    // so a tap cannot start closing the overlay halfway through opening.
                    if (controllers.indexOf(controller) == controllers.size-1){
                        lytFullScreenSliderContainer?.isClickable = true
                    }
                    itemBinding.btnController.text = controller.buttonDisplayString
                }.apply {
                    interpolator = AccelerateDecelerateInterpolator()
                }
                animationSet.addAnimation(btnScale)
                animationSet.addAnimation(btnTranslate)
                itemBinding.root.startAnimation(animationSet)

                binding.lyButtonController.addView(itemBinding.root)
            }
        }
    }

    /**
     * Slides the button column horizontally between its resting place and an offset based on the
     * compact icon. Example: icon x 300px, column width 200px and 24dp = 72px give 28. Icon x 200
     * gives -72, which is flipped to 72.
     */
    private fun setButtonControllerMoveAnimation(lyButtonController: LinearLayoutCompat, isOpenAnimation: Boolean) {
        // Posted so the icon position and the column width are measured first.
        binding.ivSliderIcon.post {
            var mLocation = binding.ivSliderIcon.getLocationPointOnScreen().x - lyButtonController.width - 24.toPx()
            if (mLocation < 0){
                mLocation = abs(mLocation)
            }
            // Opening slides from the offset to 0. Closing slides from 0 to the offset.
            val slideButtonControllerAnim = TranslateAnimation(
                if (isOpenAnimation) mLocation else 0f,
                if (isOpenAnimation) 0f else mLocation,
                0f,
                0f
            )
            slideButtonControllerAnim.duration = 300
            lyButtonController.startAnimation(slideButtonControllerAnim)
        }
    }

    /**
     * The parameter is a buttonProgress, not a value. It is mapped to a model before progressValue
     * and the compact text are updated.
     */
    private fun setControllerValues(progressValue: Int) {
        val controller = getControllerModelByButtonProgress(progressRangeValues, progressValue)
        this.progressValue = controller.progress
        binding.controllerValue.text = getControllerDisplayString(controller)
    }

    /**
     * Builds a new overlay every time it is called. The container is hidden and emptied first, so
     * views from an earlier overlay are not left behind.
     */
    fun showFullScreenViews(){
        // The container is looked up by referenceView in the root view. If referenceView is null,
        // the container stays null and every later step on it is skipped.
        lytFullScreenSliderContainer = referenceView?.let { rootView.findViewById(it) }
        lytFullScreenSliderContainer?.visibility = View.INVISIBLE
        lytFullScreenSliderContainer?.removeAllViews()
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        ViewFullScreenButtonSliderControllerBinding.inflate(inflater, lytFullScreenSliderContainer, false)
            .also { bv ->
                lytFullScreenSliderContainer?.addView(bv.root)
                // A secondaryCenterIcon that is non-null and non-zero takes priority. Otherwise
                // iconCenter is used, if it is set.
                if (secondaryCenterIcon != null && secondaryCenterIcon != 0)
                    secondaryCenterIcon?.let { bv.ivSliderIconLarge.setImageResource(it) }
                else
                    iconCenter?.let { bv.ivSliderIconLarge.setImageResource(it) }

                (context as BaseActivity).setUpNavigationBarTheme(true, R.color.semi_dark_gray, false)
                // The buttons must exist before setButtonProgress runs, because it colours them by
                // their tags.
                setButtonViews(progressRangeValues, bv)
                setButtonProgress(
                    getControllerModelByButtonProgress(progressRangeValues, buttonProgress),
                    bv.lyButtonController,
                    bv.tvControllerValue,
                    bv.ivSliderIconLarge
                )
                bv.sliderChildView.requestLayout()
                setButtonControllerMoveAnimation(bv.lyButtonController, true)
                bv.tvControllerValue.isVisible = true
                bv.tvControllerValue.text = getControllerModelByButtonProgress(progressRangeValues, buttonProgress).secondaryDisplayString
                lytFullScreenSliderContainer?.isVisible = true
                // Tapping the overlay runs the closing sequence. 1200L is passed to the project's
                // click helper.
                lytFullScreenSliderContainer?.setOnClickListener(1200L) {
                    // This blocks closing while the open animation is still running. The container
                    // is marked unclickable below and re-enabled by the last open animation.
                    if (lytFullScreenSliderContainer?.isClickable == false)
                        return@setOnClickListener
                    for (i in bv.lyButtonController.childCount-1 downTo 0){
                        val child = bv.lyButtonController.getChildAt(i)
                        val btnController = child.findViewById<MaterialButton>(R.id.btnController)

                        val animationSet = AnimationSet(true)

                        // This is the root view's Float tag set in setButtonViews, which is the
                        // row's y plus its start offset. It is different from the Int tag on the
                        // button itself.
                        val translateY = child.tag as Float

                        val btnScale: ScaleAnimation = getScaleAnimation(1.0f, 0.4f, 1.0f, 1.0f, 300)
                        // At the start, the label is cleared. At the end, the child at the highest
                        // index hides the overlay, scales the slider back, and restores the
                        // navigation bar theme.
                        val btnTranslate = getTranslationAnimation(0f, 0f, 0f,
                            translateY, 300,
                            {
                                btnController.text = ""
                            }, {
                                if (i == bv.lyButtonController.childCount-1){
                                    lytFullScreenSliderContainer?.visibility = View.INVISIBLE
                                    lytFullScreenSliderContainer = null
                                    getSliderView().scaleAnimation(1.2f, 1.0f, 0.0f, 0.0f, 300)
                                    (context as BaseActivity).setUpNavigationBarTheme(true,
                                        R.color.surface_primary, false)
                                }
                            }
                        ).apply {
                            interpolator = AccelerateDecelerateInterpolator()
                        }

                        animationSet.addAnimation(btnScale)
                        animationSet.addAnimation(btnTranslate)
                        child.startAnimation(animationSet)
                    }

                    // Fades the column out while the buttons move. At the end it hides the column
                    // and also clears the container reference.
                    bv.lyButtonController.changeAlphaWithAnimation(1f, 0f, 300, {
                        bv.lyButtonController.visibility = View.INVISIBLE
                        lytFullScreenSliderContainer = null
                    })
                    setButtonControllerMoveAnimation(bv.lyButtonController, false)
                }

                // Set after the listener is attached and before any open animation ends. The last
                // button's open animation turns clickability back on.
                lytFullScreenSliderContainer?.isClickable = false
            }
    }

    /**
     * Scales around the view's centre, and block runs when the animation ends.
     */
    private fun getScaleAnimation(
        fromX: Float,
        toX: Float,
        fromY: Float,
        toY: Float,
        durationMillis: Long,
        block: () -> Unit = {}
    ) : ScaleAnimation {
        return ScaleAnimation(
            fromX, toX,
            fromY, toY,
            Animation.RELATIVE_TO_SELF,0.5f,
            Animation.RELATIVE_TO_SELF,0.5f
        ).apply {
            duration = durationMillis
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {
                    // on anim start
                }

                override fun onAnimationEnd(p0: Animation?) {
                    block.invoke()
                }

                override fun onAnimationRepeat(p0: Animation?) {
                    // on anim repeat
                }
            })
        }
    }

    /**
     * startEndBlock runs when the animation starts and block runs when it ends. A single trailing
     * lambda therefore binds to block, the end callback.
     */
    private fun getTranslationAnimation(
        fromXDelta: Float,
        toXDelta: Float,
        fromYDelta: Float,
        toYDelta: Float,
        durationMillis: Long,
        startEndBlock: () -> Unit = {},
        block: () -> Unit = {}
    ) : TranslateAnimation {
        return TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta).apply {
            duration = durationMillis
            setAnimationListener(object : Animation.AnimationListener{
                override fun onAnimationStart(p0: Animation?) {
                    // on anim start
                    startEndBlock.invoke()
                }
                override fun onAnimationEnd(p0: Animation?) {
                    block.invoke()
                }

                override fun onAnimationRepeat(p0: Animation?) {
                    // on anim repeat
                }
            })
        }
    }
    //endregion
}
