// Stand-in for the Authing authentication client (China sign-in): a user pool held in memory with
// SMS codes, phone and username sign-in and sign-up, token refresh and logout. Codes that Authing
// would text are kept in `sentSmsCodes`, keyed by phone number. Tokens are unsigned JWTs naming the
// user (`sub` its id, with its name, phone number and username where it has them).
package cn.authing.core.auth

import cn.authing.core.graphql.GraphQLResponse
import cn.authing.core.http.AuthingError
import cn.authing.core.http.HttpCall
import cn.authing.core.types.CommonMessage
import cn.authing.core.types.LoginByPhoneCodeInput
import cn.authing.core.types.LoginByUsernameInput
import cn.authing.core.types.RefreshToken
import cn.authing.core.types.RegisterByPhoneCodeInput
import cn.authing.core.types.RegisterByUsernameInput
import cn.authing.core.types.User
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random
import org.json.JSONObject

/**
 * The pool id is ignored: every client in the process shares the accounts and tokens held in the
 * companion object, unlike Authing, where the id selects the user pool on the server.
 */
class AuthenticationClient(val userPoolId: String) {
    @set:JvmName("assignToken")
    var token: String? = null

    fun setToken(token: String?) {
        this.token = token
    }

    private class Account(val user: User, val password: String?)

    companion object {
        private val accounts = ConcurrentHashMap<String, Account>()
        /** Token -> user id, for the tokens the pool has issued and not revoked. */
        private val issuedTokens = ConcurrentHashMap<String, String>()
        /** The last SMS code sent to each phone number. */
        val sentSmsCodes = ConcurrentHashMap<String, String>()
        private const val TOKEN_LIFETIME_MS = 15L * 24 * 3600 * 1000
    }

    private fun error(code: Int, message: String): Nothing =
        throw AuthingError(GraphQLResponse.ErrorInfo(code, message))

    private fun byPhone(phone: String) = accounts.values.firstOrNull { it.user.phone == phone }
    private fun byUsername(name: String) = accounts.values.firstOrNull { it.user.username == name }

    private fun checkCode(phone: String, code: String) {
        // A sent code stays valid until it is used or replaced, since nothing times it out, so
        // this error only means that no code is held for the phone; Authing's SMS codes expire
        // after a short time.
        if (sentSmsCodes[phone] == null) error(2300, "验证码已过期")
        if (sentSmsCodes[phone] != code) error(2001, "验证码不正确")
        sentSmsCodes.remove(phone)
    }

    private fun issueToken(user: User): User {
        val now = System.currentTimeMillis()
        val claims = JSONObject()
            .put("sub", user.id)
            .put("name", user.name)
            .put("phone_number", user.phone)
            .put("preferred_username", user.username)
            .put("jti", UUID.randomUUID().toString())
            .put("iat", now / 1000)
            .put("exp", (now + TOKEN_LIFETIME_MS) / 1000)
        val enc = Base64.getUrlEncoder().withoutPadding()
        val newToken = enc.encodeToString("""{"alg":"none","typ":"JWT"}""".toByteArray()) + "." +
            enc.encodeToString(claims.toString().toByteArray()) + "."
        issuedTokens[newToken] = user.id
        token = newToken
        user.token = newToken
        user.tokenExpiredAt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(now + TOKEN_LIFETIME_MS))
        return user
    }

    private fun register(username: String?, phone: String?, password: String?, name: String?): User {
        val user = User(UUID.randomUUID().toString(), username, phone, name)
        accounts[user.id] = Account(user, password)
        return user
    }

    fun sendSmsCode(phone: String) = HttpCall {
        if (!phone.matches(Regex("^\\+?\\d{6,15}$"))) CommonMessage("手机号格式不正确", 2028)
        else {
            sentSmsCodes[phone] = "%06d".format(Random.nextInt(1_000_000))
            CommonMessage("发送成功", 200)
        }
    }

    fun loginByPhoneCode(input: LoginByPhoneCodeInput) = HttpCall {
        checkCode(input.phone, input.code)
        val account = byPhone(input.phone)
            ?: if (input.autoRegister == true) Account(register(null, input.phone, null, null), null)
            else error(2004, "用户不存在")
        issueToken(account.user)
    }

    fun loginByUsername(input: LoginByUsernameInput) = HttpCall {
        val account = byUsername(input.username) ?: error(2004, "用户不存在")
        if (account.password != input.password) error(2006, "密码错误")
        issueToken(account.user)
    }

    fun registerByPhoneCode(input: RegisterByPhoneCodeInput) = HttpCall {
        if (byPhone(input.phone) != null) error(2026, "手机号已被注册")
        checkCode(input.phone, input.code)
        val user = register(null, input.phone, input.password, input.profile?.name)
        if (input.generateToken == true) issueToken(user) else user
    }

    fun registerByUsername(input: RegisterByUsernameInput) = HttpCall {
        if (byUsername(input.username) != null) error(2026, "用户名已被注册")
        val user = register(input.username, null, input.password, input.profile?.name)
        if (input.generateToken == true) issueToken(user) else user
    }

    fun refreshToken() = HttpCall {
        val old = token ?: error(2020, "尚未登录")
        val userId = issuedTokens.remove(old) ?: error(2206, "登录信息已过期")
        val newToken = issueToken(accounts[userId]!!.user).token
        RefreshToken(newToken, (System.currentTimeMillis() + TOKEN_LIFETIME_MS) / 1000, System.currentTimeMillis() / 1000)
    }

    fun logout() = HttpCall {
        val old = token ?: error(2020, "尚未登录")
        issuedTokens.remove(old)
        token = null
    }
}
