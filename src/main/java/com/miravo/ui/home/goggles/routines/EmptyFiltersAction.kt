package com.miravo.ui.home.goggles.routines

/**
 * Default no-op completion action used when setting the filters.
 */
internal val EmptyFiltersAction: () -> Unit = { }
