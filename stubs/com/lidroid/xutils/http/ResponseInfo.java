// Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils.http), which no registry serves.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
