/*
 * Holds discounts grouped in a map from a restaurant String key to a list. The field is null until
 * set, and the getter returns the stored map itself.
 */
package com.telvinor.android.requests.result;

import com.telvinor.android.deprecateddata.Discount;

import java.util.ArrayList;
import java.util.HashMap;

public class DiscountRequestResult extends RequestResult {

	private HashMap<String, ArrayList<Discount>> discountsPerRestaurant;

	public HashMap<String, ArrayList<Discount>> getDiscountsPerRestaurant() {
		return discountsPerRestaurant;
	}

	public void setDiscountsPerRestaurant(HashMap<String, ArrayList<Discount>> discountsPerRestaurant) {
		this.discountsPerRestaurant = discountsPerRestaurant;
	}

}
