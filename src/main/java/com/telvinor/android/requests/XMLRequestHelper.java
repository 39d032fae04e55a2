/*
 * Turns each kind of webservice call (orders, payment status, login, account, voucher, history and
 * recurring payments) into an ordered list of value and escape-flag pairs, and hands that list, a
 * matching XML parser and the caller's handler to the inherited sendRequestInThread. Only a
 * value's position in the list identifies it: prepareRequest puts an MD5 checksum at the front,
 * writes each entry as var0, var1 and so on, and then appends version, system version, app name
 * and language fields. The target URL depends on the device type and the country, or comes from
 * the debug configuration. The injected ConfigRepository supplies the country and language used
 * for URLs, address extras and the body.
 */
package com.telvinor.android.requests;

import android.content.Context;
import android.util.Pair;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.telvinor.android.R;
import com.telvinor.android.TakeawayApplication;
import com.telvinor.android.common.logs.TakeawayLog;
import com.telvinor.android.deprecateddata.EscapeChars;
import com.telvinor.android.ext.ContextKt;
import com.telvinor.android.repositories.authentication.model.UserLoginRequestParameter;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.config.country.Country;
import com.telvinor.android.repositories.enums.OrderMode;
import com.telvinor.android.repositories.extensions.StringKt;
import com.telvinor.android.repositories.shared.model.TakeawayConfiguration;
import com.telvinor.android.repositories.user.UserSocialType;
import com.telvinor.android.requests.parameters.CheckVoucherRequestParameter;
import com.telvinor.android.requests.parameters.CreateAccountRequestParameter;
import com.telvinor.android.requests.parameters.HistoryDetailsRequestParameter;
import com.telvinor.android.requests.parameters.ImportOrderRequestParameter;
import com.telvinor.android.requests.parameters.OnlinePaymentStatusRequestParameter;
import com.telvinor.android.requests.parameters.OnlinePaymentUserRequestParameter;
import com.telvinor.android.requests.parameters.OrderRequestParameter;
import com.telvinor.android.requests.parameters.OrderWithOnlinePaymentRequestParameter;
import com.telvinor.android.requests.parameters.RecurringPaymentRequestParameter;
import com.telvinor.android.requests.parameters.ResendVerificationEmailRequestParameter;
import com.telvinor.android.requests.parameters.ResetPasswordRequestParameter;
import com.telvinor.android.requests.parser.xml.XMLCheckVoucherRequestParser;
import com.telvinor.android.requests.parser.xml.XMLCreateAccountRequestParser;
import com.telvinor.android.requests.parser.xml.XMLHistoryDetailsRequestParser;
import com.telvinor.android.requests.parser.xml.XMLImportOrderRequestParser;
import com.telvinor.android.requests.parser.xml.XMLOnlinePaymentStatusRequestParser;
import com.telvinor.android.requests.parser.xml.XMLOrderRequestParser;
import com.telvinor.android.requests.parser.xml.XMLOrderWithOnlinePaymentRequestParser;
import com.telvinor.android.requests.parser.xml.XMLRecurringPaymentRequestParser;
import com.telvinor.android.requests.parser.xml.XMLResendVerificationEmailRequestParser;
import com.telvinor.android.requests.parser.xml.XMLResetPasswordRequestParser;
import com.telvinor.android.requests.parser.xml.XMLUserLoginRequestParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.net.ssl.HttpsURLConnection;

/**
 * Builds the XML webservice requests and sends them.
 */
public class XMLRequestHelper extends RequestHelper {

    /**
     * Appended as the version field of every body that prepareRequest builds.
     */
    public static final String WEBSERVICE_VERSION = "5.29";
    private static final String SERVICE_ENDPOINT_TABLET = "service.example/androidtablet/at.php";
    /**
     * Path appended to the configured debug host when a tablet runs in debug mode.
     */
    private static final String DEBUG_SERVICE_ENDPOINT_TABLET = "/androidtablet/at.php";
    /**
     * Never sent on its own; getPassword returns it on tablets, and prepareRequest appends it to
     * the joined values before hashing them into the checksum.
     */
    private static final String CREDENTIAL_TABLET = "TABLET_CREDENTIAL_PLACEHOLDER";
    private static final String SERVICE_ENDPOINT_PHONE = "service.example/android/android.php";
    /**
     * Phone path appended to the configured debug host in debug mode.
     */
    private static final String DEBUG_SERVICE_ENDPOINT_PHONE = "/android/android.php";
    /**
     * Phone counterpart of CREDENTIAL_TABLET; it is used only inside the checksum.
     */
    private static final String CREDENTIAL_PHONE = "PHONE_CREDENTIAL_PLACEHOLDER";
    /**
     * Set once at construction, and it picks both the endpoint and the checksum credential for the
     * life of the instance.
     */
    private boolean isTablet;
    /**
     * Read once from the application at construction and sent as the systemversion field of every
     * body.
     */
    private String systemVersion;
    /**
     * Used for string resources: the default country subdomain and the app name sent in each body.
     */
    private Context context;
    /**
     * Read and written only through getCurrentURL and setCurrentURL; getURL takes its debug host
     * from TakeawayConfiguration instead of this field.
     */
    private String currentUrl = "https://www.service.example";

