/*
 * Lets the user pick a country from the supported list and saves it to their profile. The user
 * details are read from shared preferences when the fragment is constructed, and setAdapter
 * preselects the row whose country code matches them. Tapping a row only records the selection in
 * the adapter. Save sends an update through ProfileViewModel only when the code differs from the
 * stored one, and on success it writes the details back to preferences and UserDetailRepo before
 * leaving. Bottom navigation is hidden while the screen is resumed and shown again on detach.
 */
package com.miravo.ui.home.profile.country

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.miravo.R
import com.miravo.databinding.FragmentLanguageBinding
import com.miravo.datarepo.UserDetailRepo
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.api.retrofit.model.updateprofile.UpdateProfileRequest
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.manager.AnalyticsLogger
import com.miravo.manager.country.SupportedCountries
import com.miravo.ui.base.BaseFragment
import com.miravo.ui.home.profile.ProfileViewModel
import com.miravo.ui.home.profile.country.adapter.CountryListAdapter
import com.miravo.utils.debugLog
import com.miravo.widget.CustomSnackBar

class CountryFragment : BaseFragment() {

    private var countryListAdapter: CountryListAdapter? = null
    /**
     * Built once per fragment instance; if the stored JSON is missing, throws while parsing or
     * parses to null, the default UserDetail is kept.
     */
    val userDetail: UserDetail = run {
        var detail = UserDetail()
        try {
            val json = PrefManager.preferences.getString("user_detail", "")
            PrefManager.obj_gson.fromJson(json ?: "", UserDetail::class.java)?.let { detail = it }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        detail
    }
    private lateinit var binding: FragmentLanguageBinding
    private lateinit var viewModel: ProfileViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this)[ProfileViewModel::class.java]
        binding = FragmentLanguageBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAdapter()
        setOnClickListeners()
        AnalyticsLogger.logScreenEvent("Country Select")
    }

    private fun setOnClickListeners() {
        // A row tap only changes the selection held by the adapter; nothing is saved until Save is
        // pressed.
        countryListAdapter?.setOnClickListener {
            countryListAdapter?.selectedCountry = it
        }

        binding.txtSave.setOnClickListener {
            // Does nothing when no country is selected or when the selected country's code is
            // null.
            countryListAdapter?.selectedCountry?.let { item ->
                item.countryCode?.let {
                    updateProfile(it)
                }
            }
        }

        binding.imgLoginBack.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    private fun setAdapter() {
        binding.rvLanguage.apply {
            layoutManager = LinearLayoutManager(context)
            countryListAdapter = CountryListAdapter(requireContext())
            adapter = countryListAdapter

            val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            ContextCompat.getDrawable(
                context,
                R.drawable.item_divider_surface_border_1dp
            )?.let {
                itemDecoration.setDrawable(
                    it
                )
            }
        }

        countryListAdapter?.list = SupportedCountries.getAllCountries()

        // Preselect the country saved in the user details
        countryListAdapter?.list?.let {
            for (i in it) {
                // The comparison is case-sensitive, so a stored code that differs only in letter
                // case leaves no row preselected.
                if (userDetail.countryCode.equals(i.countryCode, false)) {
                    countryListAdapter?.selectedCountry = i
                    countryListAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Bottom navigation stays hidden while this screen is resumed; onDetach shows it again.
        isShowBottomNavigation(false)
    }

    override fun onDetach() {
        isShowBottomNavigation(true)
        super.onDetach()
    }

    private fun updateProfile(countryCode: String) {
        // If the country is unchanged, the network call is skipped and the screen just navigates
        // back, for example when the user saves the code that is already stored.
        if(!userDetail.countryCode.equals(countryCode,false)){
            showLoading()
            val request = UpdateProfileRequest()
            request.country = countryCode
            // The observer is tied to the view lifecycle, so responses that arrive after the view
            // is destroyed are not delivered.
            viewModel.updateProfile(request).observe(viewLifecycleOwner){
                when(it){
                    is ApiResponse.Success ->{
                        hideLoading()
                        // A Success with null data hides the loader but leaves the user on this
                        // screen with no message.
                        if(it.data != null){
                            debugLog( "Success...")
                            // The local copy is updated first, so the JSON saved below and the
                            // repo both carry the new code.
                            userDetail.countryCode = countryCode

                            val editor = PrefManager.preferences.edit()
                            try {
                                editor.putString("user_detail", PrefManager.obj_gson.toJson(userDetail))
                            } catch (e: Exception) {
                            }
                            // commit writes synchronously, so preferences already hold the new
                            // details when the screen navigates up.
                            editor.commit()
                            UserDetailRepo.setUserPreferenceDetail(userDetail)

                            findNavController().navigateUp()
                        }
                    }
                    else ->{
                        // Every non-success response hides the loader, shows its message in an
                        // error snackbar and keeps the screen open.
                        hideLoading()
                        CustomSnackBar.showSnackBar(it.message,true,requireActivity()).show(requireActivity())
                    }
                }
            }
        }else{
            findNavController().navigateUp()
        }
    }
}
