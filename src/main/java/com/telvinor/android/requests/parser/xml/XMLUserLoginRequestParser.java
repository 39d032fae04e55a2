/*
 * Builds a UserLoginRequestResult from a login response that arrives as a stream of start-tag,
 * text and end-tag events. parseStartTag raises one boolean flag per recognised element name and
 * creates holder objects: a UserInfo for ua, a TwoFactorAuthenticationRemote for c2fa, an address
 * list for cs and an address holder for ad. processOkTag reads those flags to decide which setter
 * receives each piece of text. parseEndTag clears the flags and hands finished objects upward:
 * addresses go into the list, the list goes into the user, and the user and two-factor data go
 * into the result. The flags are shared across the three methods, so events must come in document
 * order, with each element opened before its text and closed after it.
 */
package com.telvinor.android.requests.parser.xml;

import com.telvinor.android.repositories.authentication.result.TwoFactorAuthenticationRemote;
import com.telvinor.android.repositories.enums.RequestErrorType;
import com.telvinor.android.repositories.user.UserInfo;
import com.telvinor.android.repositories.userinfo.models.UserAddress;
import com.telvinor.android.requests.converters.XMLUserLoginRequestAddressConverter;
import com.telvinor.android.requests.parser.RequestParser;
import com.telvinor.android.requests.result.UserLoginRequestResult;
import com.telvinor.android.requests.result.XMLUserLoginRequestAddressResult;

import java.util.ArrayList;

/**
 * Each instance keeps flag and holder state between calls and creates its result once, in the
 * constructor, so one instance is meant to parse one response.
 */
public class XMLUserLoginRequestParser extends XMLGenericParser implements RequestParser {

    /**
     * True between the ua start and end tags, and it gates every user-field branch in
     * processOkTag.
     */
    private boolean inUserAccount = false;
    private boolean inToken = false;
    /**
     * One flag is shared by the user id, the address id and the order ids under ok, so what an id
     * means depends on which enclosing flags are also set.
     */
    private boolean id = false;
    private boolean inFirstName = false;
    private boolean inLastName = false;
    private boolean inEmail = false;
    private boolean inOldOrders = false;
    private boolean inSocial = false;
    private boolean inSocialId = false;
    private boolean inUserName = false;
    private boolean inTwoFactorAuth = false;
    private boolean inEmailSent = false;
    private boolean inMinutesToExpire = false;
    private boolean inAddresses = false;
    private boolean inAddress = false;
    private boolean inStreet = false;
    private boolean inHouseNumber = false;
    private boolean inPostcode = false;
    private boolean inCity = false;
    private boolean inPhoneNumber = false;
    private boolean inExtraInfo = false;
    private boolean inVoucherVc = false;
    private boolean inVoucherAmount = false;
    private boolean inVoucherDescription = false;
    private boolean inVoucherId = false;
    //extra location info settings
    private boolean flatnumber = false;
    private boolean housename = false;
    private boolean entrance = false;
    private boolean stock = false;
    private boolean door = false;
    private boolean accesscode = false;
    private boolean intercom = false;
    private boolean floor = false;
    private boolean residencetype = false;
    private boolean apartmentname = false;
    private boolean buildingname = false;
    private boolean hotelname = false;
    private boolean compoundname = false;
    private boolean roomnumber = false;
    private boolean addressatcompound = false;
    private boolean ward = false;
    private boolean companyName = false;

    /**
     * Set by the ok element; an id inside it is stored as the orders to import rather than as a
     * user or address id.
     */
    private boolean importOk = false;

    /**
     * Created when ua opens and handed to the result when ua closes, then cleared so later text
     * cannot write into it.
     */
    private UserInfo userAccount = null;
    private TwoFactorAuthenticationRemote twoFactorAuthenticationRemote = null;
    /**
     * Created when cs opens, filled on each ad close, and attached to userAccount when cs closes.
     */
    private ArrayList<UserAddress> addressList = null;
    /**
     * Collects the raw fields of one ad element and is converted to a UserAddress when that
     * element closes.
     */
    private XMLUserLoginRequestAddressResult address = null;

    /**
     * TOKEN_INVALID comes from the RequestErrorType enum value, while the other codes are fixed
     * string literals.
     */
    public static final String TOKEN_INVALID = String.valueOf(RequestErrorType.TOKEN_INVALID.getValue());
    public static final String TOKEN_EXPIRED = "5103";
    public static final String EMAIL_NOT_VERIFIED = "5";
    public static final String CREDENTIALS_ERROR = "5101";