    /**
     * Filled by the order-flow component's inject call in the constructor, so it is null until
     * that call runs; prepareRequest and both order builders read the country and current language
     * from it.
     */
    @Inject
    protected ConfigRepository configRepository;

    /**
     * Constructor.
     */
    public XMLRequestHelper(Context context) {
        // The tablet check and the system version are captured here once, so later changes do not
        // alter this instance's endpoint or checksum credential.
        this.isTablet = ContextKt.isTablet(context);
        this.context = context;
        this.systemVersion = TakeawayApplication.getInstance().getSystemVersion();

        // Injection runs last, so any use of configRepository before this line would find null.
        TakeawayApplication.getOrderFlowComponent().inject(this);
    }

    private String getURL(Country country) {

        // The configuration is fetched on every call, so a change to the debug flag takes effect
        // on the next request.
        TakeawayConfiguration configuration = TakeawayApplication.getInstance().getTakeawayConfiguration();
        if (configuration.isDebug())
            return (configuration.getCurrentURL().startsWith("http") ? "" : "http://") + configuration.getCurrentURL() + (isTablet ? DEBUG_SERVICE_ENDPOINT_TABLET : DEBUG_SERVICE_ENDPOINT_PHONE);

        // Locale.ENGLISH keeps the lowercasing independent of the device locale; for example, "IT"
        // always becomes "it" and never goes through the Turkish dotless-i rule.
        String domain = country != null ? country.getIsoCode().toLowerCase(Locale.ENGLISH) : context.getString(R.string.defaultCountryLocal);

        // The URL ends at the endpoint constant; the request values travel in the separate body
        // string that prepareRequest returns.
        String url = "https://" + domain + ".";

        if (isTablet)
            url += SERVICE_ENDPOINT_TABLET;
        else
            url += SERVICE_ENDPOINT_PHONE;

        return url;
    }

    /**
     * Sets the current website url, to get access to the webservice.
     *
     * @param url The url from which the application is working
     */
    public void setCurrentURL(String url) {
        // Stores the value for getCurrentURL only; getURL does not read it when choosing a URL.
        currentUrl = url;
    }

    public String getCurrentURL() {
        return currentUrl;
    }

    /**
     * Returns the device-type credential that is mixed into the checksum; it is never added to the
     * body itself.
     */
    private String getPassword() {
        if (isTablet)
            return CREDENTIAL_TABLET;
        else
            return CREDENTIAL_PHONE;
    }

