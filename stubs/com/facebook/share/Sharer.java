// Stand-in for the Facebook SDK's Sharer: only its Result, handed to a completed share's callback.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
