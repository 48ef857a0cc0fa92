/*
 * Shows a pressure reading as a set of indicator images plus a text label. A raw value passed to
 * setProgress is scaled to a percentage by a divisor chosen from the device model. That percentage
 * sets how many indicators are lit, and it is compared with the min and max bounds to pick the
 * label text. The indicator children are built once during construction from the indicatorCount
 * attribute. setDevice and setPressureMinMax only store values, which take effect at the next
 * setProgress call.
 */
package com.miravo.widget.forceindicator

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.miravo.App
import com.miravo.R
import com.miravo.databinding.ViewPressureControllerBinding
import com.miravo.utils.toPx
import kotlin.math.ceil

class PressureController : ConstraintLayout {
    /**
     * Raw value as passed in, before scaling; getProgress returns it, and it survives being
     * disabled.
     */
    private var progressValue = 0
    private var deviceModel = "pro"
    private var indicatorCount = 6
    private var pressureTitle: String? = ""
    /**
     * These bounds are compared against the scaled percentage, not the raw value.
     */
    private var minPressure = 30
    private var maxPressure = 60
    private lateinit var binding: ViewPressureControllerBinding
    private var isEnabled = true

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Load attributes
        val a = getContext().obtainStyledAttributes(
                attrs, R.styleable.PressureController, defStyle, 0
        )

        indicatorCount = a.getInt(
            R.styleable.PressureController_pc_a_indicatorCount,
            6
        )

        pressureTitle =
            a.getString(R.styleable.PressureController_pc_c_title)
        a.recycle()

        // The binding is lateinit, so it must be inflated and attached before addIndicators and
        // setProgress touch its views.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = ViewPressureControllerBinding.inflate(inflater, this, false)
        addView(binding.root)
        addIndicators()
        // The first draw uses 0, which lights no indicators and shows the none text.
        setProgress(progressValue)
        setPressureTitle()
    }

    fun setProgress(value: Int) {
        progressValue = value
        // Example: on "pro", a raw 30 gives 30*100/60 = 50; with 6 indicators the step is
        // ceil(100/6) = 17, so ceil(50/17) = 3 are lit.
        val calculatedValue = getProgressValueForDevice(progressValue)
        // This local shadows the field and holds the lit count, not the raw value.
        val progressValue = setIndicatorBgColorBaseOnProgress(calculatedValue)
        val length = binding.pressureIndicator.childCount
        // Indicators fill from the last child upwards
        for (i in 0 until length) {
            val views = binding.pressureIndicator.getChildAt(length - 1 - i)
                .findViewById<ImageView>(R.id.imgPressure)
            if (isEnabled) {
                // i counts from the last child, so the first progressValue positions from that end
                // are active.
                if (i < progressValue) {
                    views.setImageResource(R.drawable.bg_pressure_active)
                } else {
                    views.setImageResource(R.drawable.bg_pressure_inactive)
                }
            } else {
                // While disabled, every indicator uses the disabled image whatever the value.
                views.setImageResource(R.drawable.bg_pressure_disabled)
            }
        }

        setProgressValue(calculatedValue)
    }

    private fun setProgressValue(calculatedValue: Int) {

        // The range is inclusive: with the defaults, 30 and 60 both read optimal.
        if (calculatedValue <= maxPressure && calculatedValue >= minPressure) {
            binding.pressureControllerValue.text = App.applicationContext().getString(R.string.optimal)
        } else if (calculatedValue > maxPressure) {
            binding.pressureControllerValue.text = App.applicationContext().getString(R.string.high)
        } else {
            binding.pressureControllerValue.text = App.applicationContext().getString(R.string.low)
        }

        // Checked after the range so a zero replaces that text: the off text when disabled, the
        // none text otherwise.
        if (calculatedValue == 0) {
            if (!isEnabled) {
                binding.pressureControllerValue.text =
                    App.applicationContext().getString(R.string.routine_player_theramind_off)
            } else {
                binding.pressureControllerValue.text =
                    App.applicationContext().getString(R.string.routine_player_force_none)
            }
        }
    }

    /**
     * No redraw happens here; the new bounds apply at the next setProgress.
     */
    fun setPressureMinMax(minPressure: Int, maxPressure: Int) {
        this.minPressure = minPressure
        this.maxPressure = maxPressure
    }

    fun setPressureTitle() {
        binding.pressureControllerTitle.text = pressureTitle
    }

    fun setProgressEnable(isEnable: Boolean) {
        // Does nothing if the state is unchanged.
        if(isEnabled != isEnable) {
            isEnabled = isEnable
            if(!isEnable) {
                // setProgress(0) overwrites the field, so it is restored afterwards; re-enabling
                // then redraws the earlier reading.
                val savedProgress = progressValue
                setProgress(0)
                progressValue = savedProgress
            } else {
                setProgress(progressValue)
            }
        }
    }

    fun setPressureValue(value: String) {
        // The next setProgress replaces this text.
        binding.pressureControllerValue.text = value
    }

    fun getProgress(): Int {
        return progressValue
    }

    private fun setIndicatorBgColorBaseOnProgress(progress: Int): Int {
        // A full 100 on 6 indicators gives ceil(100/17) = 6. Above 100 (a raw 70 on "pro" gives
        // 116), the count is capped at indicatorCount.
        val progressPerInterval = ceil(progress.toFloat() / ceil(100F / indicatorCount)).toInt()

        return if (progressPerInterval >= indicatorCount)
            indicatorCount
        else progressPerInterval
    }

    /**
     * Each divisor D maps a raw D to 100. Integer division truncates, so a raw 25 on "pro" gives
     * 41. Unknown models fall back to 60.
     */
    private fun getProgressValueForDevice(progress: Int): Int {
        when (deviceModel) {
            "pro" -> return progress * 100 / 60
            "Mini+" -> return progress * 100 / 25
            "prime" -> return progress * 100 / 40
            "Theragun SENSE" -> return progress * 100 / 27
            "Theragun PRO Plus" -> return progress * 100 / 45
            "Theragun Prime Plus 6" -> return progress * 100 / 30
        }
        return progress * 100 / 60

    }

    private fun addIndicators() {
        // Cleared first so a repeat call does not duplicate children.
        binding.pressureIndicator.removeAllViews()
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        for (i in 0 until indicatorCount) {
            val view = inflater.inflate(R.layout.view_pressure_indicator, this, false)
            val frameLayout = view.findViewById<FrameLayout>(R.id.rootViews)
            // The first child gets no top padding and later ones get 5dp. The tag records each
            // child's index.
            if (i == 0) {
                frameLayout.setPadding(5.toPx().toInt(), 0, 5.toPx().toInt(), 0)
            } else {
                frameLayout.setPadding(
                    5.toPx().toInt(),
                    5.toPx().toInt(),
                    5.toPx().toInt(),
                    0
                )
            }
            view.tag = i
            binding.pressureIndicator.addView(view)
        }
    }

    fun toPx(dp: Int): Float {
        // Converts dp to pixels using this view's display metrics.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)
    }

    fun setDevice(deviceModelId: String?) {
        // A null id keeps the current model.
        deviceModelId?.let {
            deviceModel = deviceModelId
        }
    }

}
