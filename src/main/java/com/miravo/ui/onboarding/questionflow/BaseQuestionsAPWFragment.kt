/*
 * Runs a question-list onboarding screen that shows answer options in a RecyclerView, tracks which
 * ones are selected, and enables or greys out the continue button to match. It also sends answers
 * and completion flags to the server through a view model. onCreateView creates that view model,
 * so it must run before any server call. A subclass must call setupOptionSelectedListener before
 * any option is tapped, because the adapter's click handler reads that listener. Every server call
 * shows a loader, observes the returned LiveData on the view lifecycle, hides the loader on any
 * response, and shows a snackbar on non-success.
 */
package com.miravo.ui.onboarding.questionflow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miravo.R
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.foryou.AAPWModel
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileRequest
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.onboarding.questionflow.adapter.QuestionsOnBoardingAdapter
import com.miravo.ui.onboarding.questionflow.model.WAPModel
import com.miravo.utils.debugLog
import com.miravo.widget.CustomSnackBar
import com.miravo.widget.alerts.AlertView
import com.google.android.material.button.MaterialButton

open class BaseQuestionsAPWFragment: BaseQuestionsFragment() {

    /**
     * Assigned in onCreateView; the save, fetch and flag-update methods throw if called before it
     * is set.
     */
    private lateinit var viewModel: WAPViewModel
    /**
     * Null until setUpOptionsList builds it; every use goes through safe calls, so those methods
     * do nothing before then.
     */
    private var questionsOnBoardingAdapter: QuestionsOnBoardingAdapter? = null
    /**
     * Read on each option tap; if it was never assigned, the first tap throws.
     */
    private lateinit var onOptionSelectedListener: OptionSelectedListener

    interface OptionSelectedListener {
        fun onOptionSelected(item: AAPWModel)
    }


