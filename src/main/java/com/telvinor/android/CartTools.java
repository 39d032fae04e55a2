package com.telvinor.android;

import com.telvinor.android.common.TextProvider;
import com.telvinor.android.deprecateddata.ActiveDiscount;
import com.telvinor.android.deprecateddata.Cart;
import com.telvinor.android.deprecateddata.Choice;
import com.telvinor.android.deprecateddata.Product;
import com.telvinor.android.deprecateddata.Voucher;
import com.telvinor.android.repositories.addresses.model.TakeawayPayAllowance;
import com.telvinor.android.repositories.deliveryarea.DeliveryAreaResult;
import com.telvinor.android.repositories.deliveryarea.DeliveryCostRange;
import com.telvinor.android.repositories.enums.OrderMode;
import com.telvinor.android.repositories.location.model.RestaurantListLocation;
import com.telvinor.android.repositories.menu.model.discounts.DiscountAbstract;
import com.telvinor.android.repositories.menu.model.products.PlasticBag;
import com.telvinor.android.repositories.payment.PaymentMethod;
import com.telvinor.android.repositories.restaurant.model.Restaurant;
import com.telvinor.android.util.CartProductsConverter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * CartTools is a collection of static functions that operate on the cart. E.g. calculations like
 * sub total or order total.
 */
public class CartTools {

    // region Calculations

    /**
     * Calculate order total.
     *
     * @param deliveryArea the restaurant (provides the delivery area and payment methods)
     * @param location the selected location
     * @param cart the cart
     * @param selectedOrderMode the selected order mode
     * @param activeDiscounts the list of active discounts
     * @param plasticBag the plastic bag object
     * @param applyVoucher if a voucher should be applied to the total
     * @param applyTakeawayPay if a takeaway pay allowances should be applied to the total
     * @param includeTransactionCosts if transaction costs should be added to the total
     * @param activePaymentMethod the id of the active payment method
     * @return the order total.
     */
    public static BigDecimal calculateOrderTotal(Restaurant deliveryArea, RestaurantListLocation location, Cart cart,
                                                 OrderMode selectedOrderMode, List<DiscountAbstract> activeDiscounts,
                                                 PlasticBag plasticBag, boolean applyVoucher,
                                                 boolean applyTakeawayPay, boolean includeTransactionCosts,
                                                 int activePaymentMethod) {
        // Each step works on the running total, so the order matters. Plastic bags are priced from
        // the cart total, and delivery costs are looked up with the total after discounts. The
        // voucher's minimum and percentage use the total including delivery. The allowances cover
        // what is left, and transaction costs are charged on the final amount.
        BigDecimal orderTotal = calculateCartTotal(cart, selectedOrderMode, false);
        // The bag count may depend on the cart total and the cart size, so this uses the total
        // before discounts.
        orderTotal = orderTotal.add(calculatePlasticBagCosts(cart.getSize(), selectedOrderMode, plasticBag, orderTotal));
        BigDecimal discounts = calculateAllDiscounts(cart, activeDiscounts, null, selectedOrderMode, plasticBag, false);
        orderTotal = orderTotal.subtract(discounts);

        // Delivery costs are added only for DELIVERY; other modes skip the delivery area lookup.
        if (selectedOrderMode == OrderMode.DELIVERY && deliveryArea.getDeliveryArea(location) != null) {
            final DeliveryAreaResult deliveryAreaResult = deliveryArea.getDeliveryArea(location);
            final BigDecimal deliveryCosts = calculateDeliveryCosts(deliveryAreaResult.getRanges(), orderTotal);
            orderTotal = orderTotal.add(deliveryCosts);
        }

        if (applyVoucher) {
            orderTotal = orderTotal.subtract(calculateVoucherDiscountAmount(cart.getVoucher(), cart, orderTotal));
        }

        // Allowances are applied only when the cart holds at least one.
        if (applyTakeawayPay && cart.getTakeawayPayAllowance() != null && !cart.getTakeawayPayAllowance().isEmpty()) {
            orderTotal = orderTotal.subtract(calculateTakeawayPayDiscountAmount(cart.getTakeawayPayAllowance(), orderTotal));
        }

        if (includeTransactionCosts) {
            final List<PaymentMethod> paymentMethods = CartProductsConverter.convertPaymentMethods(deliveryArea.getPaymentMethods());
            orderTotal = orderTotal.add(calculateTransactionCosts(paymentMethods, activePaymentMethod, orderTotal));
        }
        return orderTotal;
    }

    /**
     * Calculate order total.
     *
     * @param deliveryArea the restaurant (provides the delivery area and payment methods)
     * @param location the selected location
     * @param cart the cart
     * @param selectedOrderMode the selected order mode
     * @param activeDiscounts the list of active discounts
     * @param plasticBag the plastic bag object
     * @param applyVoucher if a voucher should be applied to the total
     * @param activePaymentMethod the id of the active payment method
     * @return the order total.
     */
    public static BigDecimal calculateOrderTotal(Restaurant deliveryArea, RestaurantListLocation location, Cart cart,
                                                 OrderMode selectedOrderMode, List<DiscountAbstract> activeDiscounts,
                                                 PlasticBag plasticBag, boolean applyVoucher,
                                                 int activePaymentMethod) {
        // This overload always applies allowances and transaction costs.
        return calculateOrderTotal(deliveryArea, location, cart, selectedOrderMode, activeDiscounts, plasticBag, applyVoucher, true, true, activePaymentMethod);
    }