    /**
     * Named codes 0 to 11, in the same range as the integer that processOkTag parses from sid text
     * into setSocialResult.
     */
    public static final int SOCIAL_UNSUPPORTED_TYPE = 0;
    public static final int SOCIAL_TOKEN_INVALID = 1;
    public static final int SOCIAL_COMMUNICATION_3RDPARTY_ERROR = 2;
    public static final int SOCIAL_TOKEN_EXPIRED = 3;
    public static final int SOCIAL_MISSING_INFO = 4;
    public static final int SOCIAL_LOGIN_SUCCES_EXISTING_CONNECTION = 5;
    public static final int SOCIAL_CREATED_CONNECTION = 6;
    public static final int SOCIAL_FAILED_CREATING_CONNECTION = 7;
    public static final int SOCIAL_FAILED_LOGIN_EXISTING_CONNECTION = 8;
    public static final int SOCIAL_NO_CONNECTION_TAKEAWAYACCOUNT_FOUND = 9;
    public static final int SOCIAL_CREATED_TAKEAWAY_ACCOUNT = 10;
    public static final int SOCIAL_FAILED_CREATING_TAKEAWAY_ACCOUNT = 11;

    /**
     * requestResult is the inherited result field, and every cast to UserLoginRequestResult in
     * this class depends on this assignment.
     */
    public XMLUserLoginRequestParser() {

        requestResult = new UserLoginRequestResult();
    }

    /**
     * Returns true when the tag name is recognised and false otherwise, and has no side effects
     * for unknown names.
     */
    protected boolean parseStartTag(String localName) {
        // Also sets the inherited ok flag; a second ua element would replace the earlier UserInfo
        // with a fresh one.
        if (localName.equals("ua")) {
            ok = true;
            inUserAccount = true;
            userAccount = new UserInfo();
            return true;
        } else if (localName.equals("c2fa")) {
            inTwoFactorAuth = true;
            twoFactorAuthenticationRemote = new TwoFactorAuthenticationRemote();
            return true;
        } else if (localName.equals("se")) {
            inEmailSent = true;
            return true;
        } else if (localName.equals("mi")) {
            inMinutesToExpire = true;
            return true;
        } else if (localName.equals("tk")) {
            inToken = true;
            return true;
        } else if (localName.equals("id")) {
            id = true;
            return true;
        } else if (localName.equals("ln")) {
            inLastName = true;
            return true;
        } else if (localName.equals("fn")) {
            inFirstName = true;
            return true;
        } else if (localName.equals("em")) {
            inEmail = true;
            return true;
        } else if (localName.equals("oo")) {
            inOldOrders = true;
            return true;
        } else if (localName.equals("sm")) {
            inSocial = true;
            return true;
        } else if (localName.equals("sid")) {
            // Marks the result as a social login as soon as the tag opens, even if the element
            // carries no text.
            inSocialId = true;
            ((UserLoginRequestResult) requestResult).setIsSocialLogin(true);
            return true;
        } else if (localName.equals("un")) {
            inUserName = true;
            return true;
        } else if (localName.equals("cs")) {
            inAddresses = true;
            // A new list on each cs start, so addresses from an earlier cs block are not carried
            // over once it has been attached.
            addressList = new ArrayList<UserAddress>();
            return true;
        } else if (localName.equals("ad")) {
            inAddress = true;
            // A fresh holder per ad, so fields never leak from one address into the next.
            address = new XMLUserLoginRequestAddressResult();
            return true;
        } else if (localName.equals("st")) {
            inStreet = true;
            return true;
        } else if (localName.equals("hn")) {
            inHouseNumber = true;
            return true;
        } else if (localName.equals("pc")) {
            inPostcode = true;
            return true;
        } else if (localName.equals("tn")) {
            inCity = true;
            return true;
        } else if (localName.equals("nr")) {
            inPhoneNumber = true;
            return true;
        } else if (localName.equals("ei")) {
            inExtraInfo = true;
            return true;
        } else if (localName.equals("flatnumber")) {
            flatnumber = true;
            return true;
        } else if (localName.equals("housename")) {
            housename = true;
            return true;
        } else if (localName.equals("entrance")) {
            entrance = true;
            return true;
        } else if (localName.equals("stock")) {
            stock = true;
            return true;
        } else if (localName.equals("door")) {
            door = true;
            return true;
        } else if (localName.equals("accesscode")) {
            accesscode = true;
            return true;
        } else if (localName.equals("intercom")) {
            intercom = true;
            return true;
        } else if (localName.equals("floor")) {
            floor = true;
            return true;
        } else if (localName.equals("residenttype")) {
            residencetype = true;
            return true;
        } else if (localName.equals("residencetype")) {
            residencetype = true;
            return true;
        } else if (localName.equals("apartmentname")) {
            apartmentname = true;
            return true;
        } else if (localName.equals("buildingname")) {
            buildingname = true;
            return true;
        } else if (localName.equals("hotelname")) {
            hotelname = true;
            return true;
        } else if (localName.equals("compoundname")) {
            compoundname = true;
            return true;
        } else if (localName.equals("roomnumber")) {
            roomnumber = true;
            return true;
        } else if (localName.equals("addressatcompound")) {
            addressatcompound = true;
            return true;
        } else if (localName.equals("ward")) {
            ward = true;
            return true;
        } else if (localName.equals("companyname")) {
            companyName = true;
            return true;
        } else if (localName.equals("ok")) {
            ok = true;
            importOk = true;
            return true;
        } else if (localName.equals("vc")) {
            inVoucherVc = true;
            return true;
        } else if (localName.equals("va")) {
            inVoucherAmount = true;
            return true;
        } else if (localName.equals("vd")) {
            inVoucherDescription = true;
            return true;
        } else if (localName.equals("vi")) {
            inVoucherId = true;
            return true;
        } else {
            return false;
        }
    }

