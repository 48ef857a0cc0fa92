/*
 * Maps any input string to a single comma, ignoring its content.
 */
package com.miravo.ui.home.theragunwave.routines

private object CommaSeparatorTransform : (String) -> CharSequence {
    override fun invoke(item: String): CharSequence = ","
}
