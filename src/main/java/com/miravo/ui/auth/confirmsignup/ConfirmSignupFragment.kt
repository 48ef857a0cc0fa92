/*
 * Shows the verify-email screen for the address in the navigation arguments and lets the user tap
 * a link to get another verification email. A link tap runs resendEmail, which shows a loader and
 * asks the view model for a LiveData. It observes that LiveData on the view lifecycle, then hides
 * the loader and shows a snackbar on success or error. A back-press callback replaces default back
 * handling. It goes to login when the previous entry is the welcome screen, and navigates up
 * otherwise. onCreateView creates the view model and binding, and onViewCreated needs both.
 */
package com.miravo.ui.auth.confirmsignup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.miravo.App
import com.miravo.R
import com.miravo.databinding.FragmentConfirmAccountBinding
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseFragment
import com.miravo.utils.KeyboardUtils
import com.miravo.utils.debugLog
import com.miravo.utils.makeLinks
import com.miravo.widget.CustomSnackBar

class ConfirmSignupFragment : BaseFragment() {

    private lateinit var binding: FragmentConfirmAccountBinding
    private lateinit var confirmSignUpViewModel: ConfirmSignUpViewModel
    private val args: ConfirmSignupFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        confirmSignUpViewModel = ViewModelProvider(this).get(ConfirmSignUpViewModel::class.java)
        binding = FragmentConfirmAccountBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Puts the email into the format placeholder of the message; with no argument the args
        // default text "your email" is shown.
        binding.txtConfirmYourAccountMessage.text = String.format(resources.getString(R.string.confirm_your_account_message),args.email)
        binding.imgConfirmBack.setOnClickListener {
            KeyboardUtils.hideKeyboard(requireActivity())
            activity?.onBackPressed()
        }
        // Joins the sentence and the send-again text with a space, so the send-again words appear
        // in the text that makeClickableLink marks as a link.
        binding.txtConfirmYourAccountGetEmail.text = getString(R.string.confirm_your_account_get_mail)+" "+getString(R.string.confirm_your_account_send_again)
        makeClickableLink(binding.txtConfirmYourAccountGetEmail)
        // Tied to viewLifecycleOwner, so it is removed with the view; it is enabled from the
        // start, so it handles every back press while this view exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object  : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                var backStack = findNavController().previousBackStackEntry
                // A missing previous entry or a null label falls through to navigateUp; only a
                // label equal to "welcome_fragment" sends the user to login instead.
                if(backStack?.destination?.label != null && backStack.destination.label == "welcome_fragment"){
                    findNavController().navigate(ConfirmSignupFragmentDirections.actionConfirmSignUpFragmentToLoginFragment())
                }
                else{
                    findNavController().navigateUp()
                }
            }
        })
        AnalyticsLogger.logScreenEvent("Verify Email Screen")
    }

    private fun resendEmail(){
        // Each tap makes a new LiveData and observer; the loader is hidden only on Success or
        // Error, never on Loading.
        showLoading()
        confirmSignUpViewModel.resendVerificationEmail(args.email).observe(viewLifecycleOwner){ result->
            when(result){
                is LiveDataResult.Loading -> {
                    debugLog("Loading...")
                }
                is LiveDataResult.Success -> {
                    hideLoading()
                    // A Success whose data is false or null hides the loader but shows no message.
                    if(result.data != null && result.data) {
                        debugLog("Success...")
                        val snackBar = CustomSnackBar.showSnackBar(result.message.toString(), false, requireActivity(), 3000)
                        snackBar.show(requireActivity())
                    }
                }
                is LiveDataResult.Error -> {
                    hideLoading()
                    // Errors pass true for the error flag and give no explicit duration, unlike
                    // the success case.
                    val snackBar = CustomSnackBar.showSnackBar(result.message.toString(), true, requireActivity())
                    snackBar.show(requireActivity())
                }
            }
        }
    }

    private fun makeClickableLink(txtView:AppCompatTextView){
        // Defines one link: the send-again text in accent black, whose tap logs a link_tap event
        // and then resends the email.
        txtView.makeLinks(arrayOf(
            Triple(
                requireActivity().getString(R.string.confirm_your_account_send_again), ContextCompat.getColor(App.applicationContext(), R.color.accent_black),
                View.OnClickListener { _ ->
                AnalyticsLogger.logEvent("link_tap", bundleOf("Action" to "Resend Verify Email"))
                resendEmail()
            }),
        ), font = R.font.suisse_intl_regular)
    }
}
