package com.telvinor.android.requests.parser;

import com.telvinor.android.requests.result.RequestError;
import com.telvinor.android.requests.result.RequestResult;

import org.xml.sax.InputSource;

/**
 * A parser for one web service response, as RequestHelper and RequestEventHandler use it.
 */
public interface RequestParser {

    void parse(InputSource inputSource);

    RequestResult getResult();

    RequestError getError();

    void setError(RequestError requestError);
}
