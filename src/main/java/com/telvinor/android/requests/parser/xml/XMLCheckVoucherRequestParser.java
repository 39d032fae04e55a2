/*
 * Reads a voucher check reply on top of XMLGenericParser, which calls parseStartTag and
 * parseEndTag for each element and calls processOkTag with an element's whole text at its end tag.
 * A vo element creates a Voucher and turns on ok. Each field element inside vo raises its own
 * flag, and processOkTag copies that element's text into the matching Voucher setter. Closing vo
 * stores the Voucher on the CheckVoucherRequestResult and turns ok off again.
 */
package com.telvinor.android.requests.parser.xml;

import com.telvinor.android.deprecateddata.Voucher;
import com.telvinor.android.requests.parser.RequestParser;
import com.telvinor.android.requests.result.CheckVoucherRequestResult;

import java.math.BigDecimal;

public class XMLCheckVoucherRequestParser extends XMLGenericParser implements RequestParser {

	/**
	 * Errors
	 */
	public static final java.lang.String VOUCHER_ERROR_CODE_INVALID = "1301";
	public static final java.lang.String VOUCHER_ERROR_CODE_EXPIRED = "1302";
	public static final java.lang.String VOUCHER_ERROR_COUNT_ZERO = "1303";
	public static final java.lang.String VOUCHER_ERROR_CREDIT_ZERO = "1304";
	public static final java.lang.String VOUCHER_ERROR_UNKNOWN = "1305";
	public static final java.lang.String VOUCHER_ERROR_MINIMUM = "1306";
	public static final java.lang.String VOUCHER_ERROR_BASKET = "1307";
	public static final java.lang.String VOUCHER_ERROR_INCORRECT = "1308";
	public static final java.lang.String VOUCHER_ERROR_TOO_MANY_TRIES = "1309";
	public static final java.lang.String VOUCHER_ERROR_PRODUCT = "1310";
	public static final java.lang.String VOUCHER_ERROR_WRONG_CHAIN = "1311";
	public static final java.lang.String VOUCHER_ERROR_WRONG_RESTAURANT = "1312";
	public static final java.lang.String VOUCHER_ERROR_FBIN_IN_USE = "1313";
	public static final java.lang.String VOUCHER_ERROR_FBIN_USED = "1314";
	public static final java.lang.String VOUCHER_ERROR_ALREADY_USED_IP = "1315";
	public static final java.lang.String VOUCHER_ERROR_NEW_CUSTOMER = "1316";
	public static final java.lang.String VOUCHER_ERROR_NOT_STARTED = "1317";
	public static final java.lang.String VOUCHER_ERROR_RESTAURANT_APELDOORN = "1318";
	public static final java.lang.String VOUCHER_ERROR_USER_APELDOORN = "1319";
	public static final java.lang.String VOUCHER_ERROR_CODE_USED = "1320";
	public static final java.lang.String VOUCHER_ERROR_CODE_FREEZED = "1321";
	public static final java.lang.String VOUCHER_ERROR_DEFAULT = "1322";
	
	
	/**
	 * Each flag is true only between the start and end tag of its element; processOkTag tests them
	 * to choose the Voucher setter for the buffered text.
	 */
	private boolean vo = false;
	private boolean vid = false;
	private boolean vtp = false;
	private boolean vnm = false;
	private boolean vdn = false;
	private boolean vsd = false;
	private boolean ved = false;
	private boolean vda = false;
	private boolean vdp = false;
	private boolean vma = false;
	private boolean vpr = false;
	private boolean vcr = false;
	private boolean vca = false;
	
	//Auxiliary objects
	private Voucher voucher = null;
	
	/**
	 * requestResult must exist before parsing, since parseEndTag casts it to
	 * CheckVoucherRequestResult.
	 */
	public XMLCheckVoucherRequestParser () {
		super();
		this.requestResult = new CheckVoucherRequestResult();
	}