    /**
     * Builds a 41-value order body; once prepareRequest inserts the checksum these become var1 to
     * var41, so the action is var1 and the payment integration type id is var41. When the payment
     * method string is "13" or "34", the action is "reserveorder" and var32 carries the voucher
     * code (null sent as ""); otherwise the action is "placeorder" and var32 is empty. Logged-in
     * users send e-mail, credentials and saved address id with an empty client id, while guests do
     * the reverse. Pickup orders leave the extra-address JSON empty, and the recurring slot is
     * always "0".
     */
    @Override
    public void sendOrderRequest(OrderRequestParameter requestParams, RequestEventHandler handler) {

        // A new parser is created for each request and passed along with the list.
        XMLOrderRequestParser orderRequestParser = new XMLOrderRequestParser();

        // Start data packet
        List<Pair<String, String>> parameters = new ArrayList<>();

        // Worked cases: a logged-in user gets "" whatever the client id is; a guest with a null or
        // "" id gets ""; a guest with "abc" sends "abc".
        String clientId = !requestParams.isLoggedIn() ? requestParams.getClientId() : "";

        // Client id is only sent for guests
        if (clientId == null || clientId.length() == 0 || requestParams.isLoggedIn()) {
            // This also turns a null from getClientId into "", so the client id position never
            // holds null.
            clientId = "";
        }

        // Action
        if (requestParams.getOrder().getPaymentMethod().equals(String.valueOf(13)) || requestParams.getOrder().getPaymentMethod().equals(String.valueOf(34)))
            parameters.add(new Pair<>("reserveorder", "False"));
        else
            parameters.add(new Pair<>("placeorder", "False"));

        // Sent from App
        parameters.add(new Pair<>("", "False"));

        // Name
        parameters.add(new Pair<>(requestParams.getOrder().getName(), "True"));

        // Company
        parameters.add(new Pair<>(requestParams.getOrder().getCompanyName(), "True"));

        // Street
        parameters.add(new Pair<>(requestParams.getOrder().getAddress().getStreet(), "True"));

        // Housenumber (always empty)
        parameters.add(new Pair<>("", "False"));

        // Zipcode
        parameters.add(new Pair<>(requestParams.getOrder().getAddress().getPostcode(), "True"));

        // City
        parameters.add(new Pair<>(requestParams.getOrder().getAddress().getCity(), "True"));

        // Telephonenumber
        parameters.add(new Pair<>(requestParams.getOrder().getAddress().getPhonenumber(), "True"));

        // E-mail address
        parameters.add(new Pair<>(requestParams.getOrder().getEMail(), "True"));

        // Deliverytime
        parameters.add(new Pair<>(requestParams.getOrder().getDeliveryTime(), "True"));

        // Part of payment
        parameters.add(new Pair<>(requestParams.getOrder().getPaymentPart(), "True"));

        // Order remarks
        parameters.add(new Pair<>(requestParams.getOrder().getRemarks(), "True"));

        // Newsletter
        parameters.add(new Pair<>(requestParams.getOrder().getNewsLetter(), "False"));

        // Restaurant-id
        parameters.add(new Pair<>(requestParams.getOrder().getRestaurantId(), "False"));

        // Orderdetails
        parameters.add(new Pair<>(requestParams.getOrder().getFormattedOrder(), "True"));

        // Sitecode
        parameters.add(new Pair<>(String.valueOf(requestParams.getCountry().getSitecode()), "False"));

        // Languagecode
        parameters.add(new Pair<>(requestParams.getLanguage(), "False"));

        // Countrycode (internal)
        parameters.add(new Pair<>(requestParams.getCountry().getCountryInternalCode(), "False"));

        // clientID
        parameters.add(new Pair<>(clientId, "False"));

        // paymentMethod
        parameters.add(new Pair<>(requestParams.getOrder().getPaymentMethod(), "False"));

        // bankId
        parameters.add(new Pair<>("", "False"));

        // foodTrackerId
        parameters.add(new Pair<>(requestParams.getOrder().getFoodTrackerId(), "False"));

        // delivery area id
        parameters.add(new Pair<>(requestParams.getOrder().getAddress().getDeliveryArea() != null ? requestParams.getOrder().getAddress().getDeliveryArea().getId() : "", "True"));

        // package name
        parameters.add(new Pair<>(requestParams.getPackageName() != null ? requestParams.getPackageName() : "", "False"));

        // hidden variables
        parameters.add(new Pair<>((requestParams.getOrderMode() == OrderMode.PICKUP) ? "" : requestParams.getOrder().getAddress().getExtraAddressJSON(configRepository.getCountry().getValue().getCountryInternalCode()), "True"));

        // Authenticated Email Address (username)
        parameters.add(new Pair<>(requestParams.isLoggedIn() ? requestParams.getEmail() : "", "True"));

        // Credentials
        parameters.add(new Pair<>(requestParams.isLoggedIn() ? requestParams.getCredentials() : "", "True"));

        // Saved address id
        parameters.add(new Pair<>(requestParams.isLoggedIn() && requestParams.getOrder().getAddress().getId() != null ? requestParams.getOrder().getAddress().getId() : "", "False"));

        // Delivery method
        parameters.add(new Pair<>(requestParams.getOrder().getDeliveryMethod(), "True"));

        // Recurring order
        parameters.add(new Pair<>("0", "True"));

        // Voucher code (only when is soft reserve)
        if (requestParams.getOrder().getPaymentMethod().equals(String.valueOf(13)) || requestParams.getOrder().getPaymentMethod().equals(String.valueOf(34)))
            parameters.add(new Pair<>(requestParams.getOrder().getVoucherCode() == null ? "" : requestParams.getOrder().getVoucherCode(), "True"));
        else
            parameters.add(new Pair<>("", "False"));

        // Latitude
        parameters.add(new Pair<>(requestParams.getLatitude(), "False"));

        // Longitude
        parameters.add(new Pair<>(requestParams.getLongitude(), "False"));

        // Product remarks
        parameters.add(new Pair<>(requestParams.getOrder().getProductRemarks() == null ? "" : requestParams.getOrder().getProductRemarks(), "True"));

        // Address accurate
        parameters.add(new Pair<>(requestParams.isAddressAccurate() ? "1" : "0", "False"));

        // PlaceID
        parameters.add(new Pair<>(requestParams.getPlaceId() == null ? "" : requestParams.getPlaceId(), "True"));

        // Pay By Bank Needed fields
        parameters.add(new Pair<>(requestParams.getOrder().getTakeawayPaySpecifications() == null ? "" : requestParams.getOrder().getTakeawayPaySpecifications(), "True"));

        // Stripe Token.
        parameters.add(new Pair<>("", "False"));

        // Saved Credit Cards Stripe Token.
        parameters.add(new Pair<>("", "False"));

        // Payment Integration Type ID
        parameters.add(new Pair<>(requestParams.getOrder().getTakeawayPayNumber() != null ? requestParams.getOrder().getTakeawayPayNumber() : "", "True"));

        // Sending request
        sendRequestInThread("", "POST", parameters, orderRequestParser, handler);
    }

