/*
 * Turns the legacy menu response into the Menu model. convertMenu builds categories and product
 * sizes first, because each product is attached to the first category whose id list contains it
 * and to its sizes looked up by id. Additions, addition groups, discounts and the plastic bag are
 * converted independently of each other. Every result is a LinkedHashMap keyed by id, so entries
 * keep the order of the source lists, and a repeated id replaces the earlier value while keeping
 * its original position. Entries that lack required fields are dropped rather than failing the
 * whole menu, but an unparseable time string throws ParseException out of convertMenu.
 */
package com.telvinor.android.repositories.menu.model.fallback;

import com.telvinor.android.repositories.additivesallergens.AdditivesAllergens;
import com.telvinor.android.repositories.enums.MeasureUnit;
import com.telvinor.android.repositories.menu.model.Category;
import com.telvinor.android.repositories.menu.model.Menu;
import com.telvinor.android.repositories.menu.model.discounts.CombinationDiscount;
import com.telvinor.android.repositories.menu.model.discounts.DiscountAbstract;
import com.telvinor.android.repositories.menu.model.discounts.NthDiscount;
import com.telvinor.android.repositories.menu.model.discounts.OrderDiscount;
import com.telvinor.android.repositories.menu.model.discounts.ProductDiscount;
import com.telvinor.android.repositories.menu.model.products.Addition;
import com.telvinor.android.repositories.menu.model.products.AdditionGroup;
import com.telvinor.android.repositories.menu.model.products.FoodInformation;
import com.telvinor.android.repositories.menu.model.products.PlasticBag;
import com.telvinor.android.repositories.menu.model.products.ProductGroup;
import com.telvinor.android.repositories.menu.model.products.ProductSize;
import com.telvinor.android.repositories.time.Availability;
import com.telvinor.android.repositories.time.TimeWindow;
import com.telvinor.android.repositories.utils.HeadacheUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class MenuLegacyConverter {

    private static final String regex = "\\[.*]"; //NON-NLS
    /**
     * The pattern is greedy: it matches from the first '[' to the last ']' on a line, so "Pizza
     * [large] [thin]" yields the single match "[large] [thin]".
     */
    private static final Pattern pattern = Pattern.compile("\\[.*]");
    /**
     * Parses only a time of day, so the parsed Date falls on 1 January 1970 in the default time
     * zone, and only its hour, minute and second carry meaning.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH); //NON-NLS

    @Inject
    public MenuLegacyConverter() {
    }

    /**
     * Categories and sizes are built before products because convertProducts reads both maps.
     */
    public Menu convertMenu(MenuResultLegacy menuResult) throws ParseException {
        LinkedHashMap<String, Category> categories = convertCategories(menuResult.getMenu().getCategories());
        LinkedHashMap<String, ProductSize> productSizes = convertProductSizes(menuResult.getMenu().getProductsAndSizes());
        LinkedHashMap<String, ProductGroup> products = convertProducts(productSizes, menuResult.getMenu().getProducts(), categories);
        LinkedHashMap<String, AdditionGroup> additionGroups = convertAdditionGroups(menuResult.getMenu().getAdditionGroups());
        LinkedHashMap<String, Addition> additions = convertAdditions(menuResult.getMenu().getAdditions());
        LinkedHashMap<String, DiscountAbstract> discounts = convertDiscounts(menuResult.getMenu().getDiscounts());
        PlasticBag plasticBag = convertAutoAddProducts(menuResult.getMenu().getPlasticBag());
        // Popular dishes are passed through as they are, without checking them against the product
        // map.
        List<String> popularDishes = menuResult.getPopularDishes();
        return new Menu(categories, products, productSizes, additionGroups, additions, discounts, plasticBag, popularDishes);
    }

    private LinkedHashMap<String, Category> convertCategories(ArrayList<CategoryLegacy> categoriesLegacy) throws ParseException {
        LinkedHashMap<String, Category> categories = new LinkedHashMap<>();
        // A null category list (no "cs" element) yields an empty map rather than failing.
        if (categoriesLegacy == null) {
            return categories;
        }
        for (CategoryLegacy category : categoriesLegacy) {
            // Order times become a map of time windows; the exception times are passed through
            // unchanged.
            Availability availability = new Availability(convertOrderTimes(category.getOrderTimes()), category.getOrderExceptionTimes());
            Category newCategory = new Category(category.getId(), category.getName(), category.getDescription(),
                    category.getImagePath(), category.getProductIds(), availability);
            // A category with a null id is dropped, and a repeated id replaces the earlier
            // category in the map.
            if (category.getId() != null) {
                categories.put(newCategory.getId(), newCategory);
            }
        }

        return categories;
    }

    /**
     * Each legacy entry is one operating date with a list of start and end strings, and each pair
     * becomes a TimeWindow, e.g. "08:30:00" to "22:00:00". Dates with no windows are left out, and
     * two entries that map to the same key leave only the later list. A non-numeric operating date
     * throws NumberFormatException from Integer.valueOf.
     */
    private LinkedHashMap<Integer, List<TimeWindow>> convertOrderTimes(List<TimeWindowLegacy> orderTimesLegacy) throws ParseException {
        LinkedHashMap<Integer, List<TimeWindow>> orderTimes = new LinkedHashMap<>();
        if (orderTimesLegacy != null) {
            for (TimeWindowLegacy window : orderTimesLegacy) {
                List<TimeWindow> windows = new ArrayList<>();
                if (window.getWindows() != null) {
                    for (TimeWindowLegacy.TimeHolder hour : window.getWindows()) {
                        // getInstance starts at the current time, but setTime then replaces the
                        // whole value with the parsed time.
                        Calendar startTime = Calendar.getInstance();
                        Calendar endTime = Calendar.getInstance();

                        startTime.setTime(formatter.parse(hour.getStartTime()));
                        endTime.setTime(formatter.parse(hour.getEndTime()));
                        windows.add(new TimeWindow(startTime, endTime));
                    }
                }

                if (!windows.isEmpty()) {
                    orderTimes.put(HeadacheUtil.getCalendarByWS(Integer.valueOf(window.getOperatingDate())), windows);
                }
            }
        }

        return orderTimes;
    }

    private LinkedHashMap<String, ProductGroup> convertProducts(Map<String, ProductSize> productSizes,
                                                                ArrayList<ProductLegacy> products, Map<String, Category> categories) {

        LinkedHashMap<String, ProductGroup> productGroups = new LinkedHashMap<>();
        for (ProductLegacy product : products) {
            Category productCategory = null;
            // A linear search over the categories for each product: the first category in
            // insertion order that lists the product id wins. A product found in no category is
            // dropped below.
            for (Map.Entry<String, Category> cat : categories.entrySet()) {
                if (cat.getValue().getProductIds().contains(product.getId())) {
                    productCategory = cat.getValue();
                    break;
                }
            }

            String name = product.getName();

            // Only the first character is upper-cased, e.g. "pizza [large]" becomes "Pizza
            // [large]".
            name = name.substring(0, 1).toUpperCase() + name.substring(1); //First letter upercase

            // Strip the bracketed size part from the product name
            Matcher m = pattern.matcher(name);
            String cleanName = name;
            // The bracketed part is cut out and the rest trimmed, e.g. "Pizza [large]" becomes
            // "Pizza". A name without brackets stays as it is.
            while (m.find()) {
                String found = m.group();
                if (found != null) {
                    cleanName = name.replace(m.group(), "").trim();
                }
            }

            LinkedHashMap<String, ProductSize> prodSizes = new LinkedHashMap<>();
            // Each size id is looked up in the converted sizes. An id that was filtered out there
            // maps to null here rather than being skipped.
            for (String sizeId : product.getProductSizeIds()) {
                prodSizes.put(sizeId, productSizes.get(sizeId));
            }

            FoodInformation foodInformation = null;

            // Products need both an id and a category. Food information is converted only for
            // products that are kept.
            if (product.getId() != null && productCategory != null) {
                if (product.getFoodInformation() != null) {
                    foodInformation = convertFoodInformation(product.getFoodInformation());
                }
                ProductGroup prod = new ProductGroup(product.getId(), cleanName, product.getDescription(), product.getImagePath(),
                        productCategory, prodSizes, product.getProductSizeIds(), foodInformation);
                productGroups.put(prod.getId(), prod);
            }
        }
        return productGroups;
    }

    /**
     * Returns the bracket text without its brackets, e.g. "Pizza [ Large ]" gives "Large". A name
     * with no brackets is returned unchanged, so it serves as the size name.
     */
    private String getProductSizeName(String name) {
        Matcher m = pattern.matcher(name);
        while (m.find()) {
            String found = m.group();
            if (found != null) {
                return m.group().replace("]", "").replace("[", "").trim();
            }

        }
        return name;
    }

    private LinkedHashMap<String, ProductSize> convertProductSizes(ArrayList<ProductLegacy> productsAndSizesLegacy) {
        LinkedHashMap<String, ProductSize> productSizes = new LinkedHashMap<>();
        // A size needs an id and a name. Missing prices default to zero, and xfm becomes true only
        // when it is exactly 1, so a null xfm counts as false.
        for (ProductLegacy productSize : productsAndSizesLegacy) {
            if (productSize != null && productSize.getId() != null && productSize.getName() != null) {
                FoodInformation foodInformation = null;

                if (productSize.getFoodInformation() != null) {
                    foodInformation = convertFoodInformation(productSize.getFoodInformation());
                }

                // Additives and allergens come out null when both lists are empty, while the full
                // food information is kept separately.
                ProductSize size = new ProductSize(productSize.getId(), getProductSizeName(productSize.getName()),
                        productSize.getDescription(), productSize.getOrderMode(),
                        productSize.getDeliveryPrice() != null ? productSize.getDeliveryPrice() : BigDecimal.ZERO,
                        productSize.getPickupPrice() != null ? productSize.getPickupPrice() : BigDecimal.ZERO, productSize.getAdditionGroupIds(),
                        productSize.getFoodInformation() != null ? convertAdditivesAllergens(productSize.getFoodInformation()) : null,
                        foodInformation,
                        productSize.getXfm() != null && productSize.getXfm() == 1);
                productSizes.put(size.getId(), size);
            }
        }
        return productSizes;
    }

    private LinkedHashMap<String, AdditionGroup> convertAdditionGroups(ArrayList<AdditionGroupLegacy> additionGroupLegacies) {
        LinkedHashMap<String, AdditionGroup> additionGroups = new LinkedHashMap<>();

        for (AdditionGroupLegacy group : additionGroupLegacies) {
            // A group needs a name, a layout type and addition ids, and it is keyed by its
            // getUniqueId value rather than its name.
            if (group.getName() != null && group.getLayoutType() != null && group.getAdditionIds() != null) {
                AdditionGroup newGroup = new AdditionGroup(group.getName(), group.getLayoutType(), group.getAdditionIds());
                additionGroups.put(newGroup.getUniqueId(), newGroup);
            }

        }
        return additionGroups;
    }

    private LinkedHashMap<String, Addition> convertAdditions(ArrayList<AdditionProductLegacy> additionsLegacy) {

        LinkedHashMap<String, Addition> additions = new LinkedHashMap<>();

        for (AdditionProductLegacy addition : additionsLegacy) {
            // An addition needs an id and a name. Missing prices default to zero, as for product
            // sizes.
            if (addition != null && addition.getId() != null && addition.getName() != null) {
                FoodInformation foodInformation = null;

                if (addition.getFoodInformation() != null) {
                    foodInformation = convertFoodInformation(addition.getFoodInformation());
                }

                Addition newAddition = new Addition(addition.getId(), addition.getName(),
                        addition.getDeliveryPrice() != null ? addition.getDeliveryPrice() : BigDecimal.ZERO,
                        addition.getPickupPrice() != null ? addition.getPickupPrice() : BigDecimal.ZERO, addition.getXfm() == 1,
                        addition.getFoodInformation() != null ? convertAdditivesAllergens(addition.getFoodInformation()) : null,
                        foodInformation);
                additions.put(newAddition.getId(), newAddition);
            }
        }
        return additions;
    }

    private LinkedHashMap<String, DiscountAbstract> convertDiscounts(ArrayList<DiscountLegacy> discounts) {
        LinkedHashMap<String, DiscountAbstract> convertedDiscounts = new LinkedHashMap<>();

        // A null discount list gives an empty map, just as a null category list does.
        if (discounts == null) {
            return convertedDiscounts;
        }

        for (DiscountLegacy discount : discounts) {

            DiscountAbstract discountAbstract = null;

            // Type codes 1 to 4 choose the discount subclass. Any other code leaves
            // discountAbstract null, so that discount is skipped.
            switch (discount.getType()) {
                case 1:
                    discountAbstract = convertProductDiscount(discount);
                    break;

                case 2:
                    discountAbstract = convertNthDiscount(discount);
                    break;

                case 3:
                    discountAbstract = convertCombinationDiscount(discount);
                    break;

                case 4:
                    discountAbstract = convertOrderDiscount(discount);
                    break;

                default:
                    break;
            }

            if (discountAbstract != null) {
                convertedDiscounts.put(discountAbstract.getId(), discountAbstract);
            }
        }

        return convertedDiscounts;
    }

    /**
     * Each discount gets a single value chosen by calculation type: the amount, the special price
     * or the percentage field. Any other calculation type gives zero.
     */
    private BigDecimal getAmountForCalculationType(DiscountLegacy discount) {
        switch (discount.getCalculationType()) {
            case AMOUNT:
                return discount.getAmount();

            case SPECIAL_PRICE:
                return discount.getPrice();

            case PERCENTAGE:
                return discount.getPercentage();

            default:
                return BigDecimal.ZERO;
        }
    }

    /**
     * A discount without product groups gets an empty list, so the discount constructors never
     * receive null groups.
     */
    private ArrayList<ArrayList<String>> getProductIdGroups(DiscountLegacy discount) {
        // A discount without a "kg" element has no product groups.
        ArrayList<ArrayList<String>> groups = discount.getProductIdGroups();
        return groups != null ? groups : new ArrayList<>();
    }

    /**
     * All four builders share the same leading arguments. calculateAdditions becomes true only
     * when it is exactly 1.
     */
    private ProductDiscount convertProductDiscount(DiscountLegacy discount) {
        return new ProductDiscount(discount.getId(), discount.getName(), discount.getDescription(), discount.getCalculationType(),
                getAmountForCalculationType(discount), discount.getCalculateAdditions() == 1, discount.getOrderMode(),
                HeadacheUtil.getCalendarByWS(discount.getWeekday()), getProductIdGroups(discount));
    }

    /**
     * An Nth discount also carries the product number and a repeat flag, which is true only when
     * repeat is exactly 1.
     */
    private NthDiscount convertNthDiscount(DiscountLegacy discount) {
        return new NthDiscount(discount.getId(), discount.getName(), discount.getDescription(), discount.getCalculationType(),
                getAmountForCalculationType(discount), discount.getCalculateAdditions() == 1, discount.getOrderMode(),
                HeadacheUtil.getCalendarByWS(discount.getWeekday()), getProductIdGroups(discount), discount.getProductNumber(),
                discount.getRepeat() == 1);
    }

    private CombinationDiscount convertCombinationDiscount(DiscountLegacy discount) {
        return new CombinationDiscount(discount.getId(), discount.getName(), discount.getDescription(), discount.getCalculationType(),
                getAmountForCalculationType(discount), discount.getCalculateAdditions() == 1, discount.getOrderMode(),
                HeadacheUtil.getCalendarByWS(discount.getWeekday()), getProductIdGroups(discount));
    }

    /**
     * An order discount also carries the minimum amount, passed through unchanged and possibly
     * null.
     */
    private OrderDiscount convertOrderDiscount(DiscountLegacy discount) {
        return new OrderDiscount(discount.getId(), discount.getName(), discount.getDescription(), discount.getCalculationType(),
                getAmountForCalculationType(discount), discount.getCalculateAdditions() == 1, discount.getOrderMode(),
                HeadacheUtil.getCalendarByWS(discount.getWeekday()), getProductIdGroups(discount), discount.getMinimumAmount());
    }

    private PlasticBag convertAutoAddProducts(PlasticBagLegacy plasticBagLegacy) {
        // Id, name, both prices and order mode are required, and the description may be null. Any
        // missing field means the menu has no plastic bag.
        if (plasticBagLegacy == null || plasticBagLegacy.getId() == null || plasticBagLegacy.getName() == null ||
                plasticBagLegacy.getDeliveryPrice() == null || plasticBagLegacy.getPickupPrice() == null
                || plasticBagLegacy.getOrderMode() == null) return null;

        return new PlasticBag(plasticBagLegacy.getId(), plasticBagLegacy.getName(),
                plasticBagLegacy.getDescription(), plasticBagLegacy.getDeliveryPrice(), plasticBagLegacy.getPickupPrice(),
                plasticBagLegacy.getOrderMode());
    }

    /**
     * Null lists become empty lists, and the result is null only when both are empty. For example,
     * one allergen with null additives gives an object with an empty additives list.
     */
    private AdditivesAllergens convertAdditivesAllergens(FoodInformationLegacy foodInformationLegacy) {
        List<String> additives = foodInformationLegacy.getAdditives() == null ? new ArrayList<>() :
                foodInformationLegacy.getAdditives();

        List<String> allergens = foodInformationLegacy.getAllergens() == null ? new ArrayList<>() :
                foodInformationLegacy.getAllergens();

        return additives.isEmpty() && allergens.isEmpty() ? null : new AdditivesAllergens(additives, allergens);
    }

    /**
     * Weight wins over volume. A positive volume per gram selects KILOGRAM with the per-kilogram
     * costs; otherwise a positive volume per liter selects LITER, and the per-liter costs go into
     * the same costPerKg variables. If neither is positive, the unit, volume and costs stay null,
     * while caffeine, alcohol and deposit are still copied.
     */
    private FoodInformation convertFoodInformation(FoodInformationLegacy foodInformationLegacy) {

        Double caffeine = null;
        Double alcoholByVolume = null;
        BigDecimal deposit = null;
        MeasureUnit measueUnit = null;
        Double volume = null;
        BigDecimal costPerKgDelivery = null;
        BigDecimal costPerKgPickup = null;

        FoodInformationLegacy.ExtraInformation extraInformation = foodInformationLegacy.getExtraInformation();
        if (extraInformation != null) {
            caffeine = extraInformation.getCaffeine();
            alcoholByVolume = extraInformation.getAlcoholPerVolume();
            deposit = extraInformation.getDeposit();
            if (extraInformation.getVolumePerGram() > 0) {
                measueUnit = MeasureUnit.KILOGRAM;
                volume = extraInformation.getVolumePerGram();
                costPerKgDelivery = extraInformation.getCostPerKiloGramDelivery();
                costPerKgPickup = extraInformation.getCostPerKiloGramPickup();
            } else if (extraInformation.getVolumePerLiter() > 0) {
                measueUnit = MeasureUnit.LITER;
                volume = extraInformation.getVolumePerLiter();
                costPerKgDelivery = extraInformation.getCostPerLiterDelivery();
                costPerKgPickup = extraInformation.getCostPerLiterPickup();
            }
        }

        // Nutrition facts are passed through even when there is no extra information.
        return new FoodInformation(caffeine, alcoholByVolume, deposit, measueUnit, volume, costPerKgDelivery, costPerKgPickup,
                foodInformationLegacy.getNutritionFacts());
    }
}
