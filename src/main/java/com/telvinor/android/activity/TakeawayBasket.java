/*
 * Shows the order basket as a fragment over the current screen: rows for grouped products,
 * discounts, a plastic bag, delivery, a voucher, transaction costs and a total, plus a footer
 * whose checkout button is enabled or blocked against the minimum order amount. The host activity
 * supplies restaurant and menu through observed live data, and fillBasket runs once both are
 * known. It builds the rows on a worker thread and hands them to the adapter on the UI thread. The
 * plus, minus, delete and remark controls change the shared cart or product and then ask the
 * activity to update the basket. Closing animates the panel away, may open the contact form for
 * checkout, and stores product remarks per restaurant in the dataset.
 */
package com.telvinor.android.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.telvinor.android.CartTools;
import com.telvinor.android.R;
import com.telvinor.android.TakeawayApplication;
import com.telvinor.android.activity.dialog.TakeawayAlertDialog;
import com.telvinor.android.analytics.TrackingManager;
import com.telvinor.android.common.TextProvider;
import com.telvinor.android.common.logs.TakeawayLog;
import com.telvinor.android.deprecateddata.ActiveDiscount;
import com.telvinor.android.deprecateddata.Cart;
import com.telvinor.android.deprecateddata.Choice;
import com.telvinor.android.deprecateddata.Discount;
import com.telvinor.android.deprecateddata.Product;
import com.telvinor.android.externals.Tools;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.deliveryarea.DeliveryCostRange;
import com.telvinor.android.repositories.enums.OrderMode;
import com.telvinor.android.repositories.location.model.RestaurantListLocation;
import com.telvinor.android.repositories.menu.model.Menu;
import com.telvinor.android.repositories.menu.model.products.PlasticBag;
import com.telvinor.android.repositories.restaurant.RestaurantListRepository;
import com.telvinor.android.repositories.restaurant.datasources.RestaurantListParameters;
import com.telvinor.android.repositories.restaurant.model.Restaurant;
import com.telvinor.android.repositories.restaurant.model.RestaurantListItem;
import com.telvinor.android.repositories.time.ServerTime;
import com.telvinor.android.ui.util.GlideUtilsKt;
import com.telvinor.android.util.CartProductsConverter;
import com.telvinor.android.views.TakeawayTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The host must be a BasketTakeawayActivity, because onAttach casts to that type; many methods use
 * the activity field without a null check, so they only work while the fragment is attached.
 */
public class TakeawayBasket extends Fragment {

	/**
	 * Checked at the start of every row click handler. It is true only while the basket is visible
	 * and turns false as soon as closeBasket starts, so taps during the close animation do
	 * nothing.
	 */
	private boolean controlsEnabled;

	/**
	 * When true and the cart has a voucher, fillCosts adds a voucher row and lowers the total by
	 * its amount. It is false by default, so the voucher is left out unless a caller turns it on.
	 */
	private boolean includeVoucherPrice = false;
	private View footerView;
	/**
	 * Holder of the row whose remark editor is open, or null. It is used to save an open remark
	 * when another editor opens, and to write the unsaved text into the saved instance state.
	 */
	private ProductViewHolder currentHolder;
	/**
	 * Adapter position of the row whose remark editor is open, or -1 for none. getView reopens the
	 * editor on the row at this position whenever the list is bound again, including after a state
	 * restore.
	 */
	private int currentRemarkProductPosition = -1;
	/**
	 * Remark text restored from saved state. getView puts it into the reopened editor only when
	 * the product has no remark of its own.
	 */
	private String lastUsedRemark;
	private ListView basketList;
	private Cart cart;
	private BasketListAdapter basketAdapter;
	private Restaurant restaurant;
	/**
	 * Rows from the last fillBasket run, in the order products, discounts, plastic bag, delivery,
	 * voucher, transaction costs, total. It is replaced as a whole on the UI thread and stays null
	 * until the first build finishes.
	 */
	private ArrayList<BasketItem> basket;
	/**
	 * Sum of the active menu discounts, set in fillDiscounts and subtracted from the product total
	 * in fillCosts. This is why fillDiscounts must run before fillCosts.
	 */
	private BigDecimal totalDiscount;
	private Menu menu;
	/**
	 * Both flags are set by fillProducts. Exclusion is set when a product or its choices are
	 * excluded from the minimum order amount, and inclusion when a product counts toward it. A
	 * product whose choices alone are excluded sets both flags.
	 */
	private boolean hasExclusionProducts;
	private boolean hasInclusionProducts;
	private ImageView restaurantImage;

	private AppCompatImageView closeButton;

	private BasketTakeawayActivity activity;

	/**
	 * Payment method id and display label. When non-null, fillCosts asks for transaction costs for
	 * this id and uses the label in that row. The spoken total passes the id, or -1 when this is
	 * null.
	 */
	private Pair<Integer, String> paymentMethod;
	/**
	 * Picks the tablet row layout. Non-product rows in that layout hide their controls as
	 * INVISIBLE, which keeps their space, while the phone layout collapses the whole count column.
	 */
	private boolean shouldUseTabletLayout;
	private LinearLayout overlay;
	/**
	 * Taken from the host intent. It is used for the restaurant list lookup that tracks the basket
	 * page, and it is forwarded to the checkout intent.
	 */
	private RestaurantListLocation restaurantListLocation;

	/**
	 * Injected in onCreate by the order flow component, so these are null until then;
	 * setVisibility(VISIBLE) needs the repository and the tracking manager.
	 */
	@Inject protected RestaurantListRepository restaurantListRepository;
	@Inject protected TrackingManager trackingManager;
	@Inject protected ServerTime serverTime;
	@Inject protected ConfigRepository configRepository;