    /**
     * Returns no view. A subclass that shows a screen supplies its own view and calls this to get
     * the view model.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProvider(this).get(WAPViewModel::class.java)
        return null
    }
    // setup option selected listener
    internal fun setupOptionSelectedListener(onQuestionSelect: OptionSelectedListener) {
        this.onOptionSelectedListener = onQuestionSelect
    }

    // setup option list
    internal fun setUpOptionsList(
        rvQuestionList: RecyclerView,
        btnContinue: MaterialButton,
        optionsList: List<AAPWModel>,
        navFrom: Int,
    ) {

        rvQuestionList.apply {
            // The adapter is built only once per RecyclerView. Later calls on a view that already
            // has an adapter ignore the new optionsList and navFrom.
            if (adapter == null) {
                layoutManager = LinearLayoutManager(context)
                questionsOnBoardingAdapter = QuestionsOnBoardingAdapter(
                    requireContext(),
                    navFrom
                )
                adapter = questionsOnBoardingAdapter
                questionsOnBoardingAdapter?.setList(optionsList)
                // Runs after setList so the button state reflects any options already marked
                // selected in the incoming list.
                setSaveButtonColor(btnContinue)
                questionsOnBoardingAdapter?.setOnClickListener(object :
                    QuestionsOnBoardingAdapter.OnClickListener {
                    override fun onItemClickListener(item: AAPWModel, position: Int) {
                        // The listener is notified before the adapter updates the selection at
                        // this position.
                        onOptionSelectedListener.onOptionSelected(item)
                        // setting the position item selected
                        questionsOnBoardingAdapter?.setMultipleItemSelected(position)
                        setSaveButtonColor(btnContinue)
                    }
                })
            }
        }

    }

    /**
     * Picking a type other than matchIdType clears only the row at index 0. Picking the match type
     * (compared case-insensitively, so "NONE" matches "none") clears every row whose idType
     * differs from it, and redraws every row.
     */
    fun manageNoOptionsSelectState(
        selectedIdType: String, matchIdType: String
    ) {

        if (!selectedIdType.equals(matchIdType, true)) {
            questionsOnBoardingAdapter?.getList()?.firstOrNull()?.isSelected = false
            questionsOnBoardingAdapter?.notifyItemChanged(0)
        } else {
            questionsOnBoardingAdapter?.getList()?.forEachIndexed { index, wapModel ->
                if (!wapModel.idType.equals(matchIdType, true)) wapModel.isSelected = false
                questionsOnBoardingAdapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * The event name depends on isTheraFacePro, which also decides which done flag gets updated.
     * onDeviceSelected waits for the flag update, but onSuccess runs right after the update
     * starts, without waiting for the server.
     */
    fun showSkipAlert(onSuccess: (() -> Unit)? = null) {
        AnalyticsLogger.logScreenEvent(
            if (addDeviceVM.isTheraFacePro()) {
                "TF Onboarding Skip Prompt"
            } else {
                "Onboarding Skip Prompt"
            }
        )
        AlertView(activity).showConfirmationAlert(
            msg = getString(R.string.question_skip_alert_message),
            title = getString(R.string.question_skip_alert_title),
            positiveButton = activity?.getString(R.string.language_got_it),
            positiveButtonListener =
            {
                AnalyticsLogger.logButtonTapEvent(
                    if (addDeviceVM.isTheraFacePro()) {
                        "TF Onboarding Got It"
                    } else {
                        "Onboarding Got It"
                    }
                )
                updateQuestionsDoneFlag(addDeviceVM.isTheraFacePro()) {
                    onDeviceSelected(addDeviceVM.selectedDevice)
                }

                onSuccess?.invoke()
            }
        )
    }

    /**
     * onSuccess runs only for a Success carrying non-null data. A Success with null data just
     * hides the loader.
     */
    fun saveOnBoardingAnswers(wapModel: WAPModel,onSuccess: (() -> Unit)? = null) {
        showLoading()
        viewModel.setWAPPreferences(wapModel)
            .observe(viewLifecycleOwner, Observer { response ->
                when (response) {
                    is ApiResponse.Success -> {
                        hideLoading()
                        response.data?.let {
                            "Success...".debugLog()
                            onSuccess?.invoke()
                        }
                    }
                    else -> {
                        hideLoading()
                        CustomSnackBar.showSnackBar(
                            response.message,
                            true,
                            requireActivity()
                        ).show(requireActivity())
                    }
                }
            })
    }

    /**
     * Skips the request and calls onSuccess at once when the flag for this question set is already
     * true locally. For example, APW answered and skincare not answered with isSkinCareQuestions
     * true matches no check, so a request with isSkinCareQuestionsDone is sent.
     */
    fun updateQuestionsDoneFlag(isSkinCareQuestions: Boolean = false, onSuccess: (() -> Unit)? = null)  {

        val allQuestionsAlreadyAnswered = UserDetailRepo.getUserPreferenceDetail().isApwQuestionsAnswered == true && UserDetailRepo.getUserPreferenceDetail().isSkinCareQuestionsAnswered == true
        val isQuestionAlreadyAnswered = UserDetailRepo.getUserPreferenceDetail().isApwQuestionsAnswered == true && !isSkinCareQuestions
        val isSkinCareQuestionAlreadyAnswered = UserDetailRepo.getUserPreferenceDetail().isSkinCareQuestionsAnswered == true && isSkinCareQuestions

        if (allQuestionsAlreadyAnswered) {
            onSuccess?.invoke()
            return
        }
        if (isQuestionAlreadyAnswered) {
            onSuccess?.invoke()
            return
        }
        if (isSkinCareQuestionAlreadyAnswered) {
            onSuccess?.invoke()
            return
        }

        showLoading()
        val request = UpdateProfileRequest()
        // Each request sets exactly one of the two done flags.
        if (isSkinCareQuestions) {
            request.isSkinCareQuestionsDone = true
        } else {
            request.isApwQuestionsDone = true
        }


        viewModel.updateProfile(request)
            .observe(viewLifecycleOwner, Observer { response ->

                when (response) {
                    is ApiResponse.Success -> {
                        hideLoading()
                        // The local flag changes only after the server returns data, so on failure
                        // the next call tries again.
                        response.data?.let {
                            if (isSkinCareQuestions) {
                                UserDetailRepo.getUserPreferenceDetail().isSkinCareQuestionsAnswered = true
                            } else UserDetailRepo.getUserPreferenceDetail().isApwQuestionsAnswered = true
                            // Saves the whole preference object so the persisted copy matches the
                            // in-memory flag.
                            PrefManager.putObject("user_detail", UserDetailRepo.getUserPreferenceDetail())
                            onSuccess?.invoke()
                        }
                    }
                    else -> {
                        hideLoading()
                        CustomSnackBar.showSnackBar(
                            response.message.toString(),
                            true,
                            requireActivity()
                        ).show(requireActivity())
                    }
                }
            })


    }

    /**
     * Returns the idType of every selected option, or an empty list when no adapter exists yet.
     */
    fun getAllSelectedOptions(): List<String> =
        questionsOnBoardingAdapter?.getAllSelectedItems()?.map { it.idType } ?: listOf()

    /**
     * Unlike the other calls, the callback is required, and it receives the fetched WAPModel only
     * when the data is non-null.
     */
    fun getWAPPreferences(onSuccess: ((WAPModel) -> Unit)) {
        showLoading()
        viewModel.getWAPPreferences()
            .observe(viewLifecycleOwner, Observer { response ->
                when (response) {
                    is ApiResponse.Success -> {
                        hideLoading()
                        response.data?.let {
                            "Success...".debugLog()
                            onSuccess.invoke(it)
                        }
                    }
                    else -> {
                        hideLoading()
                        CustomSnackBar.showSnackBar(
                            response.message,
                            true,
                            requireActivity()
                        ).show(requireActivity())
                    }
                }
            })
    }

    fun setSelectedAndButtonState(
        btnContinue: MaterialButton, activityList: List<String>
    ) {
        questionsOnBoardingAdapter?.setMatchItemSelected(activityList)

        // Redraws every row, because matching against activityList may change the selection on any
        // of them.
        questionsOnBoardingAdapter?.notifyDataSetChanged()

        // Recomputed after the selection is applied so the button matches the restored answers.
        setSaveButtonColor(btnContinue)
    }

    override fun onResume() {
        super.onResume()
        // Hides the bottom navigation on every resume, including a return from another screen.
        isShowBottomNavigation(false)
    }

    fun setSaveButtonColor(btnContinue: MaterialButton) {
        // With no adapter or no checked item, the comparison to true fails, so the button falls
        // into the disabled grey state.
        if (questionsOnBoardingAdapter?.isCheckedAnyItem() == true) {
            btnContinue.apply {
                isEnabled = true
                setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(), R.color.accent_black
                    )
                )
                setTextColor(
                    ContextCompat.getColor(
                        requireActivity(), R.color.white
                    )
                )
            }
        } else {
            btnContinue.apply {
                isEnabled = false
                setTextColor(
                    ContextCompat.getColor(
                        requireActivity(), R.color.accent_darker_grey
                    )
                )
                setBackgroundColor(
                    ContextCompat.getColor(
                        requireActivity(), R.color.accent_grey
                    )
                )
            }
        }
    }

    fun getTotalStep(navigationFlow: Int,isSkincareFlow: Boolean = false): Int {
        return when(navigationFlow) {
            NAVIGATION_FLOW_ONBOARDING -> {
                // Only the onboarding flow looks at gender. When it is 0, the step count comes
                // from the WITH_GENDER constant (the skincare one if isSkincareFlow); every other
                // flow and gender uses the plain totals.
                if (addDeviceVM.gender == 0) if (isSkincareFlow) SKINCARE_TOTAL_STEP_WITH_GENDER else TOTAL_STEP_WITH_GENDER
                else if (isSkincareFlow) SKINCARE_TOTAL_STEP else TOTAL_STEP
            }
            else -> if (isSkincareFlow) SKINCARE_TOTAL_STEP else TOTAL_STEP
        }
    }
}
