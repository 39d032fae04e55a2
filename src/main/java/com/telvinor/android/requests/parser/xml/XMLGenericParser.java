/*
 * Provides the shared SAX handling for XML reply parsers. parse runs a namespace-aware SAXParser
 * with this object as content handler, characters collects text into buffer, and each end tag
 * calls processTag before that tag's flag is cleared. Subclasses get first claim on every tag
 * through parseStartTag and parseEndTag, and on text through processOkTag while their ok flag is
 * on. Tags they decline are matched here by local name for two shared blocks: an emergency message
 * under ns, whose titles, texts and buttons are keyed by the name of an unrecognized child tag,
 * and an error under nok that fills a RequestError.
 */
package com.telvinor.android.requests.parser.xml;

import com.telvinor.android.common.logs.TakeawayLog;
import com.telvinor.android.deprecateddata.EmergencyMessage;
import com.telvinor.android.requests.result.RequestError;
import com.telvinor.android.requests.result.RequestResult;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public abstract class XMLGenericParser extends DefaultHandler {


    /**
     * Only TRUE is compared here, for the ex value, so any other text reads as false.
     */
    public static final String FALSE = "0";
    public static final String TRUE = "1";

    //Common flags
    protected boolean isUnknownTag = false;
    /**
     * Set by subclasses while their own root element is open. While it is true, text goes to
     * processOkTag first and the error branch in processTag is skipped.
     */
    protected boolean ok = false;
    protected boolean ns = false;

    //Emergency flags
    private boolean ex = false;
    private boolean desc = false;
    private boolean em_title = false;
    private boolean em_message = false;
    private boolean btn = false;
    private boolean dwn = false;

    //Error flags
    private boolean nok = false;
    private boolean error = false;
    private boolean errorid = false;
    private boolean errortext = false;
    private boolean errorextra = false;
    private boolean start = false;
    private boolean end = false;

    //Objects used during parsing
    protected StringBuffer buffer = new StringBuffer();
    /**
     * Name of the unrecognized element being tracked, used as the map key for text inside ti, tx
     * and btn.
     */
    protected String unknownTag = null;
    /**
     * Created by each subclass constructor, and it must be non-null before an ns element closes,
     * because endElement stores the emergency message on it.
     */
    protected RequestResult requestResult = null;
    /**
     * Created when an error element opens, or by parse with code -2 when parsing throws; otherwise
     * it is null unless setError is called.
     */
    protected RequestError requestError = null;

    //Auxiliary objects
    private EmergencyMessage emergency_message=null;
    private HashMap<String, String> emergency_title = null;
    private HashMap<String, String> emergency_message_text = null;
    private HashMap<String, String> emergency_button = null;


    /**
     * Get the result parsed
     * @return
     * 		The result parsed
     */
    public RequestResult getResult(){
        return requestResult;
    }
    /**
     * Set the result parsed
     * @param requestResult
     * 		The result parsed
     */
    public void setResult(RequestResult requestResult) {
        this.requestResult = requestResult;
    }

    /**
     * Get the error parsed
     * @return
     * 		The error parsed
     */
    public RequestError getError(){
        return requestError;
    }

    /**
     * Set the error parsed
     * @param requestError
     * 		The error parsed
     */
    public void setError(RequestError requestError) {
        this.requestError = requestError;
    }

    /**
     * Any SAX, configuration or I/O failure is logged and turned into a RequestError with code -2
     * instead of being thrown. Results gathered before the failure stay in requestResult, since
     * nothing here resets them.
     */
    public void parse(InputSource specificParserInputSource){
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            XMLReader xmlreader = parser.getXMLReader();
            xmlreader.setContentHandler(this);
            // Resolve external entities to empty content so they are never fetched
            xmlreader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            xmlreader.parse(specificParserInputSource);
        } catch (SAXException | ParserConfigurationException | IOException ex) {
            TakeawayLog.log(ex.getMessage());
            requestError = new RequestError();
            requestError.setErrorCode("-2");
        }
    }


    @Override
    public void startDocument() throws SAXException{
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

        // Text is collected per element from its start tag, so text that comes before a child
        // element is dropped when that child opens.
        this.buffer.setLength(0);

        // Subclass tags are checked first by qualified name, and only declined tags reach the
        // shared ones, which match on the local name.
        if (!parseStartTag(qName)) {
            if (localName.equals("ns")) {
                this.emergency_message=new EmergencyMessage();
                this.ns = true;
            } else if (localName.equals("ex")) {
                this.ex = true;
            } else if (localName.equals("desc")) {
                this.desc = true;
                this.emergency_title = new HashMap<String, String>();
                this.emergency_message_text = new HashMap<String, String>();
                this.emergency_button = new HashMap<String, String>();
            } else if (localName.equals("ti")) {
                this.em_title = true;
            } else if (localName.equals("tx")) {
                this.em_message = true;
            } else if (localName.equals("btn")) {
                this.btn = true;
            } else if (localName.equals("dwn")) {
                this.dwn = true;
            } else if (localName.equals("nok")) {
                this.nok = true;
            } else  if (localName.equals("error")) {
                this.requestError = new RequestError();
                this.error = true;
            } else if (localName.equals("errorid")) {
                this.errorid = true;
            } else if (localName.equals("errortext")) {
                this.errortext = true;
            } else if (localName.equals("errorextra")) {
                this.errorextra = true;
            } else if (localName.equals("start")) {
                this.start = true;
            } else if (localName.equals("end")) {
                this.end = true;
            } else if(!isUnknownTag){
                this.isUnknownTag = true;
                this.unknownTag = localName;
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        // Text is handled at the end tag while the element's flag is still set, so the whole
        // buffered value is seen at once. buffer is not cleared here, so the parent's end tag sees
        // the same text again, and that repeat is ignored only because the child's flag is already
        // off.
        processTag();

        if (!parseEndTag(qName)) {

            if (localName.equals("ns")) {
                this.requestResult.setEmergencyMessage(emergency_message);
                this.emergency_message=null;
                this.ns = false;
            }  else if (localName.equals("ex")) {
                this.ex = false;
            } else if (localName.equals("desc")) {
                this.desc = false;
                // Only non-empty maps are copied, so a desc with no keyed ti, tx or btn text
                // leaves those parts of the message untouched.
                if (emergency_message != null) {
                    if (emergency_title != null && !emergency_title.isEmpty()) {
                        emergency_message.setTitles(emergency_title);
                    }
                    if (emergency_message_text != null && !emergency_message_text.isEmpty()) {
                        emergency_message.setMessages(emergency_message_text);
                    }
                    if (emergency_button != null && !emergency_button.isEmpty()) {
                        emergency_message.setButtons(emergency_button);
                    }
                }
                this.emergency_title = null;
                this.emergency_message_text = null;
            } else if (localName.equals("ti")) {
                this.em_title = false;
            } else if (localName.equals("tx")) {
                this.em_message = false;
            } else if (localName.equals("btn")) {
                this.btn = false;
            } else if (localName.equals("dwn")) {
                this.dwn = false;
            } else if (localName.equals("nok")) {
                this.nok = false;
            } else  if (localName.equals("error")) {
                this.error = false;
            } else if (localName.equals("errorid")) {
                this.errorid = false;
            } else if (localName.equals("errortext")) {
                this.errortext = false;
            } else if (localName.equals("errorextra")) {
                this.errorextra = false;
            } else if (localName.equals("start")) {
                this.start = false;
            }  else if (localName.equals("end")) {
                this.end = false;
            } else if (isUnknownTag) {
                isUnknownTag = false;
                unknownTag = null;
            }
        }
    }

    public void processTag(){
        // Elements with no text are skipped, so processOkTag is never given an empty string.
        if(buffer.length()==0){
            return;
        }

        String value = buffer.toString();
        if(this.ok || ns){
            // The emergency block is read while ns is open, and only for text processOkTag did
            // not consume when the subclass's ok flag is on.
            if(!(this.ok && processOkTag(value))){
                if(ns) {
                    if (ex) {
                        emergency_message.setEmergencyExit(value.equals(TRUE));
                    } else if (desc) {
                        if (isUnknownTag) {
                            if (em_title) {
                                // Example: inside desc, the markup <ti><en>Hi</en></ti> stores en
                                // mapped to Hi in emergency_title, because en is the tracked
                                // unknown tag while ti is open.
                                emergency_title.put(unknownTag, value);
                            } else if (em_message) {
                                emergency_message_text.put(unknownTag, value);
                            } else if (btn) {
                                emergency_button.put(unknownTag, value);
                            }
                        }
                    } else if (dwn) {
                        this.emergency_message.setDownloadLink(value);
                    }
                }
            }
        }else if (this.nok){
            if (this.error) {
                if (this.errorid) {
                    this.requestError.setErrorCode(value);
                }else if (this.errortext) {
                    this.requestError.setErrorMessage(value);
                } else if (this.errorextra){
                    if(this.start){
                        this.requestError.setErrorStart(value);
                    } else if(this.end){
                        this.requestError.setErrorEnd(value);
                    }
                }
            }
        }
    }

    @Override
    public void endDocument()  throws SAXException {
    }

    @Override
    public void characters(char[] characters, int start, int length)  {
        // SAX may deliver one element's text across several calls, so the pieces are appended here
        // and used only at the end tag.
        this.buffer.append(new String(characters, start, length));
    }

    /**
     * Trims the text first, and blank text gives null rather than an exception; for example " 2.50
     * " gives 2.50 and "  " gives null. Non-numeric text still makes BigDecimal throw
     * NumberFormatException.
     */
    protected BigDecimal parseCharsToDecimal(String decimal){
        BigDecimal mDecimal = null;
        if (decimal.trim().length() > 0) {
            mDecimal = new BigDecimal(decimal.trim());
        }
        return mDecimal;
    }

    /**
     * Receives an element's full text while ok is on; returning true means the text was used and
     * stops the emergency handling for it.
     */
    protected abstract boolean processOkTag(String characters);

    /**
     * The two tag hooks return true when the subclass handles the tag, and false to pass it to the
     * shared tags here.
     */
    protected abstract boolean parseEndTag(String qName);

    protected abstract boolean parseStartTag(String qName);

}
