/*
 * Default close handler for the custom view that does nothing when called.
 */
package com.miravo.datarepo

val manageCustomViewCloseAction: () -> Unit = {}