    protected boolean parseEndTag(String localName) {
        if (localName.equals("ua")) {
            ((UserLoginRequestResult) requestResult).setUserAccount(userAccount);
            userAccount = null;
            // Clears the inherited ok flag, mirroring the start of ua.
            ok = false;
            inUserAccount = false;
            return true;
        } else if (localName.equals("c2fa")) {
            inTwoFactorAuth = false;
            ((UserLoginRequestResult) requestResult).setTwoFactorAuthenticationRemote(twoFactorAuthenticationRemote);
            return true;
        } else if (localName.equals("se")) {
            inEmailSent = false;
            return true;
        } else if (localName.equals("mi")) {
            inMinutesToExpire = false;
            return true;
        } else if (localName.equals("tk")) {
            inToken = false;
            return true;
        } else if (localName.equals("id")) {
            id = false;
            return true;
        } else if (localName.equals("ln")) {
            inLastName = false;
            return true;
        } else if (localName.equals("fn")) {
            inFirstName = false;
            return true;
        } else if (localName.equals("em")) {
            inEmail = false;
            return true;
        } else if (localName.equals("oo")) {
            inOldOrders = false;
            return true;
        } else if (localName.equals("sm")) {
            inSocial = false;
            return true;
        } else if (localName.equals("sid")) {
            inSocialId = false;
            return true;
        } else if (localName.equals("un")) {
            inUserName = false;
            return true;
        } else if (localName.equals("cs")) {
            // Requires cs to sit inside ua, because userAccount must be non-null here; a cs
            // outside ua would throw a NullPointerException.
            userAccount.setAddresses(addressList);
            addressList = null;
            inAddresses = false;
            return true;
        } else if (localName.equals("ad")) {
            inAddress = false;
            // Requires ad to sit inside cs so that addressList exists; each address is converted
            // to a UserAddress on close, in document order.
            addressList.add(new XMLUserLoginRequestAddressConverter().convertToUserAddress(address));
            address = null;
            return true;
        } else if (localName.equals("st")) {
            inStreet = false;
            return true;
        } else if (localName.equals("hn")) {
            inHouseNumber = false;
            return true;
        } else if (localName.equals("pc")) {
            inPostcode = false;
            return true;
        } else if (localName.equals("tn")) {
            inCity = false;
            return true;
        } else if (localName.equals("nr")) {
            inPhoneNumber = false;
            return true;
        } else if (localName.equals("ei")) {
            inExtraInfo = false;
            return true;
        } else if (localName.equals("flatnumber")) {
            flatnumber = false;
            return true;
        } else if (localName.equals("housename")) {
            housename = false;
            return true;
        } else if (localName.equals("entrance")) {
            entrance = false;
            return true;
        } else if (localName.equals("stock")) {
            stock = false;
            return true;
        } else if (localName.equals("door")) {
            door = false;
            return true;
        } else if (localName.equals("accesscode")) {
            accesscode = false;
            return true;
        } else if (localName.equals("intercom")) {
            intercom = false;
            return true;
        } else if (localName.equals("floor")) {
            floor = false;
            return true;
        } else if (localName.equals("residenttype")) {
            residencetype = false;
            return true;
        } else if (localName.equals("residencetype")) {
            residencetype = false;
            return true;
        } else if (localName.equals("apartmentname")) {
            apartmentname = false;
            return true;
        } else if (localName.equals("buildingname")) {
            buildingname = false;
            return true;
        } else if (localName.equals("hotelname")) {
            hotelname = false;
            return true;
        } else if (localName.equals("compoundname")) {
            compoundname = false;
            return true;
        } else if (localName.equals("roomnumber")) {
            roomnumber = false;
            return true;
        } else if (localName.equals("addressatcompound")) {
            addressatcompound = false;
            return true;
        } else if (localName.equals("ward")) {
            ward = false;
            return true;
        } else if (localName.equals("companyname")) {
            companyName = false;
            return true;
        } else if (localName.equals("ok")) {
            // Clearing importOk ends the routing of id text to the orders to import.
            importOk = false;
            ok = false;
            return true;
        } else if (localName.equals("vc")) {
            inVoucherVc = false;
            return true;
        } else if (localName.equals("va")) {
            inVoucherAmount = false;
            return true;
        } else if (localName.equals("vd")) {
            inVoucherDescription = false;
            return true;
        } else if (localName.equals("vi")) {
            inVoucherId = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Routes one text chunk to a setter through an if-else chain, so the first matching flag wins
     * and the order of the checks matters. User fields are checked only inside ua, order ids only
     * under ok, and two-factor fields only inside c2fa.
     */
    protected boolean processOkTag(String xmlText) {
        if (inUserAccount) {
            // An id inside cs is excluded here so it falls through to the address branch. Example:
            // inside ua, cs and ad with text 42, both id and inAddresses are true, this branch is
            // skipped, and setAddressId receives 42.
            if (id && !inAddresses) {
                userAccount.setId(xmlText);
            } else if (inToken) {
                userAccount.setToken(xmlText);
            } else if (inLastName) {
                userAccount.setLastName(xmlText);
            } else if (inFirstName) {
                userAccount.setFirstName(xmlText);
            } else if (inEmail) {
                userAccount.setEmail(xmlText);
            } else if (inOldOrders) {
                userAccount.setOldOrders(xmlText);
            } else if (inSocial) {
                // The sid text is parsed with Integer.valueOf, so non-numeric text throws
                // NumberFormatException; the value is then unboxed into the int setter.
                if (inSocialId) {
                    ((UserLoginRequestResult) requestResult).setSocialResult(Integer.valueOf(xmlText));
                } else if (inUserName) {
                    // The user name text is also stored as the email.
                    userAccount.setUserName(xmlText);
                    userAccount.setEmail(xmlText);
                }
            } else if (inAddresses) {
                // Text inside cs but outside ad, or inside ad with no matching field flag, matches
                // nothing and ends in the final return true.
                if (inAddress) {
                    if (id) {
                        address.setAddressId(xmlText);
                    } else if (inStreet) {
                        address.setStreet(xmlText);
                    } else if (inHouseNumber) {
                        address.setHouseNumber(xmlText);
                    } else if (inPostcode) {
                        address.setPostcode(xmlText);
                    } else if (inCity) {
                        address.setCity(xmlText);
                    } else if (inPhoneNumber) {
                        address.setPhoneNumber(xmlText);
                    } else if (inExtraInfo) {
                        // Extra-info fields are read only while ei is open; the inner flags are
                        // checked in this fixed order.
                        if (flatnumber) {
                            address.setFlatNumber(xmlText);
                        } else if (housename) {
                            address.setApartmentName(xmlText);
                        } else if (entrance) {
                            address.setEntrance(xmlText);
                        } else if (stock) {
                            address.setStock(xmlText);
                        } else if (door) {
                            address.setDoor(xmlText);
                        } else if (accesscode) {
                            address.setAccessCode(xmlText);
                        } else if (intercom) {
                            address.setIntercom(xmlText);
                        } else if (floor) {
                            address.setFloor(xmlText);
                        } else if (apartmentname) {
                            address.setApartmentName(xmlText);
                        } else if (companyName) {
                            address.setCompanyName(xmlText);
                        }
                    }
                }
            } else {
                // Returns false when text falls inside ua but no user-field flag is set, for
                // example text directly between ua child elements.
                return false;
            }
        } else if (importOk) {
            // Each id text under ok calls the setter again, so with several ids only the last
            // value is kept.
            if (id) {
                ((UserLoginRequestResult) requestResult).setOrdersToImport(xmlText);
            } else {
                return false;
            }
        } else if ((inTwoFactorAuth) && (twoFactorAuthenticationRemote != null)) {
            if (inEmailSent) {
                twoFactorAuthenticationRemote.setEmailSent(xmlText);
            } else if (inMinutesToExpire) {
                twoFactorAuthenticationRemote.setMinutesToExpire(xmlText);
            }
        }
        // Reached for every case not rejected above, including text outside ua, ok and c2fa, which
        // is accepted and dropped.
        return true;
    }

}
