/*
 * Draws a horizontal row of inflated indicator cells plus a marker view spanning a safe band, and
 * fills the cells from a progress value. The constructors call init(), which reads the styled
 * attributes, builds the cells through addIndicators(), applies the starting progress, then adds
 * two percent guidelines and the marker constrained between them. Each progress write rescales the
 * value by device model, swaps every cell's fill drawable when the scaled value enters or leaves
 * the [minSafeArea, maxSafeArea] band, reports to the listener, and sets each cell's clip level.
 * setSafeArea animates the guidelines to a new band.
 */
package com.miravo.widget.forceindicator

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import com.miravo.R
import com.miravo.utils.getScreenWidth
import kotlin.math.floor

class ForceIndicator : ConstraintLayout {
    /**
     * Chooses the divisor in getProgressValueForDevice; setDevice replaces it, but the cells only
     * change on the next progress write.
     */
    private var deviceModel = "pro"
    /**
     * Overwritten in init() by the attribute, whose fallback there is 15, not this 50.
     */
    private var indicatorProgress: Int = 50

    /**
     * Right margin between cells, rounded down in init(); addIndicators applies it only when
     * indicatorPadding is zero.
     */
    private var indicatorMarginRight: Float = 0f
    private var indicatorPadding: Float = 0f
    private var indicatorHeight: Float = 0f
    private var indicatorWidth: Float = 0f
    /**
     * Number of cells built and the bound of every loop over viewList; each cell covers 10 scaled
     * progress units.
     */
    private var indicatorCount: Int = 10

    private var fullScreenForceIndicator: Boolean = false
    private var drawSafeArea: Boolean = true

    // Safe area properties
    private var minSafeArea: Int = 30
    /**
     * The band is in scaled progress units and also places the guidelines as a percent of this
     * view's width, so 30 puts the start guideline at 30%.
     */
    private var maxSafeArea: Int = 60

