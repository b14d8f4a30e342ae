// Stand-in for Twitter's Result: what a successful request gives.
package com.twitter.sdk.android.core;

public class Result<T> {
    /**
     * Holds only the data, while Twitter's Result also carries the HTTP response.
     */
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
