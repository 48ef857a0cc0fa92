/*
 * Defines numeric error codes for an expired session, with a separate China-build code, and for a
 * deleted user.
 */
package com.miravo.datarepo.consts

object GlobalErrorCodes {
    const val USER_SESSION_EXPIRED = 1
    const val USER_DELETED = 461
    /**
     * China Build session expired!
     */
    const val CN_USER_SESSION_EXPIRED = 2
}
