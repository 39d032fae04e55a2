/*
 * Builds Retrofit clients for calls to a form-posting XML webservice, plus one JSON client with a
 * fixed base URL. Most public builders lay out their arguments as form fields var1, var2 and
 * onward. Each puts var0 first, computed by Tools.md5 from the action name (where there is one),
 * the same values and then the secret from getPassword. The builder goes to getWsInterceptor,
 * which, when the request goes out, appends version, systemversion, appname and language, merges
 * the form with any body Retrofit already set, and posts the result as form data. getUrlXml picks
 * the host from either the debug URL or the country ISO code, and a parser factory per result
 * class turns the reply into the matching model.
 */
package com.telvinor.android.repositories.cleanup.general.requests;

import com.google.gson.Gson;
import com.telvinor.android.common.logs.TakeawayLog;
import com.telvinor.android.repositories.addresses.fallback.UserInfoLegacy;
import com.telvinor.android.repositories.cleanup.model.TakeawayConfiguration;
import com.telvinor.android.repositories.cleanup.model.requestresult.OrderLegacy;
import com.telvinor.android.repositories.config.LegalUrls;
import com.telvinor.android.repositories.config.country.Country;
import com.telvinor.android.repositories.config.language.LanguageRepository;
import com.telvinor.android.repositories.googleplaces.model.WSReverseGeocodeResult;
import com.telvinor.android.repositories.idealbanks.IdealBanksResult;
import com.telvinor.android.repositories.loyaltypoints.model.LoyaltyPointsResult;
import com.telvinor.android.repositories.menu.model.fallback.MenuResultLegacy;
import com.telvinor.android.repositories.orderdetails.result.OrderDetailsResult;
import com.telvinor.android.repositories.orderhistory.result.OrderHistoryPageResult;
import com.telvinor.android.repositories.personalinformation.model.PersonalInformation;
import com.telvinor.android.repositories.restaurant.model.fallback.restaurantdatacheckout.RestaurantDataCheckoutLegacy;
import com.telvinor.android.repositories.restaurant.model.fallback.restaurantlist.RestaurantListResult;
import com.telvinor.android.repositories.service.AbstractRequestHelper;
import com.telvinor.android.repositories.service.GenericXMLParserFactory;
import com.telvinor.android.repositories.tipping.parameters.TippingPlacePaymentParameters;
import com.telvinor.android.repositories.tipping.paymentstatus.parameters.TippingPaymentStatusParameters;
import com.telvinor.android.repositories.tipping.paymentstatus.result.TippingPaymentStatusResult;
import com.telvinor.android.repositories.tipping.result.TippingPlacePaymentData;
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
 * Class that handles the creation of all the request building blocks in order to be used in a retrofit client.
 */
public class RequestHelper extends AbstractRequestHelper {
    /**
     * The configuration's tablet flag chooses between these two paths, which getDeviceURLXML
     * places after the host.
     */
    private static final String PATH_ENDPOINT_TABLET = "/androidtablet/at.php/";
    private static final String PATH_ENDPOINT_PHONE = "/android/android.php/";

    /**
     * Appended last to every hash string and never sent as a form field itself; getPassword picks
     * it by the same tablet flag as the path, so the endpoint and the secret always switch
     * together.
     */
    private static final String CREDENTIAL_TABLET = "TABLET_CREDENTIAL_PLACEHOLDER";
    private static final String CREDENTIAL_PHONE = "PHONE_CREDENTIAL_PLACEHOLDER";

    /**
     * Host suffix placed after the lowercase country ISO code in non-debug builds.
     */
    private static final String SERVICE_ENDPOINT = ".webservice.example";

    /**
     * Sent as the "version" form field on every webservice request by the interceptor.
     */
    public static final String WEBSERVICE_VERSION = "5.27";

    /**
     * Static, so a value set through setCurrentCountryIsoCode holds for every RequestHelper
     * instance; when it is null or empty, getCountryIsoCode falls back to the configuration's
     * country code.
     */
    private static String currentCountryIsoCode = null;
    /**
     * Read each time a request passes through the interceptor, so a language change affects later
     * requests even on clients already built.
     */
    private LanguageRepository languageRepository;

    public RequestHelper(TakeawayConfiguration takeawayConfiguration, LanguageRepository languageRepository) {
        super(takeawayConfiguration);
        this.languageRepository = languageRepository;
    }

