// Stand-in for Amplify's Action callback (the Amplify service SDK is not used here).
package com.amplifyframework.core;

public interface Action {
    void call();
}
