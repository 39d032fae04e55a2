/*
 * Base class for request senders. Subclasses implement one send method per request type and
 * prepareRequest, which returns an HttpURLConnection and an already encoded body, then use the
 * protected sendRequestInThread for the network work. That method runs on a new thread: it writes
 * the body, feeds the response to a RequestParser and records network failures on that parser as
 * error codes. It then gives the parser to a RequestEventHandler, which moves the outcome to the
 * UI thread.
 */
package com.telvinor.android.requests;

import android.util.Pair;

import com.telvinor.android.common.logs.TakeawayLog;
import com.telvinor.android.repositories.authentication.model.UserLoginRequestParameter;
import com.telvinor.android.requests.parameters.CheckVoucherRequestParameter;
import com.telvinor.android.requests.parameters.CreateAccountRequestParameter;
import com.telvinor.android.requests.parameters.HistoryDetailsRequestParameter;
import com.telvinor.android.requests.parameters.ImportOrderRequestParameter;
import com.telvinor.android.requests.parameters.OnlinePaymentStatusRequestParameter;
import com.telvinor.android.requests.parameters.OrderRequestParameter;
import com.telvinor.android.requests.parameters.OrderWithOnlinePaymentRequestParameter;
import com.telvinor.android.requests.parameters.RecurringPaymentRequestParameter;
import com.telvinor.android.requests.parameters.ResendVerificationEmailRequestParameter;
import com.telvinor.android.requests.parameters.ResetPasswordRequestParameter;
import com.telvinor.android.requests.parser.RequestParser;
import com.telvinor.android.requests.result.RequestError;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.net.ssl.SSLException;

import org.xml.sax.InputSource;

public abstract class RequestHelper {
    final static String METHOD_POST = "POST";
    final static String TRUE = "True";
    final static String FALSE = "False";

    /**
     * In milliseconds and used for both the connect timeout and the read timeout, so a stalled
     * connect or a blocked read fails after about 30 s with SocketTimeoutException.
     */
    private final int TIMEOUT = 30000;

    public abstract void sendUserLoginRequest(UserLoginRequestParameter parameter, RequestEventHandler eventHandler);
    public abstract void sendCreateAccountRequest(CreateAccountRequestParameter parameter, RequestEventHandler eventHandler);
    public abstract void sendOrderRequest(OrderRequestParameter parameter, RequestEventHandler eventHandler);
    public abstract void sendCheckVoucherRequest(CheckVoucherRequestParameter parameter, RequestEventHandler eventHandler);
    public abstract void sendHistoryDetailsRequest(HistoryDetailsRequestParameter parameter, RequestEventHandler eventHandler);
    public abstract void sendResetPasswordRequest(ResetPasswordRequestParameter parameter, RequestEventHandler eventHandler);
    public abstract void sendRecurringPaymentRequest(RecurringPaymentRequestParameter parameter, RequestEventHandler eventHandler);
    public abstract void sendOrderWithOnlinePaymentRequest(OrderWithOnlinePaymentRequestParameter parameter, RequestEventHandler eventHandler);
    public abstract void sendImportOrderRequest(ImportOrderRequestParameter parameter, RequestEventHandler eventHandler);
    public abstract void sendOnlinePaymentStatusRequest(OnlinePaymentStatusRequestParameter parameter, RequestEventHandler eventHandler);
    public abstract void sendVerificationEmailRequest(ResendVerificationEmailRequestParameter parameter, RequestEventHandler eventHandler);

    /**
     * Called on the worker thread inside sendRequestInThread, before any connection setup.
     */
    protected abstract Pair<HttpURLConnection, String> prepareRequest(String url, List<Pair<String, String>> requestParameters);

    /**
     * Returns at once; one new Thread per call does the request, the parsing and the callback, so
     * the parser holds its result or error only once the handler fires.
     */
    protected void sendRequestInThread(final String url, final String method, final List<Pair<String, String>> requestParameters, final RequestParser parser, final RequestEventHandler eventHandler) {
        new Thread() {
            public void run() {
                // prepare the request
                final Pair<HttpURLConnection, String> request = prepareRequest(url, requestParameters);
                final HttpURLConnection connection = request.first;
                final String parametersAsPostString = request.second;

                // If either the connection or the body is null, the thread ends here and the event
                // handler is never called.
                if (connection != null && parametersAsPostString != null) {
                    try {
                        connection.setRequestMethod(method);
                        // Needed before getOutputStream(), which receives the body below.
                        connection.setDoOutput(true);
                        connection.setUseCaches(false);
                        connection.setReadTimeout(TIMEOUT);
                        connection.setConnectTimeout(TIMEOUT);
                        connection.connect();

                        // open a stream which can write bytes to the connection
                        final OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
                        // The writer was created without a charset, so the body is encoded with
                        // the platform default, which is UTF-8 on Android.
                        wr.write(parametersAsPostString);
                        wr.flush();
                        wr.close();
                        final HttpURLConnection finalConnection = connection;
                        // A 401 response is read from the error stream so that its body still
                        // reaches the parser; getInputStream() throws for error statuses.
                        final InputStreamReader isr = new InputStreamReader(finalConnection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED ? connection.getErrorStream() : connection.getInputStream(), StandardCharsets.UTF_8);
                        InputSource inputSource = new InputSource(isr);
                        inputSource.setEncoding(isr.getEncoding());
                        parser.parse(inputSource);
                        isr.close();
                    } catch (SSLException e) {
                        // SSLException is a subclass of IOException, so this catch must come
                        // before the general one. An error the parser already recorded is kept and
                        // only its code is replaced.
                        if (parser.getError() == null) {
                            parser.setError(new RequestError());
                        }
                        parser.getError().setErrorCode("-3");
                        TakeawayLog.log(e);
                    } catch (SocketTimeoutException | SocketException | UnknownHostException e) {
                        // Timeouts, socket errors and unresolved hosts share code -2 with the
                        // general IOException branch; only SSL failures get a separate code.
                        if (parser.getError() == null) {
                            parser.setError(new RequestError());
                        }
                        parser.getError().setErrorCode("-2");
                        TakeawayLog.log(e);
                    } catch (IOException e) {
                        // Other I/O failures, such as an error status without a body, count as
                        // connection trouble too, so the handler never mistakes them for a result.
                        if (parser.getError() == null) {
                            parser.setError(new RequestError());
                        }
                        parser.getError().setErrorCode("-2");
                        TakeawayLog.log(e);
                    } finally {
                        connection.disconnect();
                    }
                    // Reached both after success and after any caught IOException; an unchecked
                    // exception thrown in the try skips this call.
                    eventHandler.handleParser(parser);
                }
            }
        }.start();
    }
}
