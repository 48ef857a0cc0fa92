// Stand-in for Amplify Auth's sign-in steps.
package com.amplifyframework.auth.result.step

enum class AuthSignInStep { CONFIRM_SIGN_IN_WITH_NEW_PASSWORD, DONE }

class AuthNextSignInStep(val signInStep: AuthSignInStep)