    /**
     * Calculate order total without plastic bag and delivery costs (used for tracking)
     *
     * @param cart the cart
     * @param selectedOrderMode the selected order mode
     * @param activeDiscounts the list of active discounts
     * @param plasticBag the plastic bag object
     * @return the order total.
     */
    public static BigDecimal calculateOrderTotalForTracking(Cart cart, OrderMode selectedOrderMode, List<DiscountAbstract> activeDiscounts, PlasticBag plasticBag) {
        // Unlike calculateOrderTotal, the voucher here is checked and computed against the total
        // without plastic bags and delivery costs.
        BigDecimal orderTotal = calculateCartTotal(cart, selectedOrderMode, false);
        orderTotal = orderTotal.subtract(calculateAllDiscounts(cart, activeDiscounts, null, selectedOrderMode, plasticBag, false));
        orderTotal = orderTotal.subtract(calculateVoucherDiscountAmount(cart.getVoucher(), cart, orderTotal));
        return orderTotal;
    }

    /**
     * Calculate the cart total (without discounts/delivery costs)
     *
     * @param cart the cart
     * @param mode the order mode
     * @param shouldApplyExcludeFromMinimum if true we don't add the excluded from minimum products to the total
     * @return the sub total
     */
    public static BigDecimal calculateCartTotal(Cart cart, OrderMode mode, boolean shouldApplyExcludeFromMinimum) {
        // A null cart gives zero. Products and choices are skipped only for modes other than
        // pickup, and only when shouldApplyExcludeFromMinimum is true. An excluded size drops the
        // product with all its choices, while an excluded choice drops only that choice.
        BigDecimal total = BigDecimal.ZERO;

        if (cart != null) {
            for (Product p : cart.getProductList()) {
                if (mode != OrderMode.PICKUP && shouldApplyExcludeFromMinimum && p.getSelectedSize().isExcludedFromMinimum())
                    continue;

                BigDecimal productPrice = p.getPrice(mode);
                if (p.getSelectedChoices() != null) {
                    for (Choice c : p.getSelectedChoices()) {
                        if (mode != OrderMode.PICKUP && shouldApplyExcludeFromMinimum && c.isExcludedFromMinimum())
                            continue;

                        productPrice = productPrice.add(c.getPrice(mode));
                    }
                }
                total = total.add(productPrice);
            }

        }
        return total;
    }

    /**
     * Calculate the voucher discount amount by credit or percentage mixed with order amount (used for tracking)
     *
     * @param deliveryArea the restaurant (provides the delivery area)
     * @param location the selected location
     * @param cart the cart
     * @param selectedOrderMode the selected order mode
     * @param activeDiscounts the list of active discounts
     * @param plasticBag the plastic bag object
     * @return the voucher discount amount.
     */
    public static BigDecimal calculateVoucherDiscountAmountForTracking(Restaurant deliveryArea, RestaurantListLocation location, Cart cart, OrderMode selectedOrderMode, List<DiscountAbstract> activeDiscounts, PlasticBag plasticBag) {
        BigDecimal costs = calculateCartTotal(cart, selectedOrderMode, false);
        costs = costs.add(calculatePlasticBagCosts(cart.getSize(), selectedOrderMode, plasticBag, costs));
        costs = costs.subtract(calculateAllDiscounts(cart, activeDiscounts, null, selectedOrderMode, plasticBag, false));

        if (selectedOrderMode == OrderMode.DELIVERY && deliveryArea.getDeliveryArea(location) != null) {
            final DeliveryAreaResult deliveryAreaResult = deliveryArea.getDeliveryArea(location);
            final BigDecimal deliveryCosts = calculateDeliveryCosts(deliveryAreaResult.getRanges(), costs);
            costs = costs.add(deliveryCosts);
        }
        // The result is the voucher amount itself, not the total, and delivery costs are part of
        // the amount it is checked and computed against.
        costs = calculateVoucherDiscountAmount(cart.getVoucher(), cart, costs);

        return costs;
    }
    // endregion

    // region Discounts

