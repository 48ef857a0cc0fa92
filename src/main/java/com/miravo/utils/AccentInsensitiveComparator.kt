/*
 * Orders items by their selector strings after uppercasing them and passing them through
 * TheraBodyUtils.removeAccent, so case is ignored.
 */
package com.miravo.utils

class AccentInsensitiveComparator<T>(private val selector: (T) -> String) : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        TheraBodyUtils.removeAccent(selector(a).uppercase()),
        TheraBodyUtils.removeAccent(selector(b).uppercase())
    )
}