    /**
     * Always sends "reserveorder" with 38 values, which become var1 to var38 after the checksum.
     * Unlike sendOrderRequest, it sends the order's bank id, the recurring-payment value and the
     * voucher code for every payment method, sends the delivery method unescaped, and stops after
     * the pay-by-bank field. The extra-address JSON is built with the country from
     * configRepository, not the parameter's own country.
     */
    @Override
    public void sendOrderWithOnlinePaymentRequest(OrderWithOnlinePaymentRequestParameter parameter, final RequestEventHandler handler) {

        // A new parser is created for each request and passed along with the list.
        XMLOrderWithOnlinePaymentRequestParser orderWithOnlinePaymentRequestParser = new XMLOrderWithOnlinePaymentRequestParser();

        // Start data packet
        List<Pair<String, String>> parameters = new ArrayList<>();

        // May be null, and a null value is treated as a guest. The saved address id further down
        // needs only a non-null userInput, not a login.
        OnlinePaymentUserRequestParameter userInput = parameter.getUserParams();

        String clientId = "";
        // The client id is kept only for guests (null userInput or not logged in), and a null or
        // empty id becomes "".
        if (userInput == null || !userInput.getLoggedIn())
            clientId = (parameter.getClientId() == null || parameter.getClientId().isEmpty() ? "" : parameter.getClientId());

        // Action
        parameters.add(new Pair<>("reserveorder", "False"));

        // Sent from App
        parameters.add(new Pair<>("", "False"));

        // Name
        parameters.add(new Pair<>(parameter.getOrder().getName(), "True"));

        // Company
        parameters.add(new Pair<>(parameter.getOrder().getCompanyName(), "True"));

        // Street
        parameters.add(new Pair<>(parameter.getOrder().getAddress().getStreet(), "True"));

        // Housenumber (always empty)
        parameters.add(new Pair<>("", "False"));

        // Zipcode
        parameters.add(new Pair<>(parameter.getOrder().getAddress().getPostcode(), "True"));

        // City
        parameters.add(new Pair<>(parameter.getOrder().getAddress().getCity(), "True"));

        // Telephonenumber
        parameters.add(new Pair<>(parameter.getOrder().getAddress().getPhonenumber(), "True"));

        // E-mail address
        parameters.add(new Pair<>(parameter.getOrder().getEMail(), "True"));

        // Deliverytime
        parameters.add(new Pair<>(parameter.getOrder().getDeliveryTime(), "True"));

        // Part of payment
        parameters.add(new Pair<>(parameter.getOrder().getPaymentPart(), "True"));

        // Order remarks
        parameters.add(new Pair<>(parameter.getOrder().getRemarks(), "True"));

        // Newsletter
        parameters.add(new Pair<>(parameter.getOrder().getNewsLetter(), "False"));

        // Restaurant-id
        parameters.add(new Pair<>(parameter.getOrder().getRestaurantId(), "False"));

        // Orderdetails
        parameters.add(new Pair<>(parameter.getOrder().getFormattedOrder(), "True"));

        // Sitecode
        parameters.add(new Pair<>(String.valueOf(parameter.getCountry().getSitecode()), "False"));

        // Languagecode
        parameters.add(new Pair<>(parameter.getLanguage(), "False"));

        // Countrycode (internal)
        parameters.add(new Pair<>(parameter.getCountry().getCountryInternalCode(), "False"));

        // clientID
        parameters.add(new Pair<>(clientId, "False"));

        // paymentMethod
        parameters.add(new Pair<>(parameter.getOrder().getPaymentMethod(), "False"));

        // bankId
        parameters.add(new Pair<>(parameter.getOrder().getBankId(), "False"));

        // foodTrackerId
        parameters.add(new Pair<>(parameter.getOrder().getFoodTrackerId(), "False"));

        // delivery area id
        parameters.add(new Pair<>(parameter.getOrder().getAddress().getDeliveryArea() != null ? parameter.getOrder().getAddress().getDeliveryArea().getId() : "", "True"));

        // package name
        parameters.add(new Pair<>(parameter.getPackageName() != null ? parameter.getPackageName() : "", "False"));

        // hidden variables
        parameters.add(new Pair<>((parameter.getOrderMode() == OrderMode.PICKUP) ? "" : parameter.getOrder().getAddress().getExtraAddressJSON(configRepository.getCountry().getValue().getCountryInternalCode()), "True"));

        // User name
        String email = "";
        // The e-mail is sent only when userInput exists, is logged in and has a non-null user
        // name; otherwise the slot holds "".
        if (userInput != null && userInput.getUserName() != null && userInput.getLoggedIn()) {
            email = userInput.getUserName();
        }
        // Flagged "True", so the user name is URL-escaped in the body.
        parameters.add(new Pair<>(email, "True"));

        // Password when payment security is required, credentials otherwise
        String password = "";
        // Uses the same gate as the e-mail. For example, a logged-in user with payment security
        // required sends getPassword(), one without it sends getCredentials(), and a guest sends
        // "".
        if (userInput != null && userInput.getUserName() != null && userInput.getLoggedIn()) {
            if (parameter.isPaymentSecurityRequired()) {
                password = userInput.getPassword();
            } else {
                password = userInput.getCredentials();
            }
        }
        // Either getter may return null, so null is turned into "" before the value reaches
        // escaping.
        parameters.add(new Pair<>(password == null ? "" : password, "True"));

        // Saved address id
        parameters.add(new Pair<>(userInput != null && parameter.getOrder().getAddress().getId() != null ? parameter.getOrder().getAddress().getId() : "", "False"));

        // Delivery method
        parameters.add(new Pair<>(parameter.getOrder().getDeliveryMethod(), "False"));

        // Recurring order
        parameters.add(new Pair<>(String.valueOf(parameter.getRecurringPaymentValue()), "False"));

        // Voucher code
        parameters.add(new Pair<>(parameter.getOrder().getVoucherCode() == null ? "" : parameter.getOrder().getVoucherCode(), "True"));

        // Latitude
        parameters.add(new Pair<>(parameter.getLatitude(), "False"));

        // Longitude
        parameters.add(new Pair<>(parameter.getLongitude(), "False"));

        // Product remarks
        parameters.add(new Pair<>(parameter.getOrder().getProductRemarks() == null ? "" : parameter.getOrder().getProductRemarks(), "True"));

        // Address accurate
        parameters.add(new Pair<>(parameter.getIsAddressAccurate() ? "1" : "0", "False"));

        // PlaceID
        parameters.add(new Pair<>(parameter.getPlaceId() == null ? "" : parameter.getPlaceId(), "True"));

        // Pay By Bank Needed fields
        parameters.add(new Pair<>(parameter.getOrder().getTakeawayPaySpecifications() == null ? "" : parameter.getOrder().getTakeawayPaySpecifications(), "True"));

        // Sending request
        sendRequestInThread("", "POST", parameters, orderWithOnlinePaymentRequestParser, handler);
    }

