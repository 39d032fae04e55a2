/*
 * Runs once an order is through. onCreate reads the order, the reorder flag and the list location
 * from the intent, fills the texts, wires three buttons and asks SuccessPageViewModel to load data
 * for the order's restaurant. When the restaurant and menu arrive, onSuccessPageData tracks the
 * page and hands the cart to trackTransaction, which derives order value, voucher amount, delivery
 * costs and payment method before sending the transaction; only then is the cart replaced with an
 * empty one. Injection runs before restartApp() and the intent reads, and both observers are
 * registered before loadData. The track and tip buttons open the order details; the back button
 * and the back key return to the restaurant list.
 */
package com.telvinor.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.ViewModelProviders;

import com.telvinor.android.CartTools;
import com.telvinor.android.R;
import com.telvinor.android.TakeawayApplication;
import com.telvinor.android.activity.content.AnalyticsPaymentMethodConverter;
import com.telvinor.android.activity.orderdetails.OrderDetailsActivityImpl;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.analytics.consts.AnalyticsConst;
import com.telvinor.android.common.TextProvider;
import com.telvinor.android.core.successpage.SuccessPageViewModel;
import com.telvinor.android.deprecateddata.Cart;
import com.telvinor.android.deprecateddata.Order;
import com.telvinor.android.di.factories.ViewModelInjectionFactory;
import com.telvinor.android.orderdetails.OrderDetailsActivity;
import com.telvinor.android.repositories.config.country.Country;
import com.telvinor.android.repositories.enums.OrderMode;
import com.telvinor.android.repositories.location.model.RestaurantListLocation;
import com.telvinor.android.repositories.menu.model.Menu;
import com.telvinor.android.repositories.menu.model.discounts.DiscountAbstract;
import com.telvinor.android.repositories.restaurant.model.Restaurant;
import com.telvinor.android.repositories.time.ServerTimeRepository;
import com.telvinor.android.ui.widget.TakeawayTextView;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

import javax.inject.Inject;

/**
 * Shown once an order is placed: thanks the user, shows the order number, tracks the purchase,
 * empties the restaurant's cart and leads to the order details (food tracker and tipping) or back
 * to the restaurant list.
 */
public class SuccessActivity extends BaseActivity {

    /**
     * Factory for SuccessPageViewModel. This field and the three below are set by the inject call
     * in onCreate, so none of them can be read before that call.
     */
    @Inject
    ViewModelInjectionFactory factory;

    @Inject
    TrackingManager trackingManager;

    @Inject
    ServerTimeRepository serverTimeRepository;

    /**
     * Turns the order's numeric payment method into the value the transaction event carries.
     */
    @Inject
    AnalyticsPaymentMethodConverter paymentMethConverter;

    /**
     * Comes from the intent and is dereferenced throughout without null checks, so the intent must
     * carry extra_order.
     */
    private Order order;
    private RestaurantListLocation restaurantListLocation;
    private boolean isReorder;

    /**
     * The extra keys here must match the ones onCreate reads. FLAG_ACTIVITY_NEW_TASK lets a caller
     * that is not an activity start this screen.
     */
    public static Intent newIntent(Context context, Order order, boolean isReorder, RestaurantListLocation restaurantListLocation) {
        return new Intent(context, SuccessActivity.class).putExtra("extra_order", order)
                .putExtra("extra_is_reorder", isReorder)
                .putExtra("restaurantlist_location", restaurantListLocation)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);

        TakeawayApplication.getOrderFlowComponent().inject(this);

        // When restartApp() returns true, onCreate ends here: no extras are read, no views are
        // filled and no data is loaded.
        if (restartApp()) return;

        order = (Order) getIntent().getSerializableExtra("extra_order");
        restaurantListLocation = getIntent().getParcelableExtra("restaurantlist_location");
        // A missing flag reads as false, which means not a reorder. The flag is only passed on to
        // transaction tracking.
        isReorder = getIntent().getBooleanExtra("extra_is_reorder", false);

        ((TakeawayTextView) findViewById(R.id.successTitle)).setText(TextProvider.get("success", "success", "title"));
        ((TakeawayTextView) findViewById(R.id.successMessage)).setText(TextProvider.get("success", "success", "message"));
        ((TakeawayTextView) findViewById(R.id.successOrderNumber)).setText(TextProvider.get("success", "success", "order_number")
                .replace("$number", order.getOrderNumber() == null ? "" : order.getOrderNumber()));

        Button trackOrderButton = findViewById(R.id.successTrackOrderButton);
        trackOrderButton.setText(TextProvider.get("success", "success", "track_order"));
        // The button is visible only when the order information is non-null and non-empty, because
        // openOrderDetails builds the order details arguments from it.
        trackOrderButton.setVisibility(order.getOrderInformation() == null || order.getOrderInformation().isEmpty() ? View.GONE : View.VISIBLE);
        trackOrderButton.setOnClickListener(v -> openOrderDetails());

        // This button's visibility is decided by the driver-tipping observer below, not here.
        Button tipButton = findViewById(R.id.successTipButton);
        tipButton.setText(TextProvider.get("success", "success", "tip_driver"));
        tipButton.setOnClickListener(v -> openOrderDetails());

