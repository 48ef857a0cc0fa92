package com.miravo.utils

import kotlinx.coroutines.CoroutineScope

// Wraps lmbd in a suspend block run on a coroutine scope
fun VMScopeLaunchDefaultBlock(
    lmbd: () -> Unit
): suspend CoroutineScope.() -> Unit = { lmbd() }
