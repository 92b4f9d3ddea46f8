/*
 * Delivers the result codes of a real-name check together with the user's age.
 */
package com.drateno.sdk.adapter.callback;

/**
 * Result of a real-name check.
 */
public interface ChannelSDKIndentifyUserCallback {

    void onResult(int code, int errorCode, IndentifyUserInfo info);

    class IndentifyUserInfo {

        /**
         * The age is 0 when the object is built with the no-argument constructor.
         */
        private int age;

        public IndentifyUserInfo() {}

        public IndentifyUserInfo(int age) {
            this.age = age;
        }

        public int getAge() {
            return age;
        }
    }
}
