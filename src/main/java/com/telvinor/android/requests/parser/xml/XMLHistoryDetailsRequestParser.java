/*
 * Fills a given Order with the products of a history reply, building Product, ProductSize and
 * Choice objects while the parse runs. parseStartTag opens a flag per element and creates fresh
 * objects for each "od", "pr" and "sd". processOkTag writes text into whichever object the open
 * flags select. parseEndTag attaches finished choices to the product, finished products to the
 * list, and the list to the order. The same Order is stored in the result and edited in place, so
 * the result carries the products once "od" closes.
 */
package com.telvinor.android.requests.parser.xml;

import com.telvinor.android.deprecateddata.Choice;
import com.telvinor.android.deprecateddata.Order;
import com.telvinor.android.deprecateddata.Product;
import com.telvinor.android.deprecateddata.ProductSize;
import com.telvinor.android.requests.parser.RequestParser;
import com.telvinor.android.requests.result.HistoryDetailsRequestResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XMLHistoryDetailsRequestParser extends XMLGenericParser implements RequestParser {

	private boolean pm = false;
	private boolean pr = false;
	private boolean id = false;
	private boolean nm = false;
	private boolean pc = false;
	private boolean sd = false;

	/**
	 * These working objects are non-null only between their start and end tags, so the reply must
	 * nest "sd" inside "pr" inside "od".
	 */
	private Order order;
	private ArrayList<Product> order_products;
	private ProductSize default_size;
	private Product current_product;
	private ArrayList<Choice> current_selected_choices;
	private Choice current_choice;

	public XMLHistoryDetailsRequestParser(Order ord) {
		this.requestResult = new HistoryDetailsRequestResult();
		((HistoryDetailsRequestResult) this.requestResult).setOrder(ord);
		this.order = ord;
	}

	@Override
	protected boolean parseStartTag(String localName) {
		if (localName.equals("od")) {
			ok = true;
			// A fresh list per "od" means each order block replaces, rather than extends, the
			// products set on the order.
			order_products = new ArrayList<Product>();
		} else if (localName.equals("pm")) {
			pm = true;
		} else if (localName.equals("pr")) {
			pr = true;
			current_product = new Product();
			default_size = new ProductSize();
			current_selected_choices = new ArrayList<Choice>();
		} else if (localName.equals("id")) {
			id = true;
		} else if (localName.equals("nm")) {
			nm = true;
		} else if (localName.equals("pc")) {
			pc = true;
		} else if (localName.equals("sd")) {
			sd = true;
			current_choice = new Choice();
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected boolean parseEndTag(String localName) {
		if (localName.equals("od")) {
			ok = false;
			order.setProducts(this.order_products);
			order_products = null;
		} else if (localName.equals("pm")) {
			pm = false;
		} else if (localName.equals("pr")) {
			pr = false;
			// Each product gets exactly one size, built from the id, name and price read inside
			// this "pr", plus an empty side-dish list.
			current_product.setSizesList(new ArrayList<ProductSize>(Arrays.asList(default_size)));
			current_product.getSizesList().get(0).setSidedishesList(new ArrayList<>());
			current_product.setSelectedChoices(current_selected_choices);
			order_products.add(current_product);
			default_size = null;
			current_product = null;
			current_selected_choices = null;
		} else if (localName.equals("id")) {
			id = false;
		} else if (localName.equals("nm")) {
			nm = false;
		} else if (localName.equals("pc")) {
			pc = false;
		} else if (localName.equals("sd")) {
			sd = false;
			// Choices are appended in document order to the current product's selection list.
			current_selected_choices.add(current_choice);
			current_choice = null;
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected boolean processOkTag(String content) {
		if (pm) {
			order.setPaymentMethod(content);
		} else if (pr) {
			// Inside "pr", an open "sd" decides whether id, nm and pc describe a choice or the
			// product's single size.
			if (sd) {
				if (id) {
					current_choice.setChoiceID(content);
				} else if (nm) {
					current_choice.setName(content);
				} else if (pc) {
					// The same parsed price is used for both delivery and pickup.
					current_choice.setDeliveryPrice(parseCharsToDecimal(content));
					current_choice.setPickupPrice(parseCharsToDecimal(content));
				}
			} else {
				if (id) {
					default_size.setSizeid(content);
				} else if (nm) {
					// Only the first character is upper-cased; the rest keeps its case.
					content = content.substring(0, 1).toUpperCase() + content.substring(1);
					String parsedName;
					String parsedSize = null;

					// The greedy pattern spans from the first '[' to the last ']', so "Pizza
					// [Large]" yields name "Pizza" and size "Large"; with no brackets the whole
					// text is the name and the size stays null.
					Pattern p = Pattern.compile("\\[.*\\]");
					Matcher m = p.matcher(content);
					parsedName = content;
					while (m.find()) {
						if (m.group() != null) {
							parsedName = content.replace(m.group(), "").trim();
							parsedSize = m.group().replace("[", "").replace("]", "").trim();
						}
					}

					default_size.setName(parsedSize);
					current_product.setName(parsedName);
				} else if (pc) {
					default_size.setDeliveryPrice(parseCharsToDecimal(content));
					default_size.setPickupPrice(parseCharsToDecimal(content));
				}
			}
		} else {
			// Text outside both "pm" and "pr" returns false.
			return false;
		}
		return true;
	}
}
