/*
 * Shows a maintenance screen with a retry button and pads its root above the bottom system bar.
 * Retry forces a feature-flag refresh. When the refreshed "is_app_under_maintenance" flag is off,
 * it opens MainActivity as a fresh start and closes every activity in the task beneath it.
 */
package com.miravo.ui.maintenance

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.miravo.databinding.FragmentMaintenanceBinding
import com.miravo.manager.featureflag.FeatureFlagManager
import com.miravo.ui.MainActivity
import com.miravo.ui.base.BaseFragment

class MaintenanceFragment : BaseFragment() {
    private lateinit var binding: FragmentMaintenanceBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // If the binding already exists, the same view tree is returned instead of inflating a new
        // one, so the binding is assigned only once per fragment instance.
        if (::binding.isInitialized) {
            return binding.root
        }

        binding = FragmentMaintenanceBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Only the bottom padding follows the system bar inset. The other sides keep their
                // current padding, and the insets are returned unconsumed so child views still
                // receive them.
                root.setPaddingRelative(
                    root.paddingStart,
                    root.paddingTop,
                    root.paddingEnd,
                    systemBars.bottom
                )
                insets
            }

            btnTryAgain.setOnClickListener {
                // The observer is tied to the view lifecycle, so a refresh that finishes after the
                // view is destroyed does not navigate.
                FeatureFlagManager.refreshFeatureFlags(isForceUpdate = true).observe(viewLifecycleOwner) {
                    if (!FeatureFlagManager.isFeatureEnabled("is_app_under_maintenance")) {
                        val activity = activity as AppCompatActivity?

                        activity?.run {
                            Intent(this@run, MainActivity::class.java).also {
                                startActivity(it)
                                // finishAffinity also removes the activities below this one in the
                                // task, so pressing back cannot return to the maintenance screen.
                                finishAffinity()
                            }

                        }
                    }
                }
            }
        }
    }
}
