/*
 * Shows one of four text pages in a single WebView, chosen by the screenType navigation argument.
 * The FAQ and contact-us pages open a remote URL through loadWebsite, whose clients drive the
 * progress bar and keep link taps inside the view. The privacy-policy and terms pages fetch an
 * ancillary record from PrivacyPolicyVM and render its HTML through loadHTML. settings() runs
 * first on both paths, and the ancillary path narrows the viewport settings afterwards.
 */
package com.miravo.ui.auth.privacypolicy

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.miravo.R
import com.miravo.databinding.FragmentPrivacyPolicyBinding
import com.miravo.datarepo.api.retrofit.model.ApiResponse
import com.miravo.datarepo.consts.AppConstant
import com.miravo.manager.AnalyticsLogger
import com.miravo.ui.base.BaseActivity
import com.miravo.ui.base.BaseFragment
import com.miravo.widget.CustomSnackBar

class PrivacyPolicyFragment: BaseFragment(){
    private lateinit var binding: FragmentPrivacyPolicyBinding
    private lateinit var viewModel: PrivacyPolicyVM
    private val args: PrivacyPolicyFragmentArgs by navArgs()

    companion object{
        // These are the accepted screenType values. setUpPage compares them ignoring case, so
        // "FAQ" matches ARGS_SCREEN_TYPE_FAQ. The privacy-policy value is also passed as the
        // ancillary id.
        const val ARGS_SCREEN_TYPE_PRIVACY_POLICY = "privacy-policy"
        const val ARGS_SCREEN_TYPE_TERMS_CONDITION = "terms-condition"
        const val ARGS_SCREEN_TYPE_CONTACT_US = "contact_us"
        const val ARGS_SCREEN_TYPE_FAQ = "faq"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPrivacyPolicyBinding.inflate(inflater)
        viewModel = ViewModelProvider(this)[PrivacyPolicyVM::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpPage()
    }

    @SuppressLint("SetTextI18n")
    private fun setUpPage() {
        settings()
        // Only the FAQ branch sets a title here. The contact-us page keeps the layout's title, and
        // ancillary pages take theirs from the response.
        if (args.screenType.equals(ARGS_SCREEN_TYPE_FAQ,true)){
            loadWebsite("https://www.vendor.example/support.html")
            binding.txtTitle.text = requireActivity().getString(R.string.profile_faqs)
        } else if (args.screenType.equals(ARGS_SCREEN_TYPE_CONTACT_US,true)) {
            loadWebsite(AppConstant.CONTACT_US_URL)
        } else if (args.screenType.equals(ARGS_SCREEN_TYPE_PRIVACY_POLICY,true)) {
            // When isChinaBuild() is true, a different ancillary id is requested. The analytics
            // event is the same either way.
            if(isChinaBuild()) {
                loadAncillary("privacy-policy-china")
            }else {
                loadAncillary(ARGS_SCREEN_TYPE_PRIVACY_POLICY)
            }
            AnalyticsLogger.logScreenEvent("Privacy Policy")
        } else if (args.screenType.equals(ARGS_SCREEN_TYPE_TERMS_CONDITION,true)) {
            if(isChinaBuild()){
                loadAncillary("terms-and-condition-china")
            }else {
                loadAncillary("terms-and-condition")
            }
            AnalyticsLogger.logScreenEvent("Terms of Service")
        } else {
            // For an unknown screenType the screen is left, although the back-button listener
            // below is still attached.
            requireActivity().onBackPressed()
        }
        binding.imgBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun loadAncillary(id: String) {
        // The observer is bound to viewLifecycleOwner, so it stops receiving results once the view
        // is destroyed. The loader is hidden for every result, and a Success with null data leaves
        // the WebView blank.
        viewModel.getAncillary(id).observe(viewLifecycleOwner) {
            binding.loading.hide()
            when (it) {
                is ApiResponse.Success -> {
                    val response = it.data
                    if (response != null) {
                        binding.txtTitle.text = response.title.toString().trim()
                        // This runs after settings() and turns overview mode and wide viewport
                        // off, so the fetched HTML is laid out at the WebView's own width instead
                        // of being zoomed out.
                        setHTMLWebViewSettings()
                        loadHTML(response.content)
                    }
                }
                is ApiResponse.Error ->{
                    CustomSnackBar.showSnackBar(it.message, true, requireActivity()).show(requireActivity())
                    // On failure the message is shown and then the screen is popped, so an empty
                    // page is not left open.
                    findNavController().navigateUp()
                }
            }
        }
    }

    private fun setHTMLWebViewSettings(){
        val webSettings = binding.webViewPolicyTerm.settings
        webSettings.loadWithOverviewMode = false
        webSettings.useWideViewPort = false
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun settings(){
        val webSetting = binding.webViewPolicyTerm.settings
        webSetting.javaScriptEnabled = true
        webSetting.loadsImagesAutomatically = true
        webSetting.cacheMode = WebSettings.LOAD_NO_CACHE
        webSetting.allowContentAccess = true
        webSetting.domStorageEnabled = true

        webSetting.loadWithOverviewMode = true
        webSetting.cacheMode = WebSettings.LOAD_DEFAULT
        binding.webViewPolicyTerm.setBackgroundColor(Color.TRANSPARENT)
        webSetting.useWideViewPort = true
        webSetting.setSupportZoom(false)
        webSetting.builtInZoomControls = false
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebsite(webUrl: String) {
        val webView = binding.webViewPolicyTerm
        val progressBar = binding.loading
        // The clients are installed before the loadUrl at the end, so the first page's progress
        // and errors already reach them.
        binding.webViewPolicyTerm.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        binding.webViewPolicyTerm.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressBar.progress = newProgress
                // The bar hides only above 95: at 96 it goes away, while at 95 it stays.
                // onPageFinished also hides it in case progress stops short.
                if (newProgress > 95) {
                    progressBar.visibility = View.GONE
                }
                super.onProgressChanged(view, newProgress)
            }
        }

        binding.webViewPolicyTerm.webViewClient = object : WebViewClient() {
            // Both overloads load the URL themselves and return true. Tapped links therefore open
            // inside this WebView, and the bar is shown again for the new page.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null && view != null) {
                    view.loadUrl(url)
                }
                progressBar.visibility = View.VISIBLE
                return true
            }
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                view?.loadUrl(request?.url.toString())
                progressBar.visibility = View.VISIBLE
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressBar.visibility = View.GONE
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // The page is replaced by an error heading only when the host activity reports no
                // network, and the cast throws if the host is not a BaseActivity. Other load
                // errors get no extra handling.
                if (activity != null && !(activity as BaseActivity).isNetworkConnected())
                webView.loadData(
                    "<html><body style='text-align:center;'><h1>" + requireActivity().getString(
                        R.string.error_message_network) + "</h1></body></html>", "text/html", null
                )
            }
        }
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // A scale of 0 leaves the starting zoom to the WebView's default.
        webView.setInitialScale(0)
        webView.loadUrl(webUrl)
    }

    fun loadHTML(html: String?) {
        // Null or empty content recurses once with a non-empty error page, so the recursion ends
        // at the next call.
        if(html.isNullOrEmpty()) {
            loadHTML("<html><body style='text-align:center;'><h1>" +  requireActivity().getString(R.string.something_went_wrong)+ "</h1></body></html>")
        }else {
            binding.webViewPolicyTerm.loadDataWithBaseURL(null, html,"text/html;charset=UTF-8", "UTF-8", null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Bottom navigation is hidden only when the screen was opened from the profile.
        if (args.isFromProfile) isShowBottomNavigation(false)
    }

}
