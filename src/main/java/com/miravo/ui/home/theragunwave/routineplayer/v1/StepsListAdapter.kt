/*
 * Turns a list of ProtocolSteps into row models and shows them in a RecyclerView as regular,
 * transition, stretching and trailing end rows. setList builds the StepsModel list in one pass: it
 * derives transition rows, gives stretching rows settings borrowed from a neighbouring step, and
 * flags grip changes. The device model and break duration should be set before setList so those
 * derivations use them. The index in _playingStep drives how every step row is bound: rows before
 * it draw as done, the row at it shows the live timer, progress and drag handling, and later rows
 * show their full duration. Taps and drags on rows reach the host through the click lambda and
 * DragListener, and each change redraws all rows with notifyDataSetChanged.
 */
package com.miravo.ui.home.theragunwave.routineplayer.v1

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView

import com.miravo.R
import com.miravo.databinding.ItemRoutinePlayerEndBinding
import com.miravo.databinding.ItemRoutinePlayerStepBinding
import com.miravo.databinding.ItemRoutinePlayerStretchingStepBinding
import com.miravo.databinding.ItemRoutinePlayerTransitionStepBinding
import com.miravo.datarepo.api.retrofit.model.ProtocolSteps
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.datarepo.consts.supporteddevices.DeviceGrips
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.ui.home.theragunwave.routineplayer.model.StepsModel
import com.miravo.ui.home.theragunwave.routineplayer.model.getRemainingBreakTime
import com.miravo.ui.home.theragunwave.routineplayer.model.isInBreakMode
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.debugLog
import com.miravo.utils.getScreenWidth
import com.miravo.utils.setDrawableTint
import com.miravo.utils.toPx

/**
 * Keeps its own mutable list of models, so the host reads state back through getListItems,
 * getPlayingStep and getStepAtPos rather than from the list it passed in.
 */
class StepsListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Becomes true once setList meets any step flagged stretchStep, and isStretchingStepsAvailable
     * reports it.
     */
    private var isStretchingStepsAdded = false
    private var onDragListener: DragListener? = null
    /**
     * The end row's bottom padding is recyclerViewHeight minus stepItemHeight. For example, a 1600
     * px list with 200 px step rows gives 1400 px. stepItemHeight stays 0 until the first step row
     * has been measured.
     */
    private var recyclerViewHeight: Int = 0
    private var stepItemHeight: Int = 0
    /**
     * Holds the last progress animator started for the playing row. setProgress removes its
     * listeners before replacing it, so an older animator stops moving the guideline.
     */
    var valueAnimator: ValueAnimator? = null
    /**
     * Stays -1 until setBreakTimeDuration is called. It is copied into each model's
     * breakTimeRemaining and used as the total when break progress is computed.
     */
    private var breakTimeDuration = -1
    /**
     * Only affects stretching rows. When false they are bound as GONE with 0x0 params, but they
     * stay in the list and keep their positions.
     */
    private var isStretchingStepsVisible = true
    /**
     * Compared with "Mini+" and looked up in SupportedDevices to decide the roller case.
     */
    private var deviceModel: String = "other"
    /**
     * In preview mode the end row is left out and taps never change the playing step.
     */
    private var isInPreviewMode = false


    /**
     * OnDragStart fires on ACTION_DOWN over the playing row, and onDragStopped fires on ACTION_UP
     * or ACTION_CANCEL.
     */
    interface DragListener {
        fun OnDragStart()
        fun onDragStopped()
    }

    /**
     * Index i here is adapter position i. Outside preview mode, position size is the end row.
     */
    private var stepListItems: ArrayList<StepsModel> = arrayListOf()

    companion object {
        const val VIEW_TYPE_STEP = 1
        const val VIEW_TYPE_TRANSITION_STEP = 2
        const val VIEW_TYPE_STRETCHING_STEP = 3
        const val VIEW_TYPE_END_ROUTINE = 4
    }

    /**
     * Invoked by playSelectedStep with the tapped model, its position and the playing index from
     * before the change. The default does nothing.
     */
    private var onItemClickListener: (StepsModel, playAfter: Int, previousIndex: Int) -> Unit =
        { _, _, _, ->
        }

    /**
     * -1 means nothing is playing yet. Each step-row bind compares its adapterPosition with this
     * value.
     */
    private var _playingStep: Int = -1

    /**
     * Any view type other than 1 to 3 falls through to the end row, which covers
     * VIEW_TYPE_END_ROUTINE.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_STEP -> {
                val stepBinding =
                    ItemRoutinePlayerStepBinding.inflate(layoutInflater, parent, false)
                StepViewHolder(stepBinding)
            }

            VIEW_TYPE_TRANSITION_STEP -> {
                val transitionStepBinding =
                    ItemRoutinePlayerTransitionStepBinding.inflate(layoutInflater, parent, false)
                TransitionStepViewHolder(transitionStepBinding)

            }

            VIEW_TYPE_STRETCHING_STEP -> {
                val stretchingStepBinding =
                    ItemRoutinePlayerStretchingStepBinding.inflate(layoutInflater, parent, false)
                StretchingStepViewHolder(stretchingStepBinding)
            }

            else -> {
                val endStepBinding =
                    ItemRoutinePlayerEndBinding.inflate(layoutInflater, parent, false)
                EndStepViewHolder(endStepBinding)
            }
        }
    }

    /**
     * Rebuilds the models from scratch, one per input step in the same order, so adapter positions
     * match stepList indices. Each step goes down one of three branches: stretching,
     * attachment-change transition, or regular step.
     */
    fun setList(stepList: List<ProtocolSteps>) {
        stepListItems.clear()
        stepList.forEachIndexed { index, protocolSteps ->
            var stepModel = StepsModel(protocolSteps, timeRemaining = protocolSteps.numberOfSeconds).apply {
                this.currentStep = index
                breakTimeRemaining = breakTimeDuration
            }
            // A stretching row zeroes its speed and copies the speed and force ranges, attachment,
            // movement and grip from a neighbour. For [stretch, A, B] index 0 copies from A. For
            // [A, stretch] index 1 copies from the model built for A. That neighbour may itself be
            // a stretching or transition row.
            if (stepModel.stepDetail.stretchStep) {
                val previousOrNextStep = getFirstOrLastNonStretchingStep(index, stepList, stepListItems)
                stepModel.isStretchingStep = true
                stepModel.stepDetail.speed = 0
                stepModel.stepDetail.minSpeed = previousOrNextStep.stepDetail.minSpeed
                stepModel.stepDetail.maxSpeed = previousOrNextStep.stepDetail.maxSpeed
                stepModel.stepDetail.minForce = previousOrNextStep.stepDetail.minForce
                stepModel.stepDetail.maxForce = previousOrNextStep.stepDetail.maxForce
                stepModel.stepDetail.attachment = previousOrNextStep.stepDetail.attachment
                stepModel.stepDetail.movement = previousOrNextStep.stepDetail.movement
                stepModel.stepDetail.grip = previousOrNextStep.stepDetail.grip
                isStretchingStepsAdded = true
            } else if (!isWaveRoller() && stepModel.stepDetail.attachmentChange) {
                val temp = protocolSteps
                temp.numberOfSeconds = 0
                // The grip comes from the previous model. For a first-position change it comes
                // from the next raw step, and failing that from its own grip. For [A(grip x),
                // change, B(grip y)] the transition takes grip x.
                if (stepListItems.isNotEmpty()) {
                    temp.grip = stepListItems.last().stepDetail.grip
                } else {
                    stepList.getOrNull(index + 1)?.let {
                        temp.grip = it.grip
                    } ?: run {
                        temp.grip = stepModel.stepDetail.grip
                    }
                }
                stepModel = StepsModel(temp, timeRemaining = temp.numberOfSeconds, isTransitionStep = true).apply {
                    breakTimeRemaining = 0
                }
            } else {
                // Only rows from index 1 on can be flagged. The check compares against the last
                // model: by movement on rollers and by grip otherwise, ignoring case. Because a
                // transition row copies the previous grip, a step after it is compared with the
                // grip from before the transition.
                if (index > 0) {
                    if (isWaveRoller()) {
                        if (!stepListItems.last().stepDetail.movement.equals(stepModel.stepDetail.movement, true)) {
                            stepModel.isGripChange = true
                        }
                    } else if (!stepListItems.last().stepDetail.grip.equals(stepModel.stepDetail.grip, true)) {
                        stepModel.isGripChange = true
                    }
                }
            }
            stepListItems.add(stepModel)
        }
        notifyDataSetChanged()

    }

    /**
     * The device counts as a roller when SupportedDevices reports ROLLER for the current
     * deviceModel.
     */
    private fun isWaveRoller() = SupportedDevices.getDeviceDetailById(deviceModel).deviceType == SupportedDevices.DeviceType.ROLLER

    private fun isMiniPlusDevice() = deviceModel == "Mini+"

    /**
     * At pos 0 it scans the whole input for the first non-stretching step, wrapped raw. If every
     * step is stretching it falls back to stepList[0]. At later positions it returns the model
     * built just before; inside setList stepListItems holds exactly pos entries at that point.
     */
    private fun getFirstOrLastNonStretchingStep(pos: Int, stepList: List<ProtocolSteps>, stepListItems: ArrayList<StepsModel>): StepsModel {
        return if (pos == 0) {
            stepList.forEach {
                if (!it.stretchStep) {
                    return@getFirstOrLastNonStretchingStep StepsModel(it, timeRemaining = it.numberOfSeconds)
                }
            }
            StepsModel(stepList[0], timeRemaining = stepList[0].numberOfSeconds)
        } else {
            stepListItems[pos - 1]
        }
    }


    fun isStretchingStepsAvailable() = isStretchingStepsAdded

    /**
     * Redraws only when the value actually changes.
     */
    fun setStretchingStepsVisibility(isVisible: Boolean) {
        if (isStretchingStepsVisible != isVisible) {
            isStretchingStepsVisible = isVisible
            notifyDataSetChanged()
        }
    }

    /**
     * Filters on stepDetail.stretchStep, so every later row shifts down by the number of rows
     * removed.
     */
    fun removeStretchingSteps() {
        stepListItems.removeAll { it.stepDetail.stretchStep }
        notifyDataSetChanged()
    }


    /**
     * Returns the adapter's own list object, so changes made through it show up in later binds.
     */
    fun getListItems() = stepListItems

    /**
     * When nothing is playing (-1), getStepAtPos clamps this to the first row.
     */
    fun getPlayingStep() = getStepAtPos(_playingStep)

    fun getPlayingStepIndex() = _playingStep

    /**
     * setPlayingIndex below does the same thing. Neither redraws, so the caller must notify.
     */
    fun setPlayingStepIndex(playingStepIndex: Int) {
        _playingStep = playingStepIndex
    }

    /**
     * Clamps out-of-range positions. With 5 rows, -1 gives row 0 and 7 gives row 4. On an empty
     * list every branch indexes out of bounds.
     */
    fun getStepAtPos(pos: Int) = when {
        pos < 0 -> {
            stepListItems[0]
        }

        pos >= stepListItems.size -> {
            stepListItems[stepListItems.size - 1]
        }

        else -> {
            stepListItems[pos]
        }
    }

    fun setPlayingIndex(playingIndex: Int) {
        _playingStep = playingIndex
    }

    fun setOnClickListener(onItemClicksListener: (StepsModel, playAfter: Int, previousIndex: Int) -> Unit) {
        onItemClickListener = onItemClicksListener
    }

    fun setOnDragListener(onDragListener: DragListener) {
        this.onDragListener = onDragListener
    }

    /**
     * Outside preview one extra end row follows the steps. For example, 6 steps give 7 rows and
     * position 6 is the end row.
     */
    override fun getItemCount(): Int {
        return if (isInPreviewMode)
            stepListItems.size
        else
            stepListItems.size + 1
    }

    /**
     * Positions past the models are the end row. A transition flag is checked before a stretching
     * flag.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return when {
            position >= stepListItems.size -> VIEW_TYPE_END_ROUTINE
            stepListItems[position].isTransitionStep -> VIEW_TYPE_TRANSITION_STEP
            stepListItems[position].isStretchingStep -> VIEW_TYPE_STRETCHING_STEP
            else -> VIEW_TYPE_STEP
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The end row's padding is recomputed on every bind. It is kept out of recycling so it is
        // always bound fresh.
        if (holder is EndStepViewHolder) {
            setPaddingOfLastItem(holder.binding)
            holder.setIsRecyclable(false)
        } else {
            val itemData = stepListItems[holder.adapterPosition]
            if (holder is StepViewHolder) {
                holder.binding.apply {
                    tvStepTitle.text = itemData.stepDetail.name
                    tvStepSubTitle.text = itemData.stepDetail.stepDescription
                    progressBG.setImageResource(R.color.routine_step_list_progress_bg)
                    // The playing row gets a white background and a live timer. In break mode it
                    // shows the remaining break time over a blinking break-coloured background.
                    if (holder.adapterPosition == _playingStep) {
                        // steps is currently playing
                        holder.binding.bgView.setBackgroundResource(R.color.white)
                        val timeRemaining: Int
                        if (itemData.isInBreakMode()) {
                            timeRemaining = itemData.getRemainingBreakTime()
                            progressBG.setImageResource(R.color.routine_step_list_break_time_progress_bg)
                            // The blink starts only when no animation is attached, so repeated
                            // rebinds don't restart it.
                            holder.binding.progressBG.animation ?: run {
                                holder.binding.progressBG.startAnimation(getBreakProgressBlinkAnimation())
                            }
                        } else {
                            timeRemaining = itemData.timeRemaining
                            holder.binding.progressBG.animation = null
                        }
                        tvStepTimer.text = TheraBodyUtils.getFormattedTimeFromSeconds(timeRemaining)
                    } else {
                        holder.binding.progressBG.animation = null
                        holder.binding.bgView.setBackgroundResource(R.color.surface_secondary)
                        tvStepTimer.text = TheraBodyUtils.getFormattedTimeFromSeconds(itemData.stepDetail.numberOfSeconds)
                    }
                    setProgress(holder, itemData)
                    setIcons(holder, itemData)

                    // Tapping a row other than the playing one, outside preview, jumps playback to
                    // it.
                    rootViews.setOnClickListener {
                        if (holder.adapterPosition != _playingStep && !isInPreviewMode) {
                            playSelectedStep(holder.adapterPosition, itemData)
                        }
                    }
                    // Only the playing row reacts to touch. Other rows clear the listener so a
                    // recycled view keeps no stale one.
                    if (holder.adapterPosition == _playingStep) {
                        // event.x is relative to the row. Returning false lets the view's own
                        // touch handling run; because the row has a click listener it stays
                        // clickable and keeps receiving the gesture's MOVE and UP events.
                        holder.binding.rootViews.setOnTouchListener { _, event ->
                            val x = event.x
                            val y = event.y
                            when (event.action) {
                                MotionEvent.ACTION_DOWN -> {
                                    "touched down".debugLog()
                                    handleDragStart(itemData)
                                }

                                MotionEvent.ACTION_MOVE -> {
                                    handleDrag(x.toInt(), holder, itemData)
                                }

                                MotionEvent.ACTION_UP -> {
                                    "touched up".debugLog()
                                    handleDragStop(itemData)
                                }

                                MotionEvent.ACTION_CANCEL -> {
                                    "touched up".debugLog()
                                    handleDragStop(itemData)
                                }
                            }
                            return@setOnTouchListener false
                        }
                    } else {
                        holder.binding.rootViews.setOnTouchListener(null)
                    }
                    // The first measured step row's height is captured once after layout, through
                    // post, and feeds the end row padding.
                    if (stepItemHeight == 0) {
                        holder.binding.root.post {
                            stepItemHeight = holder.binding.root.measuredHeight
                        }
                    }
                }

            } else if (holder is TransitionStepViewHolder) {
                // Default inactive colours are set first and then overridden by position, so a
                // recycled view never keeps colours from an earlier bind.
                setIcons(holder, itemData)
                holder.binding.rootViews.setOnClickListener {
                    if (holder.adapterPosition != _playingStep && !isInPreviewMode) {
                        playSelectedStep(holder.adapterPosition, itemData)
                    }
                }
                holder.binding.rootViews.setBackgroundResource(R.color.routine_step_list_bg)
                holder.binding.tvStepTitle.setTextColor(ContextCompat.getColor(holder.binding.tvStepTitle.context, R.color.title))
                holder.binding.tvStepTitle.background.setDrawableTint(
                    holder.binding.tvStepTitle.context,
                    R.color.transition_step_inactive_line_bg
                )
                // Done transition rows get the progress background. The playing one gets a tinted
                // title and line.
                if (holder.adapterPosition < _playingStep) {
                    holder.binding.rootViews.setBackgroundResource(R.color.routine_step_list_progress_bg)
                } else if (holder.adapterPosition == _playingStep) {
                    holder.binding.tvStepTitle.setTextColor(ContextCompat.getColor(holder.binding.tvStepTitle.context, R.color.surface_connectivity))
                    holder.binding.tvStepTitle.background.setDrawableTint(
                        holder.binding.tvStepTitle.context,
                        R.color.surface_connectivity
                    )
                }
            } else if (holder is StretchingStepViewHolder) {
                // Setting both visibility and 0x0 layout params makes a hidden row take no height.
                // Visible rows get full width and wrap-content height back.
                if (isStretchingStepsVisible){
                    holder.itemView.visibility = View.VISIBLE
                     holder.itemView.layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }else {
                    holder.itemView.visibility = View.GONE
                    holder.itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
                }
                setIcons(holder, itemData)
                holder.binding.rootViews.setOnClickListener {
                    if (holder.adapterPosition != _playingStep && !isInPreviewMode) {
                        playSelectedStep(holder.adapterPosition, itemData)
                    }
                }
                holder.binding.rootViews.setBackgroundResource(R.color.routine_step_list_bg)
                holder.binding.tvStepTitle.setTextColor(ContextCompat.getColor(holder.binding.tvStepTitle.context, R.color.title))
                holder.binding.tvStepTitle.text = itemData.stepDetail.name
                holder.binding.tvStepSubTitle.text = itemData.stepDetail.stepDescription
                holder.binding.backgroundContainer.background.setDrawableTint(
                    holder.binding.tvStepTitle.context,
                    R.color.transition_step_inactive_line_bg
                )
                // Uses the same done-or-playing colouring as transition rows.
                if (holder.adapterPosition < _playingStep) {
                    holder.binding.rootViews.setBackgroundResource(R.color.routine_step_list_progress_bg)
                } else if (holder.adapterPosition == _playingStep) {
                    holder.binding.tvStepTitle.setTextColor(ContextCompat.getColor(holder.binding.tvStepTitle.context, R.color.surface_connectivity))
                    holder.binding.backgroundContainer.background.setDrawableTint(
                        holder.binding.tvStepTitle.context,
                        R.color.surface_connectivity
                    )
                }
            }
        }
    }

    /**
     * Clearing isBeingDragged lets setProgress go back to animator-driven updates.
     */
    private fun handleDragStop(itemData: StepsModel) {
        itemData.isBeingDragged = false
        onDragListener?.onDragStopped()
    }

    /**
     * The finger's x is mapped onto the screen width in whole percent, with integer math. With
     * width 1080, x=540 gives 50%, which on a 60 s step leaves 30 s; x=100 gives 9%, leaving
     * 60-540/100=55 s. The view is updated directly without notify.
     */
    private fun handleDrag(x: Int, holder: StepViewHolder, itemData: StepsModel) {
        val percentage = x * 100 / getScreenWidth(holder.binding.tvStepTimer.context)
        // During a break, progress runs against breakTimeDuration and writes breakTimeRemaining
        // instead of timeRemaining.
        val totalTime = if (itemData.isInBreakMode()) {
            breakTimeDuration
        } else
            itemData.stepDetail.numberOfSeconds
        val timeRemaining = totalTime - (percentage * totalTime / 100)
        if (itemData.isInBreakMode()) {
            itemData.breakTimeRemaining = timeRemaining
        } else {
            itemData.timeRemaining = timeRemaining
        }
        "$x percentage = $percentage and timeRemaining = $timeRemaining total time = $totalTime".debugLog()
        setProgress(holder, itemData)
        holder.binding.tvStepTimer.text = TheraBodyUtils.getFormattedTimeFromSeconds(timeRemaining)
    }

    /**
     * Marks the model as dragged so setProgress sets the guideline directly and a running animator
     * drops its listeners.
     */
    private fun handleDragStart(itemData: StepsModel) {
        itemData.isBeingDragged = true
        onDragListener?.OnDragStart()
    }


    /**
     * Drives progressGuideline's guidePercent as a 0-to-1 fraction of time done. Done rows are
     * full (1f) and upcoming rows empty (0f); both become recyclable again, while the playing row
     * is pinned non-recyclable.
     */
    private fun setProgress(holder: StepViewHolder, itemData: StepsModel) {
        val binding = holder.binding
        val adapterPosition = holder.adapterPosition
        val newPercentage: Float = if (adapterPosition == _playingStep) {
            holder.setIsRecyclable(false)
            val (totalTime, timeRemaining) = if (itemData.isInBreakMode())
                breakTimeDuration to itemData.breakTimeRemaining
            else {
                itemData.stepDetail.numberOfSeconds to itemData.timeRemaining
            }
            // While dragging, the fraction is applied directly from the values handleDrag wrote.
            if (itemData.isBeingDragged) {
                (totalTime - timeRemaining).toFloat() / totalTime
            } else {
                // The animator runs from one second earlier up to now. With total 60 and 45
                // remaining, toTime=15/60=0.25 and fromTime=0.25-1/60≈0.2333. With duration 0 it
                // lands on toTime straight away.
                val toTime = (totalTime - timeRemaining).toFloat() / totalTime
                val fromTime = toTime - (1.toFloat() * 100 / totalTime / 100)
                valueAnimator?.removeAllUpdateListeners()
                valueAnimator = ValueAnimator.ofFloat(fromTime, toTime).apply {
                    duration = 0
                    interpolator = LinearInterpolator()
                    addUpdateListener { animation ->
                        binding.progressGuideline.updateLayoutParams<ConstraintLayout.LayoutParams> {
                            guidePercent =
                                animation.animatedValue as Float
                        }
                        // A drag that begins mid-animation detaches the listener so the animator
                        // stops overriding the finger.
                        if (itemData.isBeingDragged) {
                            animation.removeAllUpdateListeners()
                        }
                    }
                    start()
                }
                // Returns early because the animator has already set the guideline, so the direct
                // update below is skipped.
                return
            }
        } else if (adapterPosition < _playingStep) {
            holder.setIsRecyclable(true)
            1f
        } else {
            holder.setIsRecyclable(true)
            0f
        }
        binding.progressGuideline.updateLayoutParams<ConstraintLayout.LayoutParams> {
            guidePercent = newPercentage
        }
    }

    /**
     * Reads the old index, clears the break of the current playing step, resets times from pos to
     * the end, then sets the index, calls back and redraws. Playing 2 and tapping 5 resets rows 5
     * onward and calls back with (model, 5, 2). Exceptions are caught and printed, for example
     * when getPlayingStep runs on an empty list.
     */
    fun playSelectedStep(pos: Int, itemData: StepsModel) {
        try {
            val prevPos = _playingStep
            getPlayingStep().breakTimeRemaining = -1
            resetRemainingTime(pos)
            _playingStep = pos
            onItemClickListener.invoke(itemData, pos, prevPos)
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Step rows show a check when done. Otherwise they show a roller icon for a roller movement
     * change, or the DeviceGrips icon for a grip change on devices other than rollers and "Mini+";
     * any other row shows a transparent icon.
     */
    private fun setIcons(holder: RecyclerView.ViewHolder, itemData: StepsModel) {
        val colorBlackRes = R.color.black
        if (holder is StepViewHolder) {
            when {
                holder.adapterPosition < _playingStep -> {
                    holder.binding.ivStepIcon.setImageResource(R.drawable.ic_done_check)
                    holder.binding.ivStepIcon.drawable.setDrawableTint(holder.binding.ivStepIcon.context, R.color.surface_connectivity)
                }

                isWaveRoller() && itemData.isGripChange -> {
                    holder.binding.ivStepIcon.setImageResource(R.drawable.ic_roller)
                    holder.binding.ivStepIcon.drawable.setDrawableTint(
                        holder.binding.ivStepIcon.context,
                        if (holder.adapterPosition == _playingStep) R.color.surface_connectivity else colorBlackRes
                    )
                }

                !isWaveRoller() && itemData.isGripChange && !isMiniPlusDevice() -> {
                    val gripInfo = DeviceGrips.getGripInfo(itemData.stepDetail.grip)
                    holder.binding.ivStepIcon.setImageResource(gripInfo.iconRes)
                    holder.binding.ivStepIcon.drawable.setDrawableTint(
                        holder.binding.ivStepIcon.context,
                        if (holder.adapterPosition == _playingStep) R.color.surface_connectivity else colorBlackRes
                    )
                }

                else -> {
                    holder.binding.ivStepIcon.setImageResource(R.color.transparent)
                }
            }

        } else if (holder is TransitionStepViewHolder) {
            // Transition rows show their attachment's icon unless done. It is tinted as active
            // when playing and black when upcoming.
            if (holder.adapterPosition < _playingStep) {
                holder.binding.ivStepIcon.setImageResource(R.drawable.ic_done_check)
                holder.binding.ivStepIcon.drawable.setDrawableTint(holder.binding.ivStepIcon.context, R.color.surface_connectivity)
            } else if (holder.adapterPosition == _playingStep) {
                val attachmentsInfo = DeviceAttachments.getAttachmentInfo(itemData.stepDetail.attachment)
                holder.binding.ivStepIcon.setImageResource(attachmentsInfo.iconRes)
                holder.binding.ivStepIcon.drawable.setDrawableTint(holder.binding.ivStepIcon.context, R.color.surface_connectivity)
            } else {
                val attachmentsInfo = DeviceAttachments.getAttachmentInfo(itemData.stepDetail.attachment)
                holder.binding.ivStepIcon.setImageResource(attachmentsInfo.iconRes)
                holder.binding.ivStepIcon.drawable.setDrawableTint(holder.binding.ivStepIcon.context, R.color.black)
            }
        } else if (holder is StretchingStepViewHolder) {
            // The stretching icon is sized 25.toPx() square, or 20.toPx() for done rows. The size
            // is applied in post, after the current layout pass.
            val dimension = 25.toPx()
            var newdimension = dimension.toInt()
            if (holder.adapterPosition < _playingStep) {
                holder.binding.ivStepIcon.setImageResource(R.drawable.ic_done_check)
                holder.binding.ivStepIcon.drawable.setDrawableTint(holder.binding.ivStepIcon.context, R.color.surface_connectivity)
                newdimension = 20.toPx().toInt()
            } else if (holder.adapterPosition == _playingStep) {
                holder.binding.ivStepIcon.setImageResource(R.drawable.ic_stretching)
                holder.binding.ivStepIcon.drawable.setDrawableTint(holder.binding.ivStepIcon.context, R.color.surface_connectivity)
            } else {
                holder.binding.ivStepIcon.setImageResource(R.drawable.ic_stretching)
                holder.binding.ivStepIcon.drawable.setDrawableTint(holder.binding.ivStepIcon.context, R.color.black)
            }
            holder.binding.ivStepIcon.post {
                val layoutParams = holder.binding.ivStepIcon.layoutParams
                layoutParams.height = newdimension
                layoutParams.width = newdimension
                holder.binding.ivStepIcon.layoutParams = layoutParams
            }
        }
    }


    /**
     * Restores the full step time, the configured break time and the not-dragged state for the
     * given position and every row after it. Earlier rows keep their values.
     */
    private fun resetRemainingTime(adapterPosition: Int) {
        for (pos in adapterPosition until stepListItems.size) {
            stepListItems[pos].timeRemaining = stepListItems[pos].stepDetail.numberOfSeconds
            stepListItems[pos].isBeingDragged = false
            stepListItems[pos].breakTimeRemaining = breakTimeDuration
        }
    }

    /**
     * The top padding is fixed. The bottom padding is the list height less one step row, and is 0
     * until both heights are known.
     */
    private fun setPaddingOfLastItem(binding: ItemRoutinePlayerEndBinding) {
        val paddingFromTop = 35.toPx().toInt()
        val paddingFromBottom = recyclerViewHeight - stepItemHeight
        binding.tvStepEnd.setPadding(0, paddingFromTop, 0, paddingFromBottom)
    }

    /**
     * Redraws so the end row is bound again with the new padding.
     */
    fun setRecyclerViewHeight(height: Int) {
        recyclerViewHeight = height
        notifyDataSetChanged()
    }

    /**
     * Doesn't redraw. setList reads it through isWaveRoller, so it should be set first.
     */
    fun setDeviceModel(_deviceModel: String) {
        deviceModel = _deviceModel
    }

    /**
     * Changes getItemCount and tap handling without notifying the RecyclerView.
     */
    fun setIsInPreviewMode(isInPreviewMode: Boolean) {
        this.isInPreviewMode = isInPreviewMode
    }

    /**
     * Existing models keep their old break time until setList or resetRemainingTime copies the new
     * value in.
     */
    fun setBreakTimeDuration(duration: Int) {
        breakTimeDuration = duration
    }

    /**
     * Fades between 40% and full opacity over 800 ms, reversing forever, until the bind sets
     * progressBG.animation to null.
     */
    private fun getBreakProgressBlinkAnimation(): Animation {
        return AlphaAnimation(0.4f, 1.0f).apply {
            duration = 800
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE

        }
    }

    /**
     * Each holder only wraps its generated binding. onBindViewHolder branches on the holder's
     * type.
     */
    class StepViewHolder(internal var binding: ItemRoutinePlayerStepBinding) : RecyclerView.ViewHolder(binding.root)
    class TransitionStepViewHolder(internal var binding: ItemRoutinePlayerTransitionStepBinding) : RecyclerView.ViewHolder(binding.root)
    class StretchingStepViewHolder(internal var binding: ItemRoutinePlayerStretchingStepBinding) : RecyclerView.ViewHolder(binding.root)
    class EndStepViewHolder(internal var binding: ItemRoutinePlayerEndBinding) : RecyclerView.ViewHolder(binding.root)
}
