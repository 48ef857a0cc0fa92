/*
 * Inflates a navigation graph into a child NavHostFragment with a start destination chosen by the
 * caller, and keeps that host's controller in navController.
 */
package com.miravo.ui.base

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

/**
 * Swipe-to-dismiss dialog that hosts a navigation graph in a child NavHostFragment.
 * */
abstract class BaseBottomSheetDialogHostFragment : BaseSwipeToDismissDialogFragment() {

    fun setNavStartDestination(
        navigationStartDestID: Int,
        navigationGraphID: Int,
        navHostViewID: Int
    ) {
        val navHostFragment =
            childFragmentManager.findFragmentById(navHostViewID) as NavHostFragment
        val navInflater = navHostFragment.navController.navInflater
        val navGraph = navInflater.inflate(
            navigationGraphID
        )

        navController = navHostFragment.navController
        // The start destination is set before the graph is assigned, because assigning the graph
        // navigates to its start destination at once. navHostViewID must name a NavHostFragment
        // already in childFragmentManager, or the cast throws.
        navGraph.startDestination = navigationStartDestID
        navController!!.graph = navGraph
    }
}
