/*
 * Provides a shared screen for picking a language. The layout is inflated into binding, the save
 * label is hidden once the view exists, and subclasses call setAdapter to fill the list from
 * LocaleManager's supported languages with one marked as selected. The bottom navigation is hidden
 * while the screen is resumed and shown again on detach.
 */
package com.miravo.ui.home.profile.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.miravo.R
import com.miravo.databinding.FragmentLanguageBinding
import com.miravo.manager.localisation.LocaleManager
import com.miravo.manager.localisation.model.SupportedLanguage
import com.miravo.ui.base.BaseFragment

open class BaseLanguageFragment : BaseFragment() {
    /**
     * Null until setAdapter runs, and each call replaces it with a new adapter.
     */
    var languageListAdapter: LanguageListAdapter? = null
    /**
     * Assigned only in onCreateView, so initViews and setAdapter must run after that or the access
     * throws.
     */
    lateinit var binding: FragmentLanguageBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLanguageBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    fun initViews() {
        binding.txtSave.isVisible = false
    }

    fun setAdapter(
        selectedLanguage: SupportedLanguage,
        isDeviceLanguageAdapter: Boolean = false
    ) {
        binding.rvLanguage.apply {
            layoutManager = LinearLayoutManager(context)
            // requireContext throws if the fragment is not attached.
            languageListAdapter = LanguageListAdapter(requireContext(), selectedLanguage)
            adapter = languageListAdapter
            val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            // If the drawable lookup returns null, the decoration keeps its default divider.
            ContextCompat.getDrawable(context, R.drawable.item_divider_surface_border_1dp)?.let {
                itemDecoration.setDrawable(it)
            }
            addItemDecoration(itemDecoration)
        }
        // The device language list leaves out Korean
        if (isDeviceLanguageAdapter)
            languageListAdapter?.setList(LocaleManager.supportedLanguages
                .filter { it.languageCode != "ko-KR" })
        else
            languageListAdapter?.setList(LocaleManager.supportedLanguages)
    }

    override fun onResume() {
        super.onResume()
        isShowBottomNavigation(false)
    }

    override fun onDetach() {
        // Undoes the hide done in onResume once the fragment leaves its host.
        isShowBottomNavigation(true)
        super.onDetach()
    }
}