    /**
     * Calculate all applicable discounts of certain cart
     *
     * @param cart the cart
     * @param allDiscounts the list of all available discounts
     * @param activeDiscountsOutput the output list of active discounts
     * @param mode the order mode
     * @param plasticBag the plastic bag object
     * @param shouldApplyExcludeFromMinimum if true we don't add the excluded from minimum products to discount
     * @return the total discount amount.
     */
    public static BigDecimal calculateAllDiscounts(Cart cart, List<DiscountAbstract> allDiscounts, List<ActiveDiscount> activeDiscountsOutput, OrderMode mode, PlasticBag plasticBag, boolean shouldApplyExcludeFromMinimum) {
        // Discounts stack: each one that fits the mode adds its amount. activeDiscountsOutput may
        // be null; when given, each positive amount is appended to it. allDiscounts must not be
        // null whenever cart is set.
        BigDecimal discounts = BigDecimal.ZERO;

        if (cart != null) {
            ArrayList<Product> cartProducts = cart.getProductList();

            for (DiscountAbstract da : allDiscounts) {
                final com.telvinor.android.deprecateddata.Discount discount = CartProductsConverter.convertDiscount(da);

                // A DELIVERY_AND_PICKUP discount applies in either mode; any other discount
                // applies only in its own mode.
                if (discount.getOrderMode() != OrderMode.DELIVERY_AND_PICKUP && discount.getOrderMode() != mode)
                    continue;

                // Types "1" to "4" are product, nth, combination and order discounts; any other
                // type is ignored.
                if (discount.getType().equals("1")) {
                    BigDecimal discountAmount = calculateDiscountTypeProduct(discount, activeDiscountsOutput, cartProducts, mode, shouldApplyExcludeFromMinimum);
                    discounts = discounts.add(discountAmount);
                } else if (discount.getType().equals("2")) {
                    BigDecimal discountAmount = calculateDiscountTypeNth(discount, activeDiscountsOutput, cartProducts, mode, shouldApplyExcludeFromMinimum);
                    discounts = discounts.add(discountAmount);
                } else if (discount.getType().equals("3")) {
                    BigDecimal discountAmount = calculateDiscountTypeCombination(discount, activeDiscountsOutput, cartProducts, mode, shouldApplyExcludeFromMinimum);
                    discounts = discounts.add(discountAmount);
                } else if (discount.getType().equals("4")) {
                    BigDecimal discountAmount = calculateDiscountTypeOrder(discount, activeDiscountsOutput, cart, mode, plasticBag, shouldApplyExcludeFromMinimum);
                    discounts = discounts.add(discountAmount);
                }
            }
        }
        return discounts;
    }

    /**
     * Calculate discount type product
     *
     * @param discount the discount
     * @param activeDiscountsOutput the output list of active discounts
     * @param cartProducts the list of cart products
     * @param mode the order mode
     * @param shouldApplyExcludeFromMinimum if true we don't reduce products matching a groupId that are excluded from minimum
     * @return the total discount.
     */
    private static BigDecimal calculateDiscountTypeProduct(com.telvinor.android.deprecateddata.Discount discount, List<ActiveDiscount> activeDiscountsOutput, List<Product> cartProducts, OrderMode mode, boolean shouldApplyExcludeFromMinimum) {
        // Each cart line whose size id appears in a group is discounted on its own, walking
        // groups, then ids, then cart lines in order. When productNumber is set, it caps the
        // number of discounted lines across all groups. With "2" and three matching lines, only
        // the first two found are discounted. When it is null, every match is discounted.
        BigDecimal discountsAmount = BigDecimal.ZERO;

        List<List<String>> productGroups = discount.getIDGroups();
        if (productGroups != null && productGroups.size() > 0) {

            int countToSubtract = 1;
            int countSubtracted = 0;
            for (List<String> group : productGroups) {
                if (countToSubtract == 0) break;
                for (String groupProduct : group) {
                    if (countToSubtract == 0) break;
                    for (Product cartProduct : cartProducts) {

                        if (mode != OrderMode.PICKUP && shouldApplyExcludeFromMinimum && cartProduct.getSelectedSize().isExcludedFromMinimum())
                            continue;

                        if (countToSubtract == 0) break;
                        if (cartProduct.getSelectedSize().getSizeid().equals(groupProduct)) {

                            //add the price so that discount can be calculated on the total (price of the product + side dish prices)
                            BigDecimal totalPrice = cartProduct.getPrice(mode);

                            // Side dish prices join the base only when the discount calls for it,
                            // and excluded choices are skipped under the same rule as in
                            // calculateCartTotal.
                            if (cartProduct.getSelectedChoices() != null && discount.calculateSideDishes()) {
                                for (Choice c : cartProduct.getSelectedChoices()) {
                                    if (mode != OrderMode.PICKUP && shouldApplyExcludeFromMinimum && c.isExcludedFromMinimum())
                                        continue;

                                    BigDecimal choicePrice = c.getPrice(mode);
                                    totalPrice = totalPrice.add(choicePrice);
                                }
                            }

                            BigDecimal discountValue = calculateSingleDiscountAmount(discount, totalPrice);
                            discountsAmount = discountsAmount.add(discountValue);

                            if(discountValue.compareTo(BigDecimal.ZERO) > 0 && activeDiscountsOutput != null) {
                                activeDiscountsOutput.add(new ActiveDiscount(discount, discountValue));
                            }

                            countSubtracted++;

                            if (discount.getProductNumber() != null) {
                                int requiredCount = Integer.parseInt(discount.getProductNumber());
                                if (countSubtracted >= requiredCount) {
                                    countToSubtract = 0;
                                }
                            }
                        }
                    }
                }
            }
        }
        return discountsAmount;
    }

