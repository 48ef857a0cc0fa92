// Stand-in for Amplify's Consumer callback (the Amplify service SDK is not used here).
package com.amplifyframework.core;

public interface Consumer<T> {
    void accept(T value);
}