    /**
     * Sends the payment-method string as the action and the unique payment id, then extras that
     * depend on the method. Method "30" with a non-null token adds that token, escaped. Method
     * "18" adds the save reference, user name and credentials. Any other method, or "30" without a
     * token, sends just the two values.
     */
    @Override
    public void sendOnlinePaymentStatusRequest(OnlinePaymentStatusRequestParameter requestParams, RequestEventHandler handler) {

        // A new parser is created for each request and passed along with the list.
        XMLOnlinePaymentStatusRequestParser onlinePaymentStatusRequestParser = new XMLOnlinePaymentStatusRequestParser();

        // Start data packet
        List<Pair<String, String>> parameters = new ArrayList<>();

        // Action
        parameters.add(new Pair<>(requestParams.getPaymentMethodString(), "False"));

        // Action (unique id)
        parameters.add(new Pair<>(requestParams.getUniquePaymentId(), "False"));

        // Payment method specific data
        if (requestParams.getPaymentMethod().equals(String.valueOf(30)) && requestParams.getGooglePayToken() != null) {
            // Flagged "True", so prepareRequest URL-escapes the token.
            parameters.add(new Pair<>(requestParams.getGooglePayToken(), "True"));
        } else if (requestParams.getPaymentMethod().equals(String.valueOf(18))) {
            // Save reference
            parameters.add(new Pair<>(requestParams.getSaveReference(), "False"));
            // These flags set both the value and its escape flag. For example, a null user name
            // becomes "" flagged "False" at var4, so no null reaches EscapeChars.forURL.
            boolean isUsername = requestParams.getUserName() != null;
            boolean isCredentials = requestParams.getCredentials() != null;

            // User Name
            parameters.add(new Pair<>(isUsername ? requestParams.getUserName() : "", isUsername ? "True" : "False"));

            // User Credentials
            parameters.add(new Pair<>(isCredentials ? requestParams.getCredentials() : "", isCredentials ? "True" : "False"));
        }

        // Sending request
        sendRequestInThread("", "POST", parameters, onlinePaymentStatusRequestParser, handler);
    }