    /**
     * Only the URL host reads this override; getCountryCode, which fills var3 of the restaurant
     * list call, still reads the configuration.
     */
    public static void setCurrentCountryIsoCode(String currentCountryIsoCode) {
        RequestHelper.currentCountryIsoCode = currentCountryIsoCode;
    }

    /**
     * A null countryCode is replaced by getCountryCode and a null language by the default locale's
     * language; searchAll must be non-null because it is unboxed.
     */
    public Retrofit getRetrofitRestaurantListInstance(String zipcode, Double latitude, Double longitude,
                                                      String countryCode, String language, Boolean searchAll) {
        if (countryCode == null) countryCode = getCountryCode();
        if (language == null) language = Locale.getDefault().getLanguage();

        // searchAll maps to "1" or "0" and is both hashed and sent as var8.
        String keepDeliveryFees = searchAll ? "1" : "0";
        // Hash input follows the order of var1 to var8, with the secret last. For example, zipcode
        // "1234", code "1", no coordinates, language "en" and searchAll true give
        // "getrestaurants12341en01" plus the secret. Missing coordinates count as empty strings in
        // both the hash and the form, so the two stay in step.
        String hashString = "getrestaurants" + zipcode + countryCode + (latitude != null ? latitude.toString() : "") + (longitude != null ? longitude.toString() : "") + language + "0" + keepDeliveryFees + getPassword();
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("var0", Tools.md5(hashString))
                .add("var1", "getrestaurants")
                .add("var2", zipcode)
                .add("var3", countryCode)
                .add("var4", latitude != null ? latitude.toString() : "")
                .add("var5", longitude != null ? longitude.toString() : "")
                .add("var6", language)
                .add("var7", "0")
                .add("var8", keepDeliveryFees);

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formBuilder), new GenericXMLParserFactory<>(RestaurantListResult.class));
    }

    /**
     * Hash covers the action name and language code, which are sent as var1 and var2.
     */
    public Retrofit getRetrofitBanksInstance(String isoLanguageCode) {
        String hashString = "getidealmobielbanks" + isoLanguageCode + getPassword();
        FormBody.Builder formBuilder = new FormBody.Builder()
            .add("var0", Tools.md5(hashString))
            .add("var1", "getidealmobielbanks")
            .add("var2", isoLanguageCode);
        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formBuilder), new GenericXMLParserFactory<>(IdealBanksResult.class));
    }

    /**
     * Unlike the other calls, no action name is sent or hashed: var1 is the amount, and the hash
     * is the five values in form order followed by the secret.
     */
    public Retrofit getRetrofitPostOrderStatusInstance(String postamount, String costBasedOnNumberOfOrders, String customerEmail,
                                                        String getOrderSource, String customerComment) {
        String hashString = postamount + costBasedOnNumberOfOrders + customerEmail + getOrderSource +
            customerComment + getPassword();
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("var0", Tools.md5(hashString))
                .add("var1", postamount)
                .add("var2", costBasedOnNumberOfOrders)
                .add("var3", customerEmail)
                .add("var4", getOrderSource)
                .add("var5", customerComment);

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formBuilder), new GenericXMLParserFactory<>(OrderLegacy.class));
    }

    /**
     * A null bank ID or Google Pay token becomes the empty string, so the hash and the form both
     * carry a value, and the boolean choices become "1" or "0"; tipping cents of 250 are sent as
     * "250".
     */
    public Retrofit getRetrofitTippingPlacePayment(TippingPlacePaymentParameters parameters) {

        String inputOne = parameters.getEmail();
        String inputTwo = parameters.getTokenOrClientId();
        String inputThree = parameters.getInternalCountryCode();
        String inputFour = parameters.getSiteCode();
        String inputFive = parameters.getOrderId();
        String inputSix = parameters.getPaymentMethodId();
        String inputSeven = parameters.getReturnUrl();
        String inputEight = Integer.toString(parameters.getTippingCents());
        String inputNine = parameters.getBankId() == null ? "" : parameters.getBankId();
        String inputTen = parameters.getGooglePayToken() != null ? parameters.getGooglePayToken() : "";
        String inputEleven = parameters.getUseCustomerId() ? "1" : "0";
        // Only the DATE_AND_ORDER_NUMBER type yields "1"; any other type, including null, fails
        // the == test and yields "0".
        String inputTwelve = parameters.getOrderIdType() == TippingPlacePaymentParameters.OrderIdType.DATE_AND_ORDER_NUMBER ? "1" : "0";

        String encryptionPrefix = "tippingplacepayment";
        // All twelve inputs are hashed in the same order they appear as var2 to var13.
        String hashString = encryptionPrefix + inputOne + inputTwo + inputThree + inputFour
            + inputFive + inputSix + inputSeven + inputEight + inputNine + inputTen + inputEleven + inputTwelve + getPassword();
        FormBody.Builder formBuilder = new FormBody.Builder()
            .add("var0", Tools.md5(hashString))
            .add("var1", encryptionPrefix)
            .add("var2", inputOne)
            .add("var3", inputTwo)
            .add("var4", inputThree)
            .add("var5", inputFour)
            .add("var6", inputFive)
            .add("var7", inputSix)
            .add("var8", inputSeven)
            .add("var9", inputEight)
            .add("var10", inputNine)
            .add("var11", inputTen)
            .add("var12", inputEleven)
            .add("var13", inputTwelve);

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formBuilder), new GenericXMLParserFactory<>(TippingPlacePaymentData.class));
    }

    /**
     * Hash order matches var2 to var7; allOrders becomes "1" or "0".
     */
    public Retrofit getRetrofitOrderHistoryInstance(String languageIso, String customerEmail, String infix, String dateFrom,
                                                    String dateTo, boolean allOrders) {
        String encryptionPrefix = "getorderhistory";
        String allOrdersString = allOrders ? "1" : "0";

        String hashString = encryptionPrefix + languageIso + customerEmail + infix + dateFrom + dateTo + allOrdersString + getPassword();
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("var0", Tools.md5(hashString))
                .add("var1", encryptionPrefix)
                .add("var2", languageIso)
                .add("var3", customerEmail)
                .add("var4", infix)
                .add("var5", dateFrom)
                .add("var6", dateTo)
                .add("var7", allOrdersString);

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formBuilder), new GenericXMLParserFactory<>(OrderHistoryPageResult.class));
    }

    /**
     * appname goes to var5, and the hash follows var2 to var7 in that same order. The interceptor
     * separately adds its own appname field from the configuration.
     */
    public Retrofit getRetrofitOrderDetailsInstance(String appname, String infix, String languageIso, String customerId, String orderId, boolean extraInformation) {
        String encryptionPrefix = "getorderdetails";
        String extraidfosString = extraInformation ? "1" : "0";

        String hashString = encryptionPrefix + infix + languageIso + customerId + appname + orderId + extraidfosString + getPassword();
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("var0", Tools.md5(hashString))
                .add("var1", encryptionPrefix)
                .add("var2", infix)
                .add("var3", languageIso)
                .add("var4", customerId)
                .add("var5", appname)
                .add("var6", orderId)
                .add("var7", extraidfosString);

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formBuilder), new GenericXMLParserFactory<>(OrderDetailsResult.class));
    }

    /**
     * searchServe is fixed at "1", and var7 (codfos) is always the empty string. The hash leaves
     * var7 out, running action, languageIso, appname, searchServe, pinCode, codmrgr, isVendor and
     * then the secret.
     */
    public Retrofit getRetrofitMenuInstanceWS(String languageIso, String appname, String pinCode, String codmrgr, boolean isVendor) {
        String encryptionPrefix = "getrestaurantdata";
        String searchServe = "1";
        String codfos = "";
        String isVendorString = isVendor ? "1" : "0";
        String hashString = encryptionPrefix + languageIso + appname + searchServe + pinCode + codmrgr + isVendorString + getPassword();
        FormBody.Builder formBuilder = new FormBody.Builder()
            .add("var0", Tools.md5(hashString))
            .add("var1", encryptionPrefix)
            .add("var2", languageIso)
            .add("var3", appname)
            .add("var4", searchServe)
            .add("var5", pinCode)
            .add("var6", codmrgr)
            .add("var7", codfos)
            .add("var8",isVendorString);
        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formBuilder), new GenericXMLParserFactory<>(MenuResultLegacy.class));
    }

    /**
     * latitude and longitude must be non-null, since toString is called on them for var5 and var6.
     * The hash joins them by concatenation, which gives the same text, and as with the menu call
     * the empty var7 is left out of the hash.
     */
    public Retrofit getRetrofitRestaurantInstanceWS(String languageIso, String appname, Double latitude, Double longitude, boolean isVendor) {
        String encryptionPrefix = "getrestaurantdatacheckout";
        String searchServe = "1";
        String codfos = "";
        String isVendorString = isVendor ? "1" : "0";
        String hashString = encryptionPrefix + languageIso + appname + searchServe + latitude + longitude + isVendorString + getPassword();
        FormBody.Builder formBuilder = new FormBody.Builder()
            .add("var0", Tools.md5(hashString))
            .add("var1", encryptionPrefix)
            .add("var2", languageIso)
            .add("var3", appname)
            .add("var4", searchServe)
            .add("var5", latitude.toString())
            .add("var6", longitude.toString())
            .add("var7", codfos)
            .add("var8",isVendorString);
        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formBuilder), new GenericXMLParserFactory<>(RestaurantDataCheckoutLegacy.class));
    }

    /**
     * Hash is action, language, country code and secret, matching var1 to var3.
     */
    public Retrofit getRetrofitLegalUrlsInstanceWS(String language, String countrycode) {
        String encryptionPrefix = "geturls";
        String hashString = encryptionPrefix + language + countrycode + getPassword();
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("var0", Tools.md5(hashString))
                .add("var1", encryptionPrefix)
                .add("var2", language)
                .add("var3", countrycode);

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formBuilder), new GenericXMLParserFactory<>(LegalUrls.class));
    }

    /**
     * Uses a fixed base URL, the inherited getInterceptor and a Gson converter; no form fields,
     * hash or country-based host are involved here.
     */
    public Retrofit getRetrofitFeatureUrlsInstance() {
        final String baseUrl = "http://webservicetool.dev.example/";
        return createRetrofitInstance(baseUrl, getInterceptor(), GsonConverterFactory.create(new Gson()));
    }

    /**
     * optinsms is hashed through string concatenation and sent through Integer.toString, which
     * give the same decimal text, so 1 appears as "1" in both.
     */
    public Retrofit getRetrofitPersonalInformationInstanceWS(String encodedEmail, String customerId, String newEmail, String languageCode, int optinsms, String codfos) {
        String encryptionPrefix = "preferences";
        String hashString = encryptionPrefix + encodedEmail + customerId + newEmail + languageCode + optinsms + codfos + getPassword();
        FormBody.Builder formBuilder = new FormBody.Builder()
            .add("var0", Tools.md5(hashString))
            .add("var1", encryptionPrefix)
            .add("var2", encodedEmail)
            .add("var3", customerId)
            .add("var4", newEmail)
            .add("var5", languageCode)
            .add("var6", Integer.toString(optinsms))
            .add("var7", codfos);

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formBuilder), new GenericXMLParserFactory<>(PersonalInformation.class));
    }

    /**
     * Hash order matches var2 to var6, with customerId ahead of languageIso as in the form.
     */
    public Retrofit getRetrofitLoyaltyPoints(String languageIso, String countryCode, String customerId,
                                             String orderId, String fulldetails) {
        String encryptionPrefix = "loyaltypoints";
        String hashString = encryptionPrefix + customerId + languageIso + countryCode + orderId + fulldetails + getPassword();
        FormBody.Builder formBuilder = new FormBody.Builder()
            .add("var0", Tools.md5(hashString))
            .add("var1", encryptionPrefix)
            .add("var2", customerId)
            .add("var3", languageIso)
            .add("var4", countryCode)
            .add("var5", orderId)
            .add("var6", fulldetails);

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formBuilder), new GenericXMLParserFactory<>(LoyaltyPointsResult.class));
    }

    /**
     * Concatenation and Double.toString give identical text for a double, so the hash agrees with
     * var2 and var3; 52.1 becomes "52.1" in both.
     */
    public Retrofit getRetrofitReverseGeocode(double latitude, double longitude, String isoLanguageCode) {
        String encryptionPrefix = "getdatafromgeolocation";
        String hashString = encryptionPrefix + latitude + longitude + isoLanguageCode + getPassword();
        FormBody.Builder formBuilder = new FormBody.Builder()
            .add("var0", Tools.md5(hashString))
            .add("var1", encryptionPrefix)
            .add("var2", Double.toString(latitude))
            .add("var3", Double.toString(longitude))
            .add("var4", isoLanguageCode);

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formBuilder), new GenericXMLParserFactory<>(WSReverseGeocodeResult.class));
    }

    /**
     * type must be non-null because var5 calls type.toString(); in the hash it is joined by
     * concatenation.
     */
    public Retrofit getRetrofitAddressList(String codfos, String languageIso, String countryCode, Integer type) {
        String encryptionPrefix = "getaddresslist";
        String hashString = encryptionPrefix + codfos + languageIso + countryCode + type + getPassword();
        FormBody.Builder formBuilder = new FormBody.Builder()
            .add("var0", Tools.md5(hashString))
            .add("var1", encryptionPrefix)
            .add("var2", codfos)
            .add("var3", languageIso)
            .add("var4", countryCode)
            .add("var5", type.toString());

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formBuilder), new GenericXMLParserFactory<>(UserInfoLegacy.class));
    }

    /**
     * Same fields and hash layout as getRetrofitAddressList but with action "getuserinfo"; the
     * reply is parsed into the same UserInfoLegacy class.
     */
    public Retrofit getRetrofitUserInfo(String codfos, String languageIso, String countryCode, Integer type) {
        String encryptionPrefix = "getuserinfo";
        String hashString = encryptionPrefix + codfos + languageIso + countryCode + type + getPassword();
        FormBody.Builder formBuilder = new FormBody.Builder()
            .add("var0", Tools.md5(hashString))
            .add("var1", encryptionPrefix)
            .add("var2", codfos)
            .add("var3", languageIso)
            .add("var4", countryCode)
            .add("var5", type.toString());

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formBuilder), new GenericXMLParserFactory<>(UserInfoLegacy.class));
    }

    /**
     * Besides the action name, only the invoice key is signed and sent.
     */
    public Retrofit getTippingPaymentStatus(TippingPaymentStatusParameters parameters) {
        String encryptionPrefix = "tippingpaymentstatus";
        String hashString = encryptionPrefix + parameters.getInvoiceKey() + getPassword();
        FormBody.Builder formBuilder = new FormBody.Builder()
            .add("var0", Tools.md5(hashString))
            .add("var1", encryptionPrefix)
            .add("var2", parameters.getInvoiceKey());

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formBuilder), new GenericXMLParserFactory<>(TippingPaymentStatusResult.class));
    }

    /**
     * languageIso is sent as var7 but is not part of the hash, which ends with customerToken and
     * then the secret.
     */
    public Retrofit getRetrofitCheckVoucher(String voucherCode, String deviceKey, String customerEmail, String placeCode,
                                            String customerToken, String languageIso) {
        String encryptionPrefix = "checkvoucher";
        String hashString = encryptionPrefix + voucherCode + deviceKey + customerEmail + placeCode + customerToken + getPassword();
        FormBody.Builder formBuilder = new FormBody.Builder()
            .add("var0", Tools.md5(hashString))
            .add("var1", encryptionPrefix)
            .add("var2", voucherCode)
            .add("var3", deviceKey)
            .add("var4", customerEmail)
            .add("var5", placeCode)
            .add("var6", customerToken)
            .add("var7", languageIso);

        return createRetrofitInstance(getUrlXml(), getWsInterceptor(formBuilder), new GenericXMLParserFactory<>(VoucherLegacy.class));
    }

    /**
     * The returned interceptor keeps the given builder and completes it only when a request passes
     * through. The common fields are therefore added after the per-call fields and are not covered
     * by var0.
     */
    private Interceptor getWsInterceptor(FormBody.Builder formBuilder) {
        return chain -> {
            Request request = chain.request();
            HttpUrl url = request.url();

            // These common values are read at send time. systemversion is the system version and
            // the app version joined with no separator.
            formBuilder
                .add("version", WEBSERVICE_VERSION)
                .add("systemversion", getTakeawayConfiguration().getSystemVersion() + getTakeawayConfiguration().getAppVersion())
                .add("appname", getTakeawayConfiguration().getAppName())
                .add("language", languageRepository.getCurrentLanguage().getIso());

            FormBody body = formBuilder.build();

            // Any body Retrofit built from the service method is kept and joined to the form text
            // with "&", so fields from both reach the server; with no earlier body, only the form
            // text is sent.
            String oldBodyText = bodyToString(request.body());
            String newBodyText = oldBodyText + (oldBodyText.length() > 0 ? "&" : "") + bodyToString(body);

            // The request becomes a POST to the same URL with the merged body, whatever method the
            // service declared.
            Request.Builder newRequest = request
                    .newBuilder()
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .url(url)
                    .post(createFormRequestBody(newBodyText));

            request = newRequest.build();

            // Failures from the chain are logged and then rethrown, so callers still receive the
            // original exception.
            try {
                return chain.proceed(request);
            } catch (Exception e) {
                TakeawayLog.log(e);
                throw e;
            }
        };
    }

    /**
     * Wraps text that is already encoded, without encoding it again, under the form media type
     * with the UTF-8 charset.
     */
    private static RequestBody createFormRequestBody(String newBodyText) {
        return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), newBodyText);
    }

    /**
     * Writes a body into a buffer and reads it back as UTF-8. A null body gives the empty string,
     * and an IOException gives the literal text "did not work" in place of the body.
     */
    private static String bodyToString(final RequestBody request) {
        try (final Buffer buffer = new Buffer()) {
            if (request != null)
                request.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Header pair that addHeaders puts on JSON requests.
     */
    private final Map.Entry<String, String> CONTENT_TYPE = new AbstractMap.SimpleEntry<>("Content-Type", "application/json");

    /**
     * Adds the JSON Content-Type header and proceeds; unlike getWsInterceptor, it leaves the body
     * and method unchanged.
     */
    @NotNull
    @Override
    public Response addHeaders(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        Request newRequest = builder.addHeader(CONTENT_TYPE.getKey(), CONTENT_TYPE.getValue()).build();
        return chain.proceed(newRequest);
    }

    private String getUrlXml() {
        String url;
        if (getTakeawayConfiguration().isDebug()) {
            String protocol = getTakeawayConfiguration().getCurrentURL().startsWith("http") ? "" : "http://";
            url = protocol + getTakeawayConfiguration().getCurrentURL() + getDeviceURLXML();
        } else {
            String countryCode = getCountryIsoCode().toLowerCase(Locale.ENGLISH);
            String currentURL = "https://" + countryCode;
            url = currentURL + SERVICE_ENDPOINT + getDeviceURLXML();
        }
        return url;
    }

    private String getDeviceURLXML() {
        return getTakeawayConfiguration().isTablet() ? PATH_ENDPOINT_TABLET : PATH_ENDPOINT_PHONE;
    }

    /**
     * The result depends only on the configuration's tablet flag.
     */
    public String getPassword() {
        return getTakeawayConfiguration().isTablet() ? CREDENTIAL_TABLET : CREDENTIAL_PHONE;
    }

    /**
     * Looks up the configuration's country code in Country.COUNTRIES_MAP, first in lower case and
     * then in upper case, and returns "1" when neither key is found. Each lookup runs twice, once
     * to test the value and once to return it.
     */
    public String getCountryCode() {
        if (Country.COUNTRIES_MAP.get(getTakeawayConfiguration().getCountryCode().toLowerCase()) != null) {
            return Country.COUNTRIES_MAP.get(getTakeawayConfiguration().getCountryCode().toLowerCase());
        } else {
            if (Country.COUNTRIES_MAP.get(getTakeawayConfiguration().getCountryCode().toUpperCase()) != null) {
                return Country.COUNTRIES_MAP.get(getTakeawayConfiguration().getCountryCode().toUpperCase());
            } else {
                return "1";
            }
        }
    }

    /**
     * @return Returns the current country ISO code that will be used in the URL to select the appropriate backend
     */
    private String getCountryIsoCode() {
        // The static override wins when it is non-null and non-empty. The result is lowercased
        // with the default locale, and getUrlXml lowercases it again with Locale.ENGLISH.
        if (currentCountryIsoCode != null && !currentCountryIsoCode.isEmpty()) {
            return currentCountryIsoCode.toLowerCase();
        } else {
            return getTakeawayConfiguration().getCountryCode().toLowerCase();
        }
    }
}
