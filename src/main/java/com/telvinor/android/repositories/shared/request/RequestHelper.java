/*
 * Builds Retrofit clients for a form-posted web service. Each request method puts its arguments
 * into numbered form fields "var1" onward. "var0" holds an MD5 digest of the method name and those
 * values, in the same order, followed by the device credential from getPassword. getWsInterceptor
 * holds that builder and, when the request runs, adds version, app and language fields, merges
 * them with any existing body and posts the result URL-encoded. The base URL comes from getUrlXml,
 * which depends on the debug flag, the device type and the static currentCountryIsoCode shared by
 * all instances. Responses are parsed by a GenericXMLParserFactory bound to the matching result
 * class.
 */
package com.telvinor.android.repositories.shared.request;

import com.google.gson.Gson;
import com.telvinor.android.common.logs.TakeawayLog;
import com.telvinor.android.repositories.addresses.fallback.UserInfoLegacy;
import com.telvinor.android.repositories.authentication.model.UserLoginRequestParameter;
import com.telvinor.android.repositories.authentication.result.UserLoginRequestResult;
import com.telvinor.android.repositories.config.LegalUrls;
import com.telvinor.android.repositories.config.country.Country;
import com.telvinor.android.repositories.config.language.LanguageRepository;
import com.telvinor.android.repositories.extensions.StringKt;
import com.telvinor.android.repositories.googleplaces.model.WSReverseGeocodeResult;
import com.telvinor.android.repositories.idealbanks.IdealBanksResult;
import com.telvinor.android.repositories.loyaltypoints.model.LoyaltyPointsResult;
import com.telvinor.android.repositories.orderdetails.result.OrderDetailsResult;
import com.telvinor.android.repositories.orderhistory.result.OrderHistoryPageResult;
import com.telvinor.android.repositories.orderstatus.OrderLegacy;
import com.telvinor.android.repositories.personalinformation.model.PersonalInformation;
import com.telvinor.android.repositories.restaurant.model.fallback.restaurantlist.RestaurantListResult;
import com.telvinor.android.repositories.service.AbstractRequestHelper;
import com.telvinor.android.repositories.service.GenericXMLParserFactory;
import com.telvinor.android.repositories.shared.model.TakeawayConfiguration;
import com.telvinor.android.repositories.tipping.parameters.TippingPlacePaymentParameters;
import com.telvinor.android.repositories.tipping.paymentstatus.parameters.TippingPaymentStatusParameters;
import com.telvinor.android.repositories.tipping.paymentstatus.result.TippingPaymentStatusResult;
import com.telvinor.android.repositories.tipping.result.TippingPlacePaymentData;
import com.telvinor.android.repositories.user.UserSocialType;
import com.telvinor.android.repositories.voucher.fallback.VoucherLegacy;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Helper class to build hardcoded request
 */
public class RequestHelper extends AbstractRequestHelper {
    /**
     * Path suffixes appended after the host by getDeviceURLXML; isTablet in the configuration
     * picks one.
     */
    private static final String PATH_ENDPOINT_PHONE = "/android/android.php/";
    private static final String PATH_ENDPOINT_TABLET = "/androidtablet/at.php/";
    /**
     * Sent as the "version" form field on every request built through getWsInterceptor.
     */
    public static final String WEBSERVICE_VERSION = "5.29";

    /**
     * Host suffix for release builds; getUrlXml puts the lower-cased country ISO code in front of
     * it.
     */
    private static final String SERVICE_ENDPOINT = ".service.example";
    /**
     * Appended last to every signature input; getPassword chooses between this and the tablet
     * value by device type.
     */
    private static final String CREDENTIAL_PHONE = "PHONE_CREDENTIAL_PLACEHOLDER";
    private static final String CREDENTIAL_TABLET = "TABLET_CREDENTIAL_PLACEHOLDER";

    /**
     * Static, so one value is shared by every RequestHelper; when null or empty, getCountryIsoCode
     * falls back to the configuration's country code.
     */
    private static String currentCountryIsoCode;
    /**
     * Header pair added by addHeaders; separate from the form Content-Type that getWsInterceptor
     * sets.
     */
    private final Map.Entry<String, String> CONTENT_TYPE = new AbstractMap.SimpleEntry<>("Content-Type", "application/json");
    private LanguageRepository languageRepository;

