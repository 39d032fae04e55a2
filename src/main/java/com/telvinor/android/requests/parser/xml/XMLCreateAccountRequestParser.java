/*
 * Reads an account creation reply through the same SAX flow as the other XMLGenericParser
 * subclasses. A ua element creates a UserInfo and turns on ok. Inside ua, the text of tk, id, fn,
 * ln and em goes into that UserInfo, while ac is recorded on the result as the account verified
 * flag. Closing ua stores the UserInfo on the CreateAccountRequestResult.
 */
package com.telvinor.android.requests.parser.xml;

import com.telvinor.android.repositories.user.UserInfo;
import com.telvinor.android.requests.parser.RequestParser;
import com.telvinor.android.requests.result.CreateAccountRequestResult;

public class XMLCreateAccountRequestParser extends XMLGenericParser implements RequestParser{

    
    public static final String INVALID_CREDENTIALS = "10023";
    public static final String INVALID_CUSTOMER_NAME = "10022";
    public static final String INVALID_EMAIL = "10024";
    public static final String FAILED_TO_CREATE = "10020";
    public static final String USERNAME_EXISTS = "10021";

    /**
     * Each flag is true only while its element is open and selects which field processOkTag fills.
     */
    private boolean ua = false;
    private boolean tk = false;
    private boolean id = false;
    private boolean fn = false;
    private boolean ln = false;
    private boolean em = false;
    private boolean ac = false;

    //Auxiliary objects
    private UserInfo userInfo;


    /**
     * requestResult is created here because parseEndTag and processOkTag cast it to
     * CreateAccountRequestResult.
     */
    public XMLCreateAccountRequestParser(){
        super();
        this.requestResult = new CreateAccountRequestResult();
    }

    @Override
    protected boolean parseStartTag(String qName){
        // The switch uses the qualified name, so a prefixed tag falls to the default and is passed
        // on to the base class.
        switch (qName) {
            case "ua":
                this.ua = true;
                this.ok = true;
                this.userInfo = new UserInfo();
                break;
            case "tk":
                this.tk = true;
                break;
            case "id":
                this.id = true;
                break;
            case "fn":
                this.fn = true;
                break;
            case "ln":
                this.ln = true;
                break;
            case "em":
                this.em = true;
                break;
            case "ac":
                this.ac = true;
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    protected boolean parseEndTag(String qName){
        switch (qName) {
            // The UserInfo is stored before the reference is cleared, and clearing ok stops later
            // text from reaching processOkTag.
            case "ua":
                ((CreateAccountRequestResult) this.requestResult).setUserInfo(userInfo);
                userInfo = null;
                this.ua = false;
                this.ok = false;
                break;
            case "tk":
                this.tk = false;
                break;
            case "id":
                this.id = false;
                break;
            case "fn":
                this.fn = false;
                break;
            case "ln":
                this.ln = false;
                break;
            case "em":
                this.em = false;
                break;
            case "ac":
                this.ac = false;
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    protected boolean processOkTag(String characters){
        // Runs only inside ua, where userInfo is non-null. The ac text counts as verified only
        // when it is exactly 1, so values like true, or 1 with spaces around it, give false.
        if(this.tk){
            this.userInfo.setToken(characters);
        } else if(this.id){
            this.userInfo.setId(characters);
        } else if(this.fn){
            this.userInfo.setFirstName(characters);
        } else if(this.ln){
            this.userInfo.setLastName(characters);
        } else if(this.em){
            this.userInfo.setEmail(characters);
        } else if(this.ac){
            ((CreateAccountRequestResult) this.requestResult).setAccountVerified(characters.equals("1"));
        }  else {
            return false;
        }
        return true;
    }
}
