// Stand-in for Amplify's Auth category: hands each call to the Cognito stand-in plugin and reports
// the outcome through the callbacks, as Amplify does.
package com.amplifyframework.auth;

import android.app.Activity;
import android.content.Intent;

import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin;
import com.amplifyframework.auth.options.AuthSignUpOptions;
import com.amplifyframework.auth.result.AuthResetPasswordResult;
import com.amplifyframework.auth.result.AuthSignInResult;
import com.amplifyframework.auth.result.AuthSignUpResult;
import com.amplifyframework.core.Action;
import com.amplifyframework.core.Consumer;

public final class AuthCategory {
    private AWSCognitoAuthPlugin plugin;

    public void setPlugin(AWSCognitoAuthPlugin plugin) {
        this.plugin = plugin;
    }

    private interface Call<T> {
        T run();
    }

    /**
     * The plugin call and its callback both run at once on the caller's thread, unlike Amplify,
     * which delivers the result on a background thread.
     */
    private <T> void run(Call<T> call, Consumer<T> onSuccess, Consumer<AuthException> onError) {
        T result;
        try {
            if (plugin == null) throw new AuthException("Auth is not configured", "Add the Cognito plugin first.");
            result = call.run();
        } catch (AuthException e) {
            onError.accept(e);
            return;
        }
        onSuccess.accept(result);
    }

    public void signUp(String username, String password, AuthSignUpOptions options,
                       Consumer<AuthSignUpResult> onSuccess, Consumer<AuthException> onError) {
        run(() -> plugin.signUp(username, password, options), onSuccess, onError);
    }

    public void confirmSignUp(String username, String code, Action onSuccess, Consumer<AuthException> onError) {
        run(() -> { plugin.confirmSignUp(username, code); return null; }, v -> onSuccess.call(), onError);
    }

    public void resendSignUpCode(String username, Consumer<Object> onSuccess, Consumer<AuthException> onError) {
        // The success consumer gets the username itself, not the result object that Amplify
        // passes.
        run(() -> { plugin.resendSignUpCode(username); return username; }, onSuccess, onError);
    }

    public void signIn(String username, String password, Consumer<AuthSignInResult> onSuccess,
                       Consumer<AuthException> onError) {
        run(() -> plugin.signIn(username, password), onSuccess, onError);
    }

    public void confirmSignIn(String newPassword, Consumer<AuthSignInResult> onSuccess, Consumer<AuthException> onError) {
        run(() -> plugin.confirmSignIn(newPassword), onSuccess, onError);
    }

    public void resetPassword(String username, Consumer<AuthResetPasswordResult> onSuccess, Consumer<AuthException> onError) {
        run(() -> plugin.resetPassword(username), onSuccess, onError);
    }

    public void confirmResetPassword(String newPassword, String code, Action onSuccess, Consumer<AuthException> onError) {
        run(() -> { plugin.confirmResetPassword(newPassword, code); return null; }, v -> onSuccess.call(), onError);
    }

    public void signInWithSocialWebUI(AuthProvider provider, Activity activity,
                                      Consumer<AuthSignInResult> onSuccess, Consumer<AuthException> onError) {
        run(() -> plugin.signInWithSocialWebUI(provider, activity), onSuccess, onError);
    }

    public void handleWebUISignInResponse(Intent intent) {
        if (plugin != null) plugin.handleWebUISignInResponse(intent);
    }

    public void fetchAuthSession(Consumer<AuthSession> onSuccess, Consumer<AuthException> onError) {
        run(() -> plugin.fetchAuthSession(), onSuccess, onError);
    }

    /** Null while nobody is signed in. */
    public AuthUser getCurrentUser() {
        return plugin == null ? null : plugin.getCurrentUser();
    }

    public void signOut(Action onSuccess, Consumer<AuthException> onError) {
        run(() -> { plugin.signOut(); return null; }, v -> onSuccess.call(), onError);
    }
}