    /**
     * Calculate discount type nth
     *
     * @param discount the discount
     * @param activeDiscountsOutput the output list of active discounts
     * @param cartProducts the list of cart products
     * @param mode the order mode
     * @param shouldApplyExcludeFromMinimum if true we don't reduce products matching a groupId that are excluded from minimum
     * @return the total discount.
     */
    private static BigDecimal calculateDiscountTypeNth(com.telvinor.android.deprecateddata.Discount discount, List<ActiveDiscount> activeDiscountsOutput, List<Product> cartProducts, OrderMode mode, boolean shouldApplyExcludeFromMinimum) {
        // Prices of matching cart products are kept sorted ascending, so the cheapest ones get the
        // discount. At index i the loop needs at least productNumber × (i + 1) prices. With
        // productNumber 3 and seven matching prices, the two cheapest are discounted when the
        // discount repeats, and only the cheapest when it does not.
        BigDecimal discountAmount = BigDecimal.ZERO;
        List<List<String>> productGroups = discount.getIDGroups();

        List<BigDecimal> productPrices = new ArrayList<BigDecimal>();

        for (List<String> group : productGroups) {
            for (String groupProduct : group) {
                for (Product cartProduct : cartProducts) {

                    if (mode != OrderMode.PICKUP && shouldApplyExcludeFromMinimum && cartProduct.getSelectedSize().isExcludedFromMinimum())
                        continue;

                    if (cartProduct.getSelectedSize().getSizeid().equals(groupProduct)) {
                        BigDecimal productPrice = cartProduct.getSelectedSize().getPrice(mode);
                        BigDecimal totalPrice = productPrice;

                        if (cartProduct.getSelectedChoices() != null && discount.calculateSideDishes()) {
                            for (Choice c : cartProduct.getSelectedChoices()) {
                                if (mode != OrderMode.PICKUP && shouldApplyExcludeFromMinimum && c.isExcludedFromMinimum())
                                    continue;

                                BigDecimal choicePrice = c.getPrice(mode);
                                totalPrice = totalPrice.add(choicePrice);
                            }
                        }

                        productPrices.add(totalPrice);
                        Collections.sort(productPrices);
                    }
                }
            }
        }

        Boolean keepRepeating = true;
        // Add discount untill there are no more matches or no repeat remaining
        int index = 0;
        // productNumber is trimmed and must parse as an int, otherwise parseInt throws
        // NumberFormatException.
        while (productPrices.size() >= Integer.parseInt(discount.getProductNumber().trim()) * (index + 1) && keepRepeating) {
            BigDecimal discountValue = calculateSingleDiscountAmount(discount, productPrices.get(index));
            discountAmount = discountAmount.add(discountValue);

            if(discountValue.compareTo(BigDecimal.ZERO) > 0 && activeDiscountsOutput != null) {
                activeDiscountsOutput.add(new ActiveDiscount(discount, discountValue));
            }

            if (!discount.repeat())
                keepRepeating = false;

            index++;
        }
        return discountAmount;
    }

    /**
     * Calculate discount type combination
     *
     * @param discount the discount
     * @param activeDiscountsOutput the output list of active discounts
     * @param cartProducts the list of cart products
     * @param mode the order mode
     * @param shouldApplyExcludeFromMinimum if true we don't reduce products matching a groupId that are excluded from minimum
     * @return the total discount.
     */
    private static BigDecimal calculateDiscountTypeCombination(com.telvinor.android.deprecateddata.Discount discount, List<ActiveDiscount> activeDiscountsOutput, ArrayList<Product> cartProducts, OrderMode mode, boolean shouldApplyExcludeFromMinimum) {
        // Builds matches from the remaining products, one pass at a time. Each pass takes, for
        // every group in order, the first unused product whose size id is in that group. A match
        // counts only if every group is filled and one chosen product has the size id of the first
        // remaining product. Each match gets one discount on the summed price of its products. For
        // groups [pizza] and [drink] and a cart of pizza, drink, pizza, the first pass matches
        // pizza and drink. The lone pizza then fails and is dropped, so the discount applies once.
        BigDecimal totalDiscount = BigDecimal.ZERO;

        List<List<String>> productGroups = discount.getIDGroups();
        // Works on a copy, so removing matched products never changes the cart's own list.
        ArrayList<Product> productsLeft = (ArrayList<Product>) cartProducts.clone();

        while (productsLeft.size() > 0) {

            List<Product> productsToUse = new ArrayList<Product>();
            ArrayList<Product> productsTemp = (ArrayList<Product>) productsLeft.clone();
            boolean hasAddedAtLeastOneProduct = false;

            // the order of conditions in discounts is important. So we search for products based on the groups
            for (List<String> group : productGroups) {
                boolean hasFoundProduct = false;

                for (int i = 0; i < productsTemp.size(); i++) {
                    Product prod = productsTemp.get(i);
                    for (String groupProduct : group) {
                        if (prod.getSelectedSize().getSizeid().equals(groupProduct) && prod.getSelectedSize().getSizeid().equals(productsLeft.get(0).getSelectedSize().getSizeid())) {
                            //add the product if it has the same id as the starting product
                            productsToUse.add(prod);
                            productsTemp.remove(i);
                            hasAddedAtLeastOneProduct = true;
                            hasFoundProduct = true;
                            break;
                        } else if (prod.getSelectedSize().getSizeid().equals(groupProduct)) {
                            productsToUse.add(prod);
                            productsTemp.remove(i);
                            hasFoundProduct = true;
                            break;
                        }
                    }
                    if (hasFoundProduct) break;
                }
            }

            // When the match fails, the else branch drops the first remaining product, so every
            // pass shrinks productsLeft and the loop ends.
            if (productsToUse.size() == productGroups.size() && hasAddedAtLeastOneProduct) {
                //Our group search was successful
                BigDecimal discountBuyPriceTotal = BigDecimal.ZERO;

                for (Product prod : productsToUse) {

                    if (mode != OrderMode.PICKUP && shouldApplyExcludeFromMinimum && prod.shouldExcludeFromMinimum()) {
                        //As this product is excluded from minimum, it is also excluded from the discount
                        productsLeft.remove(0);
                        continue;
                    }

                    BigDecimal productPrice = prod.getPrice(mode);
                    BigDecimal totalPrice = productPrice;

                    //grab side dishes prices
                    if (prod.getSelectedChoices() != null && discount.calculateSideDishes()) {
                        for (Choice c : prod.getSelectedChoices()) {
                            if (mode != OrderMode.PICKUP && shouldApplyExcludeFromMinimum && c.isExcludedFromMinimum())
                                continue;

                            BigDecimal choicePrice = c.getPrice(mode);
                            totalPrice = totalPrice.add(choicePrice);
                        }
                    }
                    discountBuyPriceTotal = discountBuyPriceTotal.add(totalPrice);

                    //Make sure to delete these products from productsLeft
                    for (int k = 0; k < productsLeft.size(); k++) {
                        Product prodLeft = productsLeft.get(k);
                        // Removes only one remaining product with this size id, so identical
                        // products stay available for later matches.
                        if (prod.getSelectedSize().getSizeid().equals(prodLeft.getSelectedSize().getSizeid())) {
                            productsLeft.remove(prodLeft);
                            break;
                        }
                    }

                }

                // apply the discount to the calculated total
                BigDecimal discountValue = calculateSingleDiscountAmount(discount, discountBuyPriceTotal);
                totalDiscount = totalDiscount.add(discountValue);

                if(discountValue.compareTo(BigDecimal.ZERO) > 0 && activeDiscountsOutput != null) {
                    activeDiscountsOutput.add(new ActiveDiscount(discount, discountValue));
                }

            } else {
                // unsuccessful
                productsLeft.remove(0);
            }
        }
        return totalDiscount;
    }