	@Override
	protected boolean parseStartTag(String qName) {
		// Tags are matched on the qualified name, so a prefixed name falls through to the base
		// class. Opening vo starts a fresh Voucher and sets ok, so the base class offers text to
		// processOkTag.
		if(qName.equals("vo")){
			this.ok = true;
			this.vo = true;
			this.voucher = new Voucher();
		} else if(qName.equals("vid")){
			this.vid = true;
		} else if(qName.equals("vtp")){
			this.vtp = true;
		} else if(qName.equals("vnm")){
			this.vnm = true;
		} else if(qName.equals("vdn")){
			this.vdn = true;
		} else if(qName.equals("vsd")){
			this.vsd = true;
		} else if(qName.equals("ved")){
			this.ved = true;
		} else if(qName.equals("vda")){
			this.vda = true;
		} else if(qName.equals("vdp")){
			this.vdp = true;
		} else if(qName.equals("vma")){
			this.vma = true;
		} else if(qName.equals("vpr")){
			this.vpr = true;
		} else if(qName.equals("vcr")){
			this.vcr = true;
		} else if(qName.equals("vca")){
			this.vca = true;
		} else {
			return false;
		}
		return true;
	}
	
	@Override
	protected boolean parseEndTag(String qName) {
		// The finished Voucher goes to the result before the local reference is dropped, and
		// clearing ok stops later text from reaching processOkTag.
		if(qName.equals("vo")){
			this.ok = false;
			this.vo = false;
			((CheckVoucherRequestResult) this.requestResult).setVoucher(voucher);
			this.voucher = null;
		} else if(qName.equals("vid")){
			this.vid = false;
		} else if(qName.equals("vtp")){
			this.vtp = false;
		} else if(qName.equals("vnm")){
			this.vnm = false;
		} else if(qName.equals("vdn")){
			this.vdn = false;
		} else if(qName.equals("vsd")){
			this.vsd = false;
		} else if(qName.equals("ved")){
			this.ved = false;
		} else if(qName.equals("vda")){
			this.vda = false;
		} else if(qName.equals("vdp")){
			this.vdp = false;
		} else if(qName.equals("vma")){
			this.vma = false;
		} else if(qName.equals("vpr")){
			this.vpr = false;
		} else if(qName.equals("vcr")){
			this.vcr = false;
		} else if(qName.equals("vca")){
			this.vca = false;
		} else {
			return false;
		}
		return true;
	}
	

	@Override
	protected boolean processOkTag(String characters) {
		// Runs only while ok is on, which in this parser happens only inside vo, so voucher is
		// non-null here. Checks run in order and the first set flag wins: vid text goes to
		// setVoucherCode, vca to setInitialCredit and vcr to setCurrentCredit.
		if (this.vid) {
			this.voucher.setVoucherCode(characters);
		} else if (this.vtp){
			this.voucher.setType(characters);
		} else if (this.vnm){
			this.voucher.setName(characters);
		} else if (this.vdn){
			this.voucher.setVoucherDescription(characters);
		} else if (this.vsd){
			this.voucher.setStartDate(characters);
		} else if (this.ved){
			this.voucher.setEndDate(characters);
		} else if (this.vda){
			// The text reaches BigDecimal untrimmed, so it must be a plain decimal such as 2.50;
			// surrounding whitespace or a non-numeric value makes the constructor throw
			// NumberFormatException.
			this.voucher.setDiscountAmount(new BigDecimal(characters));
		} else if (this.vdp){
			this.voucher.setDiscountPercentage(new BigDecimal(characters));
		} else if (this.vma){
			this.voucher.setMinimumAmount(new BigDecimal(characters));
		} else if (this.vpr){
			this.voucher.setProductId(characters);
		} else if (this.vca) {
			this.voucher.setInitialCredit(new BigDecimal(characters));
		} else if (this.vcr) {
			this.voucher.setCurrentCredit(new BigDecimal(characters));
		} else {
			// False hands the text back to XMLGenericParser, which then tries its emergency
			// handling.
			return false;
		}
		return true;
	}
}