	/**
	 * Stores the reorder flag in the arguments, where closeBasket reads it back and forwards it to
	 * the checkout screen.
	 */
	public static TakeawayBasket newInstance(boolean isFromReorder) {
		Bundle args = new Bundle();
		args.putBoolean("extra_is_reorder", isFromReorder);

		TakeawayBasket fragment = new TakeawayBasket();
		fragment.setArguments(args);

		return fragment;
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection runs here, before the view exists, so the fields are set before any visibility
		// change can use them.
		TakeawayApplication.getOrderFlowComponent().inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Restaurant and menu arrive on their own schedules. Each observer stores its value and
		// fills the basket only if the other is already present, so the first fill happens once
		// both have been delivered, in either order. Later updates to either one refill the
		// basket.
		if (activity instanceof IBasketHolder) {
			((IBasketHolder) activity).getRestaurant().observe(this, restaurant -> {
				if (restaurant != null) {
					this.restaurant = restaurant;
					if (menu != null) {
						fillBasket();
					}
				}
			});

			((IBasketHolder) activity).getMenu().observe(this, menu -> {
				if (menu != null) {
					this.menu = menu;
					if (restaurant != null) {
						fillBasket();
					}
				}
			});
		}
		// The dialog layout depends on activity.isTablet alone, while the row layout in the
		// adapter also depends on orientation through shouldUseTabletLayout.
		View dialogView;
		if (activity.isTablet()) {
			dialogView = inflater.inflate(R.layout.basket_dialog_blue_tablet, container, false);
		} else {
			dialogView = inflater.inflate(R.layout.basket_dialog_blue, container, false);
		}
		View finalDialogView = dialogView;
		// Pads the top of the dialog by the top system window inset, so the basket panel starts
		// below the system bars.
		activity.setWindowInsetListener(new Function1<WindowInsets, Unit>() {
			@Override public Unit invoke(WindowInsets windowInsets) {
				finalDialogView.setPadding(0, windowInsets.getSystemWindowInsetTop(), 0, 0);
				return null;
			}
		});

		// Tapping the dimmed area outside the panel closes the basket without checkout. The
		// overlay is excluded from accessibility so screen readers do not land on it.
		overlay = dialogView.findViewById(R.id.overlay);
		overlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				closeBasket(false);
			}
		});
		ViewCompat.setImportantForAccessibility(overlay, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
		// Swallow clicks so that they do not reach the overlay
		dialogView.findViewById(R.id.blueBasket).setOnClickListener(new OnClickListener() {
			@Override public void onClick(View view) {

			}
		});

		restaurantImage = dialogView.findViewById(R.id.restaurantLogo);
		closeButton = dialogView.findViewById(R.id.closeBasketButton);

		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TakeawayLog.log("Close basket");
				closeBasket(false);
			}
		});

		// The close button's spoken text is the close label, a period, then the hint for closing
		// the basket.
		closeButton.setContentDescription(activity.getString(R.string.accessibility_page, R.string.accessibility_general_section, R.string.accessibility_general_close_button) + ". " + activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_close_hint));

		basketList = dialogView.findViewById(R.id.basketList);
		basketList.setContentDescription(activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_basket_button));

		// This reader sits in the dialog layout; fillBasket wires a second one inside the list
		// footer.
		setupViewAsBasketReader(dialogView.findViewById(R.id.accessibilityReadBasket));

		// The location is read once per view creation and stays null if the host intent has no
		// such extra.
		if (getActivity().getIntent() != null) {
			restaurantListLocation = getActivity().getIntent().getParcelableExtra("restaurantlist_location");
		}

		return dialogView;
	}

	/**
	 * Caches the host as BasketTakeawayActivity; a host of any other type fails the cast here with
	 * a ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BasketTakeawayActivity) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Hidden by default
		setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Recomputed on every resume, so a change in orientation picks the layout again. It is
		// true for a 7-inch tablet in landscape, or for any tablet that is not 7-inch, and false
		// for phones and for 7-inch tablets in portrait.
		shouldUseTabletLayout = ( activity.getDataset().is7inchTablet() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) || ( activity.isTablet() && !activity.getDataset().is7inchTablet() );
	}

	/**
	 * Enable/disable the +, - and delete buttons, the remark text box, and the remark delete button
	 */
	private void setControlsEnabled(boolean controlsEnabled) {
		this.controlsEnabled = controlsEnabled;
	}

	public boolean isIncludeVoucherPrice() {
		return includeVoucherPrice;
	}

	public void setIncludeVoucherPrice(boolean includeVoucherPrice) {
		this.includeVoucherPrice = includeVoucherPrice;
	}

	public Pair<Integer, String> getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(Pair<Integer, String> paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public void setRestaurant(Restaurant restaurant) {
		this.restaurant = restaurant;
	}

	public void setCart(Cart cart) {
		this.cart = cart;
	}

	/**
	 * Rebuilds the basket rows and the footer state. The adapter and footer are created only on
	 * the first call, which keeps the list from getting a second footer. Rows are computed only
	 * when restaurant and menu are both set. The cart is looked up again from the dataset by
	 * restaurant id on each call, so it replaces any cart passed to setCart.
	 */
	@SuppressLint("NewApi")
	public void fillBasket() {
		TakeawayLog.log("Fill basket");
		if (basketAdapter == null) {
			TakeawayLog.log("Initialize basket adapter");
			basketAdapter = new BasketListAdapter();
			LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (activity.isTablet()) {
				footerView = inflater.inflate(R.layout.basket_list_footer_tablet, null);
			} else {
				footerView = inflater.inflate(R.layout.basket_list_footer, null);
			}

			basketList.addFooterView(footerView);
			basketList.setAdapter(basketAdapter);

			// ListView's view lookup also searches its footer views, so this finds the reader
			// placed inside the footer just added.
			setupViewAsBasketReader(basketList.findViewById(R.id.accessibilityReadBasket2));
			ViewCompat.setImportantForAccessibility(footerView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
		}

		if (restaurant != null && menu != null) {
			cart = activity.getDataset().getCart(restaurant.getId());
			// The logo loads when the image has no tag or its tag equals the logo URL; any other
			// tag leaves the current image as it is.
			if(restaurantImage != null && (restaurantImage.getTag() == null || restaurantImage.getTag().equals(restaurant.getLogoImageUrl()))) {
				GlideUtilsKt.loadImage(restaurantImage, restaurant.getLogoImageUrl());
				restaurantImage.setContentDescription(restaurant.getName());
			}
			// The three fill steps must run in this order: fillDiscounts sets totalDiscount, which
			// fillCosts subtracts, and fillCosts appends the total row last.
			new Thread() {
				@Override
				public void run() {
					// Reset before fillDiscounts computes it again for the current cart.
					totalDiscount = BigDecimal.ZERO;
					// The rows are built into a new list, and the field is set to it on the UI
					// thread once all rows are complete.
					final ArrayList<BasketItem> newBasket = new ArrayList<BasketItem>();
					fillProducts(newBasket);
					fillDiscounts(newBasket);
					fillCosts(newBasket);

					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The new rows are assigned even when the fragment is gone, but the
							// adapter and footer are only touched while the activity is alive and
							// the fragment is added.
							basket = newBasket;
							if (!activity.isFinishing() && isAdded()) {
								// The adapter's list only sets the row count; getView reads row
								// data from basket by position, so both lists must hold the same
								// rows in the same order.
								basketAdapter.clear();
								for (BasketItem item : (ArrayList<BasketItem>) basket.clone()) {
									basketAdapter.add(item);
								}
								basketAdapter.notifyDataSetChanged();

								Button completeButton = footerView.findViewById(R.id.completeOrderButton);
								completeButton.setText(activity.getString(R.string.basket_page, R.string.bottom_section, R.string.bottom_checkout));
								TakeawayTextView mininumCostsView = footerView.findViewById(R.id.footerMinimum);
								mininumCostsView.setVisibility(View.VISIBLE);
								completeButton.setContentDescription(activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_confirm_button) + ", " + activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_confirm_menu_hint));
								TakeawayTextView xfmTextView = footerView.findViewById(R.id.excludedFromMinimum);
								// The asterisk note about products excluded from the minimum shows
								// only in delivery mode, matching the asterisks that getView adds
								// to names and choices in that mode.
								if (hasExclusionProducts
										&& activity.getDataset().getOrderMode() == OrderMode.DELIVERY) {
									xfmTextView.setText("* " + activity.getString(R.string.menu_page, R.string.menu_section, R.string.menu_minimum_exclusion_basket));
									xfmTextView.setContentDescription(getXfmContentDescription());
									xfmTextView.setVisibility(View.VISIBLE);
								} else {
									xfmTextView.setVisibility(View.GONE);
								}
								if (activity instanceof ContactFormActivity) {
									((ContactFormActivity) activity).updateOrderButton();
								}

								TakeawayTextView hasOnlyXfmProductTextView = footerView.findViewById(R.id.excludedFromMinimumSpecialMessage);

								// Both totals use the boolean argument true, unlike the false used
								// when building the rows. deliveryCosts holds the cart total minus
								// all discounts, and it is compared with the minimum order amount.
								BigDecimal totalDiscounts = CartTools.calculateAllDiscounts(menu, cart, null, activity.getDataset().getOrderMode(), true, serverTime);
								BigDecimal deliveryCosts = CartTools.calculateCartTotal(cart, activity.getDataset().getOrderMode(), true).subtract(totalDiscounts);

								// Pickup has no minimum, so checkout is enabled whenever the cart
								// holds at least one item, and an empty cart shows the
								// empty-basket text.
								if (activity.getDataset().getOrderMode() == OrderMode.PICKUP) {
									if (cart.getSize() > 0) {
										mininumCostsView.setVisibility(View.GONE);
										toggleClickableButton(true, completeButton);
									} else {
										mininumCostsView.setText(activity.getString(R.string.basket_page, R.string.basket_section, R.string.basket_basket_empty));
										toggleClickableButton(false, completeButton);
									}
									hasOnlyXfmProductTextView.setVisibility(View.GONE);
								} else {
									BigDecimal zero = BigDecimal.ZERO;
									BigDecimal minimumOrderCosts = restaurant.getCurrentDeliveryArea().getMinimumOrderCost();
									// Delivery checkout needs a non-empty cart, a subtotal at or
									// above the minimum, and at least one product that counts
									// toward it. Example: with a minimum of 15.00, a subtotal of
									// 14.50 blocks checkout and shows the warning, while 15.00
									// passes because compareTo returns 0.
									if (cart.getSize() > 0 && deliveryCosts.compareTo(minimumOrderCosts) >= 0 && hasInclusionProducts) {
										String periodString;
										// A zero minimum uses its own message. Otherwise the
										// amount is put in bold through the $costs placeholder and
										// rendered with Html.fromHtml.
										if (minimumOrderCosts.compareTo(zero) == 0) {
											periodString = activity.getString(R.string.basket_page, R.string.bottom_section, R.string.bottom_minimum_zero_reached);
										} else {
											periodString = activity.getString(R.string.basket_page, R.string.bottom_section, R.string.bottom_minimum_reached);
											periodString = periodString.replace("$costs", "<b>" + activity.getCurrencyString(minimumOrderCosts) + "</b>");
										}
										mininumCostsView.setText(Html.fromHtml(periodString));
										toggleClickableButton(true, completeButton);
										hasOnlyXfmProductTextView.setVisibility(View.GONE);
									} else {
										if (cart.getSize() > 0) {
											String periodString = activity.getString(R.string.basket_page, R.string.bottom_section, R.string.bottom_minimum_warning);
											periodString = periodString.replace("$restaurant", restaurant.getName());
											periodString = periodString.replace("$costs", "<b>" + activity.getCurrencyString(minimumOrderCosts) + "</b>");

											mininumCostsView.setText(Html.fromHtml(periodString));

											// Without any inclusion product the check above can
											// never pass, so the generic minimum warning is hidden
											// and the message about excluded-only carts is shown
											// instead.
											if (!hasInclusionProducts && hasExclusionProducts) {
												mininumCostsView.setVisibility(View.GONE);
												hasOnlyXfmProductTextView.setText(activity.getString(R.string.basket_page, R.string.basket_section, R.string.basket_only_excluded_products_warning));
												hasOnlyXfmProductTextView.setVisibility(View.VISIBLE);
											} else {
												hasOnlyXfmProductTextView.setVisibility(View.GONE);
											}
										} else {
											mininumCostsView.setVisibility(View.VISIBLE);
											mininumCostsView.setText(activity.getString(R.string.basket_page, R.string.basket_section, R.string.basket_basket_empty));
											hasOnlyXfmProductTextView.setVisibility(View.GONE);
										}
										toggleClickableButton(false, completeButton);
									}
								}
							}
						}
					});
				}
			}.start();
		}
	}

	/**
	 * Builds the spoken list of products and choices excluded from the minimum, taken from the
	 * current rows. Names are joined by commas, and the localized "and" word goes between the last
	 * two. Example with A, B, C: i=0 appends "A, ", i=1 appends "B and ", i=2 appends "C", giving
	 * "A, B and C". One name uses the singular phrase, more names use the plural phrase, and none
	 * gives an empty string.
	 */
	private CharSequence getXfmContentDescription() {
		TakeawayLog.log("Get XFM description");
		List<String> productNames = new ArrayList<>();
		for (BasketItem item : basket) {
			if (item instanceof BasketProductGroup) {
				BasketProductGroup productGroup = (BasketProductGroup) item;
				if (productGroup.product.shouldExcludeFromMinimum()) {
					productNames.add(productGroup.product.getName());
				}
				for (Choice choice : productGroup.product.getSelectedChoices()) {
					if (choice.isExcludedFromMinimum()) {
						productNames.add(choice.getName());
					}
				}
			}
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < productNames.size(); i++) {
			builder.append(productNames.get(i));

			if (i == productNames.size() - 2) {
				builder.append(" ");
				builder.append(activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_and_sidedish));
				builder.append(" ");
			}
			if (i < productNames.size() - 2) {
				builder.append(", ");
			}
		}
		if (productNames.size() == 1) {
			String nameList = builder.toString();
			String phrase = activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_xfm_product);
			return phrase.replace("$product", nameList);
		} else if (productNames.size() > 1) {
			String nameList = builder.toString();
			String phrase = activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_xfm_product_plural);
			return phrase.replace("$products", nameList);
		}
		return "";
	}

	/**
	 * Gives the view a "read basket" description. When accessibility is on, a tap announces every
	 * row followed by the order total. BasketTotalPrice rows are skipped in the loop, because the
	 * spoken total is computed separately through calculateOrderTotal and appended at the end.
	 */
	private void setupViewAsBasketReader(View contentView) {
		TakeawayLog.log("Setup accessibility for basket content");
		contentView.setContentDescription(activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_read_basket));
		contentView.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				if (activity.isAccessibilityEnabled()) {
					StringBuilder builder = new StringBuilder();
					for (BasketItem item : basket) {
						if (item instanceof BasketProductGroup) {
							BasketProductGroup productGroup = (BasketProductGroup) item;
							builder.append(productGroup.count);
							builder.append(" ");
							builder.append(activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_times));
							builder.append(" ");
							builder.append(productGroup.product.getName());
							// The size is spoken only when the product offers more than one size.
							if (productGroup.product.getSizesList() != null && productGroup.product.getSizesList().size() > 1) {
								builder.append(", ");
								String sizeText = activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_picked_size);
								sizeText = sizeText.replace("$size", productGroup.product.getSelectedSize().getName());
								builder.append(sizeText);
							}
							if (productGroup.product.getSelectedChoices() != null && productGroup.product.getSelectedChoices().size() > 0) {
								builder.append(", ");
								StringBuilder sideDishBuilder = new StringBuilder();
								// Each choice is followed by ", ", so the list put into the
								// side-dish phrase ends with a separator.
								for (Choice choice : productGroup.product.getSelectedChoices()) {
									sideDishBuilder.append(choice.getName());
									sideDishBuilder.append(", ");
								}
								String sidedishText = activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_picked_side_dishes);
								sidedishText = sidedishText.replace("$sidedishes", sideDishBuilder.toString());
								builder.append(sidedishText);
							}
							if (productGroup.product.getRemark() != null && !productGroup.product.getRemark().isEmpty()) {
								builder.append(", ");
								builder.append(activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_product_remark));
								builder.append(": ");
								builder.append(productGroup.product.getRemark());
							}
							builder.append(": ");
							// Product row costs are per unit, so the spoken price multiplies them
							// by the group count.
							builder.append(Tools.toAccessibilityPrice(activity.getCurrencyString(item.costs.multiply(new BigDecimal(productGroup.count)))));
							builder.append(". ");
						} else if (item instanceof BasketDeliveryCosts) {
							BasketDeliveryCosts deliveryCosts = (BasketDeliveryCosts) item;
							builder.append(activity.getString(R.string.basket_page, R.string.basket_section, R.string.basket_delivery_costs));
							builder.append(", ");
							builder.append(deliveryCosts.message);
							builder.append(": ");
							builder.append(Tools.toAccessibilityPrice(activity.getCurrencyString(item.costs)));
							builder.append(". ");
						} else if (item instanceof BasketDiscount) {
							BasketDiscount discount = (BasketDiscount) item;
							builder.append(discount.count);
							builder.append(" ");
							builder.append(activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_times));
							builder.append(" ");
							builder.append(discount.discount.getName());
							builder.append(": ");
							builder.append(Tools.toAccessibilityPrice(activity.getCurrencyString(item.costs)));
							builder.append(" ");
							builder.append(activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_discount));
							builder.append(". ");
						} else if (item instanceof BasketPlasticBag) {
							BasketPlasticBag plasticBag = (BasketPlasticBag) item;
							builder.append(plasticBag.count);
							builder.append(" ");
							builder.append(activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_times));
							builder.append(" ");
							builder.append(plasticBag.name);
							builder.append(": ");
							builder.append(Tools.toAccessibilityPrice(activity.getCurrencyString(item.costs)));
							builder.append(". ");
						} else if (item instanceof BasketTransactionCosts) {
							BasketTransactionCosts transactionCosts = (BasketTransactionCosts) item;
							builder.append(activity.getString(R.string.basket_page, R.string.basket_section, R.string.basket_transaction_costs));
							builder.append(" ");
							builder.append(transactionCosts.message);
							builder.append(": ");
							builder.append(Tools.toAccessibilityPrice(activity.getCurrencyString(item.costs)));
							builder.append(". ");
						} else if (item instanceof BasketVoucher) {
							BasketVoucher discount = (BasketVoucher) item;
							builder.append(discount.name);
							builder.append(": ");
							builder.append(Tools.toAccessibilityPrice(activity.getCurrencyString(item.costs)));
							builder.append(activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_discount));
							builder.append(". ");
						}
					}
					// A null paymentMethod passes -1 as the payment id to the total calculation.
					BigDecimal total = CartTools.calculateOrderTotal(restaurant, menu, cart, activity.dataset.getOrderMode(), true, paymentMethod != null ? paymentMethod.first : -1, serverTime);
					String totalString = Tools.toAccessibilityPrice(activity.getCurrencyString(total));
					builder.append(activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_total).replace("$total", totalString));
					v.announceForAccessibility(builder.toString());
				}
			}
		});
	}

	/**
	 * Sets the same checkout listener on every call and changes only the enabled state; a disabled
	 * button delivers no clicks, so closeBasket(true) is reached only when checkout is allowed.
	 */
	private void toggleClickableButton(boolean toggleState, Button completeButton) {
		TakeawayLog.log("Toggle clickable button: " + toggleState);
		completeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				closeBasket(true);
			}
		});
		completeButton.setEnabled(toggleState);
	}

	/**
	 * Called before switching the order mode, to find cart products unavailable in the new mode. A
	 * null list means none, and the mode switches at once. Otherwise a dialog explains the
	 * problem. One action only closes it and keeps the old mode; the other removes those products,
	 * updates the basket and the order button, and only then switches the mode.
	 */
	public void checkContents(final OrderMode orderMode) {
		TakeawayLog.log("Check content with delivery type: " + orderMode.getType());
		final ArrayList<Product> unavailableList = cart.getUnavailableProducts(orderMode);

		// Only null skips the dialog; an empty non-null list still shows it.
		if (unavailableList != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					String dialogMessage;

					if (orderMode == OrderMode.PICKUP) {
						dialogMessage = activity.getString(R.string.menu_page, R.string.menu_section, R.string.menu_pickup_product_unavailable);
					} else {
						dialogMessage = activity.getString(R.string.menu_page, R.string.menu_section, R.string.menu_delivery_product_unavailable);
					}
					activity.showTakeawayDialog(new TakeawayAlertDialog(activity,
							activity.getString(R.string.takeaway_page, R.string.dialog_section, R.string.dialog_notification_title),
							dialogMessage,
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									activity.closeTakeawayDialog();
								}
							},
							null,
							new OnClickListener() {
								@Override
								public void onClick(View view) {
									TakeawayLog.log("User is informed about unavailable products and update the basket");
									for (Product product : unavailableList) {
										// remove(Object) drops one equal element per call, so the
										// loop repeats until no element equal to the product is
										// left, by Product.equals.
										while (cart.getProductList().contains(product)) {
											cart.getProductList().remove(product);
										}
									}
									activity.updateBasket(false, true);
									if (activity instanceof ContactFormActivity) {
										((ContactFormActivity) activity).updateOrderButton();
									}

									activity.closeTakeawayDialog();
									activity.switchOrderMode(orderMode);
								}
							}
							, null
					), null);
				}
			});
		} else {
			activity.switchOrderMode(orderMode);
		}
	}

	/**
	 * Walks the cart list and emits a BasketProductGroup each time the product differs from the
	 * previous one, so equal products are counted together only when they are next to each other.
	 * Example: A, A, B, A gives A x2, B x1, A x1. The unit cost is the product price for the
	 * current order mode plus the price of every selected choice.
	 */
	private void fillProducts(ArrayList<BasketItem> newBasket) {
		TakeawayLog.log("Fill basket with products");
		Product previousProduct = null;
		int counter = 0;

		hasExclusionProducts = false;
		hasInclusionProducts = false;

		// Consecutive equal products in the cart are grouped into one basket row
		for (Product product : cart.getProductList()) {

			// A new run starts, so the finished run of previousProduct is emitted, and counter
			// restarts at 1 for the current product.
			if (previousProduct != null && !product.equals(previousProduct)) {
				BasketProductGroup productGroup = new BasketProductGroup();
				productGroup.product = previousProduct;
				productGroup.count = counter;

				BigDecimal productPrice = previousProduct.getPrice(activity.getDataset().getOrderMode());

				if (previousProduct.getSelectedChoices() != null) {
					for (int i = 0; i < previousProduct.getSelectedChoices().size(); i++) {
						productPrice = productPrice.add(previousProduct.getSelectedChoices().get(i).getPrice(activity.getDataset().getOrderMode()));
					}
				}
				productGroup.costs = productPrice;
				newBasket.add(productGroup);
				counter = 1;
			} else {
				counter++;
			}

			if (product.isProductExcludeFromMinimum()) {
				hasExclusionProducts = true;
			} else {
				if (product.isChoicesExcludeFromMinimum()) {
					hasExclusionProducts = true;
					hasInclusionProducts = true;
				} else {
					hasInclusionProducts = true;
				}
			}

			previousProduct = product;
		}

		// With an empty cart the loop never runs, so both flags stay false and no product row is
		// added.
		if (cart.getProductList().isEmpty()) {
			hasExclusionProducts = false;
			hasInclusionProducts = false;
		}

		// The last run is never closed inside the loop, so it is emitted here.
		if (previousProduct != null) {
			BasketProductGroup productGroup = new BasketProductGroup();
			productGroup.product = previousProduct;
			productGroup.count = counter;
			BigDecimal productPrice = previousProduct.getPrice(activity.getDataset().getOrderMode());

			if (previousProduct.getSelectedChoices() != null) {
				for (int i = 0; i < previousProduct.getSelectedChoices().size(); i++) {
					productPrice = productPrice.add(previousProduct.getSelectedChoices().get(i).getPrice(activity.getDataset().getOrderMode()));
				}
			}

			productGroup.costs = productPrice;
			newBasket.add(productGroup);
		}
	}

	/**
	 * calculateAllDiscounts fills activeDiscounts as it runs and returns their sum into
	 * totalDiscount. Equal adjacent entries are grouped like products: each row keeps one entry's
	 * discount price as its unit amount and the run length as its count, and getView multiplies
	 * the two.
	 */
	private void fillDiscounts(ArrayList<BasketItem> newBasket) {
		TakeawayLog.log("Fill basket with discounts");
		ArrayList<ActiveDiscount> activeDiscounts = new ArrayList<ActiveDiscount>();
		totalDiscount = CartTools.calculateAllDiscounts(menu, cart, activeDiscounts, activity.getDataset().getOrderMode(), false, serverTime);

		ActiveDiscount previousDiscount = null;
		int counter = 0;

		for (ActiveDiscount activeDiscount : activeDiscounts) {
			if (previousDiscount != null && !activeDiscount.equals(previousDiscount)) {
				BasketDiscount discount = new BasketDiscount();
				discount.discount = previousDiscount.getDiscount();
				discount.costs = previousDiscount.getDiscountPrice();
				discount.count = counter;
				newBasket.add(discount);

				counter = 1;
			} else {
				counter++;
			}
			previousDiscount = activeDiscount;
		}

		if (previousDiscount != null) {
			BasketDiscount discount = new BasketDiscount();
			discount.discount = previousDiscount.getDiscount();
			discount.costs = previousDiscount.getDiscountPrice();
			discount.count = counter;
			newBasket.add(discount);
		}
	}

	/**
	 * Appends the cost rows and the total row, carrying a running total: products minus discounts,
	 * plus the plastic bag, plus delivery, minus the voucher, plus transaction costs. Order
	 * matters: the delivery range is picked from the total before delivery, the voucher is
	 * computed on the total after delivery, and transaction costs on the total after the voucher.
	 */
	private void fillCosts(ArrayList<BasketItem> newBasket) {
		TakeawayLog.log("Fill basket with costs of plastic bag, delivery costs, voucher and transaction costs");
		BasketDeliveryCosts deliveryCosts = null;

		List<DeliveryCostRange> rangeList;
		DeliveryCostRange range;

		BigDecimal deliveryPrice = BigDecimal.ZERO;
		BigDecimal productCosts = CartTools.calculateCartTotal(cart, activity.getDataset().getOrderMode(), false);

		BigDecimal total = productCosts.subtract(totalDiscount);

		// The bag is added only for a non-empty cart whose menu has a bag that supports the
		// current order mode.
		if (!cart.getProductList().isEmpty()) {
			if (menu.getPlasticBag() != null && menu.getPlasticBag().isOrderModeSupported(activity.getDataset().getOrderMode())) {
				total = fillPlasticBag(newBasket, total);
			}
		}

		if (activity.getDataset().getOrderMode() == OrderMode.DELIVERY) {
			deliveryCosts = new BasketDeliveryCosts();
			String deliveryMessage = "";

			rangeList = new ArrayList<DeliveryCostRange>();
			rangeList.addAll(restaurant.getCurrentDeliveryArea().getRanges());

			// Ranges are checked in list order and the first match wins. From and till both zero
			// means a flat cost for any total; till zero alone means the range starts at from and
			// has no upper end; otherwise the range needs from <= total < till. Example with
			// ranges 0 to 10 at 2.50 and 10 with no upper end at 0: a total of 8 picks 2.50 with
			// the "until 10" message, and 12 skips the first range and picks the open one with no
			// message. With no match the price stays zero and the message empty.
			Iterator<DeliveryCostRange> iterator = rangeList.iterator();
			loop:
			while (iterator.hasNext()) {

				range = iterator.next();

				if (range.getFrom().compareTo(BigDecimal.ZERO) == 0 && range.getTill().compareTo(BigDecimal.ZERO) == 0) {

					deliveryPrice = range.getCost();
					break loop;

				} else {

					if (range.getFrom().compareTo(total) <= 0 && range.getTill().compareTo(BigDecimal.ZERO) == 0) {

						deliveryPrice = range.getCost();
						break loop;

					} else if (range.getFrom().compareTo(total) <= 0 && total.compareTo(range.getTill()) < 0) {

						if (range.getFrom().compareTo(BigDecimal.ZERO) == 0) {

							deliveryMessage = activity.getString(R.string.basket_page, R.string.basket_section, R.string.basket_delivery_until);
							deliveryMessage = deliveryMessage.replace("$costs", activity.getCurrencyString(range.getTill()));

						} else {
							deliveryMessage = activity.getString(R.string.basket_page, R.string.basket_section, R.string.basket_delivery_between);
							deliveryMessage = deliveryMessage.replace("$min", activity.getCurrencyString(range.getFrom()));
							deliveryMessage = deliveryMessage.replace("$max", activity.getCurrencyString(range.getTill()));
						}

						deliveryPrice = range.getCost();
						break loop;

					} else {
						continue;
					}
				}
			}

			// In delivery mode the delivery row is always added, and its cost is added to the
			// total even when it is zero.
			deliveryCosts.message = deliveryMessage;
			deliveryCosts.costs = deliveryPrice;
			total = total.add(deliveryCosts.costs);
			newBasket.add(deliveryCosts);
		}

		if (includeVoucherPrice && cart.getVoucher() != null) {
			total = fillVoucher(newBasket, total);
		}

		if (paymentMethod != null) {
			BasketTransactionCosts transactionCosts = new BasketTransactionCosts();

			if (paymentMethod != null) {
				transactionCosts.costs = CartTools.calculateTransactionCosts(CartProductsConverter.convertPaymentMethods(restaurant.getPaymentMethods()), paymentMethod.first, total);
				transactionCosts.message = paymentMethod.second;

				// Zero transaction costs add no row and leave the total unchanged.
				if (transactionCosts.costs.compareTo(BigDecimal.ZERO) > 0) {
					newBasket.add(transactionCosts);
					total = total.add(transactionCosts.costs);
				}
			}
		}

		BasketTotalPrice totalPrice = new BasketTotalPrice();
		// The visible total label is the spoken total phrase with its $total placeholder removed.
		totalPrice.message = TextProvider.get("accessibility", "basket", "total").replace("$total", "");
		totalPrice.costs = total;
		newBasket.add(totalPrice);
	}

	/**
	 * Asks CartTools for the voucher amount on the running total. A positive amount adds a row
	 * with the voucher's name and description. The returned total is reduced by the amount in
	 * every case, so a zero amount leaves it as it was.
	 */
	private BigDecimal fillVoucher(ArrayList<BasketItem> newBasket, BigDecimal total) {
		TakeawayLog.log("Apply voucher");
		BigDecimal voucherDiscount = CartTools.calculateVoucherDiscountAmount(cart.getVoucher(), cart, total);

		if (voucherDiscount.compareTo(BigDecimal.ZERO) > 0) {
			BasketVoucher voucher = new BasketVoucher();
			voucher.name = cart.getVoucher().getName();
			voucher.description = cart.getVoucher().getVoucherDescription();
			voucher.costs = voucherDiscount;
			newBasket.add(voucher);
		}

		return total.subtract(voucherDiscount);
	}

	/**
	 * Adds one bag row. The caller has already checked that the menu has a bag, so the count is 1,
	 * and the cost is the bag price for the current order mode, which is added to the total.
	 */
	private BigDecimal fillPlasticBag(ArrayList<BasketItem> newBasket, BigDecimal total) {
		TakeawayLog.log("Apply plastic bag");
		BasketPlasticBag plasticBag = new BasketPlasticBag();
		plasticBag.name = menu.getPlasticBag().getName();
		plasticBag.description = menu.getPlasticBag().getDescription();
		plasticBag.count = 0;
		plasticBag.costs = BigDecimal.ZERO;

		PlasticBag productBag = menu.getPlasticBag();

		if (productBag != null) {
			plasticBag.count = 1;
			plasticBag.costs = productBag.getPrice(activity.getDataset().getOrderMode());
		}

		newBasket.add(plasticBag);

		return total.add(plasticBag.costs);

	}

	/**
	 * Adds the product returned by activity.copyProduct to the cart on a worker thread, then asks
	 * the activity to update the basket on the UI thread if the fragment is still attached. Does
	 * nothing while no restaurant is set.
	 */
	private void addProduct(final Product product) {
		TakeawayLog.log("Increase product amount");
		if (restaurant != null) {
			new Thread() {
				@Override
				public void run() {
					cart.addProductToCart(activity.copyProduct(product));

					activity.runOnUiThread(new Runnable() {
						public void run() {
							if (!activity.isFinishing() && isAdded()) {
								activity.updateBasket(false, true);
							}
						}
					});
				}
			}.start();
		}
	}

	/**
	 * Removes a single element equal to the product, so the matching group loses one unit; the
	 * basket is updated afterward on the UI thread.
	 */
	private void removeProduct(final Product product) {
		TakeawayLog.log("Decrease product amount");
		if (restaurant != null) {
			new Thread() {
				@Override
				public void run() {
					cart.getProductList().remove(product);

					activity.runOnUiThread(new Runnable() {
						public void run() {
							if (!activity.isFinishing() && isAdded()) {
								activity.updateBasket(false, true);
							}
						}
					});

				}
			}.start();
		}
	}

	/**
	 * Removes every element equal to the product. This deletes the tapped group and any other
	 * group of the same product that fillProducts kept apart because the entries were not
	 * adjacent.
	 */
	private void removeAllProductInstances(final Product product) {
		TakeawayLog.log("Remove product from cart");
		if (restaurant != null) {
			new Thread() {
				@Override
				public void run() {
					while (cart.getProductList().contains(product)) {
						cart.getProductList().remove(product);
					}
					activity.runOnUiThread(new Runnable() {
						public void run() {
							if (!activity.isFinishing() && isAdded()) {
								activity.updateBasket(false, true);
								if (activity instanceof ContactFormActivity) {
									((ContactFormActivity) activity).updateOrderButton();
								}
							}
						}
					});
				}
			}.start();
		}
	}

	/**
	 * The remark is stored on the Product held by the row group, which is the last cart element of
	 * its run.
	 */
	private void setRemark(Product product, String remark) {
		product.setRemark(remark);
	}

	/**
	 * Shows or hides the fragment view and the overlay together, and enables the row controls only
	 * when visible. Before the view exists it returns at once, so the GONE call in
	 * onActivityCreated does nothing until a view is created. On becoming visible it tracks the
	 * basket page for the restaurant list item matching the location and restaurant id.
	 */
	@SuppressLint("NewApi")
	public void setVisibility(int visibility) {
		
		if(getView() == null) {
			return;
		}

		controlsEnabled = visibility == View.VISIBLE;
		getView().setVisibility(visibility);
		overlay.setVisibility(visibility);

		if(visibility == View.VISIBLE) {
			activity.getDataset().setCrashlyticsTracking("Basket");
			overlay.requestFocus();
			RestaurantListItem restaurantListItem = restaurantListRepository.findItem(
			    new RestaurantListParameters(restaurantListLocation, null, null), restaurant.id);
			if (restaurantListItem != null) {
				trackingManager.trackBasketPage(restaurantListItem);
			}
			// After five seconds, if the list is still at its top and accessibility is off, it
			// scrolls to the last position. getCount includes the footer, so this brings the
			// checkout button into view.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(basketList.getFirstVisiblePosition() == 0 && !activity.isAccessibilityEnabled()) {
						basketList.smoothScrollToPosition(basketList.getCount());
					}
				}
			}, 5000);
		}

		// With accessibility on, the close button takes focus and accessibility focus on every
		// call, including when the basket is hidden.
		if (activity.isAccessibilityEnabled()) {
			closeButton.requestFocus();
			closeButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
		}
	}

	/**
	 * Disables the controls at once, then slides the panel down by the basket button height and
	 * fades the whole view over 350 ms. Hiding, opening checkout and resetting the layout happen
	 * in onAnimationEnd. The close announcement, keyboard dismissal and storeProductRemarks run
	 * right away, before the animation ends.
	 */
	public void closeBasket(boolean isCheckout) {
		TakeawayLog.log("Close basket");
		controlsEnabled = false;
		int animationTranslateY = getResources().getDimensionPixelSize(R.dimen.menu_basket_button_height);
		View view = getView();
		if (view != null) {
			view.findViewById(R.id.blueBasket).animate().translationY(animationTranslateY)
					.setInterpolator(new FastOutSlowInInterpolator())
					.setDuration(350).start();
			view.animate().alpha(0.0f)
					.setInterpolator(new FastOutSlowInInterpolator())
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							// The checks skip all teardown if the fragment was detached while the
							// animation ran.
							if (activity != null && getActivity() != null) {
								setVisibility(View.GONE);

								// Checkout opens the contact form unless the basket is already
								// shown inside it. The reorder flag, restaurant id, location and
								// cache key are forwarded.
								if (isCheckout && !(getActivity() instanceof ContactFormActivity)) {
									Intent checkoutIntent = new Intent(getActivity(), ContactFormActivity.class);
									checkoutIntent.putExtra("extra_is_reorder", getArguments().getBoolean("extra_is_reorder", false));
									checkoutIntent.putExtra("restaurant_id", restaurant.id);

									if (restaurantListLocation != null) {
										checkoutIntent.putExtra("restaurantlist_location", restaurantListLocation);
									}

									if (getActivity().getIntent() != null) {
										checkoutIntent.putExtra(BundleConst.CACHE_KEY, restaurant.getCacheKey());
									}

									checkoutIntent.putExtra("Terms", true);

									activity.startActivity(checkoutIntent);
									activity.overridePendingTransition(R.anim.anim_move_in_right, R.anim.anim_move_out_left);
								}
								((TakeawayActivity) getActivity()).resetLayout(null);
								activity.getDataset().setCrashlyticsTracking(activity.getPageTag());

								if (currentHolder != null && currentHolder.remarksInput.getVisibility() == View.VISIBLE) {
									currentHolder.negativeButton.performClick();
								}
							}
						}
					}).setDuration(350).start();
		}
		basketList.announceForAccessibility(activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_basket_closed));
		activity.dismissKeyboard();
		// Runs before the fade finishes, and it ends with resetRemarks, which clears currentHolder
		// and the stored editor position.
		storeProductRemarks();
	}

	/**
	 * Collects the non-null remark of each product group, keyed by getProductAndChoicesIds, and
	 * stores the list under the restaurant id in the dataset's remark map, then clears the editing
	 * state. When no group has a remark, any earlier entry for the restaurant is left as it was.
	 */
	void storeProductRemarks() {
		TakeawayLog.log("Store product remarks");
		if (basket == null) {
			return;
		}

		List<Pair<String, String>> remarks = new ArrayList<>();
		// Product groups come first in the basket, so stop at the first other item
		for (BasketItem basketItem : basket) {
			if (basketItem instanceof BasketProductGroup) {
				BasketProductGroup basketProductGroup = (BasketProductGroup) basketItem;
				if (basketProductGroup.product.getRemark() != null) {
					remarks.add(new Pair<>(basketProductGroup.product.getProductAndChoicesIds(), basketProductGroup.product.getRemark()));
				}
			} else {
				break;
			}
		}

		if (!remarks.isEmpty()) {
			activity.getDataset().getProductRemarkMap().put(restaurant.getId(), remarks);
		}

		resetRemarks();
	}

	/**
	 * Enables the remark delete action in the primary colour only when there is text to delete,
	 * and greys it out otherwise. The text watcher calls it on every edit, and opening an editor
	 * calls it with the saved remark.
	 */
	private void toggleRemarksDeleteButton(boolean toggleState, TextView completeButton) {
		TakeawayLog.log("Toggle remarks delete button: " + toggleState);
		if (toggleState) {
			completeButton.setEnabled(true);
			completeButton.setTextColor(ContextCompat.getColor(activity, R.color.primary_color));
		} else {
			completeButton.setEnabled(false);
			completeButton.setTextColor(ContextCompat.getColor(activity, R.color.light_grey));
		}
	}

	/**
	 * Saves the unsaved remark text and the row position only while an editor is open.
	 * instanceRestoreRemarks reads them back so getView can reopen that editor with the text.
	 */
	public void instanceSaveRemarks(Bundle outstate) {
		TakeawayLog.log("Save remarks onSaveInstanceState");
		if (outstate != null && currentHolder != null && currentRemarkProductPosition != -1) {
			outstate.putString("currentUserInput", currentHolder.remarksInput.getText().toString());
			outstate.putInt("currentRemarkProductPosition", currentRemarkProductPosition);
		}
	}

	public void instanceRestoreRemarks(Bundle savedInstanceState) {
		TakeawayLog.log("Restore remarks onRestoreInstanceState");
		if (savedInstanceState != null) {
			// Missing keys restore as -1 and null, which means no editor is open.
			currentRemarkProductPosition = savedInstanceState.getInt("currentRemarkProductPosition", -1);
			lastUsedRemark = savedInstanceState.getString("currentUserInput", null);
		}
	}

	public void resetRemarks() {
		TakeawayLog.log("Reset the last remarks");
		currentHolder = null;
		currentRemarkProductPosition = -1;
		lastUsedRemark = null;
	}

	public boolean hasInclusionProducts() {
		return hasInclusionProducts;
	}

	/**
	 * Binds every row type into one row layout. The adapter's own list only supplies the row
	 * count, while the data for each position comes from basket.
	 */
	class BasketListAdapter extends ArrayAdapter<BasketItem> {

		public BasketListAdapter() {
			super(activity, R.layout.basket_list_item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			ProductViewHolder holder;

			// New rows are inflated with the layout that matches shouldUseTabletLayout, and their
			// holder is kept in the view tag; recycled rows reuse that holder. The text watcher is
			// attached only when the holder is created, so watchers do not pile up on recycled
			// rows.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (shouldUseTabletLayout) {
					rowView = inflater.inflate(R.layout.basket_list_item_tablet, null);
				} else {
					rowView = inflater.inflate(R.layout.basket_list_item, null);
				}
				holder = new ProductViewHolder();
				holder.itemView = rowView;
				holder.countLayout = (LinearLayout) rowView.findViewById(R.id.countLayout);

				holder.minButton = (ImageButton) rowView.findViewById(R.id.minButton);
				holder.productCount = (TakeawayTextView) rowView.findViewById(R.id.productCount);

				holder.plusButton = (ImageButton) rowView.findViewById(R.id.plusButton);
				holder.productName = (TakeawayTextView) rowView.findViewById(R.id.productName);
				holder.productPrice = (TakeawayTextView) rowView.findViewById(R.id.productPrice);
				holder.productDescription = (TakeawayTextView) rowView.findViewById(R.id.productDescription);

				holder.remarksText = (TextView) rowView.findViewById(R.id.remarkText);
				holder.remarksContainer = (LinearLayout) rowView.findViewById(R.id.remarkContainer);
				holder.remarksTitle = (TakeawayTextView) rowView.findViewById(R.id.remarksTitle);
				holder.remarksButton = (ImageButton) rowView.findViewById(R.id.remarksButton);
				holder.remarksInput = (EditText) rowView.findViewById(R.id.remarksInput);
				holder.positiveButton = (TextView) rowView.findViewById(R.id.positiveButton);
				holder.negativeButton = (TextView) rowView.findViewById(R.id.negativeButton);
				holder.deleteButton = rowView.findViewById(R.id.deleteProductButton);
				holder.dividerLine = rowView.findViewById(R.id.dividerLine);

				final ProductViewHolder newHolder = holder;
				holder.remarksInput.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
						toggleRemarksDeleteButton(s.length() > 0, newHolder.negativeButton);
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
				});

				rowView.setTag(holder);

			} else {
				holder = (ProductViewHolder) convertView.getTag();
			}

			// The input id carries the row position for restoring the edited remark
			holder.remarksInput.setId(position);

			// A position outside basket, or a null row, returns the view without binding it.
			if (position < basket.size() && basket.get(position) != null) {
				BasketItem item = basket.get(position);

				String accessibilityNotification = null;

				if (item instanceof BasketProductGroup) {

					final BasketProductGroup productGroup = (BasketProductGroup) item;
					String productInformation = "";

					// An asterisk marks a product whose selected size is excluded from the
					// minimum, in delivery mode only.
					holder.productName.setText(productGroup.product.getName() + ((productGroup.product.getSelectedSize() != null && productGroup.product.getSelectedSize().isExcludedFromMinimum()) && activity.getDataset().getOrderMode() == OrderMode.DELIVERY ? "*" : ""));
					holder.productName.setTypeface(null, Typeface.BOLD);
					holder.productName.setMaxLines(1);

					// The size name is shown only when the menu group found by this product id has
					// more than one size, followed by a comma if choices come next.
					if (menu.getProductGroupBySizeId(productGroup.product.getId()).getProductSizes().size() > 1) {
						if (productGroup.product.getSelectedSize().getName() != null && productGroup.product.getSelectedSize().getName().length() > 0) {
							productInformation += productGroup.product.getSelectedSize().getName();

							if (productGroup.product.getSelectedChoices() != null && productGroup.product.getSelectedChoices().size() > 0) {
								productInformation += ", ";
							}
						}
					}

					if (productGroup.product.getSelectedChoices() != null) {
						for (int i = 0; i < productGroup.product.getSelectedChoices().size(); i++) {
							productInformation += productGroup.product.getSelectedChoices().get(i).getName();
							if (((productGroup.product.getSelectedChoices().get(i).isExcludedFromMinimum()) && activity.getDataset().getOrderMode() == OrderMode.DELIVERY)) {
								productInformation += "*";
							}
							if (i < productGroup.product.getSelectedChoices().size() - 1) {
								productInformation += ", ";
							}
						}
					}

					if (productInformation.length() != 0) {

						holder.productDescription.setText(productInformation);
						holder.productDescription.setVisibility(View.VISIBLE);

					} else {
						holder.productDescription.setVisibility(View.GONE);
					}

					// Shows the group total as unit cost times count, for example 4.50 with a
					// count of 3 shows 13.50.
					holder.productPrice.setText(activity.getCurrencyString(productGroup.costs.multiply(
							new BigDecimal(productGroup.count))));
					holder.productPrice.setTypeface(null, Typeface.BOLD);

					// remarks
					if (productGroup.product.getRemark() != null && !productGroup.product.getRemark().isEmpty()) {

						holder.remarksButton.setImageResource(R.drawable.ic_edit_on);
						holder.remarksText.setText(productGroup.product.getRemark());
						holder.remarksText.setVisibility(View.VISIBLE);

					} else {

						holder.remarksButton.setImageResource(R.drawable.ic_edit_off);
						holder.remarksText.setText(productGroup.product.getRemark());
						holder.remarksText.setVisibility(View.GONE);
					}

					// quantity
					holder.countLayout.setVisibility(View.VISIBLE);
					holder.productCount.setText(Integer.toString(productGroup.count));
					holder.productCount.setTypeface(null, Typeface.NORMAL);
					holder.productCount.setVisibility(View.VISIBLE);
					holder.minButton.setVisibility(View.VISIBLE);
					// The handlers below capture fHolder and productGroup. A recycled row gets new
					// handlers on each bind, so a handler always acts on the group currently shown
					// in that row.
					final ProductViewHolder fHolder = holder;

					holder.minButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							if (!controlsEnabled) {
								return;
							}
							// productGroup.count is not changed here, so the button descriptions
							// set next still describe the old count until the updated basket binds
							// the row again.
							removeProduct(productGroup.product);

							if (activity.isAccessibilityEnabled()) {
								Toast.makeText(activity, activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_remove_hint).replace("$product", fHolder.productName.getText()), Toast.LENGTH_SHORT).show();
								fHolder.minButton.requestFocus();
							}
							updateQuantityButtonsContentDescription(fHolder, productGroup);
						}
					});

					holder.plusButton.setVisibility(View.VISIBLE);
					holder.plusButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							if (!controlsEnabled) {
								return;
							}
							addProduct(productGroup.product);

							if (activity.isAccessibilityEnabled()) {
								Toast.makeText(activity, activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_add_hint).replace("$product", fHolder.productName.getText()), Toast.LENGTH_SHORT).show();
								fHolder.plusButton.requestFocus();
							}
							updateQuantityButtonsContentDescription(fHolder, productGroup);
						}
					});
					updateQuantityButtonsContentDescription(holder, productGroup);

					holder.deleteButton.setVisibility(View.VISIBLE);
					holder.deleteButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							if (!controlsEnabled) {
								return;
							}

							// Clears any remark editing state, because the row positions shift
							// once the group is gone.
							removeAllProductInstances(productGroup.product);
							resetRemarks();
						}
					});
					holder.deleteButton.setContentDescription(activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_remove_all_hint).replace("$product", holder.productName.getText()));

					holder.remarksButton.setVisibility(View.VISIBLE);
					holder.remarksButton.setContentDescription(activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_add_remark).replace("$product", productGroup.product.getName()));
					holder.remarksTitle.setText(activity.getString(R.string.basket_page, R.string.basket_section, R.string.basket_remark_box_title));
					holder.remarksTitle.requestLayout();
					holder.remarksInput.setHint(activity.getString(R.string.basket_page, R.string.basket_section, R.string.basket_remark_example));
					holder.remarksInput.requestLayout();
					holder.positiveButton.setText(activity.getString(R.string.basket_page, R.string.basket_section, R.string.basket_remark_done));
					holder.positiveButton.setContentDescription(activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_save_remark));
					holder.positiveButton.requestLayout();
					holder.negativeButton.setText(activity.getString(R.string.basket_page, R.string.basket_section, R.string.basket_remark_delete));
					holder.negativeButton.setContentDescription(activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_clear_remark));
					holder.negativeButton.requestLayout();
					holder.remarksButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							if (!controlsEnabled) {
								return;
							}

							// Opening an editor first saves any other open editor through its done
							// action, so only one editor is open at a time. The stored position
							// comes from the input id that getView set to the row position.
							if (fHolder.remarksContainer.getVisibility() == View.GONE) {

								if (currentHolder != null && currentHolder.remarksInput.getVisibility() == View.VISIBLE) {
									currentHolder.positiveButton.performClick();
								}

								fHolder.remarksButton.setImageResource(R.drawable.ic_edit_on);
								fHolder.remarksInput.setText(productGroup.product.getRemark());
								fHolder.remarksContainer.setVisibility(View.VISIBLE);

								fHolder.remarksText.setText(productGroup.product.getRemark());
								fHolder.remarksText.setVisibility(View.GONE);

								toggleRemarksDeleteButton(((BasketProductGroup) item).product.getRemark() != null && !((BasketProductGroup) item).product.getRemark().isEmpty(), fHolder.negativeButton);

								// Posted so the keyboard is requested after the input becomes
								// visible, and only while the fragment is still attached.
								fHolder.remarksInput.post(new Runnable() {
									public void run() {
										if (!activity.isFinishing() && isAdded()) {
											activity.showKeyboard(fHolder.remarksInput);
										}
									}
								});
								currentRemarkProductPosition = fHolder.remarksInput.getId();
								currentHolder = fHolder;
							}
						}
					});
					holder.positiveButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							if (!controlsEnabled) {
								return;
							}

							// The text is trimmed, so a blank or whitespace-only remark is stored
							// as null and the icon switches to its empty state.
							String remark = fHolder.remarksInput.getText().toString().trim();

							if (remark.isEmpty()) {
								setRemark(productGroup.product, null);
								fHolder.remarksButton.setImageResource(R.drawable.ic_edit_off);
								if (activity.isAccessibilityEnabled()) {
									v.announceForAccessibility(activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_product_remark_removed).replace("$product", productGroup.product.getName()));
								}
							} else {
								setRemark(productGroup.product, remark);
								fHolder.remarksButton.setImageResource(R.drawable.ic_edit_on);
								if (activity.isAccessibilityEnabled()) {
									v.announceForAccessibility(activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_product_remark_saved).replace("$product", productGroup.product.getName()).replace("$remark", remark));
								}
							}

							activity.dismissKeyboard();
							fHolder.remarksText.setText(productGroup.product.getRemark());
							fHolder.remarksText.setVisibility(remark.isEmpty() ? View.GONE : View.VISIBLE);
							fHolder.remarksContainer.setVisibility(View.GONE);

							resetRemarks();
							updateProductViewContentDescription(fHolder, productGroup);
						}
					});
					holder.negativeButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							if (!controlsEnabled) {
								return;
							}

							// Clears both the stored remark and the editor text, then closes the
							// editor and hides the remark line.
							setRemark(productGroup.product, null);
							fHolder.remarksInput.setText(null);
							fHolder.remarksButton.setImageResource(R.drawable.ic_edit_off);
							activity.dismissKeyboard();
							fHolder.remarksContainer.setVisibility(View.GONE);
							fHolder.remarksText.setText(null);
							fHolder.remarksText.setVisibility(View.GONE);

							if (activity.isAccessibilityEnabled()) {
								v.announceForAccessibility(activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_product_remark_removed).replace("$product", productGroup.product.getName()));
							}

							resetRemarks();
							updateProductViewContentDescription(fHolder, productGroup);
						}
					});

					// accessibility
					updateProductViewContentDescription(holder, productGroup);

				} else if (item instanceof BasketDiscount) {

					// Discount rows show the count in the count column on tablets and as an "Nx"
					// prefix on phones. The price is the absolute unit amount times the count with
					// a minus sign, for example a unit of -2.00 with a count of 2 shows -4.00.
					BasketDiscount discount = (BasketDiscount) item;
					holder.productName.setTypeface(null, Typeface.NORMAL);
					holder.productName.setMaxLines(1);
					holder.productDescription.setVisibility(View.GONE);

					if (shouldUseTabletLayout) {
						holder.productName.setText(discount.discount.getName());
						holder.minButton.setVisibility(View.INVISIBLE);
						holder.plusButton.setVisibility(View.INVISIBLE);
						holder.productCount.setText(discount.count + "x");
						holder.productCount.setVisibility(View.VISIBLE);
						holder.productCount.setTypeface(null, Typeface.NORMAL);
						holder.deleteButton.setVisibility(View.INVISIBLE);
						holder.remarksButton.setVisibility(View.INVISIBLE);
					} else {
						holder.countLayout.setVisibility(View.GONE);
						holder.productName.setText(discount.count + "x" + '\t' + discount.discount.getName());
					}

					holder.productPrice.setText("-" + activity.getCurrencyString(discount.costs.abs().multiply(
							new BigDecimal(discount.count))));
					holder.productPrice.setTypeface(null, Typeface.NORMAL);
					holder.remarksText.setText(null);
					holder.remarksText.setVisibility(View.GONE);

					String accessibilityTimes = activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_times);
					String accessibilityDiscount = activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_discount);
					accessibilityNotification = discount.count + " " + accessibilityTimes + " " + discount.discount.getName() + ", " + holder.productPrice.getText() + accessibilityDiscount;
				} else if (item instanceof BasketDeliveryCosts) {

					BasketDeliveryCosts deliveryCosts = (BasketDeliveryCosts) item;
					holder.productName.setText(activity.getString(R.string.basket_page, R.string.basket_section, R.string.basket_delivery_costs));
					holder.productName.setTypeface(null, Typeface.BOLD);
					holder.productName.setMaxLines(1);

					if (deliveryCosts.message != null && deliveryCosts.message.length() > 0) {

						holder.productDescription.setText(deliveryCosts.message);
						holder.productDescription.setVisibility(View.VISIBLE);

					} else {
						holder.productDescription.setVisibility(View.GONE);
					}
					if (shouldUseTabletLayout) {
						holder.minButton.setVisibility(View.INVISIBLE);
						holder.plusButton.setVisibility(View.INVISIBLE);
						holder.productCount.setVisibility(View.INVISIBLE);
						holder.remarksButton.setVisibility(View.INVISIBLE);
						holder.deleteButton.setVisibility(View.INVISIBLE);
					} else {
						holder.countLayout.setVisibility(View.GONE);
					}

					// A delivery cost of zero or less is shown with the "free" label instead of an
					// amount.
					if (item.costs.compareTo(BigDecimal.ZERO) > 0) {
						holder.productPrice.setText(activity.getCurrencyString(item.costs));
					} else {
						holder.productPrice.setText(
								activity.getString(R.string.basket_page, R.string.basket_section, R.string.basket_free)
						);
					}
					holder.productPrice.setTypeface(null, Typeface.BOLD);
					holder.remarksText.setText(null);
					holder.remarksText.setVisibility(View.GONE);

					accessibilityNotification = holder.productName.getText() + ", " + holder.productPrice.getText() + (holder.productDescription.getVisibility() == View.VISIBLE ? ", " + holder.productDescription.getText() : "");
				} else if (item instanceof BasketTransactionCosts) {

					BasketTransactionCosts transactionCosts = (BasketTransactionCosts) item;
					// The label gets the payment method name from paymentMethod.second appended
					// and may take two lines.
					String transactionLabel = activity.getString(R.string.basket_page, R.string.basket_section, R.string.basket_transaction_costs);

					if (transactionCosts.message != null && transactionCosts.message.length() > 0) {
						transactionLabel += " " + transactionCosts.message;
					}

					holder.productName.setText(transactionLabel);
					holder.productName.setTypeface(null, Typeface.BOLD);
					holder.productName.setMaxLines(2);
					holder.productDescription.setVisibility(View.GONE);

					if (shouldUseTabletLayout) {
						holder.minButton.setVisibility(View.INVISIBLE);
						holder.plusButton.setVisibility(View.INVISIBLE);
						holder.productCount.setVisibility(View.INVISIBLE);
						holder.remarksButton.setVisibility(View.INVISIBLE);
						holder.deleteButton.setVisibility(View.INVISIBLE);
					} else {
						holder.countLayout.setVisibility(View.GONE);
					}
					if (item.costs.compareTo(BigDecimal.ZERO) > 0) {
						holder.productPrice.setText(activity.getCurrencyString(item.costs));
					} else {
						holder.productPrice.setText(
								activity.getString(R.string.basket_page, R.string.basket_section, R.string.basket_free)
						);
					}
					holder.productPrice.setTypeface(null, Typeface.BOLD);
					holder.remarksText.setText(null);
					holder.remarksText.setVisibility(View.GONE);

					accessibilityNotification = holder.productName.getText() + ", " + holder.productPrice.getText();
				} else if (item instanceof BasketVoucher) {
					BasketVoucher basketVoucher = (BasketVoucher) item;
					// Voucher rows put the label and voucher name on two lines, show the absolute
					// amount with a minus sign, and always show the voucher description.
					String text = activity.getString(R.string.basket_page, R.string.basket_section, R.string.basket_voucher_discount) + "\n" + basketVoucher.name;

					holder.productName.setText(text);
					holder.productName.setTypeface(null, Typeface.BOLD);
					holder.productName.setMaxLines(2);

					if (shouldUseTabletLayout) {
						holder.minButton.setVisibility(View.INVISIBLE);
						holder.plusButton.setVisibility(View.INVISIBLE);
						holder.productCount.setVisibility(View.INVISIBLE);
						holder.remarksButton.setVisibility(View.INVISIBLE);
						holder.deleteButton.setVisibility(View.INVISIBLE);
					} else {
						holder.countLayout.setVisibility(View.GONE);
					}

					holder.productPrice.setText("-" + activity.getCurrencyString(basketVoucher.costs.abs()));
					holder.productPrice.setTypeface(null, Typeface.BOLD);
					holder.productDescription.setText(basketVoucher.description);
					holder.productDescription.setVisibility(View.VISIBLE);
					holder.remarksText.setText(null);
					holder.remarksText.setVisibility(View.GONE);

					String accessibilityVoucher = activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_discount);
					accessibilityNotification = holder.productName.getText() + ", " + holder.productPrice.getText() + " " + accessibilityVoucher + ", " + holder.productDescription.getText();
				} else if (item instanceof BasketPlasticBag) {
					BasketPlasticBag bag = (BasketPlasticBag) item;

					// Bag rows show the count, " x " and the name. On tablets the controls are
					// INVISIBLE and keep their space; on phones the count column is collapsed.
					holder.productName.setText(bag.count + " x " + bag.name);
					holder.productName.setMaxLines(2);
					if (shouldUseTabletLayout) {
						holder.minButton.setVisibility(View.INVISIBLE);
						holder.plusButton.setVisibility(View.INVISIBLE);
						holder.productCount.setVisibility(View.INVISIBLE);
						holder.remarksButton.setVisibility(View.INVISIBLE);
						holder.deleteButton.setVisibility(View.INVISIBLE);
						holder.productDescription.setVisibility(View.GONE);
					} else {
						holder.countLayout.setVisibility(View.GONE);
						holder.productDescription.setVisibility(View.GONE);
					}

					holder.productPrice.setText(activity.getCurrencyString(bag.costs));
					holder.remarksText.setText(null);
					holder.remarksText.setVisibility(View.GONE);
				} else if (item instanceof BasketTotalPrice) {

					// The total row shows the label and running total from fillCosts; this can
					// differ from the calculateOrderTotal value that the basket reader speaks.
					BasketTotalPrice basketTotal = (BasketTotalPrice) item;
					holder.productName.setTypeface(null, Typeface.BOLD);
					holder.productName.setMaxLines(1);
					holder.productDescription.setVisibility(View.GONE);

					if (shouldUseTabletLayout) {
						holder.productName.setText(basketTotal.message);
						holder.minButton.setVisibility(View.INVISIBLE);
						holder.plusButton.setVisibility(View.INVISIBLE);
						holder.productCount.setVisibility(View.INVISIBLE);
						holder.deleteButton.setVisibility(View.INVISIBLE);
						holder.remarksButton.setVisibility(View.INVISIBLE);
					} else {
						holder.countLayout.setVisibility(View.GONE);
						holder.productName.setText(basketTotal.message);
					}
					holder.productPrice.setText(activity.getCurrencyString(basketTotal.costs));
					holder.productPrice.setTypeface(null, Typeface.BOLD);
					holder.remarksText.setText(null);
					holder.remarksText.setVisibility(View.GONE);
				}

				// Reopens the remark editor on the row recorded as being edited. The input is
				// first filled from the product's remark if it is empty, then from the restored
				// lastUsedRemark if it is still empty; that second case also makes this holder
				// currentHolder.
				if (item instanceof BasketProductGroup && currentRemarkProductPosition == position) {

					if (holder.remarksInput.getText().toString().isEmpty()) {
						holder.remarksInput.setText(((BasketProductGroup) item).product.getRemark());
					}

					if (holder.remarksInput.getText().toString().isEmpty()) {
						if (lastUsedRemark != null && !lastUsedRemark.isEmpty()) {
							holder.remarksInput.setText(lastUsedRemark);
							currentHolder = holder;
						}
					}

					holder.remarksContainer.setVisibility(View.VISIBLE);
					holder.remarksText.setVisibility(View.GONE);
					holder.remarksButton.setImageResource(R.drawable.ic_edit_on);
				} else {

					holder.remarksContainer.setVisibility(View.GONE);
				}

				// accessibility
				if (!(item instanceof BasketProductGroup)) {
					// Product rows get their description from updateProductViewContentDescription
					// instead.
					rowView.setContentDescription(accessibilityNotification);
				}
			}

			return rowView;
		}

		/**
		 * Builds the spoken text from the visible name and price views, so it must run after they
		 * are bound. The size is added only when the product has more than one size, followed by
		 * the choices and any remark.
		 */
		private void updateProductViewContentDescription(ProductViewHolder holder, BasketProductGroup productGroup) {
			StringBuilder builder = new StringBuilder();
			String productString = activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_product);
			builder.append(productString);
			builder.append(", ");
			builder.append(productGroup.count);
			builder.append(" ");
			String timesString = activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_times);
			builder.append(timesString);
			builder.append(" ");
			builder.append(holder.productName.getText());
			builder.append(", ");
			builder.append(Tools.toAccessibilityPrice(holder.productPrice.getText().toString()));
			if (productGroup.product.getSizesList() != null && productGroup.product.getSizesList().size() > 1) {
				builder.append(", ");
				String sizeText = activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_picked_size);
				sizeText = sizeText.replace("$size", productGroup.product.getSelectedSize().getName());
				builder.append(sizeText);
			}

			if (productGroup.product.getSelectedChoices() != null && productGroup.product.getSelectedChoices().size() > 0) {
				builder.append(", ");
				StringBuilder sideDishBuilder = new StringBuilder();
				for (Choice choice : productGroup.product.getSelectedChoices()) {
					sideDishBuilder.append(choice.getName());
					sideDishBuilder.append(", ");
				}
				String sidedishText = activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_picked_side_dishes);
				sidedishText = sidedishText.replace("$sidedishes", sideDishBuilder.toString());
				builder.append(sidedishText);
			}
			if (productGroup.product.getRemark() != null && !productGroup.product.getRemark().isEmpty()) {
				builder.append(", ");
				builder.append(activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_product_remark));
				builder.append(": ");
				builder.append(productGroup.product.getRemark());
			}

			holder.itemView.setContentDescription(builder.toString());
		}

		/**
		 * The descriptions state the old and new count, for example a count of 3 gives 3 to 4 for
		 * plus and 3 to 2 for minus. At a count of 1 the minus button instead says the quantity
		 * goes to zero.
		 */
		private void updateQuantityButtonsContentDescription(ProductViewHolder fHolder, BasketProductGroup productGroup) {
			String contentDescriptionIncrease = activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_increase_product_quantity);
			String contentDescriptionDecrease = activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_decrease_product_quantity);
			String contentDescriptionChangeToZero = activity.getString(R.string.accessibility_page, R.string.accessibility_basket_section, R.string.accessibility_basket_product_change_product_quantity_to_zero);

			contentDescriptionIncrease = contentDescriptionIncrease.replace("$product", productGroup.product.getName()).replace("$old", Integer.toString(productGroup.count)).replace("$new", Integer.toString(productGroup.count + 1));
			contentDescriptionDecrease = contentDescriptionDecrease.replace("$product", productGroup.product.getName()).replace("$old", Integer.toString(productGroup.count)).replace("$new", Integer.toString(productGroup.count - 1));
			contentDescriptionChangeToZero = contentDescriptionChangeToZero.replace("$product", productGroup.product.getName());

			fHolder.plusButton.setContentDescription(contentDescriptionIncrease);
			fHolder.minButton.setContentDescription(productGroup.count != 1 ? contentDescriptionDecrease : contentDescriptionChangeToZero);
		}
	}

	/**
	 * costs is a unit amount for product and discount rows, which getView multiplies by count, and
	 * the full amount for every other row type.
	 */
	private class BasketItem {
		BigDecimal costs;
	}

	private class BasketProductGroup extends BasketItem {
		/**
		 * product is the last cart element of its run, and count is the length of that run.
		 */
		Product product;
		int count;
	}

	private class BasketDiscount extends BasketItem {
		Discount discount;
		int count;
	}

	private class BasketDeliveryCosts extends BasketItem {
		String message;
	}

	private class BasketTransactionCosts extends BasketItem {
		String message;
	}

	private class BasketVoucher extends BasketItem {
		String name;
		String description;
	}

	private class BasketPlasticBag extends BasketItem {
		String name;
		String description;
		int count;
	}

	private class BasketTotalPrice extends BasketItem {
		String message;
	}

	/**
	 * One holder serves every row type, so each branch in getView resets the text and visibility
	 * of the views it uses, because a recycled row may have shown another type before.
	 */
	private static class ProductViewHolder {
		View itemView;
		LinearLayout countLayout;
		ImageButton minButton;
		TakeawayTextView productCount;
		ImageButton plusButton;
		TakeawayTextView productName;
		TakeawayTextView productPrice;
		TakeawayTextView productDescription;
		TextView remarksText;
		TakeawayTextView remarksTitle;
		ImageButton remarksButton;
		LinearLayout remarksContainer;
		EditText remarksInput;
		TextView positiveButton;
		TextView negativeButton;
		View deleteButton;
		View dividerLine;
	}
}