    /**
     * Sends "userauth" with the user name and credentials (null sent as ""), then the country code
     * and site code only when the country is non-null. Leaving them out shifts later values: with
     * a country the client id is var5, without one it is var4. The social fields always take three
     * positions, and the two-factor code (or "") always comes last.
     */
    @Override
    public void sendUserLoginRequest(UserLoginRequestParameter requestParams, RequestEventHandler handler) {

        // A new parser is created for each request and passed along with the list.
        XMLUserLoginRequestParser parser = new XMLUserLoginRequestParser();

        // Start data packet
        List<Pair<String, String>> parameters = new ArrayList<>();

        // Action
        parameters.add(new Pair<>("userauth", "False"));

        // User name (or social id)
        parameters.add(new Pair<>(requestParams.getUserName() != null ? requestParams.getUserName() : "", "True"));

        // Credentials (or social token)
        parameters.add(new Pair<>(requestParams.getCredentials() != null ? requestParams.getCredentials() : "", "True"));

        // Countrycode (internal code)
        if (requestParams.getCountry() != null) {
            // The site code below uses the same null check, so the country code and site code are
            // either both sent or both left out.
            parameters.add(new Pair<>(requestParams.getCountry().getCountryInternalCode(), "False"));
        }

        // ClientID (web client id)
        parameters.add(new Pair<>(requestParams.getClientId() != null ? requestParams.getClientId() : "", "False"));

        // Sitecode
        if (requestParams.getCountry() != null) {
            // Sent only with a country, as the matching code above is.
            parameters.add(new Pair<>(String.valueOf(requestParams.getCountry().getSitecode()), "False"));
        }

        // Social type
        if (requestParams.getSocialType().getId() != UserSocialType.NotSocial.getId()) {
            // Social provider id
            parameters.add(new Pair<>(Integer.toString(UserSocialType.Facebook.getId()), "False"));
            // Social type id
            parameters.add(new Pair<>(Integer.toString(requestParams.getSocialType().getId()), "False"));
            // Social authToken
            parameters.add(new Pair<>(requestParams.getSocialToken(), "False"));
        } else {
            // Social logins put one fixed UserSocialType constant's id in the provider slot, then
            // the caller's type id and token. Non-social logins still fill all three positions, so
            // the two-factor code keeps the same index.
            parameters.add(new Pair<>(Integer.toString(UserSocialType.NotSocial.getId()), "False"));
            // Empty social type id slot for non-social logins.
            parameters.add(new Pair<>("", "False"));
            // Empty token slot for non-social logins.
            parameters.add(new Pair<>("", "False"));
        }

        // Two factor authentication code
        parameters.add(new Pair<>(requestParams.getTwoFactorAuthenticationCode() != null ? requestParams.getTwoFactorAuthenticationCode() : "", "False"));

        // Sending request
        sendRequestInThread("", "POST", parameters, parser, handler);
    }

    /**
     * Sends "importoldorders" with the user name and credentials escaped, then the country code,
     * client id and site code. There are no null checks here, so the country must be non-null; a
     * null client id is still sent as "" through prepareRequest's unescaped branch.
     */
    @Override
    public void sendImportOrderRequest(ImportOrderRequestParameter requestParams, RequestEventHandler handler) {

        // A new parser is created for each request and passed along with the list.
        XMLImportOrderRequestParser parser = new XMLImportOrderRequestParser();

        // Start data packet
        List<Pair<String, String>> parameters = new ArrayList<>();

        // Action
        parameters.add(new Pair<>("importoldorders", "False"));

        // E-mail address
        parameters.add(new Pair<>(requestParams.getUserName(), "True"));

        // Password
        parameters.add(new Pair<>(requestParams.getCredentials(), "True"));

        // Countrycode (internal)
        parameters.add(new Pair<>(requestParams.getCountry().getCountryInternalCode(), "False"));

        // Client id
        parameters.add(new Pair<>(requestParams.getClientId(), "False"));

        // Sitecode
        parameters.add(new Pair<>(String.valueOf(requestParams.getCountry().getSitecode()), "False"));

        // Sending request
        sendRequestInThread("", "POST", parameters, parser, handler);
    }

    /**
     * Sends "resetpassword" with the escaped e-mail, internal country code, language and site
     * code; the country must be non-null.
     */
    @Override
    public void sendResetPasswordRequest(ResetPasswordRequestParameter requestParams, RequestEventHandler handler) {

        // A new parser is created for each request and passed along with the list.
        XMLResetPasswordRequestParser parser = new XMLResetPasswordRequestParser();

        // Start data packet
        List<Pair<String, String>> parameters = new ArrayList<>();

        // Action
        parameters.add(new Pair<>("resetpassword", "False"));

        // E-mail address
        parameters.add(new Pair<>(requestParams.getEmail(), "True"));

        // Countrycode (internal)
        parameters.add(new Pair<>(requestParams.getCountry().getCountryInternalCode(), "False"));

        // Languagecode
        parameters.add(new Pair<>(requestParams.getLanguage(), "False"));

        // Sitecode
        parameters.add(new Pair<>(String.valueOf(requestParams.getCountry().getSitecode()), "False"));

        // Sending request
        sendRequestInThread("", "POST", parameters, parser, handler);
    }

    /**
     * Logged-in users identify with username-or-email and credentials, both escaped. Anyone else,
     * including a null account, sends the e-mail (escaped) and the client id in the same two
     * positions. The closing guest flag follows the same choice: "0" when logged in and "1"
     * otherwise.
     */
    @Override
    public void sendHistoryDetailsRequest(HistoryDetailsRequestParameter requestParams, RequestEventHandler handler) {

        // The parser is built around the request's order object rather than created empty.
        XMLHistoryDetailsRequestParser parser = new XMLHistoryDetailsRequestParser(requestParams.getOrder());

        // Start data packet
        List<Pair<String, String>> parameters = new ArrayList<>();

        // Action
        parameters.add(new Pair<>("getorderdetails", "False"));

        // E-mail or username
        if (requestParams.getUserAccount() != null && requestParams.getUserAccount().isLoggedIn()) {
            // Logged-in case: var2 is the username or e-mail and var3 the credentials.
            parameters.add(new Pair<>(requestParams.getUserAccount().getUsernameOrEmail(), "True"));
            parameters.add(new Pair<>(requestParams.getUserAccount().getCredentials(), "True"));
        } else {
            // E-mail address
            parameters.add(new Pair<>(requestParams.getEmail(), "True"));
            // Client-id (web)
            parameters.add(new Pair<>(requestParams.getClientId(), "False"));
        }

        // Countrycode (internal)
        parameters.add(new Pair<>(requestParams.getCountry().getCountryInternalCode(), "False"));

        // Orderid
        parameters.add(new Pair<>(requestParams.getOrder().getId(), "False"));

        // Sitecode
        parameters.add(new Pair<>(String.valueOf(requestParams.getCountry().getSitecode()), "False"));

        // guest (optional)
        parameters.add(new Pair<>(requestParams.getUserAccount() != null && requestParams.getUserAccount().isLoggedIn() ? "0" : "1", "False"));

        // Sending request
        sendRequestInThread("", "POST", parameters, parser, handler);
    }

