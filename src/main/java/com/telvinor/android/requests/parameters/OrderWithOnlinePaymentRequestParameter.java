package com.telvinor.android.requests.parameters;

import com.telvinor.android.deprecateddata.Order;
import com.telvinor.android.repositories.config.country.Country;
import com.telvinor.android.repositories.enums.OrderMode;

/**
 * Holds an order with online payment plus the user, country and client settings sent with it.
 * getParameters reads order, order.getAddress() and country, so all three must be set before it is
 * called.
 */
public class OrderWithOnlinePaymentRequestParameter implements RequestParameter {
    
    private String latitude;
    private String longitude;
    private String placeId;
    private boolean isAddressAccurate;
    private OrderMode orderMode;
    private OnlinePaymentUserRequestParameter userParams;
    private int recurringPaymentValue;
    private String clientId;
    private String language;
    private boolean paymentSecurityRequired;
    private Country country;
    private Order order;
    private String packageName;
    
    /**
     * Get the country
     * @return
     *         the country
     */
    public Country getCountry() {
        return country;
    }
    
    /**
     * Set the country
     * @param country
     *        The country
     */
    public void setCountry(Country country) {
        this.country = country;
    }
    
    /**
     * Get the order
     * @return
     *         the order
     */
    public Order getOrder() {
        return order;
    }
    
    /**
     * Set the order
     * @param order
     *        The order
     */
    public void setOrder(Order order) {
        this.order = order;
    }
    
    /**
     * Get the user parameters
     * @return
     *         the user parameters
     */
    public OnlinePaymentUserRequestParameter getUserParams() {
        return userParams;
    }
    
    /**
     * Set the user parameters
     * @param userParams
     *        The user parameters
     */
    public void setUserParams(OnlinePaymentUserRequestParameter userParams) {
        this.userParams = userParams;
    }
    
    /**
     * Get the client id
     * @return
     *         the client id
     */
    public String getClientId() {
        return clientId;
    }
    
    /**
     * Set the client id
     * @param clientId
     *        The client id
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
    
    /**
     * Get the language
     * @return
     *         the language
     */
    public String getLanguage() {
        return language;
    }
    
    /**
     * Set the language
     * @param language
     *        The language
     */
    public void setLanguage(String language) {
        this.language = language;
    }
    
    /**
     * Get the recurring payment value
     * @return
     *         the recurring payment value
     */
    public int getRecurringPaymentValue() {
        return recurringPaymentValue;
    }
    
    /**
     * Set the recurring payment value
     * @param recurringPaymentValue
     *        the recurring payment value
     */
    public void setRecurringPaymentValue(int recurringPaymentValue) {
        this.recurringPaymentValue = recurringPaymentValue;
    }
    
    /**
     * Get if payment security is required
     * @return
     *         true or false
     */
    public boolean isPaymentSecurityRequired() {
        return paymentSecurityRequired;
    }
    
    /**
     * Set if payment security is required
     * @param paymentSecurityRequired
     *        true or false
     */
    public void setPaymentSecurityRequired(boolean paymentSecurityRequired) {
        this.paymentSecurityRequired = paymentSecurityRequired;
    }

    /**
     * Get the latitude
     * @return
     *         the latitude
     */
    public String getLatitude() {
        return latitude;
    }

    /**
     * Set the latitude
     * @param latitude
     *        The latitude
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Get the longitude
     * @return
     *         the longitude
     */
    public String getLongitude() {
        return longitude;
    }

    /**
     * Set the longitude
     * @param longitude
     *        The longitude
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Get the placeId
     * @return
     *         the placeId
     */
    public String getPlaceId() {
        return placeId;
    }

    /**
     * Set the placeId
     * @param placeId
     *        The placeId
     */
    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    /**
     * Get the isAddressAccurate
     * @return
     *        the isAddressAccurate
     */
    public boolean getIsAddressAccurate() {
        return isAddressAccurate;
    }

    /**
     * Set the isAddressAccurate
     * @param isAddressAccurate
     *        The isAddressAccurate
     */
    public void setIsAddressAccurate(boolean isAddressAccurate) {
        this.isAddressAccurate = isAddressAccurate;
    }

    /**
     * Get the orderMode
     * @return
     *        the orderMode
     */
    public OrderMode getOrderMode() {
        return orderMode;
    }

    /**
     * Set the orderMode
     * @param orderMode
     *        The orderMode
     */
    public void setOrderMode(OrderMode orderMode) {
        this.orderMode = orderMode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String getParameters() {
        // A missing userParams counts as logged out.
        boolean loggedIn = userParams != null && userParams.getLoggedIn();
        String clientId = this.clientId;
        // Logged-in users never get a client id appended.
        if(loggedIn) {
            clientId = "";
        }
        
        // Stays empty unless a non-empty client id is set and the user is logged out.
        String auxClientId = "";
        
        if(clientId != null) {
            if(clientId.length() != 0 && !loggedIn) {
                auxClientId = clientId;
            }
        }
        
        // Language, internal country code and client id are joined with no separator: "en", code
        // "7" and client "ab" give "en7ab". Latitude, longitude, placeId, orderMode,
        // recurringPaymentValue and packageName are not part of this string.
        return "OrderWithOnlinePaymentRequestParameter(" + order.getName() + ", " + order.getCompanyName() + ", "
                + order.getAddress().getStreet() + ", " + order.getAddress().getPhonenumber() + ", "
                + order.getEMail() + ", " + order.getDeliveryTime() + ", " + order.getPaymentPart() + ", "
                + order.getRemarks() + ", " + order.getNewsLetter() + ", " + order.getRestaurantId() + ", "
                + order.getFormattedOrder() + ", " + country.getSitecode() + ", " + language + country.getCountryInternalCode() + auxClientId + ", "
                + paymentSecurityRequired + ")";
    }
}
