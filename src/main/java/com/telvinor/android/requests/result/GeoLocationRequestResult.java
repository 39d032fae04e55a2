/*
 * Plain result object whose postal code, country, city and province carry the location data, while
 * updateRequest and restaurantIDToProcess carry request values back to whoever handles the result.
 * All values go in through setters; strings stay null and updateRequest stays false until set.
 */
package com.telvinor.android.requests.result;

/**
 * Location data for a restaurant, with the update flag and restaurant id of the request.
 */
public class GeoLocationRequestResult extends RequestResult {

	private boolean updateRequest;
	private String restaurantIDToProcess;
	private String postcode;
	/**
	 * A plain string, not the Country type the parameter classes use.
	 */
	private String country;
	private String city;
	private String province;

	public boolean isUpdateRequest() {
		return updateRequest;
	}

	public void setUpdateRequest(boolean updateRequest) {
		this.updateRequest = updateRequest;
	}

	public String getRestaurantIDToProcess() {
		return restaurantIDToProcess;
	}

	public void setRestaurantIDToProcess(String restaurantIDToProcess) {
		this.restaurantIDToProcess = restaurantIDToProcess;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

}