    /**
     * Sends "checkvoucher" with the voucher code, the site code exactly as given, the restaurant
     * id, e-mail, customer id and product ids.
     */
    @Override
    public void sendCheckVoucherRequest(CheckVoucherRequestParameter requestParams, RequestEventHandler handler) {

        XMLCheckVoucherRequestParser parser = new XMLCheckVoucherRequestParser();

        // Customer id
        String customerId = "";
        // Null and empty customer ids both become "", so the two give the same body.
        if (requestParams.getCustomerId() != null && requestParams.getCustomerId().length() != 0) {
            customerId = requestParams.getCustomerId();
        }

        // Start data packet
        List<Pair<String, String>> parameters = new ArrayList<>();

        // Action
        parameters.add(new Pair<>("checkvoucher", "False"));

        // Voucher code
        parameters.add(new Pair<>(requestParams.getVoucherCode(), "True"));

        // Sitecode
        parameters.add(new Pair<>(requestParams.getSiteCode(), "False"));

        // Restaurant id
        parameters.add(new Pair<>(requestParams.getRestaurantId(), "False"));

        // E-mail address
        parameters.add(new Pair<>(requestParams.getEmailAddress(), "True"));

        // Customer id
        parameters.add(new Pair<>(customerId, "True"));

        // Product ids
        parameters.add(new Pair<>(requestParams.getProductIds(), "True"));

        // Sending request
        sendRequestInThread("", "POST", parameters, parser, handler);
    }

    /**
     * Sends "recurringpayments" with the caller's sub-action and the numeric payment method as a
     * string. The client id follows the guest-only rule of sendOrderRequest.
     */
    @Override
    public void sendRecurringPaymentRequest(RecurringPaymentRequestParameter requestParams, RequestEventHandler handler) {

        XMLRecurringPaymentRequestParser parser = new XMLRecurringPaymentRequestParser();

        // For example, a guest with client id "abc" sends "abc", "", "" and guest flag "1", while
        // a logged-in user sends "", the user name, the credentials and "0".
        String clientId = !requestParams.isLoggedIn() ? requestParams.getClientId() : "";

        // Client id is only sent for guests
        if (clientId == null || clientId.length() == 0 || requestParams.isLoggedIn()) {
            clientId = "";
        }

        // Start data packet
        List<Pair<String, String>> parameters = new ArrayList<>();

        // Action
        parameters.add(new Pair<>("recurringpayments", "False"));

        // Sub action
        parameters.add(new Pair<>(requestParams.getAction(), "False"));

        // Payment method
        parameters.add(new Pair<>(String.valueOf(requestParams.getPaymentMethod()), "False"));

        // Clientid (only when it's anonymous)
        parameters.add(new Pair<>(clientId, "True"));

        // Email address
        parameters.add(new Pair<>(requestParams.isLoggedIn() ? requestParams.getUserName() : "", "True"));

        // Credentials
        parameters.add(new Pair<>(requestParams.isLoggedIn() ? requestParams.getCredentials() : "", "True"));

        // Guest
        parameters.add(new Pair<>(requestParams.isLoggedIn() ? "0" : "1", "False"));

        // Country
        parameters.add(new Pair<>(requestParams.getCountry().getCountryInternalCode(), "False"));

        // Site code
        parameters.add(new Pair<>(String.valueOf(requestParams.getCountry().getSitecode()), "False"));

        // Sending request
        sendRequestInThread("", "POST", parameters, parser, handler);
    }

    /**
     * Sends "createaccount" with the e-mail, password and name escaped, then the country code,
     * site code and language code; the country must be non-null.
     */
    @Override
    public void sendCreateAccountRequest(CreateAccountRequestParameter requestParams, RequestEventHandler handler) {

        // A new parser is created for each request and passed along with the list.
        XMLCreateAccountRequestParser parser = new XMLCreateAccountRequestParser();

        // Start data packet
        List<Pair<String, String>> parameters = new ArrayList<>();

        // Action
        parameters.add(new Pair<>("createaccount", "False"));

        // Email
        parameters.add(new Pair<>(requestParams.getEmailAddress(), "True"));

        // Password
        parameters.add(new Pair<>(requestParams.getPassword(), "True"));

        // Name
        parameters.add(new Pair<>(requestParams.getName(), "True"));

        // Country
        parameters.add(new Pair<>(requestParams.getCountry().getCountryInternalCode(), "False"));

        // Site code
        parameters.add(new Pair<>(String.valueOf(requestParams.getCountry().getSitecode()), "False"));

        // Language code
        parameters.add(new Pair<>(requestParams.getLanguageCode(), "False"));

        // Sending request
        sendRequestInThread("", "POST", parameters, parser, handler);
    }