    /**
     * Calculate discount type order. This calculates a value discount or percentage discount on the total price of the order
     *
     * @param discount the discount
     * @param activeDiscountsOutput the output list of active discounts
     * @param cart the cart
     * @param mode the order mode
     * @param plasticBag the plastic bag object
     * @param shouldApplyExcludeFromMinimum if true we don't add the excluded from minimum products to discount
     * @return the total discount.
     */
    private static BigDecimal calculateDiscountTypeOrder(com.telvinor.android.deprecateddata.Discount discount, List<ActiveDiscount> activeDiscountsOutput, Cart cart, OrderMode mode, PlasticBag plasticBag, boolean shouldApplyExcludeFromMinimum) {
        // The base is the cart total plus plastic bag costs, and the minimum amount is checked
        // against that base. A null minimum always passes. An empty or null cart gives zero.
        BigDecimal discountAmount = BigDecimal.ZERO;

        if (cart != null && cart.getSize() > 0) {
            BigDecimal cartTotal = calculateCartTotal(cart, mode, shouldApplyExcludeFromMinimum);
            cartTotal = cartTotal.add(calculatePlasticBagCosts(cart.getSize(), mode, plasticBag, cartTotal));

            if (discount.getMinimumAmount() == null || cartTotal.compareTo(discount.getMinimumAmount()) >= 0) {
                BigDecimal discountValue = calculateSingleDiscountAmount(discount, cartTotal);
                discountAmount = discountAmount.add(discountValue);

                if(discountValue.compareTo(BigDecimal.ZERO) > 0 && activeDiscountsOutput != null) {
                    activeDiscountsOutput.add(new ActiveDiscount(discount, discountValue));
                }
            }
        }

        return discountAmount;
    }

    /**
     * Calculate the single discount amount giving a certain total to apply the discount to
     *
     * @param discount the discount
     * @param totalToApplyDiscount the subtotal to apply the discount to
     * @return the discount amount.
     */
    private static BigDecimal calculateSingleDiscountAmount(com.telvinor.android.deprecateddata.Discount discount, BigDecimal totalToApplyDiscount) {
        // Only one rule is used, checked in this order: a fixed price, then a fixed amount, then a
        // percentage. With a fixed price the discount is what the total exceeds that price by. A
        // fixed amount does not depend on the total. With a price of 10.00 and a total of 12.50
        // the discount is 2.50. With 15% of 12.34 it is 1.851, rounded to 1.85. When none of the
        // three is set the result is zero.
        BigDecimal discountValue = BigDecimal.ZERO;

        if (discount.getPrice() != null) {
            discountValue = totalToApplyDiscount.subtract(discount.getPrice()).max(BigDecimal.ZERO);
        } else if (discount.getAmount() != null)
            discountValue = discount.getAmount();
        else if (discount.getPercentage() != null) {
            // Dividing by 100 always gives a terminating decimal, so this divide without a
            // MathContext cannot throw for a non-terminating result.
            BigDecimal discountAmount = discount.getPercentage().divide(new BigDecimal(100));
            discountAmount = totalToApplyDiscount.multiply(discountAmount);
            discountAmount = roundAmount(discountAmount);
            discountValue = discountValue.add(discountAmount);
        }
        return discountValue;
    }

