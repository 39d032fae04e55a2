/*
 * Represents a menu product: a list of sizes with one of them selected, the chosen options, weekly
 * availability windows and per-date exception windows. Setting the size list selects its first
 * entry. Prices, id strings and the minimum-order flag are derived from the selected size plus the
 * chosen options. Availability checks use exception windows for the order date first and fall back
 * to weekly windows only when there are none; they return the out-of-range periods as text, or
 * null when the order time fits. copy builds a new product that shares the original's lists.
 */
package com.telvinor.android.deprecateddata;

import com.telvinor.android.common.logs.TakeawayLog;
import com.telvinor.android.repositories.enums.OrderMode;
import com.telvinor.android.repositories.time.TimeUtils;
import com.telvinor.android.repositories.time.TimeWindow;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class Product implements Serializable {

    private static final long serialVersionUID = -6453378367605313983L;
    private String name, categoryName, photourl, remark;
    private ProductSize selectedSize;
    private boolean available;
    /**
     * Being transient, the score is not serialized and reads back as 0.0, yet it still takes part
     * in equals and hashCode.
     */
    private transient double searchScore; // for search results only
    private ArrayList<Choice> selected_choices;
    private ArrayList<DeliveryWindow> productTimes;
    private ArrayList<ProductSize> sizesList;

    /**
     * Keyed by the millisecond time of a date with its time cleared, as produced by
     * TimeUtils.getDateWithoutTime. This field is not part of equals, hashCode or copy.
     */
    private Map<Long, List<TimeWindow>> exceptionTimes;

    public Product() {
        super();
        // Starts as an empty choice list so the price loop can iterate without a null check.
        // setSelectedChoices can still replace it with null.
        selected_choices = new ArrayList<>();
        available = true;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getPhotourl() {
        return this.photourl;
    }

    public void setSelectedChoices(ArrayList<Choice> selected_choices) {
        this.selected_choices = selected_choices;
    }

    public ArrayList<Choice> getSelectedChoices() {
        return this.selected_choices;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean getAvailable() {
        return this.available;
    }

    public void setAvailabilityTimes(ArrayList<DeliveryWindow> productTimes) {
        this.productTimes = productTimes;
    }

    public ArrayList<DeliveryWindow> getAvailabilityTimes() {
        return this.productTimes;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public double getSearchScore() {
        return this.searchScore;
    }

    public void setSearchScore(double searchScore) {
        this.searchScore = searchScore;
    }

    /**
     * Return the product price for specific orderMode
     * @param orderMode
     * @return price of the product
     */
    public BigDecimal getPrice(OrderMode orderMode) {
        // Returns zero for DELIVERY_AND_PICKUP or any other mode, when no size is selected, or
        // when the selected size lacks the price for the requested mode.
        if (this.selectedSize != null && orderMode == OrderMode.DELIVERY && this.selectedSize.getDeliveryPrice() != null) {
            return this.selectedSize.getDeliveryPrice();
        } else if (this.selectedSize != null && orderMode == OrderMode.PICKUP && this.selectedSize.getPickupPrice() != null) {
            return this.selectedSize.getPickupPrice();
        } else {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Return the product price with all the choices added (+ side dishes price)
     * @param orderMode
     * @return price of the selected size plus the prices of the selected choices
     */
    public BigDecimal getPriceWithAdditions(OrderMode orderMode) {
        BigDecimal price = BigDecimal.ZERO;

        if (selectedSize != null) {
            // The base price comes from ProductSize.getPrice for the mode, and then each selected
            // choice adds its own price, with Choice turning missing prices into zero. With no
            // selected size the result is zero and the choices are ignored. Example: a size of
            // 8.50 plus choices of 1.00 and 0.50 gives 10.00.
            price = selectedSize.getPrice(orderMode);
                for (Choice choice : selected_choices) {
                    price = price.add(choice.getPrice(orderMode));
                }

        }
        return price;
    }

    public ArrayList<ProductSize> getSizesList() {
        return sizesList;
    }

    public void setSizesList(ArrayList<ProductSize> sizesList) {
        this.sizesList = sizesList;
        // Because the first size is selected here, any setSelectedSize call must come after
        // setSizesList or it is overwritten. An empty or null list clears the selection.
        if (sizesList != null && !sizesList.isEmpty()) {
            this.selectedSize = sizesList.get(0);
        } else {
            this.selectedSize = null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Product p2 = (Product) o;

        if (available != p2.available)
            return false;
        // Double.compare treats two NaN scores as equal and tells 0.0 apart from -0.0, which
        // matches the bit-based hash below.
        if (Double.compare(p2.searchScore, searchScore) != 0)
            return false;
        if (selected_choices != null ? !selected_choices.equals(p2.selected_choices) : p2.selected_choices != null)
            return false;
        if (name != null ? !name.equals(p2.name) : p2.name != null)
            return false;
        if (categoryName != null ? !categoryName.equals(p2.categoryName) : p2.categoryName != null)
            return false;
        if (photourl != null ? !photourl.equals(p2.photourl) : p2.photourl != null)
            return false;
        if (productTimes != null ? !productTimes.equals(p2.productTimes) : p2.productTimes != null)
            return false;
        if (sizesList != null ? !sizesList.equals(p2.sizesList) : p2.sizesList != null)
            return false;
        if (selectedSize != null ? !selectedSize.equals(p2.selectedSize) : p2.selectedSize != null)
            return false;
        if (remark != null ? !remark.equals(p2.remark) : p2.remark != null)
            return false;
        return true;

    }

    @Override
    public int hashCode() {

        int result;
        long temp;
        result = selected_choices != null ? selected_choices.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (categoryName != null ? categoryName.hashCode() : 0);
        result = 31 * result + (photourl != null ? photourl.hashCode() : 0);
        result = 31 * result + (available ? 1 : 0);
        result = 31 * result + (productTimes != null ? productTimes.hashCode() : 0);
        result = 31 * result + (sizesList != null ? sizesList.hashCode() : 0);
        result = 31 * result + (selectedSize != null ? selectedSize.hashCode() : 0);
        result = 31 * result + (remark != null ? remark.hashCode() : 0);
        temp = Double.doubleToLongBits(searchScore);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    public ProductSize getSelectedSize() {
        return selectedSize;
    }

    public void setSelectedSize(ProductSize selectedSize) {
        this.selectedSize = selectedSize;
    }

    public ArrayList<ProductSize> getProductSizesByMethod(OrderMode orderMode) {
        ArrayList<ProductSize> productSizes = new ArrayList<>();
        // sizesList must be non-null. A size is kept when its numeric delivery method equals the
        // DELIVERY_AND_PICKUP type or the requested mode's type. Sizes with a null method are
        // dropped, and a non-numeric method throws NumberFormatException.
        for (ProductSize productSize : sizesList) {
            if (productSize.getDeliveryMethod() != null) {
                int type = Integer.parseInt(productSize.getDeliveryMethod());
                if (type == OrderMode.DELIVERY_AND_PICKUP.getType() || type == orderMode.getType()) {
                    productSizes.add(productSize);
                }
            }
        }
        return productSizes;
    }


    public String checkAvailableWithinDeliveryTime(Calendar orderCalendar, Calendar currentTime) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String message = null;

        List<TimeWindow> timeWindows = null;
        if (exceptionTimes != null) {
            // Looks up exception windows for the order's date. A date that has an entry overrides
            // the weekly schedule completely.
            timeWindows = exceptionTimes.get(TimeUtils.getDateWithoutTime(orderCalendar).getTimeInMillis());
        }

        if (timeWindows != null) {
            for (TimeWindow timeWindow : timeWindows) {
                // Each exception window that the time check reports as BEFORE or AFTER adds its
                // period to the message, and other windows add nothing. Unlike the weekly path, a
                // fitting window does not clear periods already collected, so the result is null
                // only when every window fits or the list is empty.
                TimeUtils.TimeStatus checkWindowTime = TimeUtils.checkTimeBetween(timeWindow.getStartTime(), timeWindow.getEndTime(), currentTime, orderCalendar);
                switch (checkWindowTime) {
                    case AFTER:
                    case BEFORE:
                        String period = generateOutOrderTimeString(timeWindow.getStartTime(), timeWindow.getEndTime());
                        if (message != null) {
                            message += ", " + period;
                        } else {
                            message = period;
                        }
                        break;
                    default:
                        break;
                }
            }
        }else {
            // getAvailabilityTimes must be non-null here. Only windows whose weekday, parsed as an
            // integer, equals Calendar.DAY_OF_WEEK (1 for Sunday through 7 for Saturday) are
            // checked, and if none match the method returns null.
            for (DeliveryWindow window : getAvailabilityTimes()) {
                if (Integer.parseInt(window.getWeekday()) != orderCalendar.get(Calendar.DAY_OF_WEEK)) {
                    continue;
                }
                Calendar startTime = Calendar.getInstance();
                // Parsing HH:mm gives a time on the epoch date, so the order's year, month and day
                // are copied in to place the window on the order date.
                startTime.setTime(sdf.parse(window.getStartTime()));
                startTime.set(Calendar.YEAR, orderCalendar.get(Calendar.YEAR));
                startTime.set(Calendar.MONTH, orderCalendar.get(Calendar.MONTH));
                startTime.set(Calendar.DAY_OF_MONTH, orderCalendar.get(Calendar.DAY_OF_MONTH));

                Calendar endTime = Calendar.getInstance();
                endTime.setTime(sdf.parse(window.getEndTime()));
                endTime.set(Calendar.YEAR, orderCalendar.get(Calendar.YEAR));
                endTime.set(Calendar.MONTH, orderCalendar.get(Calendar.MONTH));
                endTime.set(Calendar.DAY_OF_MONTH, orderCalendar.get(Calendar.DAY_OF_MONTH));

                String generatedMessage = generateDeliveryTimeText(orderCalendar, startTime, endTime, currentTime);
                if (generatedMessage != null) {
                    if (message == null) {
                        message = generatedMessage;
                    } else {
                        message += ", " + generatedMessage;
                    }
                } else {
                    // A single window containing the current time makes the product available, so
                    // the method returns null at once and drops any periods already collected.
                    return null;
                }
            }
        }
        return message;
    }

    /**
     * Shifts the window across midnight relative to the order hour, using 07:00 as the day
     * boundary, then checks whether currentTime falls inside it, with both ends inclusive.
     * Example: an order at 20:00 with a 22:00 to 02:00 window moves the end to 02:00 the next day.
     * An order at 01:00 with an 18:00 to 02:00 window moves the start back to 18:00 the previous
     * day. The passed calendars are modified in place. Returns null when in time, otherwise the
     * formatted period.
     */
    private String generateDeliveryTimeText(Calendar orderCalendar, Calendar startTime, Calendar endTime, Calendar currentTime) {
        String errorMessage = null;
        boolean isInTime = true;
        // Times before 07:00 belong to the day after the order day
        if (startTime.get(Calendar.HOUR_OF_DAY) < 7 && orderCalendar.get(Calendar.HOUR_OF_DAY) >= 7) {
            startTime.add(Calendar.DATE, 1);
        } else if (startTime.get(Calendar.HOUR_OF_DAY) >= 7 && orderCalendar.get(Calendar.HOUR_OF_DAY) < 7) {
            startTime.add(Calendar.DATE, -1);
        }

        if (endTime.get(Calendar.HOUR_OF_DAY) < 7 && orderCalendar.get(Calendar.HOUR_OF_DAY) >= 7) {
            endTime.add(Calendar.DATE, 1);
        } else if (endTime.get(Calendar.HOUR_OF_DAY) >= 7 && orderCalendar.get(Calendar.HOUR_OF_DAY) < 7) {
            endTime.add(Calendar.DATE, -1);
        }
        // && binds tighter than ||, so this reads as strictly inside the window, or equal to
        // either end.
        if (currentTime.getTimeInMillis() > startTime.getTimeInMillis() && currentTime.getTimeInMillis() < endTime.getTimeInMillis() || (currentTime.getTimeInMillis() == startTime.getTimeInMillis()) || (currentTime.getTimeInMillis() == endTime.getTimeInMillis())) {
            isInTime = true;
        } else {
            isInTime = false;
            errorMessage = generateOutOrderTimeString(startTime, endTime);
        }

        if (isInTime) {
            errorMessage = null;
        }
        return errorMessage;
    }

    /**
     * Formats both ends as 24-hour HH:mm joined by " - ", for example 18:00 - 22:30.
     */
    private String generateOutOrderTimeString(Calendar startTime, Calendar endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String startTimeString = sdf.format(startTime.getTime());
        String endTimeString = sdf.format(endTime.getTime());
        return startTimeString + " - " + endTimeString;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getProductAndChoicesIds() {
        // An empty string means there is no usable size id, and choices are not listed without
        // one.
        if (selectedSize == null || selectedSize.getSizeid() == null || selectedSize.getSizeid().isEmpty()) {
            return "";
        }
        // Example: size id 12 with choices 5 and 7 gives "12,5,7".
        StringBuilder builder = new StringBuilder(selectedSize.getSizeid());
        if (selected_choices != null) {
            for (Choice choice : selected_choices) {
                builder.append(",").append(choice.getChoiceID());
            }
        }
        return builder.toString();
    }

    public boolean shouldExcludeFromMinimum() {
        return isProductExcludeFromMinimum() || isChoicesExcludeFromMinimum();
    }

    /**
     * Requires a non-null selectedSize. shouldExcludeFromMinimum checks the size before any
     * choice.
     */
    public boolean isProductExcludeFromMinimum() {
        return selectedSize.isExcludedFromMinimum();
    }

    public boolean isChoicesExcludeFromMinimum() {
        boolean isAnyExcludedFromMinimum = false;
        if (selected_choices != null) {
            // The loop stops at the first choice flagged as excluded, and null entries are
            // skipped.
            for (int i = 0; (i < selected_choices.size() && !isAnyExcludedFromMinimum); i++) {
                if (selected_choices.get(i) != null) {
                    isAnyExcludedFromMinimum = selected_choices.get(i)
                            .isExcludedFromMinimum();
                }
            }
        }
        return isAnyExcludedFromMinimum;
    }

    public String getId() {
        // Returns the first size's id, not the selected size's, so the id stays the same when
        // another size is selected.
        if (sizesList != null && !sizesList.isEmpty()) {
            return sizesList.get(0).getSizeid();
        } else {
            return null;
        }
    }

    public Product copy() {
        TakeawayLog.log("Create a copy of product: " + getProductAndChoicesIds());
        Product productCopy = new Product();
        productCopy.setAvailable(this.getAvailable());
        // The copy starts with a zero search score. It shares the choice, availability and size
        // lists with this product, so adding a choice to one also changes the other.
        productCopy.setSearchScore(0);
        productCopy.setSelectedChoices(this.getSelectedChoices());
        productCopy.setName(this.getName());
        productCopy.setCategoryName(this.getCategoryName());
        productCopy.setPhotourl(this.getPhotourl());
        productCopy.setAvailabilityTimes(this.getAvailabilityTimes());
        productCopy.setSizesList(this.getSizesList());
        // Must follow setSizesList, which resets the selection to the first size. This call
        // restores the original product's selection.
        productCopy.setSelectedSize(this.getSelectedSize());
        productCopy.setRemark(this.remark);
        return productCopy;
    }

    @NotNull
    public String getProductNameWithSizeSuffix(String productSize) {
        String productName = this.name;
        // Removes everything from the first '[' to the last ']' before appending the new suffix,
        // so "Pizza [Small]" with "Large" becomes "Pizza [Large]". An empty size leaves the name
        // untouched.
        if (!productSize.isEmpty()) {
            productName = productName.replaceAll("\\[.*]", "").trim();
            productName = productName.concat(" [" + productSize + "]");
        }
        return productName;
    }

    public Map<Long, List<TimeWindow>> getExceptionTimes() {
        return exceptionTimes;
    }

    public void setExceptionTimes(Map<Long, List<TimeWindow>> exceptionTimes) {
        this.exceptionTimes = exceptionTimes;
    }

}
