/*
 * Wraps Retrofit's Simple XML converter to check each response in stages. An empty body or a body
 * matching the legacy error format becomes a RequestResult carrying a RequestErrorLegacy.
 * Otherwise the text is read as the class given to the constructor. Only if that read fails does
 * the wrapped default converter parse it against the type the Retrofit method declares.
 */
package com.telvinor.android.repositories.service;

import com.telvinor.android.repositories.shared.request.error.RequestErrorLegacy;
import com.telvinor.android.repositories.shared.request.result.RequestResult;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class GenericXMLParserFactory extends Converter.Factory {

    final Class parsedClass;
    /**
     * The default converter is kept for the final fallback.
     */
    final Converter.Factory factory = SimpleXmlConverterFactory.create();

    public GenericXMLParserFactory(Class parsedClass) {
        this.parsedClass = parsedClass;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new ResponseBodyConverter<>(factory.responseBodyConverter(type, annotations, retrofit));
    }

    private class ResponseBodyConverter<T> implements Converter<ResponseBody,T>{

        private Converter<ResponseBody,T> responseBodyConverter;

        public ResponseBodyConverter(Converter<ResponseBody,T> responseBodyConverter){
            this.responseBodyConverter = responseBodyConverter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // string() consumes the body, so the text is kept and wrapped in new ResponseBody
            // objects for each later parse.
            String responseBodyString = value.string();
            if (responseBodyString.trim().isEmpty()) {

                RequestErrorLegacy requestError = new RequestErrorLegacy();
                // A blank or whitespace-only body is reported as code 500 with message
                // EMPTY_RESPONSE instead of being parsed.
                requestError.setErrorCode(500);
                requestError.setErrorMessage("EMPTY_RESPONSE");

                RequestResult requestResult = new RequestResult();
                requestResult.setRequestError(requestError);
                return (T) requestResult;
            }

            // Try the legacy error format first, then the configured class, then the default converter
            try (ResponseBody responseBodySerializationCheck = ResponseBody.create(value.contentType(), responseBodyString)){
                Serializer serializer = new Persister();

                try {
                    // validate checks the text against RequestErrorLegacy's mapping. Any exception
                    // from it or from read falls through to the next attempt.
                    if (serializer.validate(RequestErrorLegacy.class, responseBodyString)) {
                        RequestErrorLegacy requestError = serializer.read(RequestErrorLegacy.class, responseBodySerializationCheck.charStream());

                        RequestResult requestResult = new RequestResult();
                        requestResult.setRequestError(requestError);
                        return (T) requestResult;
                    }
                } catch (Exception ignored) {}

                try {
                    // Passing false turns off strict mode, so elements that parsedClass does not
                    // map are ignored instead of failing the read.
                    return (T) serializer.read(parsedClass, responseBodySerializationCheck.charStream(), false);
                } catch (Exception ignored){}
            }

            // This is reached only when neither earlier parse returned. A fresh body is built
            // because the check body was closed when the try block ended.
            return responseBodyConverter.convert(ResponseBody.create(value.contentType(), responseBodyString));
        }
    }

}