    // endregion

    // region Voucher

    /**
     * Calculate the voucher discount amount (either by credit or percentage mixed with order amount)
     * @param voucher the voucher
     * @param cart the cart
     * @param amountToSubtract the maximum amount to subtract (if the discount is higher than subtractAmount, the returned discount will be the subtractAmount)
     * @return the voucher discount amount.
     */
    public static BigDecimal calculateVoucherDiscountAmount(Voucher voucher, Cart cart, BigDecimal amountToSubtract) {
        BigDecimal discount = BigDecimal.ZERO;
        // The voucher's minimum is checked against the amount passed in, which is also the cap on
        // the result. A null cart or voucher gives zero.
        if (cart != null && voucher != null && amountToSubtract.compareTo(voucher.getMinimumAmount()) >= 0) {
            // A product-bound voucher only requires that size id to be somewhere in the cart; the
            // discount itself is still taken from the whole amount.
            if (voucher.getProductId() != null) {
                boolean isProductApplicable = false;
                for (Product product : cart.getProductList()) {
                    if (product.getSelectedSize().getSizeid().equals(voucher.getProductId())) {
                        isProductApplicable = true;
                        break;
                    }
                }
                if (!isProductApplicable) {
                    return BigDecimal.ZERO;
                }
            }

            // Type "1" is a credit. Type "2" is a fixed amount plus a percentage of
            // amountToSubtract, so 10% of 30.00 plus 2.00 gives 5.00. Other types give zero.
            if (voucher.getType().equals("1")) {
                // credit
                discount = voucher.getCurrentCredit();
            } else if (voucher.getType().equals("2")) {
                // percentage but we also add discount amount to the percentage
                BigDecimal discountAmount = roundAmount(amountToSubtract.multiply(voucher.getDiscountPercentage().divide(new BigDecimal(100))));
                discount = voucher.getDiscountAmount().add(discountAmount);
            }
            // Capping at amountToSubtract keeps the voucher from taking more than the amount it
            // applies to.
            discount = amountToSubtract.min(discount);
        }
        return discount;
    }
    // endregion

    // region Takeaway pay

    /**
     * Calculate takeaway pay discount amount
     * @param takeawayPayAllowances these are the selected takeaway pay allowance.
     * @param amountToSubtract the maximum amount to subtract (if the discount is higher than this amount than the return value will be this maximum amount)
     * @return the takeaway pay discount amount.
     */
    public static BigDecimal calculateTakeawayPayDiscountAmount(List<TakeawayPayAllowance> takeawayPayAllowances, BigDecimal amountToSubtract) {
        // Allowances are used up in list order until the remaining amount is covered. With 5.00
        // and 10.00 against 12.00 the discount is 5.00 + 7.00 = 12.00, and later allowances are
        // not touched.
        BigDecimal discount = BigDecimal.ZERO;

        BigDecimal remainingOrderAmount = amountToSubtract;
        for (TakeawayPayAllowance takeawayPayAllowance : takeawayPayAllowances) {
            if (takeawayPayAllowance.getAmount().compareTo(remainingOrderAmount) >= 0) {
                discount = discount.add(remainingOrderAmount);
                break;
            } else {
                discount = discount.add(takeawayPayAllowance.getAmount());
                remainingOrderAmount = remainingOrderAmount.subtract(takeawayPayAllowance.getAmount());
            }
        }
        // The result never exceeds amountToSubtract.
        discount = amountToSubtract.min(discount);
        return discount;
    }

    /**
     * Get the takeaway pay allowance specification
     *
     * @param deliveryArea the restaurant (provides the delivery area and payment methods)
     * @param location the selected location
     * @param cart the cart
     * @param selectedOrderMode the selected order mode
     * @param activeDiscounts the list of active discounts
     * @param plasticBag the plastic bag object
     * @param applyVoucher if a voucher should be applied to the total
     * @param activePaymentMethod the id of the active payment method
     * @return the takeaway pay allowance specification.
     */
    public static String getTakeawayPayAllowanceSpecification(Restaurant deliveryArea, RestaurantListLocation location, Cart cart,
                                                              OrderMode selectedOrderMode, List<DiscountAbstract> activeDiscounts,
                                                              PlasticBag plasticBag, boolean applyVoucher,
                                                              int activePaymentMethod) {
        // No allowances gives null rather than an empty string.
        if (cart.getTakeawayPayAllowance() == null || cart.getTakeawayPayAllowance().isEmpty()) {
            return null;
        }

        // Computed without allowances and transaction costs. This is the same amount
        // calculateOrderTotal hands to the allowances, so the split here matches
        // calculateTakeawayPayDiscountAmount.
        BigDecimal remainingOrderAmount = CartTools.calculateOrderTotal(deliveryArea, location, cart,
                selectedOrderMode, activeDiscounts, plasticBag, applyVoucher, false, false, activePaymentMethod);

        // Produces id and amount pairs joined by semicolons, in allowance order, stopping at the
        // allowance that covers the rest. With allowances of 5.00 and 10.00 against 12.00, the
        // amounts written are 5.00 and then 7.00. Amounts are written with BigDecimal.toString, so
        // they keep their scale.
        StringBuilder specification = new StringBuilder();

        for (TakeawayPayAllowance takeawayPayAllowance : cart.getTakeawayPayAllowance()) {
            specification.append(";");
            specification.append(takeawayPayAllowance.getId());
            specification.append(",");

            if (takeawayPayAllowance.getAmount().compareTo(remainingOrderAmount) >= 0) {
                specification.append(remainingOrderAmount);
                break;
            } else {
                specification.append(takeawayPayAllowance.getAmount());
                remainingOrderAmount = remainingOrderAmount.subtract(takeawayPayAllowance.getAmount());
            }
        }

        // remove the leading semicolon
        String ret = specification.toString().replaceFirst(";", "");

        return ret;
    }
    // endregion