    /**
     * Sends "resendverificationemail". Unlike the other builders, it takes the country code and
     * site code straight from the parameter object instead of from a Country.
     */
    @Override
    public void sendVerificationEmailRequest(ResendVerificationEmailRequestParameter requestParams, RequestEventHandler handler) {

        // A new parser is created for each request and passed along with the list.
        XMLResendVerificationEmailRequestParser parser = new XMLResendVerificationEmailRequestParser();

        // Start data packet
        List<Pair<String, String>> parameters = new ArrayList<>();

        // Action
        parameters.add(new Pair<>("resendverificationemail", "False"));

        // Email
        parameters.add(new Pair<>(requestParams.getEmail(), "True"));

        // Country
        parameters.add(new Pair<>(requestParams.getCountryCode(), "False"));

        // Site code
        parameters.add(new Pair<>(requestParams.getSiteCode(), "False"));

        // Language code
        parameters.add(new Pair<>(requestParams.getLanguageCode(), "False"));

        // Sending request
        sendRequestInThread("", "POST", parameters, parser, handler);
    }

    /**
     * Turns the list into a form body and opens the connection. The list is changed in place,
     * since the checksum goes to index 0, so each list must pass through here only once or it gets
     * a second checksum. An IOException, including a malformed URL, is logged, and the returned
     * pair then holds a null connection and whatever body had been built.
     */
    @Override
    protected Pair<HttpURLConnection, String> prepareRequest(
            String url,
            List<Pair<String, String>> parameters) {

        // Stays null if creating the URL or opening the connection fails, and that null is
        // returned to the caller.
        HttpURLConnection connection = null;
        StringBuilder dataBuilder = new StringBuilder();
        // Starts empty, so a failure before the body is finished returns "".
        String data = "";

        try {

            // Prepending the md5 checksum of all values plus the app credential
            int counter = 0;
            // Joins every value in list order with no separator, treating null as "". For example,
            // "checkvoucher", "X1" and null give "checkvoucherX1"; the device credential is then
            // appended and the result hashed with StringKt.md5.
            String word = "";
            while (counter < parameters.size()) {
                word = word + (parameters.get(counter).first == null ? "" : parameters.get(counter).first);
                counter++;
            }
            word = StringKt.md5(word + getPassword());

            // Inserted at index 0 with flag "False", so it becomes var0 unescaped and every caller
            // value moves up by one.
            parameters.add(0, new Pair<>(word, "False"));

            // Appending data, values flagged "True" are URL escaped
            for (int i = 0; i < parameters.size(); i++) {
                // Boolean.parseBoolean ignores case, so "True" escapes the value and "False" sends
                // it raw, with raw nulls written as "". Each entry starts with "&", so the body
                // begins "&var0=".
                if (Boolean.parseBoolean(parameters.get(i).second))
                    dataBuilder.append("&var").append(i).append("=").append(EscapeChars.forURL(parameters.get(i).first));
                else
                    dataBuilder.append("&var").append(i).append("=").append(parameters.get(i).first == null ? "" : parameters.get(i).first);
            }

            // These four fields come after the vars, are not part of the checksum and are not
            // escaped.
            dataBuilder.append("&version=").append(WEBSERVICE_VERSION);
            dataBuilder.append("&systemversion=").append(systemVersion);
            dataBuilder.append("&appname=").append(context.getString(R.string.full_name));
            dataBuilder.append("&language=").append(configRepository.getCurrentLanguage().getIso());

            data = dataBuilder.toString();

            // Build request URL
            URL requestURL = null;

            // An empty url means using getURL with the current country from configRepository; any
            // other value is used as given.
            if (!url.equals(""))
                requestURL = new URL(url);
            else
                requestURL = new URL(getURL(configRepository.getCountry().getValue()));

            // Logs only the URL, not the body.
            TakeawayLog.log(requestURL.toString());

            // The branch tests the url argument, not the resolved URL, so an empty argument takes
            // the second cast even when getURL returned an https address. HttpsURLConnection
            // extends HttpURLConnection, and FirebasePerfUrlConnection.instrument wraps the opened
            // connection for performance monitoring.
            if (url.startsWith("https"))
                connection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument((requestURL.openConnection()));
            else
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument((requestURL.openConnection()));

            // Declares the body as UTF-8 form data, which matches the &name=value layout built
            // above.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        } catch (IOException e) {
            // The failure is only logged, and no exception reaches the caller.
            TakeawayLog.log(e.getMessage());
        }

        // Callers must handle a null connection in the first element.
        return new Pair<>(connection, data);
    }
}
