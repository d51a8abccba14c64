package com.beldavik.http;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common parameters collected by a {@link Builder} to every request that passes through
 * it, as headers.
 */
public class CommParamsInterceptor implements Interceptor {
    private final Builder.Type mType;
    private final Map<String, String> mParams;

    private CommParamsInterceptor(Builder builder) {
        this.mType = builder.mType;
        this.mParams = new LinkedHashMap<>(builder.mParams);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (mType == Builder.Type.HEADER) {
            Headers.Builder headers = request.headers().newBuilder();
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                // set replaces a header of the same name, e.g. the default User-Agent
                headers.removeAll(entry.getKey());
                headers.addUnsafeNonAscii(entry.getKey(), entry.getValue());
            }
            request = request.newBuilder().headers(headers.build()).build();
        }
        return chain.proceed(request);
    }

    public static class Builder {
        public enum Type {
            HEADER
        }

        private Type mType = Type.HEADER;
        private final Map<String, String> mParams = new LinkedHashMap<>();

        public Builder type(Type type) {
            this.mType = type;
            return this;
        }

        /**
         * Strings, numbers and booleans are sent as text; a null value is left out.
         */
        public Builder params(String key, Object value) {
            if (value != null) {
                mParams.put(key, String.valueOf(value));
            }
            return this;
        }

        public CommParamsInterceptor build() {
            return new CommParamsInterceptor(this);
        }
    }
}
