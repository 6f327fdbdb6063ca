package com.valritix.mediacorelib.base.netreq.load;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter factory that sends every request and response body through one Gson instance.
 * Responses are also rewritten by XMSGsonResBodyConverter before Gson parses them.
 */
public final class XMSGsonConverterFactory extends Converter.Factory {
    /**
     * Create an instance using a default {@link Gson} instance for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static XMSGsonConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static XMSGsonConverterFactory create(Gson gson) {
        // Rejects null here, so a missing Gson fails when the factory is built rather than on the
        // first call.
        if (gson == null)
            throw new NullPointerException("gson == null");
        return new XMSGsonConverterFactory(gson);
    }

    private final Gson gson;

    private XMSGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type,
            Annotation[] annotations,
            Retrofit retrofit) {
        // No adapter is resolved here; Gson looks up the type each time a response is converted.
        return new XMSGsonResBodyConverter<>(gson, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(
            Type type,
            Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations,
            Retrofit retrofit) {
        // The adapter is resolved once, when Retrofit builds the converter, so an unsupported
        // parameter type fails at that point rather than per request.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new XMSGsonReqBodyConverter<>(gson, adapter);
    }
}
