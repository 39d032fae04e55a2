/*
 * Element-driven parser that turns a discount XML response into a map from restaurant id to that
 * restaurant's list of Discount objects, and stores the map in a DiscountRequestResult.
 * parseStartTag and parseEndTag set or clear one boolean per element and create or hand off the
 * containers. processOkTag reads those flags to route each text value to the right field. The
 * expected nesting is dc containing rc, rc containing ri and dr, and dr containing dt, dd, ddm and
 * di. The map reaches the result only when dc closes.
 */
package com.telvinor.android.requests.parser.xml;

import com.telvinor.android.deprecateddata.Discount;
import com.telvinor.android.requests.parser.RequestParser;
import com.telvinor.android.requests.result.DiscountRequestResult;

import java.util.ArrayList;
import java.util.HashMap;

public class XMLDiscountRequestParser extends XMLGenericParser implements RequestParser{

	
	private String restaurantId;
	/**
	 * Each flag is true only between its element's start and end tags, and processOkTag uses the
	 * flags to decide where text goes.
	 */
	private boolean rc = false;
	private boolean ri = false;
	private boolean dr = false;
	private boolean di = false;
	private boolean dt = false;
	private boolean dd = false;
	private boolean ddm = false;
	
	private Discount discount;
	
	private HashMap<String, ArrayList<Discount>> discountLists;
	private ArrayList<Discount> discountList;
	
	public XMLDiscountRequestParser(){
		super();
		
		this.requestResult = new DiscountRequestResult();
	}
	
	@Override
	protected boolean parseStartTag(String localName){
		
		if(localName.equals("dc")){
			
			discountLists = new HashMap<String, ArrayList<Discount>>();
			// Marks that the dc root has been entered. The flag is cleared again when dc closes.
			ok = true;
		}else if (localName.equals("rc")){
			
			discountList = new ArrayList<Discount>();
			this.rc = true;
		}else if (localName.equals("ri")){
			
			this.ri = true;
		}else if (localName.equals("dr")){
			
			discount = new Discount();
			this.dr = true;
		}else if (localName.equals("di")){
			
			this.di = true;
		}else if (localName.equals("dt")){
			
			this.dt = true;
		}else if (localName.equals("dd")){
			this.dd = true;
		}else if (localName.equals("ddm")){
			this.ddm = true;
		}else{
			return false;
		}
		return true;
	}
	
	@Override
	protected boolean parseEndTag(String localName){
		
		if(localName.equals("dc")){
			
			((DiscountRequestResult) this.requestResult).setDiscountsPerRestaurant(discountLists);
			discountLists = null;
			ok = false;
		}else if (localName.equals("rc")){
			
			// An rc block with no ri text has a null restaurantId, so its list is dropped. For
			// example, rc holding two dr and no ri adds nothing to the map.
			if(restaurantId != null && discountList != null){
				discountLists.put(restaurantId, discountList);
				restaurantId = null;
				discountList = null;
			}
			this.rc = false;
		}else if (localName.equals("ri")){
			
			this.ri = false;
		}else if (localName.equals("dr")){
			
			if(discount != null){
				// Depends on dr appearing inside rc, since discountList is created only at an rc
				// start tag.
				discountList.add(discount);
				
				discount = null;
			}
			this.dr = false;
		}else if (localName.equals("di")){
			
			this.di = false;
		}else if (localName.equals("dt")){
			
			this.dt = false;
		}else if (localName.equals("dd")){
			
			this.dd = false;
		}else if (localName.equals("ddm")){
			
			this.ddm = false;
		}else{
			return false;
		}
		return true;
	}
	
	protected boolean processOkTag(String string){
		if(rc){
			
			// ri is checked first, so text inside ri is always taken as the restaurant id.
			if(ri){
				this.restaurantId = string;
			}else if(dr && !di){
				//Inside a discount, di values are ignored
				if(dt){
					discount.setName(string);
				}else if(dd){
					discount.setDescription(string);
				}else if(ddm){
					discount.setOrderMode(string);
				}
			}
		}else{
			// Text outside any rc is not handled here, and false tells the caller so.
			return false;
		}
		
		return true;
		
	}

}
