/*
 * Builds the profile screen, which shows the stored user's name, contact and gender, the app
 * version, and a menu list whose rows depend on the build, the locale, biometric state and the
 * last known default device. onCreateView creates the view model and binding. onViewCreated
 * creates the adapter, attaches the tap handler to it, fills the header views, acts on any pending
 * deep link and starts the fade-in. The menu list is rebuilt in every onResume. Taps are routed by
 * matching each row's label against the same string resources that built the list, so a row's
 * label and its branch in the click handler must use the same resource.
 */
package com.miravo.ui.home.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.miravo.R
import com.miravo.databinding.FragmentProfileBinding
import com.miravo.datarepo.OnBoardingRoutineRepo
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.model.LiveDataResult
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.consts.foryou.SupportedActivitiesChallenges
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.datarepo.consts.supporteddevices.SupportedDevices
import com.miravo.datarepo.consts.supporteddevices.model.SupportedDevice
import com.miravo.datarepo.db.table.toSupportedDevice
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.auth.AuthManager
import com.miravo.manager.auth.biometric.BiometricUtils
import com.miravo.manager.country.SupportedCountries
import com.miravo.manager.deeplinks.DeeplinkManager
import com.miravo.manager.googlefit.GoogleFitManager
import com.miravo.manager.localisation.LocaleManager
import com.miravo.ui.MainActivity
import com.miravo.ui.home.profile.adapter.ProfileListAdapter
import com.miravo.ui.home.profile.adapter.ProfileListModel
import com.miravo.ui.home.profile.deleteaccount.DeleteAccountDialogFragment
import com.miravo.ui.home.theragunwave.personalization.BasePersonalizationFragment
import com.miravo.utils.setMargin
import com.miravo.utils.setStatusBarColor
import com.miravo.utils.toPx
import com.miravo.widget.alerts.AlertView

/**
 * Calls inherited helpers such as navigateHandle, showLoading, hideLoading, isChinaBuild,
 * isShowBottomNavigation and setOnBoardingProgress without qualification, and sets the inherited
 * forYouFlow field.
 */
class ProfileFragment : BasePersonalizationFragment() {

    companion object {
        /**
         * Passed to the analytics screen event each time the view is created.
         */
        const val PROFILE_SCREEN_NAME: String = "Profile"
    }

    /**
     * Scoped to this fragment through ViewModelProvider(this) and assigned in onCreateView, so any
     * method that reads it before then throws.
     */
    private lateinit var viewModel: ProfileViewModel
    /**
     * Created once in setAdapter. Every use goes through ?., so until it exists, taps and list
     * updates are skipped without error.
     */
    private var profileListAdapter: ProfileListAdapter? = null
    /**
     * Reassigned in every onCreateView, so every view reference goes through the current binding.
     */
    private lateinit var binding: FragmentProfileBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A provider keyed on this fragment returns the same ProfileViewModel instance for as long
        // as the fragment's ViewModelStore lives.
        viewModel =
            ViewModelProvider(this).get(ProfileViewModel::class.java)
        binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The order matters. The adapter must exist before setOnClickListeners runs, or its ?. call
     * registers nothing and rows cannot be tapped.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAdapter()
        setOnClickListeners()
        initView()
        checkForDeeplink()
        playFadeInAnimation()
        AnalyticsLogger.logScreenEvent(PROFILE_SCREEN_NAME)