    // region Transaction costs (payment costs)

    /**
     * Calculate the transaction costs based on the payment method.
     * @param paymentMethods the list of payment methods
     * @param selectedPaymentId the selected payment method
     * @param amount the amount
     * @return the total transaction costs.
     */
    public static BigDecimal calculateTransactionCosts(List<PaymentMethod> paymentMethods, int selectedPaymentId, BigDecimal amount) {
        // -1 means no payment method is selected. Ids are compared as strings, and when several
        // methods share an id the last one wins.
        PaymentMethod activePaymentMethod = null;
        if (paymentMethods != null && selectedPaymentId != -1) {
            for (PaymentMethod paymentMethod : paymentMethods) {
                if (paymentMethod.getId().equals(String.valueOf(selectedPaymentId))) {
                    activePaymentMethod = paymentMethod;
                }
            }
        }

        BigDecimal transactionsCosts = BigDecimal.ZERO;
        if (activePaymentMethod != null) {
            if(activePaymentMethod.getFixedCosts() != null) {
                transactionsCosts = transactionsCosts.add(activePaymentMethod.getFixedCosts());
            }

            // The percentage factor is multiplied in as stored, without dividing by 100. An amount
            // of 20.00 with a factor of 0.015 gives 0.30, plus any fixed costs.
            if (activePaymentMethod.getPercentageCosts() != null) {
                BigDecimal calculatedPercentageCosts = amount.multiply(activePaymentMethod.getPercentageCosts());
                transactionsCosts = transactionsCosts.add(roundAmount(calculatedPercentageCosts));
            }
        }
        return transactionsCosts;
    }
    // endregion

    // region Plastic bags

    /**
     * Calculate the plastic bag costs.
     * @param selectedOrderMode the selected order mode
     * @param cartTotal the total cart price
     * @param cartSize the number of products to be ordered
     * @param plasticBag the plasticBag object
     * @return the total cost for the plastic bags.
     */
    public static BigDecimal calculatePlasticBagCosts(int cartSize, OrderMode selectedOrderMode, PlasticBag plasticBag, BigDecimal cartTotal) {
        BigDecimal plasticBagCosts = BigDecimal.ZERO;

        // No plastic bag gives zero. Bags are charged when their delivery method is
        // DELIVERY_AND_PICKUP or equals the selected mode's type.
        if (plasticBag != null) {

            final com.telvinor.android.deprecateddata.PlasticBag convertedPlasticBag = CartProductsConverter.convertAutoAddProduct(plasticBag);

            if (convertedPlasticBag.getDeliveryMethod() != null && (OrderMode.DELIVERY_AND_PICKUP.getType() == Integer.parseInt(convertedPlasticBag.getDeliveryMethod()) ||
                    selectedOrderMode.getType() == Integer.parseInt(convertedPlasticBag.getDeliveryMethod()))) {

                int numberOfBags = convertedPlasticBag.getNumberOfBags(cartTotal, cartSize);
                plasticBagCosts = convertedPlasticBag.getBagsPrice(selectedOrderMode, numberOfBags);
            }
        }
        return plasticBagCosts;
    }

    // endregion

    // region Delivery area costs

    /**
     * Deprecated. Use calculateDeliveryCost
     *
     * Calculate the delivery costs for the given sub total
     * @param ranges the delivery area cost range list
     * @param subTotal the sub total value
     * @return the delivery costs, or 0 if no range matches.
     */
    @Deprecated
    public static BigDecimal calculateDeliveryCosts(List<DeliveryCostRange> ranges, BigDecimal subTotal) {
        // No matching range gives zero.
        final DeliveryCostRange deliveryCostRange = calculateDeliveryCost(ranges, subTotal);
        return deliveryCostRange == null ? BigDecimal.ZERO : deliveryCostRange.getCost();
    }

