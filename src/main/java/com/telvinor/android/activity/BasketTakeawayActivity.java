/*
 * Hosts a basket fragment next to the activity's main content and controls when it is shown, how
 * it animates in, and how the order total is calculated. addFragments creates the basket and
 * content fragments in one transaction and runs it at once, so later code can use
 * basket.getView(). Whether the basket was visible, plus its remarks, go into the saved state. On
 * recreation layoutLoaded reads them back and reopens the basket. getTotalPrice combines the
 * restaurant, menu, cart and the basket's choices through CartTools, and showBasket slides and
 * fades the basket into view.
 */
package com.telvinor.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.telvinor.android.CartTools;
import com.telvinor.android.R;
import com.telvinor.android.activity.content.TakeawayContent;
import com.telvinor.android.common.logs.TakeawayLog;
import com.telvinor.android.deprecateddata.Product;
import com.telvinor.android.repositories.menu.model.Menu;
import com.telvinor.android.repositories.restaurant.RestaurantListRepository;
import com.telvinor.android.repositories.restaurant.model.Restaurant;
import com.telvinor.android.repositories.time.ServerTime;

import java.math.BigDecimal;

import javax.inject.Inject;

@Deprecated
public abstract class BasketTakeawayActivity<ContentType extends TakeawayContent>
        extends TakeawayActivity<ContentType> {
    /**
     * Set by addFragments. Every method below dereferences it without a null check, so
     * addFragments must have run before any of them is called.
     */
    protected TakeawayBasket basket;
    protected Menu menu;
    protected Restaurant restaurant;

    @Inject
    protected RestaurantListRepository restaurantListRepository;

    @Inject
    protected ServerTime serverTime;

    @Override
    protected void layoutLoaded(Bundle savedInstanceState) {
        super.layoutLoaded(savedInstanceState);
        if (configRepository.getCountryList().getValue() != null) {
            // The basket is reopened only when the country list has loaded and the saved state
            // says it was visible. Remarks are restored before showBasket so the reopened basket
            // already shows them.
            if(savedInstanceState != null && savedInstanceState.getBoolean("viewable_basket")) {
                basket.instanceRestoreRemarks(savedInstanceState);
                showBasket();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Records whether the basket was on screen, under the key layoutLoaded checks on
        // recreation.
        outState.putBoolean("viewable_basket", basket.getView().getVisibility() == View.VISIBLE);
        basket.instanceSaveRemarks(outState);
    }

    @Override
    protected void addFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The reorder flag is true when the launching intent carries an order_list extra (see
        // isReOrder).
        basket = TakeawayBasket.newInstance(isReOrder());
        fragmentTransaction.replace(R.id.basket, basket);
        fragmentTransaction.replace(R.id.content, content);

        fragmentTransaction.commit();
        // Runs the committed transaction immediately rather than later on the main thread, so the
        // basket's view exists as soon as addFragments returns.
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void resetTexts() {
        super.resetTexts();
    }

    public BigDecimal getTotalPrice() {
        // The cart passed to CartTools is picked by the restaurant_id intent extra, not by the
        // restaurant field.
        String restaurantId = getIntent().getStringExtra("restaurant_id");

        // -1 is passed when no payment method is chosen. Otherwise the first element of the
        // payment-method pair is cast to Integer and used as the provider code.
        int paymentProviderCode = -1;
        if (basket.getPaymentMethod() != null)  paymentProviderCode = (Integer) basket.getPaymentMethod().first;

        return CartTools.calculateOrderTotal(
                restaurant,
                menu,
                dataset.getCart(restaurantId),
                dataset.getOrderMode(),
                basket.isIncludeVoucherPrice(),
                paymentProviderCode,
                serverTime
        );
    }

    @SuppressLint("NewApi")
    public void showBasket() {
        TakeawayLog.log("Show basket");

        // Raises the basket container above sibling views before it becomes visible, so the
        // animation is not drawn underneath the content.
        bringToFront(findViewById(R.id.basket));

        basket.setVisibility(View.VISIBLE);

        // Animate the basket into the view.
        final View blueBasket = basket.getView().findViewById(R.id.blueBasket);

        // Slides the inner blue basket back to its resting offset (translationY 0) over 350 ms.
        // Meanwhile the outer view fades to full opacity with the same duration and curve.
        ViewPropertyAnimator propertyAnimator = blueBasket.animate()
                .translationY(0)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(350);

        propertyAnimator.start();

        // setListener(null) clears any listener an earlier animation left on this view's animator,
        // so that listener does not fire again when this fade ends.
        basket.getView().animate()
                .alpha(1)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setListener(null)
                .setDuration(350)
                .start();

        // The spoken announcement is built from three string-table keys and sent only when
        // accessibility services are on.
        if (isAccessibilityEnabled()) {
            basket.getView().announceForAccessibility(getString(
                    R.string.accessibility_page,
                    R.string.accessibility_basket_section,
                    R.string.accessibility_basket_basket_opened
            ));
        }
    }

    @SuppressLint("NewApi")
    public void updateBasket(boolean forceDisplayLastProduct, boolean isCurrentRestaurant) {
        TakeawayLog.log("Update basket and animate");
        basket.fillBasket();
    }

    /**
     * Builds a new Product and sets only the listed fields from the source. The search score is
     * reset to 0.0, and every other field keeps the value a new Product starts with.
     */
    public Product copyProduct(Product productToCopy) {
        TakeawayLog.log("Create a copy of product: " + productToCopy.getProductAndChoicesIds());
        Product product = new Product();
        product.setAvailable(productToCopy.getAvailable());
        product.setSearchScore(0.0);

        product.setSelectedChoices(productToCopy.getSelectedChoices());
        product.setName(productToCopy.getName());
        product.setCategoryName(productToCopy.getCategoryName());
        product.setPhotourl(productToCopy.getPhotourl());
        product.setAvailabilityTimes(productToCopy.getAvailabilityTimes());
        product.setSizesList(productToCopy.getSizesList());
        product.setSelectedSize(productToCopy.getSelectedSize());

        return product;
    }

    /**
     * A reorder is detected only by the presence of the order_list extra; its content is not read
     * here.
     */
    protected boolean isReOrder() {
        String orderJson = getIntent().getStringExtra("order_list");

        return (orderJson) != null;
    }
}