        // Applies only the top system-bar inset as top padding and keeps the current left, right
        // and bottom padding. The insets are returned unconsumed, so they can still reach other
        // views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.nestedScroll) { v, insets ->
            v.apply {
                val insetsSystemBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                setPadding(paddingLeft, insetsSystemBar.top, paddingRight, paddingBottom)
            }
            insets
        }
    }

    /**
     * Handles only route IDs 1, 3 and 4. Each handled route hides the loading indicator and
     * consumes the deep link, so it does not fire again the next time the view is created. Any
     * other route ID is left pending. For example, route 3 opens the skincare questionnaire with
     * argument 1.
     */
    private fun checkForDeeplink() {

        //Deep Link: Navigate according to the pending deep link route
        DeeplinkManager.deepLinkDetail?.let {

            // The link is consumed even when navigateToAttachmentScreen finds no device and does
            // not navigate.
            if (it.routeID == 1) {
                navigateToAttachmentScreen()

                hideLoading()
                DeeplinkManager.consumeCurrentDeepLink()
            } else if (it.routeID == 3) {
                findNavController()
                    .navigate(ProfileFragmentDirections.actionToSkincareQuestionaireFlow(1))

                hideLoading()
                DeeplinkManager.consumeCurrentDeepLink()
            } else if (it.routeID == 4) {
                findNavController()
                    .navigate(ProfileFragmentDirections.actionToQuestionaireFlow(1))

                hideLoading()
                DeeplinkManager.consumeCurrentDeepLink()
            }
        }
    }

    /**
     * Does nothing when there is no last known device. Onboarding support, checked by model ID and
     * product code, takes priority and opens the how-to-use screen with argument 0. Otherwise a
     * device whose resolved type is THERAGUN opens the attachment screen with the device and 0.
     * Any other device type leads to no navigation.
     */
    private fun navigateToAttachmentScreen() {
        viewModel.getLastKnownDefaultDevice()?.let {
            if (SupportedDevices.isOnBoardingSupportedDevice(
                    it.details?.deviceModelId,
                    it.details?.productCode
                )
            ) {
                navigateHandle(
                    ProfileFragmentDirections.actionToFtuHowToUseFragment(
                        0
                    )
                )
            } else if (it.toSupportedDevice().deviceType == SupportedDevices.DeviceType.THERAGUN) {
                navigateHandle(
                    ProfileFragmentDirections.actionToAttachmentFragment(
                        viewModel.getLastKnownDefaultDevice(),
                        0
                    )
                )
            }
        }
    }

    /**
     * A row's action is chosen by comparing its displayLbl with freshly resolved localized
     * strings, so the labels match after a language change. A label with no branch below does
     * nothing when tapped.
     */
    private fun setOnClickListeners() {
        profileListAdapter?.setOnClickListener { item, _ ->

            when (item.displayLbl) {
                // Some branches call findNavController().navigate directly, while others go
                // through the inherited navigateHandle.
                requireActivity().getString(R.string.profile_skincare) -> {
                    AnalyticsLogger.logButtonTapEvent("Skincare Profile")
                    findNavController()
                        .navigate(ProfileFragmentDirections.actionToSkincareQuestionaireFlow(1))
                }
                requireActivity().getString(R.string.profile_routine_preferences) -> {
                    AnalyticsLogger.logButtonTapEvent("Routine Preferences")
                    navigateHandle(ProfileFragmentDirections.actionProfileFragmentToPreferenceListFragment())
                }
                // The two RA rows exist only when the list builder found a Bluetooth RECOVERY_AIR
                // device.
                requireActivity().getString(R.string.ra_recovery_stats) -> {
                    AnalyticsLogger.logButtonTapEvent("RA Recovery Stats")
                    navigateHandle(ProfileFragmentDirections.actionProfileFragmentToMyStatsFragment())
                }
                requireActivity().getString(R.string.ra_usage) -> {
                    AnalyticsLogger.logButtonTapEvent("RA Usage")
                    navigateHandle(ProfileFragmentDirections.actionProfileFragmentToDeviceUsageFragment())
                }
                requireActivity().getString(R.string.profile_login_option) -> {
                    AnalyticsLogger.logButtonTapEvent("Login options")
                    navigateHandle(ProfileFragmentDirections.actionProfileFragmentToLoginOptionFragment())
                }
                requireActivity().getString(R.string.profile_notifications) -> {
                    AnalyticsLogger.logButtonTapEvent("Notification Settings")
                    navigateHandle(ProfileFragmentDirections.actionProfileFragmentToNotificationFragment())
                }
                requireActivity().getString(R.string.profile_country) -> {
                    AnalyticsLogger.logButtonTapEvent("Country")
                    navigateHandle(ProfileFragmentDirections.actionToCountryFragment())
                }
                requireActivity().getString(R.string.profile_language_selection) -> {
                    AnalyticsLogger.logButtonTapEvent("Language")
                    navigateHandle(ProfileFragmentDirections.actionProfileFragmentToLanguageFragment())
                }
                // Routed through navigationToSync, which sets forYouFlow before navigating.
                requireActivity().getString(R.string.profile_partner_integrations) -> {
                    AnalyticsLogger.logButtonTapEvent("Partner Integrations")
                    navigationToSync()
                }
                requireActivity().getString(R.string.profile_goals_activities_pain) -> {
                    AnalyticsLogger.logButtonTapEvent("GAP")
                    findNavController()
                        .navigate(ProfileFragmentDirections.actionToQuestionaireFlow(1))
                }
                requireActivity().getString(R.string.profile_data_permissions) -> {
                    AnalyticsLogger.logButtonTapEvent("Data Permissions")
                    navigateHandle(ProfileFragmentDirections.actionToHrDataPermission())
                }
                requireActivity().getString(R.string.profile_log_out) -> {
                    AnalyticsLogger.logButtonTapEvent("Log Out")
                    logOutAlert()
                }
                // The Attachments and Tutorials labels lead to the same navigation. The list shows
                // only one of them, depending on whether the device contains an attachment.
                requireActivity().getString(R.string.profile_my_attachments) -> {
                    AnalyticsLogger.logButtonTapEvent("Attachments")
                    navigateToAttachmentScreen()
                }
                requireActivity().getString(R.string.profile_my_tutorials) -> {
                    AnalyticsLogger.logButtonTapEvent("Tutorials")
                    navigateToAttachmentScreen()
                }
                requireActivity().getString(R.string.profile_device_care) -> {
                    AnalyticsLogger.logButtonTapEvent("Device care")
                    navigateHandle(
                        ProfileFragmentDirections.actionToTfSkinCareFragment(
                            0
                        )
                    )
                }
                // The FAQ, privacy policy and terms rows all open the same destination with true.
                // The second argument is a slug string that selects the content.
                requireActivity().getString(R.string.profile_faqs) -> {
                    AnalyticsLogger.logButtonTapEvent("FAQ")
                    findNavController().navigate(
                        ProfileFragmentDirections.actionProfileFragmentToPrivacyPolicyFragment(
                            true,
                            "faq"
                        )
                    )
                }
                requireActivity().getString(R.string.profile_privacy_policy) -> {
                    AnalyticsLogger.logButtonTapEvent("Privacy Policy")
                    findNavController().navigate(
                        ProfileFragmentDirections.actionProfileFragmentToPrivacyPolicyFragment(
                            true,
                            "privacy-policy"
                        )
                    )
                }
                // Both terms labels share one branch. The China build lists profile_terms_of_use,
                // and other builds list profile_term_service.
                requireActivity().getString(R.string.profile_terms_of_use),
                requireActivity().getString(R.string.profile_term_service),
                -> {
                    AnalyticsLogger.logButtonTapEvent("Terms of Use")
                    findNavController().navigate(
                        ProfileFragmentDirections.actionProfileFragmentToPrivacyPolicyFragment(
                            true,
                            "terms-condition"
                        )
                    )
                }
                // Only shows an informational alert and does not navigate.
                requireActivity().getString(R.string.contact_us) -> {
                    AlertView(activity).showAlert(getString(R.string.contact_us_alert_message))
                }
                // Asks for confirmation first. OK opens the delete-account dialog, and Cancel does
                // nothing.
                requireActivity().getString(R.string.delete_account) -> {
                    AlertView(activity).showAlert(getString(R.string.profile_account_termination_alert_message),
                        positiveButton = getString(R.string.dialog_ok),
                        positiveButtonListener = { showDeleteAccountDialog() },
                        negativeButton = getString(R.string.dialog_cancel_btn)
                    )
                }
            }
        }
    }

    /**
     * Shown on the activity's fragment manager under a fixed tag, not on this fragment's child
     * manager.
     */
    fun showDeleteAccountDialog() {
        DeleteAccountDialogFragment.newInstance()
            .show(
                requireActivity().supportFragmentManager,
                "DeleteAccountDialogFragment"
            )
    }

    /**
     * Fills the header area once per view creation. Unlike the menu list, it is not refreshed in
     * onResume.
     */
    private fun initView() {
        // Stored user profile, or an empty one when missing or unreadable
        val userDetailModel: UserDetail = try {
            // An empty stored string makes Gson return null, which the elvis operator replaces
            // with a default UserDetail. Malformed JSON throws instead and is caught below.
            PrefManager.obj_gson.fromJson(
                PrefManager.preferences.getString("user_detail", "") ?: "",
                UserDetail::class.java
            ) ?: UserDetail()
        } catch (e: Exception) {
            e.printStackTrace()
            UserDetail()
        }

        // The version label is the resource prefix plus a fixed version string, and internal
        // builds append a build number. For a prefix P, an internal build shows "P 10.0.1 (160)"
        // and other builds show "P 10.0.1".
        binding.txtVersion.text = requireActivity().getString(R.string.profile_version).let {
            if (AppConstant.IS_INTERNAL_BUILD)
                "$it 10.0.1 (160)"
            else
                "$it 10.0.1"
        }
        // The China build shows the phone number in the email view.
        if (isChinaBuild()) {
            binding.txtEmail.text = userDetailModel.phoneNumber
        } else
            binding.txtEmail.text = userDetailModel.email
        binding.txtName.text = userDetailModel.name
        // INVISIBLE hides the Edit link but keeps its layout space. When the link is hidden it
        // gets no click listener.
        if (userDetailModel.isSocialSignIn || isChinaBuild())
            binding.txtEdit.visibility = View.INVISIBLE
        else
            binding.txtEdit.setOnClickListener {
                AnalyticsLogger.logButtonTapEvent("Edit Profile")
                findNavController().navigate(
                    ProfileFragmentDirections.actionProfileFragmentToEditProfileFragment()
                )
            }

        LocaleManager.WebviewWorkaround(requireContext())
        // For any non-null gender code, the gender view is collapsed first (email bottom margin
        // 24dp, guideline at 140dp). It is shown again only when getGenderByID resolves the code
        // and the code is within 1..3. The shown layout uses an email margin of 8dp, a gender
        // margin of 24dp and a guideline at 160dp. For example, code 2 with a known gender is
        // shown, while code 0 or 5 stays hidden. A null gender leaves the layout untouched.
        userDetailModel.gender?.let { code ->
            hideGenderView()
            SupportedActivitiesChallenges.getGenderByID(code)?.let {
                if (code in 1..3) {
                    binding.txtEmail.setMargin(bottom = 8.toPx().toInt())
                    binding.txtGender.setMargin(bottom = 24.toPx().toInt())
                    binding.horizontal.setGuidelineBegin(160.toPx().toInt())
                    binding.txtGender.visibility = View.VISIBLE
                    binding.txtGender.text = it.displayName
                }
            }
        }
    }

    /**
     * The dp values are converted to pixels with toPx before they are applied.
     */
    private fun hideGenderView() {
        binding.txtEmail.setMargin(bottom = 24.toPx().toInt())
        binding.txtGender.visibility = View.GONE
        binding.horizontal.setGuidelineBegin(140.toPx().toInt())
    }

    /**
     * Resolves the last known device's model ID to its SupportedDevice. When there is no device,
     * no details, no model ID, or the ID lookup returns null, the result is the "other" entry. The
     * row checks below therefore always compare against some device.
     */
    private fun getDefaultDevice(): SupportedDevice {
        return viewModel.getLastKnownDefaultDevice()?.let {
            it.details?.let { detail ->
                detail.deviceModelId?.let { id ->
                    SupportedDevices.getDeviceDetailById(id)
                }
            }
        }
            ?: SupportedDevices.getDeviceDetailById("other")
    }

    /**
     * Sets the shared forYouFlow to PROFILE before navigating by raw action ID.
     */
    private fun navigationToSync() {
        forYouFlow = ForYouFlow.PROFILE
        findNavController().navigate(R.id.action_profileFragment_to_personalizationSyncFragment)
    }

    /**
     * Guarded by adapter == null, so the layout manager, adapter and divider are attached only
     * once per RecyclerView. A new binding after the view is recreated gets them again.
     */
    private fun setAdapter() = binding.apply {
        if (rvProfile.adapter == null) {
            rvProfile.apply {
                layoutManager = LinearLayoutManager(context)
                profileListAdapter = ProfileListAdapter(requireContext()).also {
                    adapter = it
                }
                addItemDecoration(
                    DividerItemDecoration(
                        context,
                        DividerItemDecoration.VERTICAL
                    ).apply {
                        // When the drawable resolves, it replaces the decoration's default
                        // divider. When it does not resolve, the default is kept.
                        ContextCompat.getDrawable(context, R.drawable.item_divider_line_1dp)
                            ?.also { setDrawable(it) }
                    }
                )
            }
        }
    }

    /**
     * Rebuilding the list on every resume means changes made on sub-screens, such as country,
     * language or device, show up when the user returns.
     */
    override fun onResume() {
        super.onResume()
        requireActivity().setStatusBarColor(AppConstant.StatusBarColor.TRANSPARENT)
        isShowBottomNavigation(true)
        profileListAdapter?.setList(getProfileOptionsList())

        // Called with false, false and 0 on every resume.
        setOnBoardingProgress(false, false, 0)

    }

    /**
     * True only when the resolved device is of type RECOVERY_AIR and also reports Bluetooth.
     */
    private fun isBLERecoveryAirDevice(): Boolean =
        getDefaultDevice().deviceType == SupportedDevices.DeviceType.RECOVERY_AIR
                && getDefaultDevice().hasBluetooth

    /**
     * Compares the resolved type, so with no device it compares the "other" entry's type.
     */
    private fun isDeviceTypeMatch(deviceType: SupportedDevices.DeviceType) =
        getDefaultDevice().deviceType == deviceType

    /**
     * Compares the raw model ID of the last known device rather than the resolved entry. A missing
     * device, missing details or missing ID gives false.
     */
    private fun isDeviceMatch(deviceId: String) =
        viewModel.getLastKnownDefaultDevice()?.details?.deviceModelId == deviceId

    /**
     * A non-empty displayHeader starts a section, and every later row in that section passes "".
     * accountHeader and supportHeader hold a section's header until its first row uses it and are
     * then cleared, so each header appears once. For example, a non-China build puts the account
     * header on the first account row, while the China build puts it on the language row.
     */
    private fun getProfileOptionsList(): MutableList<ProfileListModel> {
        // Stored user profile, or an empty one when missing or unreadable
        val userDetailModel: UserDetail = try {
            PrefManager.obj_gson.fromJson(
                PrefManager.preferences.getString("user_detail", "") ?: "",
                UserDetail::class.java
            ) ?: UserDetail()
        } catch (e: Exception) {
            e.printStackTrace()
            UserDetail()
        }
        // Supplies the language row's description and flag, and also decides whether the FAQ row
        // is shown.
        val selectedLocale = LocaleManager.getCurrentLocale()

        val profileList = mutableListOf<ProfileListModel>()
        //Add Headers content
        profileList.add(
            ProfileListModel(
                displayHeader = requireActivity().getString(R.string.profile_about_me),
                displayLbl = requireActivity().getString(R.string.profile_goals_activities_pain)
            )
        )
        profileList.add(
            ProfileListModel(
                displayHeader = "",
                displayLbl = requireActivity().getString(R.string.profile_skincare)
            )
        )

        // Routine Preferences is added when the resolved device type is THERAGUN, ROLLER or
        // THERAFACE.
        if (isDeviceTypeMatch(SupportedDevices.DeviceType.THERAGUN) || isDeviceTypeMatch(
                SupportedDevices.DeviceType.ROLLER
            ) || isDeviceTypeMatch(SupportedDevices.DeviceType.THERAFACE)
        ) {
            profileList.add(
                ProfileListModel(
                    displayHeader = "",
                    displayLbl = requireActivity().getString(R.string.profile_routine_preferences)
                )
            )
        }

        // The usage row is added only when the model ID is exactly "ra-pro", under the same RA
        // header.
        if (isBLERecoveryAirDevice()) {
            // show Recovery Air Stats Option
            profileList.add(
                ProfileListModel(
                    displayHeader = requireActivity().getString(R.string.ra_device),
                    displayLbl = requireActivity().getString(R.string.ra_recovery_stats)
                )
            )
            if (isDeviceMatch("ra-pro")) {
                profileList.add(
                    ProfileListModel(
                        displayHeader = "",
                        displayLbl = requireActivity().getString(R.string.ra_usage)
                    )
                )
            }
        }

        //Add Headers content
        var accountHeader = requireActivity().getString(R.string.profile_account)
        if (!isChinaBuild()) {
            // The login-options row appears only when a biometric cipher text is stored. Otherwise
            // the notifications row carries the account header.
            if (BiometricUtils.getBiometricCipherText() != null) {
                profileList.add(
                    ProfileListModel(
                        displayHeader = accountHeader,
                        displayLbl = requireActivity().getString(R.string.profile_login_option)
                    )
                )
                profileList.add(
                    ProfileListModel(
                        displayHeader = "",
                        displayLbl = requireActivity().getString(R.string.profile_notifications)
                    )
                )
            } else {
                profileList.add(
                    ProfileListModel(
                        displayHeader = accountHeader,
                        displayLbl = requireActivity().getString(R.string.profile_notifications)
                    )
                )
            }

            // Internal builds append " / " and the preference's current_country to the country
            // name, so both values can be compared on screen.
            profileList.add(
                ProfileListModel(
                    displayHeader = "",
                    displayLbl = requireActivity().getString(R.string.profile_country),
                    description = if (AppConstant.IS_INTERNAL_BUILD)
                        "${SupportedCountries.getCountryByCode(userDetailModel.countryCode).countryName} / ${UserDetailRepo.userPreferenceDetail.current_country}"
                    else
                        SupportedCountries.getCountryByCode(userDetailModel.countryCode).countryName
                )
            )
            // Cleared so the language row below does not repeat the account header.
            accountHeader = ""
        }

        profileList.add(
            ProfileListModel(
                displayHeader = accountHeader,
                displayLbl = requireActivity().getString(R.string.profile_language_selection),
                description = selectedLocale.titleTranslation,
                iconFlag = selectedLocale.languageFlagIcon
            )
        )

        //Show for therGun device only
        if (!isChinaBuild() && isDeviceTypeMatch(SupportedDevices.DeviceType.THERAGUN)) {
            // Added only on non-China builds whose resolved device type is THERAGUN.
            profileList.add(
                ProfileListModel(
                    displayHeader = requireActivity().getString(R.string.profile_data),
                    displayLbl = requireActivity().getString(R.string.profile_partner_integrations)
                )
            )
        }
        //Show for goggles and heart-rate capable devices only
        if (!isChinaBuild()
            && (
                    isDeviceTypeMatch(SupportedDevices.DeviceType.GOGGLES)
                            || isDeviceMatch("Theragun SENSE")
                            || isDeviceMatch("Theragun PRO Plus")
                    )
            && UserDetailRepo.userPreferenceDetail.isHrCollectionSupported
        ) {
            // Requires hr collection support as well as a device match. The header is the Data
            // header only for the GOGGLES type, and the two named models get "".
            profileList.add(
                ProfileListModel(
                    displayHeader = if (isDeviceTypeMatch(SupportedDevices.DeviceType.GOGGLES)) requireActivity().getString(
                        R.string.profile_data
                    ) else "",
                    displayLbl = requireActivity().getString(R.string.profile_data_permissions)
                )
            )
        }

        // If neither the attachments nor the tutorials row is added, the Support header falls to
        // the FAQ row. If the FAQ row is hidden too, no row carries the Support header.
        var supportHeader = requireActivity().getString(R.string.profile_support)
        // The device must pass at least one of the five checks, and the onboarding routine list
        // must also be non-empty.
        if ((DeviceAttachments.isTheragunDeviceSupportAttachmentPreference(
                    getDefaultDevice()
                ) || getDefaultDevice().deviceModelId == "Theraface" ||
                    SupportedDevices.isTheragunFseriesDevice(viewModel.getLastKnownDefaultDevice())
                    || getDefaultDevice().deviceModelId == "SmartGoggles(2nd Gen)"
                    || getDefaultDevice().deviceModelId == "SleepMask"
                    ) && OnBoardingRoutineRepo.getOnBoardingRoutineList().isNotEmpty()
        ) {
            profileList.add(
                ProfileListModel(
                    displayHeader = supportHeader,
                    displayLbl =
                    if (OnBoardingRoutineRepo.isDeviceContainAttachment(
                            viewModel.getLastKnownDefaultDevice()
                        )
                    ) {
                        requireActivity().getString(R.string.profile_my_attachments)
                    } else {
                        requireActivity().getString(R.string.profile_my_tutorials)
                    }
                )
            )
            // Cleared so the FAQ row does not repeat the header.
            supportHeader = ""
        }

        // Device care is shown for Theraface only
        if (getDefaultDevice().deviceModelId == "Theraface") {
            // The condition compares the resolved model ID with "Theraface". This row always has
            // an empty header, so it sits in whatever section comes before it.
            profileList.add(
                ProfileListModel(
                    displayHeader = "",
                    displayLbl = requireActivity().getString(R.string.profile_device_care)
                )
            )
        }


        // The FAQ row is hidden for the zh-CN and ja-JP locales and for every China build.
        if (selectedLocale.languageCode != "zh-CN" && selectedLocale.languageCode != "ja-JP"
            && !isChinaBuild()
        ) {
            profileList.add(
                ProfileListModel(
                    displayHeader = supportHeader,
                    displayLbl = requireActivity().getString(R.string.profile_faqs)
                )
            )
        }

        // The Legal section always starts here, with the terms row chosen by build.
        profileList.add(
            ProfileListModel(
                displayHeader = requireActivity().getString(R.string.profile_legal),
                displayLbl = if (isChinaBuild()) requireActivity().getString(R.string.profile_terms_of_use) else requireActivity().getString(
                    R.string.profile_term_service
                )
            )
        )
        profileList.add(
            ProfileListModel(
                displayHeader = "",
                displayLbl = requireActivity().getString(R.string.profile_privacy_policy)
            )
        )
        // Contact Us appears only in the China build.
        if (isChinaBuild()) {
            profileList.add(
                ProfileListModel(
                    displayHeader = "",
                    displayLbl = requireActivity().getString(R.string.contact_us)
                )
            )
        }

        // Log Out is added for every build, locale and device.
        profileList.add(
            ProfileListModel(
                displayHeader = "",
                displayLbl = requireActivity().getString(R.string.profile_log_out)
            )
        )

        // Delete Account appears only in the China build, as the last row.
        if (isChinaBuild()) {
            profileList.add(
                ProfileListModel(
                    displayHeader = "",
                    displayLbl = requireActivity().getString(R.string.delete_account)
                )
            )
        }

        return profileList
    }

    /**
     * On confirmation, this shows loading, clears the analytics global properties, then logs out.
     * When the build is not China and the "google_fit_sync" preference is true, the Google Fit
     * sign-out runs first and logoutWithClearData runs in its callback. Cancel does nothing.
     */
    private fun logOutAlert() {
        AlertView(activity).showAlert(
            msg = "",
            title = requireActivity().getString(R.string.profile_log_out_alert_title),
            positiveButton = activity?.getString(R.string.profile_log_out),
            positiveButtonListener = {
                showLoading()
                AnalyticsLogger.setGlobalPropertiesBundle(null, "")
                if (!isChinaBuild() && PrefManager.preferences.getBoolean("google_fit_sync", false)) {
                    // Logout waits for this sign-out callback, so it does not run until the
                    // callback fires.
                    GoogleFitManager.signOut(requireActivity()) {
                        logoutWithClearData()
                    }
                } else
                    logoutWithClearData()
            },
            negativeButton = activity?.getString(R.string.health_app_button_cancel),
            negativeButtonListener = {})
    }

    /**
     * The observer is registered before signOut so that the result is delivered to it. It ignores
     * the result's value, so any outcome restarts MainActivity. It is bound to viewLifecycleOwner,
     * so if the view is destroyed before a result arrives, the observer is removed and no restart
     * happens. Cached data is cleared before sign-out starts.
     */
    fun logoutWithClearData() {
        val logoutLiveData = MutableLiveData<LiveDataResult<Boolean>>()
        logoutLiveData.observe(viewLifecycleOwner) {
            hideLoading()
            BiometricUtils.setAutoLogOutPreference(false)
            activity?.startActivity(Intent(activity, MainActivity::class.java))
            // finishAffinity closes this activity and the activities below it in the task that
            // share its affinity, leaving the newly started MainActivity.
            activity?.finishAffinity()
        }
        AuthManager.clearCachedData()
        AuthManager.signOut(logoutLiveData)
    }

    /**
     * The first three chains run with zero duration, which hides each view at once and moves it
     * 50dp down. The next three wait 200 ms and then, over 300 ms, fade each view back to full
     * opacity and move it 50dp up again, so the net offset is zero.
     */
    private fun playFadeInAnimation() {
        binding.imgBG.animate().alpha(0f).translationYBy(50.toPx())
            .setDuration(0).start()
        binding.rvProfile.animate().alpha(0f).translationYBy(50.toPx())
            .setDuration(0).start()
        binding.txtVersion.animate().alpha(0f).translationYBy(50.toPx())
            .setDuration(0).start()

        binding.imgBG.animate().setStartDelay(200).alpha(1f).translationYBy((-50).toPx())
            .setDuration(300).start()

        binding.rvProfile.animate().setStartDelay(200).alpha(1f).translationYBy((-50).toPx())
            .setDuration(300).start()

        binding.txtVersion.animate().setStartDelay(200).alpha(1f).translationYBy((-50).toPx())
            .setDuration(300).start()
    }
}