        Button backButton = findViewById(R.id.successBackButton);
        backButton.setText(TextProvider.get("success", "success", "back_to_restaurants"));
        backButton.setOnClickListener(v -> openRestaurantList());

        // Scoped to this activity through the injected factory.
        SuccessPageViewModel viewModel = ViewModelProviders.of(this, factory).get(SuccessPageViewModel.class);
        // Either value may be null; onSuccessPageData handles both cases.
        viewModel.getSuccessPageData().observe(this, data -> onSuccessPageData(data.getRestaurant(), data.getMenu()));
        // Tipping happens in the order details, so the button needs an order id too.
        viewModel.getDriverTippingEnabled().observe(this, enabled ->
                tipButton.setVisibility(enabled && trackOrderButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE));
        // Called after both observers are registered. The restaurant id picks which restaurant and
        // menu come back.
        viewModel.loadData(order.getRestaurantId());
    }

    /**
     * Names the restaurant, tracks the page and the purchase once, then empties the cart the
     * order was made from.
     */
    private void onSuccessPageData(Restaurant restaurant, Menu menu) {
        // Without a restaurant, the name view keeps its layout text.
        if (restaurant != null) {
            ((TakeawayTextView) findViewById(R.id.successRestaurantName)).setText(restaurant.getName());
        }
        // The cart is read here, before it is replaced below. The non-empty check means tracking
        // happens at most once per order. For example, a first delivery with a 3-item cart is
        // tracked and then cleared; a later delivery finds the new empty Cart and skips tracking.
        Cart cart = getDataset().getCart(order.getRestaurantId());
        if (restaurant != null && menu != null && !cart.isEmpty()) {
            trackingManager.trackSuccessPage(AnalyticsConst.INSTANCE.getEVENT_SHOW_SUCCESS(), getCurrentAddress(), restaurant);
            trackTransaction(restaurant, menu, cart);
        }
        // Runs even when restaurant or menu is null, so the cart is emptied whether or not
        // tracking happened.
        getDataset().setCart(order.getRestaurantId(), new Cart());
    }

    private void trackTransaction(Restaurant restaurant, Menu menu, Cart cart) {
        Country country = configRepository.getCountry().getValue();
        Currency currency;
        try {
            currency = Currency.getInstance(country.getCurrencyCode());
        } catch (IllegalStateException e) {
            // No currency is known for this country, so the purchase is not tracked.
            return;
        }
        // Delivery method "1" means pickup; any other value, null included, is treated as
        // delivery. The mode feeds every total below.
        OrderMode orderMode = "1".equals(order.getDeliveryMethod()) ? OrderMode.PICKUP : OrderMode.DELIVERY;
        // Discounts are the ones valid at the server time for the current country, not by the
        // device clock.
        List<DiscountAbstract> discounts = menu.getDiscounts(serverTimeRepository.getServerTime(country));
        BigDecimal orderValue = CartTools.calculateOrderTotalForTracking(cart, orderMode, discounts, menu.getPlasticBag());
        // Uses the same mode, discounts and plastic bag setting as the order value, plus the
        // restaurant and the list location.
        BigDecimal voucherAmount = CartTools.calculateVoucherDiscountAmountForTracking(restaurant, restaurantListLocation, cart, orderMode, discounts, menu.getPlasticBag());
        // Stays zero for pickup, and also for delivery when the restaurant has no delivery area
        // for the list location. Otherwise the area's cost ranges are applied to the cart total.
        BigDecimal deliveryCosts = BigDecimal.ZERO;
        if (orderMode == OrderMode.DELIVERY && restaurant.getDeliveryArea(restaurantListLocation, true) != null) {
            deliveryCosts = CartTools.calculateDeliveryCosts(restaurant.getDeliveryArea(restaurantListLocation, true).getRanges(), CartTools.calculateCartTotal(cart, orderMode, false));
        }
        // A missing payment method becomes 0. A present one must be a decimal integer string, for
        // example "12" gives 12; anything else makes Integer.parseInt throw NumberFormatException.
        int paymentMethod = order.getPaymentMethod() == null ? 0 : Integer.parseInt(order.getPaymentMethod());
        // The item count and the product id list come from the cart as it stood before
        // onSuccessPageData empties it.
        trackingManager.trackTransaction(AnalyticsConst.INSTANCE.getEVENT_TRANSACTION(), getCurrentAddress(), restaurant, order,
                orderValue, voucherAmount, cart.getSize(), deliveryCosts, cart.getProductIdsForGTM(), currency, isReorder,
                paymentMethConverter.convert(paymentMethod));
    }

    private void openOrderDetails() {
        Intent intent = new Intent(this, OrderDetailsActivityImpl.class);
        // OrderDetailsActivity's companion converts the order information into the value passed
        // under the "arguments" key.
        intent.putExtra("arguments", OrderDetailsActivity.Companion.getPushNotificationActionArguments(order.getOrderInformation()));
        startActivity(intent);
    }

    private void openRestaurantList() {
        Intent intent = new Intent(this, RestaurantListActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a restaurant list already in the task and drops the
        // screens above it, instead of stacking a new one. finish() then closes this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Back does not return to checkout; it goes to the restaurant list, like the back button.
     */
    @Override
    public void onBackPressed() {
        openRestaurantList();
    }
}
