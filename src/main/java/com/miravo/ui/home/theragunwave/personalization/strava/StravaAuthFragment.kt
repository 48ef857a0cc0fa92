/*
 * Hosts an in-app WebView that takes the user through the Strava OAuth authorize page and reads
 * the outcome from the backend redirect. onViewCreated configures the WebView, builds the
 * authorize URI from the stored user detail and loads it. Every later navigation is routed back
 * through loadURL, so each request carries an Accept-Language header. When a request hits the
 * backend redirect prefix, its code and scope parameters decide what the shared view model's
 * isStravaEnabled receives and which snackbar is shown, and every such outcome pops this screen.
 */
package com.miravo.ui.home.theragunwave.personalization.strava

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.os.Build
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
import androidx.annotation.RequiresApi
import com.miravo.R
import com.miravo.databinding.FragmentStravaAuthBinding
import com.miravo.datarepo.consts.AppConstant
import com.miravo.datarepo.prefrences.PrefManager
import com.miravo.datarepo.prefrences.model.UserDetail
import com.miravo.manager.localisation.LocaleManager
import com.miravo.ui.base.BaseActivity
import com.miravo.ui.home.theragunwave.personalization.BasePersonalizationFragment
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.setStatusBarColor
import com.miravo.widget.CustomSnackBar
import java.util.HashMap

