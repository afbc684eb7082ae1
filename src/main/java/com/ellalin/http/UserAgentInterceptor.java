/*
 * Rewrites each outgoing OkHttp request so it carries the configured user-agent, asks the server
 * to close the connection after the exchange, and adds a fixed API version header.
 */
package com.ellalin.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UserAgentInterceptor implements Interceptor {

    private static final String USER_AGENT_HEADER_NAME = "user-agent";

    private static final String USER_AGENT_CONNECTION_NAME = "Connection";
    private static final String USER_AGENT_CONNECTION_VALUE = "close";
    private static final String USER_API_NAME = "ksapi-ver";
    private final String userAgentHeaderValue;
    public UserAgentInterceptor(String userAgentHeaderValue) {
        this.userAgentHeaderValue = userAgentHeaderValue;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request originalRequest = chain.request();
        // Removing before adding keeps exactly one user-agent and one Connection value, replacing
        // any the caller set. The version header is only added, so a value the caller already set
        // stays next to it.
        final Request requestWithUserAgent = originalRequest.newBuilder()
                .removeHeader(USER_AGENT_HEADER_NAME)
                .removeHeader(USER_AGENT_CONNECTION_NAME)
                .addHeader(USER_AGENT_HEADER_NAME, userAgentHeaderValue)
                .addHeader(USER_AGENT_CONNECTION_NAME, USER_AGENT_CONNECTION_VALUE)
                .addHeader(USER_API_NAME, "2")
                .build();
        return chain.proceed(requestWithUserAgent);
    }

}
