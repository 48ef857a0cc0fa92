package com.miravo.widget.otpview

/**
 * These are callbacks from the OTP view. onOTPComplete receives the full entered pin.
 */
interface OTPListener {
    
    /**
     * 할당된 핀개수만큼 모두 입력됐을때
     */
    fun onOTPComplete(otp: String)

    fun onInteractionListener()
    
}