class StravaAuthFragment : BasePersonalizationFragment() {
    /**
     * Set in onCreateView; every other method reads it, so none of them may run before the view is
     * created.
     */
    private lateinit var binding: FragmentStravaAuthBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentStravaAuthBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before settings and the first load, so whatever it clears cannot affect the
        // authorize request.
        TheraBodyUtils.clearCookies()
        isShowBottomNavigation(false)
        // Settings must come before setUpPage so JavaScript and DOM storage are already on when
        // the first request goes out.
        settings()
        setUpPage()
        setOnBoardingProgress(false, false, 0)
    }

    private fun setUpPage() {
        val stravaUrl = getStravaUrl().toString()
        loadWebsite(stravaUrl)
        binding.imgBack.setOnClickListener {
            // Leaving through the back icon pops the screen without posting anything to
            // isStravaEnabled.
            requireActivity().onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun settings() {
        binding.webView.settings.apply {
            javaScriptEnabled = true
            loadsImagesAutomatically = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            allowContentAccess = true
            userAgentString = "SampleApp"
            setDomStorageEnabled(true)
            loadWithOverviewMode = true
            // This second cacheMode assignment wins, so pages load with LOAD_DEFAULT rather than
            // LOAD_NO_CACHE.
            cacheMode = WebSettings.LOAD_DEFAULT
            binding.webView.setBackgroundColor(Color.WHITE)
            useWideViewPort = true
            setSupportZoom(false)
            builtInZoomControls = false
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebsite(webUrl: String?) {
        val webView = binding.webView
        val progressBar = binding.loading
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressBar.progress = newProgress

                // The bar hides once progress passes 90: at 91 it is gone, at exactly 90 it stays
                // visible until onPageFinished.
                if (newProgress > 90) {
                    progressBar.visibility = View.GONE
                }
                super.onProgressChanged(view, newProgress)
            }
        }
        binding.webView.webViewClient = object :
            WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Returning true after loading the URL by hand stops the WebView from loading it
                // itself, so every hop goes through loadURL and gets the language header.
                loadURL(view, url)
                progressBar.visibility = View.VISIBLE
                return true
            }

            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Only this overload inspects the URL; the redirect is still loaded through
                // loadURL before handleUrl checks it.
                loadURL(view, request?.url.toString())
                progressBar.visibility = View.VISIBLE
                request?.url?.let { handleUrl(it) }
                return true
            }

            // Only the OAuth redirect back to the backend carries the authorization result
            private fun handleUrl(url: Uri): Boolean {
                // Matches by prefix, so any path or query after the backend OAuth address still
                // counts as the redirect.
                return if (url.toString().startsWith("https://api.vendor.example/v1/strava/oauth")) {
                    makeResult(url.getQueryParameter("code"), url.getQueryParameter("scope"))
                } else {
                    false
                }
            }

            private fun makeResult(code: String?, scope: String?): Boolean {
                // Example: code=abc with scope "read,activity:read_all" succeeds and posts true;
                // code=abc with scope "read" posts false and shows the error; a missing or empty
                // code pops with the error and posts nothing. contains lets the scope list other
                // grants too.
                return if (code?.isNotEmpty() == true && scope?.isNotEmpty() == true && scope.contains(
                        "activity:read_all"
                    )
                ) {
                    requireActivity().onBackPressed()
                    // postValue hands the value to observers asynchronously, after the screen has
                    // already been popped.
                    getViewModelInstance().isStravaEnabled.postValue(true)
                    val message = requireActivity().getString(
                        R.string.personalization_connect_success,
                        requireActivity().getString(R.string.personalization_connect_strava)
                    )
                    CustomSnackBar.showSnackBar(message, false, requireActivity())
                        .show(requireActivity())
                    true
                } else if (code?.isNotEmpty() == true) {
                    requireActivity().onBackPressed()
                    getViewModelInstance().isStravaEnabled.postValue(false)
                    errorMessage()
                    true
                } else {
                    requireActivity().onBackPressed()
                    errorMessage()
                    false
                }
            }

            private fun errorMessage() {
                val message = requireActivity().getString(
                    R.string.strava_error_sync,
                    requireActivity().getString(R.string.personalization_connect_strava)
                )
                CustomSnackBar.showSnackBar(
                    message, true, requireActivity()
                ).show(requireActivity())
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
                val activity: Activity? = activity
                if (activity != null) {
                    // Only the offline case replaces the page; other load errors leave it as is.
                    // The cast requires the host activity to be a BaseActivity.
                    if (!(activity as BaseActivity).isNetworkConnected()) {
                        // A null encoding passes no explicit encoding for the inline HTML error
                        // page.
                        webView.loadData(
                            "<html><body style='text-align:center;'><h1>" + requireActivity().getString(
                                R.string.error_message_network
                            ) + "</h1></body></html>",
                            "text/html",
                            null
                        )
                    }
                }
            }
        }
        webView.scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
        // A scale of 0 leaves the initial zoom to the WebView's default behaviour.
        webView.setInitialScale(0)

        loadURL(webView, webUrl)
    }

    private fun loadURL(view: WebView?, url: String?) {
        val currentLocale = LocaleManager.getCurrentLocale()
        // Example: a current locale of "ja-JP" (any case) is sent as "ja"; any other code, such as
        // "en-US", is sent unchanged.
        var locale = currentLocale.languageCode
        // The header expects the plain language code for Japanese
        if (locale.equals("ja-JP", ignoreCase = true)) {
            locale = "ja"
        }
        val extraHeaders: MutableMap<String, String> =
            HashMap()
        extraHeaders["Accept-Language"] = locale
        // With a null view or URL nothing is loaded and no error is raised.
        if (url != null && view != null) {
            view.loadUrl(url, extraHeaders)
        }
    }

    private fun getStravaUrl(): Uri {
        val clientId = "YOUR_STRAVA_CLIENT_ID"
        // A missing preference becomes an empty string; a null parse result or a parse exception
        // both fall back to a default UserDetail.
        val strUserDetail = PrefManager.preferences.getString("user_detail", "") ?: ""
        val userData = try {
            PrefManager.obj_gson.fromJson(strUserDetail, UserDetail::class.java) ?: UserDetail()
        } catch (e: Exception) {
            e.printStackTrace()
            UserDetail()
        }
        // appendQueryParameter percent-encodes the whole backend URL, including its cognito_id
        // query, so it travels as one redirect_uri value; the requested scope is the one
        // makeResult checks for.
        val uriBuilder = Uri.parse("https://www.strava.com/oauth/mobile/authorize")
            .buildUpon()
            .appendQueryParameter(
                "client_id",
                clientId
            )
            .appendQueryParameter(
                "redirect_uri",
                "https://api.vendor.example/v1/strava/oauth?cognito_id=" + userData.userId
            )
            .appendQueryParameter(
                "response_type",
                "code"
            )
            .appendQueryParameter(
                "approval_prompt",
                "auto"
            )
            .appendQueryParameter(
                "scope",
                "activity:read_all"
            )
            .build()
        return uriBuilder
    }

    override fun onResume() {
        super.onResume()
        // The status bar turns black while this screen is shown.
        requireActivity().setStatusBarColor(AppConstant.StatusBarColor.BLACK, false, R.color.transparent)
    }

    override fun onDetach() {
        // Restores the transparent status bar before super.onDetach, while requireActivity can
        // still return the host.
        requireActivity().setStatusBarColor(
            AppConstant.StatusBarColor.TRANSPARENT,
            false,
            R.color.surface_primary
        )
        super.onDetach()
    }
}
