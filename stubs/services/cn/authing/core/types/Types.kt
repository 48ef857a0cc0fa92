// Stand-in for the Authing SDK's input and result types used by the China sign-in.
package cn.authing.core.types

class CommonMessage(val message: String?, val code: Int?)

class User(val id: String, var username: String?, var phone: String?, var name: String?) {
    var token: String? = null
    var tokenExpiredAt: String? = null
}

class RefreshToken(val token: String?, val exp: Long?, val iat: Long?)

class RegisterProfileInput {
    var name: String? = null
    fun withName(name: String?) = apply { this.name = name }
    fun build() = this
}

class LoginByPhoneCodeInput(
    val phone: String, val code: String, val autoRegister: Boolean? = null,
    val clientIp: String? = null, val params: String? = null, val context: String? = null
) {
    fun build() = this
}

class LoginByUsernameInput(
    val username: String, val password: String, val captchaCode: String? = null,
    val autoRegister: Boolean? = null, val clientIp: String? = null, val params: String? = null,
    val context: String? = null
) {
    fun build() = this
}

class RegisterByPhoneCodeInput(
    val phone: String, val code: String, val password: String? = null,
    val profile: RegisterProfileInput? = null, val forceLogin: Boolean? = null,
    val generateToken: Boolean? = null, val clientIp: String? = null, val params: String? = null,
    val context: String? = null
) {
    fun build() = this
}

class RegisterByUsernameInput(
    val username: String, val password: String, val profile: RegisterProfileInput? = null,
    val forceLogin: Boolean? = null, val generateToken: Boolean? = null,
    val clientIp: String? = null, val params: String? = null, val context: String? = null
) {
    fun build() = this
}