    /**
     * Returns the first range in list order that matches, so the order of the list settles any
     * overlap. A range with from and till both zero matches any subtotal, and a till of zero means
     * no upper bound. Otherwise from is inclusive and till exclusive. With ranges 0 to 15 costing
     * 2.50 and 15 to 0 costing 0.00, a subtotal of 15.00 falls in the second. Returns null when
     * ranges is null or nothing matches.
     */
    public static DeliveryCostRange calculateDeliveryCost(List<DeliveryCostRange> ranges, BigDecimal subTotal) {
        if (ranges != null) {
            for (DeliveryCostRange range : ranges) {
                if (range.getFrom().compareTo(BigDecimal.ZERO) == 0 && range.getTill().compareTo(BigDecimal.ZERO) == 0) {
                    return range;
                } else {
                    if (range.getFrom().compareTo(subTotal) <= 0 && range.getTill().compareTo(BigDecimal.ZERO) == 0) {
                        return range;
                    } else if (range.getFrom().compareTo(subTotal) <= 0 && subTotal.compareTo(range.getTill()) < 0) {
                        return range;
                    }
                }
            }
        }

        return null;
    }
    //endregion

    //region Cart utility tools

    /**
     * Check if minimum order value is reached
     * @param deliveryAreaResult the deliveryAreaResult
     * @param cart the cart
     * @param selectedOrderMode the selected order mode
     * @param activeDiscounts the list of active discounts
     * @param plasticBag the plastic bag object
     * @return true if the order value is reached.
     */
    public static boolean isMinimumOrderValueReached(DeliveryAreaResult deliveryAreaResult, Cart cart, OrderMode selectedOrderMode, List<DiscountAbstract> activeDiscounts, PlasticBag plasticBag) {
        // The subtotal leaves out products excluded from the minimum and subtracts discounts.
        // Pickup has no minimum, and a zero subtotal never counts as reached.
        BigDecimal subTotal = calculateCartTotalWithDiscounts(cart, selectedOrderMode, activeDiscounts, plasticBag);
        BigDecimal minOrderCost = selectedOrderMode == OrderMode.DELIVERY ? deliveryAreaResult.getMinimumOrderCost() : BigDecimal.ZERO;
        boolean cartIsEmpty = subTotal.compareTo(BigDecimal.ZERO) == 0;
        boolean result = !cartIsEmpty && subTotal.compareTo(minOrderCost) >= 0;
        return result;
    }

    /**
     * Rounds the amount to two decimals (first rounding to three decimals)
     * @param amount the amount to round
     * @return the rounded amount
     */
    public static BigDecimal roundAmount(BigDecimal amount) {
        // Rounds in two steps, first to three decimals and then to two, both half-up. This can
        // differ from a single rounding: 1.2449 becomes 1.245 and then 1.25, while rounding
        // straight to two decimals would give 1.24.
        return amount.setScale(3, RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Calculate cart total - discounts
     * @param cart the cart
     * @param selectedOrderMode the selected order mode
     * @param activeDiscounts the active discounts
     * @param plasticBag the plastic bag object
     * @return the total with discounts.
     */
    private static BigDecimal calculateCartTotalWithDiscounts(Cart cart, OrderMode selectedOrderMode, List<DiscountAbstract> activeDiscounts, PlasticBag plasticBag) {
        BigDecimal subTotal = calculateCartTotal(cart, selectedOrderMode, true); //subtotal
        subTotal = subTotal.subtract(calculateAllDiscounts(cart, activeDiscounts, null, selectedOrderMode, plasticBag, true)); // total - discounts
        return subTotal;
    }

    /**
     * Check if the delivery costs have changed between lists
     *
     * @param cachedAreaRanges the first list of delivery cost ranges
     * @param areaRanges the second list of delivery cost ranges
     * @param cart the cart
     * @param mode the order mode
     * @param discounts the list of active discounts
     * @param plasticBag the plastic bag object
     * @return true if there is deliveryCosts change.
     */
    public static boolean hasDeliveryCostsChanged(List<DeliveryCostRange> cachedAreaRanges, List<DeliveryCostRange> areaRanges, Cart cart, OrderMode mode, List<DiscountAbstract> discounts, PlasticBag plasticBag) {
        // Both range lists are evaluated against the same subtotal. When neither list has a
        // matching range, both give zero, which counts as unchanged.
        final BigDecimal cartTotalWithDiscounts = calculateCartTotalWithDiscounts(cart, mode, discounts, plasticBag);
        final BigDecimal deliveryCostsCache = calculateDeliveryCosts(cachedAreaRanges, cartTotalWithDiscounts);
        final BigDecimal deliveryCostsNew = calculateDeliveryCosts(areaRanges, cartTotalWithDiscounts);
        return deliveryCostsCache.compareTo(deliveryCostsNew) != 0;
    }

    /**
     * Get the cart description (accessibility)
     * @param cart the cart
     * @param total the total value
     * @return the cart description.
     */
    public static String getCartDescription(Cart cart, String total) {
        // The basket_value text has its $products and $total placeholders filled with the cart
        // size and the given total.
        return  TextProvider.get("accessibility","basket","basket_button")  + ", " +
                TextProvider.get("accessibility","basket","basket_value").replace("$products", Integer.toString(cart.getSize())).replace("$total", total) + ". " +
                TextProvider.get("accessibility","basket","basket_hint");

    }
    //endregion
}
