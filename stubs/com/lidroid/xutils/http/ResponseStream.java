// Stand-in for xUtils 2's ResponseStream (com.lidroid.xutils.http), which no registry serves: the body of a synchronous reply.
package com.lidroid.xutils.http;

import java.io.IOException;

public class ResponseStream {
    private final String body;

    public ResponseStream(String body) {
        this.body = body;
    }

    public String readString() throws IOException {
        return body;
    }
}