    // Guidelines for safe area
    private lateinit var startGuideline: Guideline
    /**
     * Both are lateinit and assigned in drawSafeArea(), which init() runs during construction, so
     * setSafeArea can read them afterwards.
     */
    private lateinit var endGuideline: Guideline

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }

    /**
     * Declared after the constructors, but Kotlin runs all property initializers before a
     * secondary constructor body, so this list exists when init() runs; addIndicators() fills it
     * and the progress setter indexes it directly.
     */
    private var viewList = mutableListOf<IndicatorItem>()

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Load attributes
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.ForceIndicator, defStyle, 0
        )

        indicatorPadding = typedArray.getDimension(
            R.styleable.ForceIndicator_si_indicatorPadding,
            indicatorPadding
        )

        indicatorMarginRight = floor(
            typedArray.getDimension(
                R.styleable.ForceIndicator_si_indicatorMarginRight,
                indicatorMarginRight
            )
        )

        indicatorProgress = typedArray.getInt(
            R.styleable.ForceIndicator_si_indicatorProgress,
            15
        )

        fullScreenForceIndicator =
            typedArray.getBoolean(
                R.styleable.ForceIndicator_fullScreenForceIndicator,
                fullScreenForceIndicator
            )

        indicatorWidth = typedArray.getDimension(
            R.styleable.ForceIndicator_si_indicatorWidth,
            80f
        )

        // Example: with a 1000 px screen and a 10 px margin, width becomes (1000 - 100 - 90) / 10
        // = 81 px, replacing any si_indicatorWidth value.
        if (fullScreenForceIndicator) {
            // Ten indicators with nine gaps across 90% of the screen width
            indicatorWidth =
                ((context.getScreenWidth() - (context.getScreenWidth() * 0.1) - (indicatorMarginRight * 9)) / 10).toFloat()
        }

        indicatorHeight = typedArray.getDimension(
            R.styleable.ForceIndicator_si_indicatorHeight,
            120f
        )
        drawSafeArea = typedArray.getBoolean(
            R.styleable.ForceIndicator_drawSafeArea,
            drawSafeArea
        )
        // The steps after recycling run in a fixed order: the progress setter indexes viewList, so
        // the cells must exist first, and the marker added by drawSafeArea() is added after the
        // row, so it is drawn above it.
        typedArray.recycle()


        // Add the indicator views
        addIndicators()

        // Set the progress initially
        progress = indicatorProgress

        // Set up safe area guidelines
        drawSafeArea()


    }

    /**
     * Starts false to match the bg_force_active drawable each cell gets in initViews; the setter
     * swaps drawables only when this flag flips.
     */
    private var isInSafeArea = false


    private fun drawSafeArea() {
        // Set up guidelines for safe area boundaries
        startGuideline = getNewGuideline(
            ConstraintLayout.LayoutParams.VERTICAL,
            (minSafeArea / 100f)
        )

        endGuideline = getNewGuideline(
            ConstraintLayout.LayoutParams.VERTICAL,
            (maxSafeArea / 100f)
        )

        // Add guidelines to the layout
        this.addView(startGuideline)
        this.addView(endGuideline)

        // Set up the safe area bar
        val set = ConstraintSet()
        // The marker is always added and constrained; only its background depends on drawSafeArea,
        // so with the flag off it is laid out but draws nothing.
        val safeAreaMarker = View(context).apply {
            id = generateViewId()
        }
        this.addView(safeAreaMarker)
        if (drawSafeArea)
            safeAreaMarker.setBackgroundResource(R.drawable.bg_safe_area)

        // Height is the cell height plus 1 dp; width 0 lets the START and END constraints below
        // stretch it between the two guidelines.
        safeAreaMarker.layoutParams.height = (indicatorHeight + toPx(1)).toInt()
        safeAreaMarker.layoutParams.width = 0

        set.clone(this)
        set.connect(safeAreaMarker.id, ConstraintSet.START, startGuideline.id, ConstraintSet.START)
        // The end edge goes to the end guideline's START; a vertical guideline has no width, so
        // this is simply its position.
        set.connect(safeAreaMarker.id, ConstraintSet.END, endGuideline.id, ConstraintSet.START)
        set.connect(safeAreaMarker.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.applyTo(this)


    }

    /**
     * Ignores the call unless minSafeArea < maxSafeArea. With drawSafeArea false the fields change
     * but the guidelines stay put. The new band is used only on the next progress write.
     */
    fun setSafeArea(minSafeArea: Int, maxSafeArea: Int) {
        if (minSafeArea < maxSafeArea) {
            if (drawSafeArea) {
                animateGuidelines(startGuideline, this.minSafeArea, minSafeArea)
                animateGuidelines(endGuideline, this.maxSafeArea, maxSafeArea)
            }
            this.minSafeArea = minSafeArea
            this.maxSafeArea = maxSafeArea
        }
    }

    /**
     * Moves the guideline through whole-number percents over 500 ms, converting each animated
     * value to a 0..1 fraction.
     */
    private fun animateGuidelines(guideline: Guideline, start: Int, end: Int) {
        val guidelineAnim = ValueAnimator.ofInt(
            start,
            end
        ).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 500
            addUpdateListener { value ->
                guideline.setGuidelinePercent((value.animatedValue as Int) / 100f)
            }
        }
        guidelineAnim.start()
    }

    private var progressValue = 0

    var progress: Int
        get() = progressValue
        set(value) {
            // The raw value is stored as given; only the scaled copy drives the band check and the
            // cells.
            progressValue = value
            val progressDeviceIndicator = getProgressValueForDevice(progressValue)

            // Bounds are inclusive. Example on "pro": progress 30 scales to 50, inside the default
            // 30..60 band, so every cell switches to bg_force_safe_active once.
            if (progressDeviceIndicator >= minSafeArea && progressDeviceIndicator <= maxSafeArea) {
                if (!isInSafeArea) {
                    // Create loop to set progressDrawable to fill safeActive
                    (0..<indicatorCount).forEach { index ->
                        viewList[index].let {
                            it.setFilledDrawable(context, R.drawable.bg_force_safe_active)
                        }
                    }
                    isInSafeArea = true
                }
            } else if (isInSafeArea) {
                // Set progressDrawable to fill active
                (0..<indicatorCount).forEach { index ->
                    viewList[index].let {
                        it.setFilledDrawable(context, R.drawable.bg_force_active)
                    }
                }
                isInSafeArea = false
            }

            // Called on every write, not only on transitions; the second argument is true at or
            // above maxSafeArea, so at exactly maxSafeArea both flags are true.
            safeAreaListener?.invoke(isInSafeArea, progressDeviceIndicator >= maxSafeArea, progressDeviceIndicator)

            // Fill or empty each indicator view based on the progress
            (0..<indicatorCount).forEach { index ->
                when (progressDeviceIndicator >= (index * 10)) {
                    // Cell i starts at scaled value 10*i and gets level (scaled - 10*i)*1000. For
                    // scaled 50: cell 4 gets 10, level 10000, full; cell 5 gets 0, empty; cells 6
                    // to 9 go through setEmpty.
                    true -> {
                        viewList[index].setFilled(progressDeviceIndicator - (index * 10))
                    }

                    false -> {
                        viewList[index].setEmpty()
                    }
                }
            }
        }

    /**
     * Integer division truncates: on "prime" 21 gives 2100/40 = 52; an unrecognized model uses the
     * "pro" divisor 60.
     */
    private fun getProgressValueForDevice(progressValue: Int): Int {
        return when (deviceModel) {
            "pro" -> (progressValue * 100) / 60
            "prime" -> (progressValue * 100) / 40
            "Mini+" -> (progressValue * 100) / 25
            else -> (progressValue * 100) / 60
        }
    }

    private fun addIndicators() {
        // Now create a new constraint set
        val set = ConstraintSet()

        // Clone the constraint set
        set.clone(this)

        // Make a linear layout hor
        val linearLayout = LinearLayout(context)
        linearLayout.id = R.id.tvSubTitle
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Create the indicator views
        (0..<indicatorCount).forEach { index ->

            val view = inflater.inflate(
                R.layout.view_force_indicator,
                this,
                false
            )

            // initViews binds the fill image and installs the first clip drawable before the view
            // joins the row.
            val indicatorItem = IndicatorItem(view)
            indicatorItem.initViews(context)

            // addView converts the inflated ConstraintLayout params into
            // LinearLayout.LayoutParams, which the casts below depend on, so the sizing must stay
            // after this call.
            linearLayout.addView(view)

            (view.layoutParams as LinearLayout.LayoutParams).height = indicatorHeight.toInt()
            (view.layoutParams as LinearLayout.LayoutParams).width = indicatorWidth.toInt()

            // Non-zero padding takes precedence and the margin is then never set. Otherwise every
            // cell but the last gets the right margin, so gaps fall only between cells.
            if (indicatorPadding.toInt() != 0) {
                view.setPadding(
                    indicatorPadding.toInt(), indicatorPadding.toInt(), indicatorPadding.toInt(),
                    indicatorPadding.toInt()
                )
            } else if (indicatorMarginRight.toInt() != 0) {
                if (index != indicatorCount - 1) {
                    (view.layoutParams as LinearLayout.LayoutParams).setMargins(
                        0,
                        0,
                        indicatorMarginRight.toInt(),
                        0
                    )
                } else {
                    (view.layoutParams as LinearLayout.LayoutParams).setMargins(
                        0,
                        0,
                        0,
                        0
                    )
                }
            }

            // viewList order matches left-to-right order in the row, which the fill loop's index
            // arithmetic assumes.
            viewList.add(indicatorItem)
        }

        // Add the linear layout to the constraint layout
        this.addView(linearLayout)

        // Set the linear layout orientation
        linearLayout.orientation = LinearLayout.HORIZONTAL

        // Set the layout params for the linear layout
        (linearLayout.layoutParams as LayoutParams).width = LayoutParams.WRAP_CONTENT
        (linearLayout.layoutParams as LayoutParams).height = LayoutParams.WRAP_CONTENT


    }

    /**
     * Holds at most one listener; a later setSafeAreaListener call replaces it.
     */
    private var safeAreaListener: ((isInSafeArea: Boolean, isOutOfSafeArea: Boolean, progressDeviceIndicator: Int) -> Unit)? =
        null

    fun setSafeAreaListener(listener: (isInSafeArea: Boolean, isOutOfSafeArea: Boolean, progressDeviceIndicator: Int) -> Unit) {
        this.safeAreaListener = listener
    }

    /**
     * Converts dp to pixels with the display density, e.g. 1 dp is 3 px at density 3.
     */
    fun toPx(dp: Int): Float =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(), context.resources.displayMetrics
        )

    /**
     * percent is a 0..1 fraction of the parent's width for a vertical guideline; the generated id
     * is what ConstraintSet connects to.
     */
    private fun getNewGuideline(orientation: Int, percent: Float): Guideline {
        val guideline = Guideline(context)
        guideline.id = generateViewId()
        val guidelineParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        guidelineParams.orientation = orientation
        guidelineParams.guidePercent = percent
        guideline.layoutParams = guidelineParams
        return guideline
    }

    /**
     * A null id is ignored and the current model stays.
     */
    fun setDevice(deviceModelId: String?) {
        deviceModelId?.let {
            deviceModel = deviceModelId
        }

    }


}
