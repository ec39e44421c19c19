/*
 * Stand-in for the Facebook Android SDK's Sharer: the result a share reports.
 */
package com.facebook.share;

public interface Sharer {
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        @Override
        public String toString() {
            return "Sharer.Result(postId=" + postId + ")";
        }
    }
}