    public RequestHelper(TakeawayConfiguration takeawayConfiguration, LanguageRepository languageRepository) {
        super(takeawayConfiguration);
        this.languageRepository = languageRepository;
    }

    /**
     * Affects the host of every request URL built after this call, because getUrlXml reads the
     * field each time it is called.
     */
    public static void setCurrentCountryIsoCode(String iso) {
        currentCountryIsoCode = iso;
    }

    /**
     * A null countryCode is replaced by the internal code from getCountryCode, and a null language
     * by the device locale's language. deliveryFilter is unboxed, so it must not be null. A null
     * lat or lon becomes an empty string in both the signature and the field.
     */
    public Retrofit getRetrofitRestaurantListInstance(final String filter,
                                                      Double lat,
                                                      Double lon,
                                                      String countryCode,
                                                      String language,
                                                      Boolean deliveryFilter) {
        if (countryCode == null) {
            countryCode = getCountryCode();
        }
        if (language == null) {
            language = Locale.getDefault().getLanguage();
        }
        // Booleans are sent as "1" or "0"; for example, true gives "1", which goes into both the
        // digest input and var8.
        String deliveryFilterInt = deliveryFilter ? "1" : "0";
        // The constant "0" is hashed and sent as var7 in the same position, so the signature order
        // and the field order match.
        final FormBody.Builder formParameters = new FormBody.Builder()
                .add("var0", StringKt.md5("getrestaurants"
                        + filter + countryCode + (lat != null ? lat.toString() : "") + (lon != null ? lon.toString() : "") + language + "0" + deliveryFilterInt + getPassword()))
                .add("var1", "getrestaurants")
                .add("var2", filter)
                .add("var3", countryCode)
                .add("var4", lat != null ? lat.toString() : "")
                .add("var5", lon != null ? lon.toString() : "")
                .add("var6", language)
                .add("var7", "0")
                .add("var8", deliveryFilterInt);

        // getUrlXml is read now, so the host is fixed when the Retrofit instance is built, not
        // when a call is made.
        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formParameters), new GenericXMLParserFactory(RestaurantListResult.class));
    }

    /**
     * Only the restaurant id goes into the request besides the method name; the signature is
     * md5("getidealmobielbanks" + restaurantId + credential).
     */
    public Retrofit getRetrofitBanksInstance(final String restaurantId) {
        final FormBody.Builder formParameters = new FormBody.Builder()
                .add("var0", StringKt.md5("getidealmobielbanks" + restaurantId + getPassword()))
                .add("var1", "getidealmobielbanks")
                .add("var2", restaurantId);

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formParameters), new GenericXMLParserFactory(IdealBanksResult.class));
    }

    /**
     * Unlike the other methods, no method-name string is prepended: var1 holds countryCode and the
     * digest starts directly with it.
     */
    public Retrofit getRetrofitPostOrderStatusInstance(String countryCode,
                                                       String tplc,
                                                       String isoLang,
                                                       String arg2,
                                                       String arg3) {

        final FormBody.Builder formParameters = new FormBody.Builder()
                .add("var0", StringKt.md5(countryCode + tplc + isoLang + arg2 + arg3 + getPassword()))
                .add("var1", countryCode)
                .add("var2", tplc)
                .add("var3", isoLang)
                .add("var4", arg2)
                .add("var5", arg3);

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formParameters), new GenericXMLParserFactory(OrderLegacy.class));
    }

    /**
     * Every field is read from the parameter object first, so the digest input and the form fields
     * use the same converted strings.
     */
    public Retrofit getRetrofitTippingPlacePayment(TippingPlacePaymentParameters tippingPlacePaymentParameters) {
        String method = "tippingplacepayment";
        String email = tippingPlacePaymentParameters.getEmail();
        String tokenOrClientId = tippingPlacePaymentParameters.getTokenOrClientId();
        String internalCountryCode = tippingPlacePaymentParameters.getInternalCountryCode();
        String siteCode = tippingPlacePaymentParameters.getSiteCode();
        String orderIdOrOrderInformation = tippingPlacePaymentParameters.getOrderIdOrOrderInformation();
        String paymentMethodId = tippingPlacePaymentParameters.getPaymentMethodId();
        String returnUrl = tippingPlacePaymentParameters.getReturnUrl();
        String tippingCents = Integer.toString(tippingPlacePaymentParameters.getTippingCents());
        // A null bankId or googlePayToken is sent, and hashed, as an empty string.
        String bankId = (tippingPlacePaymentParameters.getBankId() == null) ? "" : tippingPlacePaymentParameters.getBankId();
        String googlePayToken = (tippingPlacePaymentParameters.getGooglePayToken() == null) ? "" : tippingPlacePaymentParameters.getGooglePayToken();
        // useCustomerId is sent as "1" or "0". orderIdType is "1" only for ORDER_INFORMATION and
        // "0" for any other value.
        String useCustomerId = tippingPlacePaymentParameters.getUseCustomerId() ? "1" : "0";
        String orderIdType = tippingPlacePaymentParameters.getOrderIdType() == TippingPlacePaymentParameters.OrderIdType.ORDER_INFORMATION ? "1" : "0";

        // The digest concatenates the thirteen values in the var1 to var13 order before the
        // credential; reordering either side would make the digest disagree with the fields.
        final FormBody.Builder formParameters = new FormBody.Builder()
                .add("var0", StringKt.md5(method + email + tokenOrClientId + internalCountryCode + siteCode + orderIdOrOrderInformation + paymentMethodId + returnUrl + tippingCents + bankId + googlePayToken + useCustomerId + orderIdType + getPassword()))
                .add("var1", method)
                .add("var2", email)
                .add("var3", tokenOrClientId)
                .add("var4", internalCountryCode)
                .add("var5", siteCode)
                .add("var6", orderIdOrOrderInformation)
                .add("var7", paymentMethodId)
                .add("var8", returnUrl)
                .add("var9", tippingCents)
                .add("var10", bankId)
                .add("var11", googlePayToken)
                .add("var12", useCustomerId)
                .add("var13", orderIdType);

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formParameters), new GenericXMLParserFactory(TippingPlacePaymentData.class));
    }

    /**
     * Null user name, credentials, client id or two-factor code become empty strings. A null
     * country blanks both countryCode and siteCode. getSocialType itself is dereferenced and must
     * not be null.
     */
    @NotNull
    public Retrofit getRetrofitAuthentication(@NotNull UserLoginRequestParameter parameters) {

        final String userName = parameters.getUserName() != null ? parameters.getUserName() : "";
        final String credentials = parameters.getCredentials() != null ? parameters.getCredentials() : "";
        final String countryCode = parameters.getCountry() != null ? parameters.getCountry().getCountryInternalCode() : "";
        final String clientId = parameters.getClientId() != null ? parameters.getClientId() : "";
        final String siteCode = parameters.getCountry() != null ? String.valueOf(parameters.getCountry().getSitecode()) : "";
        final String twoFactorAuthCode = parameters.getTwoFactorAuthenticationCode() != null ? parameters.getTwoFactorAuthenticationCode() : "";

        String socialType = "";
        String socialId = "";
        String socialToken = "";
        // For a non-social login the three social fields stay empty. Otherwise var7 is the
        // Facebook type id, var8 is the id of the given social type, and var9 is the social token.
        if (parameters.getSocialType().getId() != UserSocialType.NotSocial.getId()) {
            socialType = Integer.toString(UserSocialType.Facebook.getId());
            socialId = Integer.toString(parameters.getSocialType().getId());
            socialToken = parameters.getSocialToken();
        }

        // The two-factor code comes last in both the digest and var10, after the social fields.
        final FormBody.Builder formParameters = new FormBody.Builder()
                .add("var0", StringKt.md5("userauth" + userName + credentials + countryCode + clientId + siteCode + socialType + socialId + socialToken + twoFactorAuthCode + getPassword()))
                .add("var1", "userauth")
                .add("var2", userName)
                .add("var3", credentials)
                .add("var4", countryCode)
                .add("var5", clientId)
                .add("var6", siteCode)
                .add("var7", socialType)
                .add("var8", socialId)
                .add("var9", socialToken)
                .add("var10", twoFactorAuthCode);


        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formParameters),
                new GenericXMLParserFactory(UserLoginRequestResult.class));
    }

    /**
     * page and siteCode are passed as strings and hashed exactly as given. useCustomerId becomes
     * "1" or "0" in var7 and in the digest.
     */
    public Retrofit getRetrofitOrderHistoryInstance(String email, String tokenOrClientId, String countryCode, String page, String siteCode, boolean useCustomerId) {
        String useCustomerIdInt = useCustomerId ? "1" : "0";

        final FormBody.Builder formParameters = new FormBody.Builder()
                .add("var0", StringKt.md5("getorderhistory" + email + tokenOrClientId + countryCode + page + siteCode + useCustomerIdInt + getPassword()))
                .add("var1", "getorderhistory")
                .add("var2", email)
                .add("var3", tokenOrClientId)
                .add("var4", countryCode)
                .add("var5", page)
                .add("var6", siteCode)
                .add("var7", useCustomerIdInt);

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formParameters), new GenericXMLParserFactory(OrderHistoryPageResult.class));
    }

    /**
     * orderId is hashed right after the method name and sent as var2, ahead of countryCode. The
     * digest input follows that var order, not the order of the Java parameters.
     */
    public Retrofit getRetrofitOrderDetailsInstance(String countryCode, String orderId, String email, String tokenOrClientId, String siteCode, boolean useCustomerId) {
        String useCustomerIdInt = useCustomerId ? "1" : "0";

        final FormBody.Builder formParameters = new FormBody.Builder()
                .add("var0", StringKt.md5("getorderdetails" + orderId + email + tokenOrClientId + countryCode + siteCode + useCustomerIdInt + getPassword()))
                .add("var1", "getorderdetails")
                .add("var2", orderId)
                .add("var3", email)
                .add("var4", tokenOrClientId)
                .add("var5", countryCode)
                .add("var6", siteCode)
                .add("var7", useCustomerIdInt);

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formParameters), new GenericXMLParserFactory(OrderDetailsResult.class));
    }

    /**
     * The digest is md5("geturls" + countryCode + languageCode + credential), so both codes must
     * be the exact strings sent.
     */
    public Retrofit getRetrofitLegalUrlsInstanceWS(String countryCode, String languageCode) {

        final FormBody.Builder formParameters = new FormBody.Builder()
                .add("var0", StringKt.md5("geturls" + countryCode + languageCode + getPassword()))
                .add("var1", "geturls")
                .add("var2", countryCode)
                .add("var3", languageCode);

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formParameters), new GenericXMLParserFactory(LegalUrls.class));
    }

    /**
     * Returns a client for a fixed host that parses JSON with Gson and uses the base interceptor.
     * It adds no signed form fields and does not go through getUrlXml.
     */
    public Retrofit getRetrofitFeatureUrlsInstance() {
        return createRetrofitInstance("http://webservicetool.dev.example/", getInterceptor(), GsonConverterFactory.create(new Gson()));
    }

    /**
     * siteCode is an int: it is concatenated into the digest as its decimal text and sent as
     * Integer.toString. Both give the same text, for example 5 becomes "5".
     */
    public Retrofit getRetrofitPersonalInformationInstanceWS(String email, String loggedIn, String preferences, String countryCode, int siteCode, String languageIso) {

        final FormBody.Builder formParameters = new FormBody.Builder()
                .add("var0", StringKt.md5("preferences" + email + loggedIn + preferences + countryCode + siteCode + languageIso + getPassword()))
                .add("var1", "preferences")
                .add("var2", email)
                .add("var3", loggedIn)
                .add("var4", preferences)
                .add("var5", countryCode)
                .add("var6", Integer.toString(siteCode))
                .add("var7", languageIso);

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formParameters), new GenericXMLParserFactory(PersonalInformation.class));
    }

    /**
     * The field order here puts countryCode before email, and the digest follows that same order.
     */
    public Retrofit getRetrofitLoyaltyPoints(String email, String token, String countryCode, String siteCode, String languageIso) {

        final FormBody.Builder formParameters = new FormBody.Builder()
                .add("var0", StringKt.md5("loyaltypoints" + countryCode + email + token + siteCode + languageIso + getPassword()))
                .add("var1", "loyaltypoints")
                .add("var2", countryCode)
                .add("var3", email)
                .add("var4", token)
                .add("var5", siteCode)
                .add("var6", languageIso);

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formParameters), new GenericXMLParserFactory(LoyaltyPointsResult.class));
    }

    /**
     * Concatenating a double uses the same text as Double.toString, so the digest input and
     * var2/var3 agree. For example, lat 52.1 appears as "52.1" in both.
     */
    public Retrofit getRetrofitReverseGeocode(double lat, double lon, String countryCode) {

        final FormBody.Builder formParameters = new FormBody.Builder()
                .add("var0", StringKt.md5("getdatafromgeolocation" + lat + lon + countryCode + getPassword()))
                .add("var1", "getdatafromgeolocation")
                .add("var2", Double.toString(lat))
                .add("var3", Double.toString(lon))
                .add("var4", countryCode);

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formParameters), new GenericXMLParserFactory(WSReverseGeocodeResult.class));
    }

    /**
     * The digest turns siteCode into text through concatenation, but var5 calls
     * siteCode.toString(), so siteCode must not be null or building the form throws.
     */
    public Retrofit getRetrofitAddressList(String emailAddress, String password, String countryCode, Integer siteCode) {

        final FormBody.Builder formParameters = new FormBody.Builder()
                .add("var0", StringKt.md5("getaddresslist" + emailAddress + password + countryCode + siteCode + getPassword()))
                .add("var1", "getaddresslist")
                .add("var2", emailAddress)
                .add("var3", password)
                .add("var4", countryCode)
                .add("var5", siteCode.toString());

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formParameters), new GenericXMLParserFactory(UserInfoLegacy.class));
    }

    /**
     * Same layout as getRetrofitAddressList but with a token in var3 and the "getuserinfo" method.
     * Both parse into UserInfoLegacy.
     */
    public Retrofit getRetrofitUserInfo(String emailAddress, String token, String countryCode, Integer siteCode) {

        final FormBody.Builder formParameters = new FormBody.Builder()
                .add("var0", StringKt.md5("getuserinfo" + emailAddress + token + countryCode + siteCode + getPassword()))
                .add("var1", "getuserinfo")
                .add("var2", emailAddress)
                .add("var3", token)
                .add("var4", countryCode)
                .add("var5", siteCode.toString());

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formParameters), new GenericXMLParserFactory(UserInfoLegacy.class));
    }

    /**
     * Signs only the method name and invoice key; the result is parsed as
     * TippingPaymentStatusResult.
     */
    public Retrofit getTippingPaymentStatus(TippingPaymentStatusParameters parameters) {
        String method = "tippingpaymentstatus";

        String invoiceKey = parameters.getInvoiceKey();

        final FormBody.Builder formParameters = new FormBody.Builder()
                .add("var0", StringKt.md5(method + invoiceKey + getPassword()))
                .add("var1", method)
                .add("var2", invoiceKey);

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formParameters), new GenericXMLParserFactory(TippingPaymentStatusResult.class));
    }

    /**
     * All six values are sent, and the checkvoucher digest covers the first five after the method
     * name.
     */
    public Retrofit getRetrofitCheckVoucher(String voucherCode, String siteCode, String restaurantId, String emailAddress, String customerId, String productIds) {

        // the last parameter is sent but not part of the signature
        final FormBody.Builder formParameters = new FormBody.Builder()
                .add("var0", StringKt.md5("checkvoucher" + voucherCode + siteCode + restaurantId + emailAddress + customerId + getPassword()))
                .add("var1", "checkvoucher")
                .add("var2", voucherCode)
                .add("var3", siteCode)
                .add("var4", restaurantId)
                .add("var5", emailAddress)
                .add("var6", customerId)
                .add("var7", productIds);

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formParameters), new GenericXMLParserFactory(VoucherLegacy.class));
    }

    /**
     * The builder is captured by the returned interceptor, and the common fields are added to it
     * only when a request is intercepted. Building the form therefore happens at call time, and it
     * reads the current language each time.
     */
    private Interceptor getWsInterceptor(final FormBody.Builder parameters) {
        return new Interceptor() {
            @NotNull
            @Override
            public Response intercept(@NotNull Chain chain) throws IOException {
                final Request original = chain.request();
                final HttpUrl originalHttpUrl = original.url();
                // systemversion is the system version directly followed by the app version, with
                // no separator.
                RequestBody requestBody = parameters
                        .add("version", WEBSERVICE_VERSION)
                        .add("systemversion", getTakeawayConfiguration().getSystemVersion() + getTakeawayConfiguration().getAppVersion())
                        .add("appname", getTakeawayConfiguration().getAppName())
                        .add("language", languageRepository.getCurrentLanguage().getIso())
                        .build();

                // Any body already on the outgoing request is kept ahead of the signed form. For
                // example, "a=1" and "var0=..." combine to "a=1&var0=...". An empty original body
                // adds no "&".
                String body1 = bodyToString(original.body());
                String body2 = bodyToString(requestBody);
                String finalBody = body1 + (body1.length() > 0 ? "&" : "") + body2;

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .url(originalHttpUrl)
                        .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), finalBody));

                Request request = requestBuilder.build();
                // Failures of the network call are logged and then rethrown, so the caller still
                // receives the same exception.
                try {
                    return chain.proceed(request);
                } catch (Exception e) {
                    TakeawayLog.log(e);
                    throw e;
                }
            }
        };
    }

    /**
     * Serializes a request body into a UTF-8 string through an Okio buffer that the
     * try-with-resources closes. A null body gives "".
     */
    private static String bodyToString(final RequestBody request) {
        try (final Buffer buffer = new Buffer()) {
            if (request != null) {
                request.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (final IOException e) {
            // An IOException while writing the body yields this literal text, which
            // getWsInterceptor then merges into the posted form.
            return "did not work";
        }
    }


    /**
     * Adds the JSON Content-Type pair from CONTENT_TYPE to the request and passes it on down the
     * chain unchanged otherwise.
     */
    @NotNull
    @Override
    public Response addHeaders(Interceptor.Chain chain) throws IOException {
        return chain.proceed(
                chain.request().newBuilder().addHeader(CONTENT_TYPE.getKey(), CONTENT_TYPE.getValue())
                        .build());
    }

    /**
     * In debug builds the configured current URL is used as the host. Outside debug the host is
     * built from the country ISO code. Both append the device path.
     */
    private String getUrlXml() {
        // check for overriding urls in debug mode
        if (getTakeawayConfiguration().isDebug()) {
            final String prefix = getTakeawayConfiguration().getCurrentURL().startsWith("http") ? "" : "http://";
            return prefix + getTakeawayConfiguration().getCurrentURL() + getDeviceURLXML();
        } else {
            return "https://" + getCountryIsoCode().toLowerCase(Locale.ENGLISH) + SERVICE_ENDPOINT + getDeviceURLXML();
        }
    }

    /**
     * Returns the tablet path when the configuration reports a tablet, otherwise the phone path.
     */
    private String getDeviceURLXML() {
        return getTakeawayConfiguration().isTablet() ? PATH_ENDPOINT_TABLET : PATH_ENDPOINT_PHONE;
    }

    /**
     * Public because it is the shared suffix of every signature; it depends only on whether the
     * configuration reports a tablet.
     */
    public String getPassword() {
        return getTakeawayConfiguration().isTablet() ? CREDENTIAL_TABLET : CREDENTIAL_PHONE;
    }

    /**
     * Maps the configured country code to the value stored in Country.COUNTRIES_MAP, used as the
     * internal code when getRetrofitRestaurantListInstance gets a null countryCode.
     */
    public String getCountryCode() {
        // The lower-case key is tried first, then the upper-case key. For example, configuration
        // "NL" is looked up as "nl", then as "NL".
        if (Country.COUNTRIES_MAP.get(getTakeawayConfiguration().getCountryCode().toLowerCase(Locale.ENGLISH)) != null) {
            return Country.COUNTRIES_MAP.get(getTakeawayConfiguration().getCountryCode().toLowerCase(Locale.ENGLISH));
        } else if (Country.COUNTRIES_MAP.get(getTakeawayConfiguration().getCountryCode().toUpperCase(Locale.ENGLISH)) != null) {
            return Country.COUNTRIES_MAP.get(getTakeawayConfiguration().getCountryCode().toUpperCase(Locale.ENGLISH));
        } else {
            // "1" is the fallback when neither casing is a key in the map.
            return "1";
        }
    }

    private String getCountryIsoCode() {
        // The static value set through setCurrentCountryIsoCode takes precedence. The result is
        // lower-cased with Locale.ENGLISH either way, so the host name does not depend on the
        // device locale.
        if (currentCountryIsoCode == null || currentCountryIsoCode.isEmpty()) {
            return getTakeawayConfiguration().getCountryCode().toLowerCase(Locale.ENGLISH);
        } else {
            return currentCountryIsoCode.toLowerCase(Locale.ENGLISH);
        }
    }
}
