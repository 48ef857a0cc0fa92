package com.miravo.utils

import kotlinx.coroutines.CoroutineScope

// Wraps lmbd in a suspend block run on a coroutine scope
fun VMScopeAsyncDefaultBlock(
    lmbd: () -> Unit
): suspend CoroutineScope.() -> Unit = { lmbd() }
