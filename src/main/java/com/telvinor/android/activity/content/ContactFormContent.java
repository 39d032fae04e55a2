/*
 * Drives the checkout contact form shown inside the contact form activity: delivery address,
 * personal details, delivery or pickup time, payment method, voucher, newsletter, allowance cards,
 * terms text and a pickup map. initLayout finds the views and wires listeners, and each restaurant
 * emission from the activity-scoped checkout view model runs initVoucherLayout and resetTexts,
 * which arrange the sections for delivery or pickup. The activity pushes data in through setters
 * such as setDeliveryTimes, setPaymentMethods and setVoucherInfo, and reads input back through
 * integer field keys in getEditTextValue and getSwitchValue. List-picker dialogs report choices
 * through onListPickerItemSelected, tagged with a type code. Much of the state lives on the views
 * themselves, such as the "selected" tags on payment views and the field aliases that
 * storeExtraField assigns, so setPaymentMethods must run before getSelectedPaymentMethod gives
 * anything but -1.
 */
package com.telvinor.android.activity.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.maps.model.LatLng;
import com.telvinor.android.CartTools;
import com.telvinor.android.R;
import com.telvinor.android.TakeawayApplication;
import com.telvinor.android.activity.ContactFormActivity;
import com.telvinor.android.activity.TakeawayActivity;
import com.telvinor.android.activity.map.MapActivityImpl;
import com.telvinor.android.activity.map.MapFragmentImpl;
import com.telvinor.android.activity.payments.GeneratePaymentMethodList;
import com.telvinor.android.activity.sidebar.LoginActivity;
import com.telvinor.android.analytics.AnalyticsLoginVerificationLinkType;
import com.telvinor.android.analytics.AnalyticsScreenName;
import com.telvinor.android.common.TextProvider;
import com.telvinor.android.common.logs.TakeawayLog;
import com.telvinor.android.core.applicationtype.ApplicationType;
import com.telvinor.android.core.checkout.CheckoutViewModel;
import com.telvinor.android.core.checkout.model.TakeawayPayAllowanceModelView;
import com.telvinor.android.core.contactform.ContactFormViewModel;
import com.telvinor.android.deprecateddata.Cart;
import com.telvinor.android.di.factories.ViewModelInjectionFactory;
import com.telvinor.android.ext.ContextKt;
import com.telvinor.android.externals.LinkNoUnderlineSpan;
import com.telvinor.android.map.MapArguments;
import com.telvinor.android.repositories.addresses.model.Address;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.repositories.config.country.Country;
import com.telvinor.android.repositories.config.country.CountryConfigurationsKt;
import com.telvinor.android.repositories.enums.LegalInfoType;
import com.telvinor.android.repositories.enums.OrderMode;
import com.telvinor.android.repositories.idealbanks.IdealBank;
import com.telvinor.android.repositories.location.model.RestaurantListLocation;
import com.telvinor.android.repositories.restaurant.model.Restaurant;
import com.telvinor.android.repositories.sharedprefs.Prefs;
import com.telvinor.android.repositories.time.ServerTimeRepository;
import com.telvinor.android.repositories.user.User;
import com.telvinor.android.repositories.user.UserRepository;
import com.telvinor.android.repositories.userinfo.models.AddressFormatter;
import com.telvinor.android.repositories.userinfo.models.UserAddress;
import com.telvinor.android.requests.result.RequestError;
import com.telvinor.android.ui.activity.ActivityKt;
import com.telvinor.android.ui.activity.ActivityTransitionsKt;
import com.telvinor.android.ui.dialog.AlertDialogExtensionsKt;
import com.telvinor.android.ui.dialog.TakeawayAlertDialog;
import com.telvinor.android.ui.dialog.TakeawayListPickerDialog;
import com.telvinor.android.ui.widget.EditTextExtensionsKt;
import com.telvinor.android.ui.widget.TakeawayButton;
import com.telvinor.android.ui.widget.TakeawayEditText;
import com.telvinor.android.ui.widget.TakeawayPayCard;
import com.telvinor.android.ui.widget.TakeawayTextView;
import com.telvinor.android.ui.widget.ViewExtensionsKt;
import com.telvinor.android.views.MapWrapperLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Triple;

public class ContactFormContent extends TakeawayContent<ContactFormActivity> implements View.OnFocusChangeListener {

    /**
     * Root view inflated in initLayout. getContentLayout returns it, and later lookups search
     * inside it.
     */
    private View contactFormContent;
    private TakeawayTextView pickupInfoSubHeader;
    private TakeawayButton timePicker;
    private TakeawayTextView timePickerLabel;
    private TakeawayEditText address;
    private TakeawayEditText postcode;
    private Toolbar toolbar;
    private TakeawayEditText city;
    /**
     * The six extraAddress slots are generic inputs. initAddressFields gives each slot a field key
     * from the country configuration, then labels it or hides it.
     */
    private TakeawayEditText extraAddress1;
    private TakeawayEditText extraAddress2;
    private TakeawayEditText extraAddress3;
    private TakeawayEditText extraAddress4;
    private TakeawayEditText extraAddress5;
    private TakeawayEditText extraAddress6;
    private TakeawayEditText name;
    private TakeawayEditText phone;
    private TakeawayEditText company;
    private TakeawayEditText email;

    private TextView mailListInfo;

    private TakeawayTextView mailListLabel;

    private View mailListContainer;

    private SwitchCompat newsLetter;

    /**
     * The named optional address fields stay null until storeExtraField points them at one of the
     * extraAddress slots. Until then getEditText returns null for their keys and
     * getFocusedEditText skips them.
     */
    private TakeawayEditText flatNumber;

    private TakeawayEditText entrance;

    private TakeawayEditText stock;

    private TakeawayEditText door;

    private TakeawayEditText floor;

    private TakeawayEditText accesscode;

    private TakeawayEditText intercom;

    private TakeawayEditText apartmentname;

    private SwitchCompat remarkSaver;

    private TakeawayEditText remarks;

    private TakeawayTextView timeError;

    private ConstraintLayout voucherContainer;

    private TextView voucherName;


    private TakeawayButton voucherButton;


    private TextView voucherDescription;

    private TakeawayEditText voucherInput;


    private View voucherInfo;

    private View contentContainer;

    private Button orderButton;

    /**
     * Created at most once by initPreviewMap. While it is non-null, later calls to initPreviewMap
     * return at once.
     */
    private MapFragmentImpl smallMapFragment;
    private View basketButton;
    private TextView basketButtonQuantity;

    private View deliveryAddressContainer;
    private View personalDetailsContainer;
    private View timePickerContainer;
    private View paymentContentContainer;
    private View pickupMapContainer;
    private View mapOverlay;
    private View orderInfoContainer;
    private LinearLayout takeawayPayAllowancesList;
    private SwitchCompat recurringPaymentSaver;

    private LinearLayout paymentInfo;
    private TakeawayTextView paymentInfoLabel;
    private TakeawayTextView paymentMethodMessage;
    private TakeawayTextView restaurantAddress;
    private MapWrapperLayout smallMapsContent;
    private TextView takeawayPayLabel;
    private TextView takeawayPayMessage;
    private TakeawayEditText takeawayPayNumber;

    private LinearLayout tabletPaymentLayout;
    private TextView paymentMethodLabel;
    /**
     * Image views in the same order as the payment methods from the latest setPaymentMethods call.
     * Their "selected"/"unselected" tags are the stored selection on tablets.
     */
    private ArrayList<ImageView> tabletPaymentMethods;
    /**
     * Row views for phones, index-aligned with paymentMethods. As on tablets, the row tag records
     * which method is selected.
     */
    private ArrayList<View> phonePaymentMethods;
    private LinearLayout recurringPaymentContainer;
    private View recurringPaymentContainerSeparator;
    private TakeawayTextView recurringPaymentLabel;
    private TakeawayTextView remarkSaverLabel;
    private NestedScrollView scrollView;
    /**
     * Set by the checkout view model observer. resetTexts does no form setup while this is null,
     * and fillPaymentInfo and setPaymentMethods dereference it, so they need a restaurant first.
     */
    private Restaurant restaurant = null;
    /**
     * Pairs of payment method id and display name, in the order the views are built.
     * getSelectedPaymentMethod and fillPaymentInfo index this list in parallel with the view
     * lists.
     */
    private ArrayList<Pair<Integer, String>> paymentMethods = null;
    /**
     * Pairs of payment method id and message text. fillPaymentInfo shows the first entry whose id
     * matches the chosen method.
     */
    private ArrayList<Pair<Integer, String>> paymentMethodsMessages = null;
    /**
     * Time strings from the last setDeliveryTimes call. currentSelectedTimeIndex points into this
     * list.
     */
    private ArrayList<String> availableTimes;
    private TakeawayTextView leaveAtTheDoor;

    /**
     * Subscription to the debounced email text stream. onDetach disposes it so delayed emissions
     * don't reach a detached view.
     */
    private Disposable enteredEmail;
    private View checkoutScrollContainer;

    private View signinContainer;

    /**
     * List-picker type codes. The dialog is created with one of these and hands it back to
     * onListPickerItemSelected, so the four values must stay distinct.
     */
    public static final int USER_ADDRESS = 0;
    public static final int DELIVERY_OR_PICKUP_TIME = 1;
    /**
     * Map padding values placed into MapArguments: the larger one for the full-screen map
     * activity, the smaller one for the embedded preview fragment.
     */
    private static final int MAP_ACTIVITY_PADDING = 350;
    private static final int MAP_FRAGMENT_PADDING = 75;
    @Inject public ServerTimeRepository serverTimeRepository;
    
    @Inject protected ConfigRepository configRepositoryRef;

    /**
     * Index into availableTimes of the shown time. It is passed to the time dialog as the
     * preselected row.
     */
    private int currentSelectedTimeIndex = 0;

    /**
     * Must equal the number of extraAddress slots and the cases 0..5 in getExtraField.
     */
    private static final int EXTRA_FIELD_COUNT = 6;

    public static final int PAYMENT_METHOD_LIST_CASH = 2;
    public static final int PAYMENT_METHOD_LIST_BANKS = 3;

    @Inject
    protected UserRepository userRepository;

    /**
     * Address picker positions: position 0 is always the generated "add address" entry, so the
     * first saved address sits at position 1.
     */
    private static final int DEFAULT_ADDRESS_INDEX = 1;

    private static final int FILL_NEW_ADDRESS_INDEX = 0;

    @Inject ViewModelInjectionFactory factory;
    private ContactFormViewModel viewModel;

    private ArrayList<String> userAddressList;
    private TakeawayButton addressPicker;
    private View addressPickerContainer;
    /**
     * Defaults to the first saved address. generateAddresses overwrites it when a saved address id
     * matches the activity's selected address id.
     */
    private int selectedUserAddressIndex = DEFAULT_ADDRESS_INDEX;
    private ArrayList<String> cashPaymentItemList;
    private TakeawayButton paymentMethodItemPicker;
    /**
     * Index into cashPaymentItemList. getSelectedPaymentPart returns it unchanged.
     */
    private int currentSelectedCashPaymentItemIndex = 0;
    private List<IdealBank> idealBankList;

    private ArrayList<String> idealBankNameList;

    /**
     * Index into idealBankNameList. setBankNamesFromBankList can preselect it from the stored
     * favourite bank name.
     */
    private int currentSelectedIdealBankIndex = 0;
    /**
     * Read from the country configuration in initLayout. It changes the address label and the
     * order in which AddressFormatter combines street and house number.
     */
    private boolean hasHouseNumberInFront = false;

    /* Only the first newsletter state after the user changes the email field is applied;
    afterwards this flag is cleared.
    */
    boolean isEmailChangedByUser = true;

    private static final String REDEEM_TAG = "redeem";
    private static final String REMOVE_TAG = "remove";
    /**
     * Request code for the login activity started from the sign-in button.
     */
    private static final int REQUEST_CODE_LOGIN = 8014;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs only when the order-flow component exists. Otherwise the injected
        // repositories and factory stay null and initLayout would fail on them.
        if (TakeawayApplication.getOrderFlowComponent() != null) {
            TakeawayApplication.getOrderFlowComponent().inject(this);
        }
    }

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.contact_form_content, container, false);

        toolbar = v.findViewById(ch.foodarena.android.R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_up_white);
        toolbar.setNavigationOnClickListener( view -> activity.onBackPressed());

        String backContentDescription = TextProvider.get(getContext(), R.string.accessibility_page, R.string.accessibility_header_section, R.string.accessibility_header_back_button)
                + ". " + TextProvider.get(getContext(), R.string.accessibility_page, R.string.accessibility_header_section, R.string.accessibility_header_back_hint);

        toolbar.setNavigationContentDescription(backContentDescription);

        // The top system inset becomes toolbar padding. Children receive insets with only the
        // bottom value kept, so the top space isn't applied twice below the toolbar.
        v.setOnApplyWindowInsetsListener((v1, insets) -> {
            toolbar.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
            return v1.onApplyWindowInsets(insets.replaceSystemWindowInsets(0,0,0,insets.getSystemWindowInsetBottom()));
        });

        checkoutScrollContainer = v.findViewById(R.id.checkoutScrollContainer);

        signinContainer = v.findViewById(R.id.signInContainer);

        // Starts login for a result. When the user returns, onResume calls updateSigninContainer,
        // which hides this container for a logged-in user.
        v.findViewById(R.id.signinButton).setOnClickListener(view -> {
            TakeawayLog.log("Checkout (ContactForm) - Sign in button clicked.");
            activity.trackSignIn();
            activity.startActivityForResult(LoginActivity.Companion.starterIntent(getContext(), null, AnalyticsScreenName.CHECKOUT, AnalyticsLoginVerificationLinkType.CHECKOUT), REQUEST_CODE_LOGIN);
            ActivityTransitionsKt.transitionExitToScrimEnterSlideUp(activity);
        });

        // signinContainer has just been found, so the null guard inside passes and visibility is
        // set right away from the login state.
        updateSigninContainer();

        contactFormContent = v;

        // Scoped to this content, not to the activity, and built through the injected factory.
        // onCreate injection must therefore have happened.
        viewModel = ViewModelProviders.of(this, factory).get(ContactFormViewModel.class);

        hasHouseNumberInFront = CountryConfigurationsKt.hasHouseNumberInFront(configRepositoryRef.getCountry().getValue());

        contentContainer = contactFormContent.findViewById(R.id.contentContainer);

        scrollView = contactFormContent.findViewById(R.id.checkoutScrollView);

        basketButton = v.findViewById(R.id.checkoutBasketIcon);
        basketButtonQuantity = v.findViewById(R.id.checkoutBasketQuantity);

        basketButton.setOnClickListener(view -> {
            activity.showBasket();
            ActivityKt.dismissKeyboard(activity);
        });

        pickupInfoSubHeader = v.findViewById(R.id.pickupInfoSubHeader);

        timePicker = v.findViewById(R.id.timePicker);
        timePickerLabel = v.findViewById(R.id.timePickerLabel);
        addressPicker = v.findViewById(R.id.addressPicker);
        addressPickerContainer = v.findViewById(R.id.addressPickerContainer);
        paymentMethodItemPicker = v.findViewById(R.id.paymentMethodItemPicker);

        address = v.findViewById(R.id.checkoutAddress);
        // With the house number first, the address field switches to another three-part label key.
        if (hasHouseNumberInFront) address.setLabel("menu", "info", "address");

        postcode = v.findViewById(R.id.postcodeEdittext);

        city = v.findViewById(R.id.cityEdittext);

        extraAddress1 = v.findViewById(R.id.extraAddress1Edittext);
        extraAddress2 = v.findViewById(R.id.extraAddress2Edittext);
        extraAddress3 = v.findViewById(R.id.extraAddress3Edittext);
        extraAddress4 = v.findViewById(R.id.extraAddress4Edittext);
        extraAddress5 = v.findViewById(R.id.extraAddress5Edittext);
        extraAddress6 = v.findViewById(R.id.extraAddress6Edittext);

        name = v.findViewById(R.id.nameEdittext);
        phone = v.findViewById(R.id.phoneEdittext);
        company = v.findViewById(R.id.checkoutCompanyInput);
        email = v.findViewById(R.id.emailEdittext);

        // Each keystroke is emitted into an Observable. debounce(650 ms) forwards only text that
        // stayed unchanged for 650 ms, so quickly typing a whole address leads to one check of the
        // final text, delivered on the main thread.
        enteredEmail = Observable.create((ObservableEmitter<String> emitter) ->
                email.setTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        emitter.onNext(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                })).debounce(650, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                s -> {
                    // The subscriber uses mailListContainer, which is assigned further down. This
                    // works because emissions arrive only after the debounce delay. While the flag
                    // is false, debounced text is ignored entirely.
                    if (isEmailChangedByUser) {
                        if (activity.checkEmailAddress(s)) {
                            checkEmailForNewsletter(s);
                        } else {
                            // An invalid address hides the newsletter offer rather than leaving an
                            // earlier result visible.
                            mailListContainer.setVisibility(View.GONE);
                        }
                    }
                }
            );

        mailListInfo = v.findViewById(R.id.mailListInfo);
        mailListLabel = v.findViewById(R.id.mailListLabel);
        mailListContainer = v.findViewById(R.id.mailListContainer);

        newsLetter = v.findViewById(R.id.mailListSwitch);
        // Starts unchecked. Only the newsletter observer below or setSwitchValue with key 34 turns
        // it on.
        newsLetter.setChecked(false);

        mailListInfo.setText(activity.getString(R.string.takeaway_page, R.string.personal_info_section, R.string.personal_info_order_info_message));

        // The description is rebuilt on each click from the new checked state. The "selected"
        // prefix is added only when the switch is on, followed by the button name and the label
        // text.
        newsLetter.setOnClickListener(view -> newsLetter.setContentDescription(
                    (newsLetter.isChecked() ?
                            (activity.getString(R.string.accessibility_page, R.string.accessibility_general_section, R.string.accessibility_general_selected) + ", ")
                            + activity.getString(R.string.accessibility_page, R.string.accessibility_checkout_section, R.string.accessibility_checkout_newsletter_button)
                            + ", "
                            : activity.getString(R.string.accessibility_page, R.string.accessibility_checkout_section, R.string.accessibility_checkout_newsletter_button)
                            + ", ") + mailListLabel.getText()
            )
        );

        // performClick runs the switch's own click listener, so toggling through the container
        // also refreshes the content description.
        mailListContainer.setOnClickListener(view -> newsLetter.performClick());

        // The observer changes the remarks hint only for the one application type it compares
        // against. For any other type the hint is left as it is.
        viewModel.getApplicationTypeResult().observe(getViewLifecycleOwner(), (type) -> {
            setNoteFieldForJustEatFrance(ApplicationType.JUST_EAT_FR == type);
        });

        // Triggers the request whose result the observer above receives. The observer is
        // registered first, so it gets the result.
        viewModel.requestApplicationType("ch.foodarena.android");

        voucherContainer = v.findViewById(R.id.checkoutVoucherContainer);
        timeError = v.findViewById(R.id.timeError);
        remarks = v.findViewById(R.id.remarksEditText);
        remarkSaver = v.findViewById(R.id.remarksSaverSwitch);
        // Tracking fires only when the switch turns on. The description is rebuilt in both
        // directions.
        remarkSaver.setOnClickListener(view -> {
                if (remarkSaver.isChecked()) {
                    activity.trackRemarksClick();
                }

                remarkSaver.setContentDescription(
                        (remarkSaver.isChecked() ?
                                        (activity.getString(R.string.accessibility_page, R.string.accessibility_general_section, R.string.accessibility_general_selected) + ", ")
                                        + activity.getString(R.string.accessibility_page, R.string.accessibility_checkout_section, R.string.accessibility_checkout_save_remarks_button)
                                        + ", "
                                        : activity.getString(R.string.accessibility_page, R.string.accessibility_checkout_section, R.string.accessibility_checkout_save_remarks_button)
                                        + ", ") + remarkSaverLabel.getText()
                );
            }
        );
        remarkSaver.setTypeface(ResourcesCompat.getFont(activity, R.font.takeaway_sans_bold));
        remarkSaverLabel = v.findViewById(R.id.remarksSaverLabel);
        // Label taps are forwarded as clicks on the switch, so the switch listener runs as it does
        // for a direct tap.
        remarkSaverLabel.setOnClickListener( (v1) -> remarkSaver.performClick());

        recurringPaymentSaver = contactFormContent.findViewById(R.id.recurringPaymentSwitch);
        // The isShown() guard separates user toggles from programmatic ones: while the container
        // is hidden, changes neither store nor delete. A visible switch turned on stores the
        // checkbox for the currently selected method; turned off, it deletes the stored recurring
        // payment. The description is refreshed in every case.
        recurringPaymentSaver.setOnCheckedChangeListener((view, b) -> {
            TakeawayLog.log("Store recurring checkbox changed to :" + recurringPaymentSaver.isChecked());
            if (view.isShown()) {
                if (b) {
                    activity.storeRecurringCheckbox(getSelectedPaymentMethod(), recurringPaymentSaver.isChecked());
                } else {
                    activity.deleteRecurringPayment();
                }
            }
            activity.setRecurringPaymentContentDescription();
        });
        recurringPaymentLabel = contactFormContent.findViewById(R.id.recurringPaymentLabel);
        recurringPaymentLabel.setOnClickListener( (v1) -> recurringPaymentSaver.performClick());
        recurringPaymentContainer = contactFormContent.findViewById(R.id.recurringPaymentContainer);
        recurringPaymentContainerSeparator = contactFormContent.findViewById(R.id.recurringPaymentContainerSeparator);
        // Found only on tablets and null on phones. setPaymentMethods and fillPaymentInfo use the
        // tablet views only on the isTablet branch.
        if (ContextKt.isTablet(activity)) {
            tabletPaymentLayout = contactFormContent.findViewById(ch.foodarena.android.R.id.paymentLogos);
        }
        paymentInfo = v.findViewById(R.id.paymentExtraInfoBlock);
        paymentInfoLabel = v.findViewById(R.id.paymentInfoLabel);
        paymentMethodMessage = v.findViewById(R.id.paymentMethodMessage);

        orderButton = v.findViewById(R.id.orderButton);
        orderButton.setOnClickListener( view -> activity.placeOrder());

        restaurantAddress = v.findViewById(R.id.restaurantAddress);

        initMapsLayout();
        smallMapsContent = contactFormContent.findViewById(ch.foodarena.android.R.id.smallMapsContainer);

        deliveryAddressContainer = v.findViewById(R.id.checkoutDeliveryAddress);
        personalDetailsContainer = v.findViewById(R.id.checkoutPersonalDetailsContainer);
        timePickerContainer = v.findViewById(R.id.checkoutTimePickerContainer);
        paymentContentContainer = v.findViewById(R.id.paymentMethodsContainer);
        pickupMapContainer = v.findViewById(R.id.pickupMapContainer);
        mapOverlay = v.findViewById(R.id.mapOverlay);
        orderInfoContainer = v.findViewById(R.id.checkoutCompanyAndNotesContainer);

        terms = v.findViewById(R.id.terms);
        leaveAtTheDoor = v.findViewById(R.id.leaveAtDoor);
        paymentMethodLabel = v.findViewById(R.id.paymentMethodLabel);
        takeawayPayLabel = v.findViewById(R.id.takeawayPayLabel);

        takeawayPayAllowancesList = v.findViewById(R.id.takeawayAllowanceList);

        takeawayPayMessage = v.findViewById(R.id.takeawayPayMessage);
        takeawayPayNumber = v.findViewById(R.id.takeawayPayNumber);

        // Marks only the containers themselves as not important for accessibility. Their child
        // fields are still announced one by one, without an extra container stop.
        ViewCompat.setImportantForAccessibility(v.findViewById(R.id.contentContainer), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewCompat.setImportantForAccessibility(deliveryAddressContainer, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewCompat.setImportantForAccessibility(personalDetailsContainer, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewCompat.setImportantForAccessibility(timePickerContainer, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewCompat.setImportantForAccessibility(paymentContentContainer, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewCompat.setImportantForAccessibility(pickupMapContainer, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewCompat.setImportantForAccessibility(orderInfoContainer, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // A true result means already subscribed, so the offer is hidden and the switch checked;
        // false shows the offer. The flag is cleared even for a null value, so later email edits
        // no longer trigger lookups.
        viewModel.getNewsletterChecked().observe(getViewLifecycleOwner(), checked -> {
            if (checked != null) {
                TakeawayLog.log("Newsletter subscribtion changed to :" + checked);
                mailListContainer.setVisibility(checked ? View.GONE : View.VISIBLE);
                newsLetter.setChecked(checked);
            }
            isEmailChangedByUser = false; });

        // Activity-scoped view model shared with the activity. Each restaurant emission sets up
        // the voucher section (and through it the address fields) and then resetTexts. A null
        // restaurant only hides the voucher section, and the content becomes visible in both
        // cases.
        ViewModelProviders.of(requireActivity()).get(CheckoutViewModel.class).getRestaurant().observe(getViewLifecycleOwner(), restaurant -> {
            if (restaurant != null) {
                this.restaurant = restaurant;
                initVoucherLayout();
            } else {
                voucherContainer.setVisibility(View.GONE);
            }

            contentContainer.setVisibility(View.VISIBLE);

            resetTexts();
        });

        // Raises the app bar above the scrolling content so it is drawn on top.
        v.findViewById(R.id.checkoutAppBarLayout).bringToFront();

        // Must run after every field is found. Only edit texts enabled at this moment get this
        // content as their focus listener.
        addFocusListeners(checkoutScrollContainer);
        return v;
    }

    /**
     * Sets a country-specific remarks hint, passing the three strings of the triple as setHint's
     * three arguments. Nothing changes when the flag is false, the country isn't loaded yet, or
     * the country has no hint.
     */
    private void setNoteFieldForJustEatFrance(final Boolean isJustEatFr){
        if(isJustEatFr) {
            Country country = configRepository.getCountry().getValue();
            if (country != null) {
                Triple<String, String, String> hintText = CountryConfigurationsKt.getDeliveryNoteHint(country);

                if (hintText != null) {
                    remarks.setHint(hintText.getFirst(), hintText.getSecond(), hintText.getThird());
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // dataset comes from the hosting activity. resetTexts, setDeliveryTimes and
        // fillPaymentInfo read the order mode and carts from it, so it must be set before they
        // run.
        dataset = this.activity.getDataset();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (enteredEmail != null && !enteredEmail.isDisposed()) {
            enteredEmail.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Covers a return from the login activity, where the login state may have changed while
        // this screen was paused.
        updateSigninContainer();
    }

    @Override
    public void resetTexts() {
        super.resetTexts();

        // The rest of the form is set up only once both the country list and the restaurant are
        // present. Otherwise only the terms text and field descriptions are refreshed.
        if (configRepositoryRef.getCountryList().getValue() != null && restaurant != null) {
            if (dataset.getOrderMode() == OrderMode.DELIVERY) {
                initAddressFields();

                ((LinearLayout) contentContainer).removeView(timePickerContainer);
                ((LinearLayout) contentContainer).removeView(orderInfoContainer);

                // Order info goes directly after the delivery address, then the time picker
                // directly after personal details. Example: with children [address, personal,
                // time, info], removal leaves [address, personal], giving [address, info,
                // personal, time].
                int indexOfDeliveryAddress = ((ViewGroup) contentContainer).indexOfChild(deliveryAddressContainer);
                ((LinearLayout) contentContainer).addView(orderInfoContainer, indexOfDeliveryAddress + 1);

                int indexOfPersonalInfo = ((ViewGroup) contentContainer).indexOfChild(personalDetailsContainer);
                ((LinearLayout) contentContainer).addView(timePickerContainer, indexOfPersonalInfo + 1);

                deliveryAddressContainer.setVisibility(View.VISIBLE);
                pickupMapContainer.setVisibility(View.GONE);
                pickupInfoSubHeader.setVisibility(View.GONE);
            } else {
                // For pickup the time picker becomes the first child and personal details the
                // second. The remaining children keep their order after them.
                ViewGroup container = (ViewGroup) contentContainer;
                container.removeView(timePickerContainer);
                container.addView(timePickerContainer, 0);

                container.removeView(personalDetailsContainer);
                container.addView(personalDetailsContainer, 1);

                pickupMapContainer.setVisibility(View.VISIBLE);
                deliveryAddressContainer.setVisibility(View.GONE);
                pickupInfoSubHeader.setVisibility(View.VISIBLE);

                // A blank formatted address falls back to a "no address" text. trim() treats an
                // all-space address as blank.
                if (restaurant.getFormattedAddress(true).trim().length() > 0) {
                    restaurantAddress.setText(restaurant.getFormattedAddress(true));
                } else {
                    restaurantAddress.setText(activity.getString(R.string.menu_page, R.string.info_section, R.string.info_restaurant_no_address));
                }

                // Only builds the map once. Later pickup refreshes keep the existing fragment.
                initPreviewMap();
            }

            initEmailField();

            // Resets the button to the text without a total. updateBasket later adds the amount in
            // brackets.
            orderButton.setText(activity.getString(R.string.contact_page, R.string.checkout_section, R.string.checkout_complete_order_charged));

            // Same condition as initVoucherLayout, which is what assigns voucherButton. The button
            // text and description follow whether the cart already holds a voucher.
            if (restaurant.hasPaymentMethod(13)) {
                if (dataset.getCart(restaurant.getId()).getVoucher() == null) {
                    voucherButton.setText(activity.getString(R.string.contact_page, R.string.voucher_section, R.string.voucher_check_voucher));

                    voucherButton.setContentDescription(activity.getString(R.string.accessibility_page, R.string.accessibility_checkout_section, R.string.accessibility_checkout_redeem_button)
                            + ", " + activity.getString(R.string.accessibility_page, R.string.accessibility_checkout_section, R.string.accessibility_checkout_redeem_hint));
                } else {
                    voucherButton.setText(activity.getString(R.string.contact_page, R.string.voucher_section, R.string.voucher_remove_voucher));

                    voucherButton.setContentDescription(activity.getString(R.string.accessibility_page, R.string.accessibility_checkout_section, R.string.accessibility_checkout_remove_voucher_button)
                            + ", " + activity.getString(R.string.accessibility_page, R.string.accessibility_checkout_section, R.string.accessibility_checkout_remove_voucher_hint));
                }
            }
        }

        String termsOfUse = activity.getString(R.string.contact_page, R.string.checkout_section, R.string.checkout_checkout_terms_of_use);
        String privacyStatement = activity.getString(R.string.contact_page, R.string.checkout_section, R.string.checkout_checkout_privacy_statement);
        String orderIsAgreeToTermsOfUse = activity.getString(R.string.contact_page, R.string.checkout_section, R.string.checkout_checkout_orderisagreetoterms);

        // Each placeholder becomes an anchor whose href is the LegalInfoType enum name. Example:
        // "Agree to {terms_of_use}" becomes "Agree to <a href="DISCLAIMER">Terms</a>", and the
        // span later receives "DISCLAIMER" as its URL.
        termsOfUse = "<a href=\"" + LegalInfoType.DISCLAIMER.name() + "\">" + termsOfUse + "</a>";
        privacyStatement = "<a href=\"" + LegalInfoType.PRIVACY.name() + "\">" + privacyStatement + "</a>";

        orderIsAgreeToTermsOfUse = orderIsAgreeToTermsOfUse.replace("{terms_of_use}", termsOfUse);
        orderIsAgreeToTermsOfUse = orderIsAgreeToTermsOfUse.replace("{privacy_statement}", privacyStatement);

        Spannable spanned;
        // From API level N (24) on, the two-argument fromHtml with legacy mode is used; older
        // devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = new SpannableString(Html.fromHtml(orderIsAgreeToTermsOfUse, Html.FROM_HTML_MODE_LEGACY));
        } else {
            spanned = new SpannableString(Html.fromHtml(orderIsAgreeToTermsOfUse));
        }
        // getSpans returns an array, so removing spans inside the loop doesn't disturb the
        // iteration. Each URLSpan is replaced over the same range by a LinkNoUnderlineSpan built
        // from the same href and the activity.
        for (URLSpan span : spanned.getSpans(0, spanned.length(), URLSpan.class)) {
            spanned.setSpan(new LinkNoUnderlineSpan(span.getURL(), activity),
                    spanned.getSpanStart(span),
                    spanned.getSpanEnd(span),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanned.removeSpan(span);
        }

        // A SPANNABLE buffer together with LinkMovementMethod is what makes the replaced spans
        // react to taps.
        terms.setText(spanned, TextView.BufferType.SPANNABLE);
        terms.setMovementMethod(LinkMovementMethod.getInstance());

        initFieldAccessibility();
    }
    /**
     * Walks the view tree depth first. A TakeawayEditText is not searched inside, and disabled
     * ones get no listener.
     */
    private void addFocusListeners(View v) {
        if (v instanceof TakeawayEditText) {
            TakeawayEditText editText = (TakeawayEditText) v;
            if (editText.isEnabled()) {
                editText.setOnFocusChangeListener(this);
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup container = (ViewGroup)v;
            for (int i = 0; i < container.getChildCount(); i++) {
                addFocusListeners(container.getChildAt(i));
            }
        }
    }

    /**
     * Routes a dialog choice by the type code the dialog was created with. An unknown type is
     * ignored.
     */
    public void onListPickerItemSelected(int index, int type) {
        switch (type) {
            case USER_ADDRESS: {
                onAddressSelected(index);
                break;
            }

            case DELIVERY_OR_PICKUP_TIME: {
                onDeliveryOrPickupTimeSelected(index);
                break;
            }

            case PAYMENT_METHOD_LIST_CASH: {
                onCashPaymentListItemSelected(index);
                break;
            }

            case PAYMENT_METHOD_LIST_BANKS: {
                onBankListItemSelected(index);
                break;
            }
        }
    }

    /**
     * Shown only for a logged-in user with saved addresses. The list is rebuilt on every call, and
     * generateAddresses may move selectedUserAddressIndex to the activity's selected address.
     */
    private void initAddressPicker() {
        User user = userRepository.getUser();

        if (user.isLoggedIn() && user.hasAddresses()) {
            userAddressList  = generateAddresses();
            addressPicker.setText(userAddressList.get(selectedUserAddressIndex));

            addressPickerContainer.setVisibility(View.VISIBLE);
            updateAddressPickerContentDescription();

            // The dialog opens with the index current at tap time, and reports back through
            // onListPickerItemSelected with USER_ADDRESS.
            addressPicker.setOnClickListener(view -> {
                TakeawayListPickerDialog dialog = TakeawayListPickerDialog.newInstance(USER_ADDRESS,
                        TextProvider.get("checkout2", "delivery_address", "user_address_picker_title"),
                        userAddressList,
                        TextProvider.get("takeaway", "dialog", "cancel_dialog"),
                        TextProvider.get("takeaway", "dialog", "select_dialog"),
                        selectedUserAddressIndex);
                dialog.show(activity.getSupportFragmentManager(), "dialog");
            });
        } else {
            addressPickerContainer.setVisibility(View.GONE);
        }
    }

    private void onAddressSelected(int index) {
        User user = userRepository.getUser();

        // Returns without changes for a guest or a user without an address list. The picker text
        // and index then stay as they were.
        if (!user.isLoggedIn() || user.getAddresses() == null) return;

        // Position 0 clears the activity's address so the user can type a new one.
        if (index == FILL_NEW_ADDRESS_INDEX) { //fill new address pressed
            activity.setAddress(null);
            selectedUserAddressIndex = index;
            addressPicker.setText(userAddressList.get(index));
        } else {
            selectedUserAddressIndex = index;
            addressPicker.setText(userAddressList.get(selectedUserAddressIndex));
            // Maps a picker position to a saved-address index. Example: position 2 selects
            // addresses.get(1). Positions beyond the list, or a null entry, clear the address
            // instead.
            index = index - 1; // we need to take the first 'fill new address' off

            List<UserAddress> addresses = user.getAddresses();
            if (isCreateNewAddressSelected(index, addresses)) {
                UserAddress userAddress = addresses.get(index);
                if (userAddress != null) {
                    activity.setAddress(userAddress);
                } else {
                    activity.setAddress(null);
                }
            } else {
                activity.setAddress(null);
            }
        }

        updateAddressPickerContentDescription();
    }

    private void updateAddressPickerContentDescription() {
        addressPicker.setContentDescription(TextProvider.get("accessibility", "checkout", "address_hint") + ", " +
                addressPicker.getText() +
                TextProvider.get("accessibility", "general", "selected") );
    }

    /**
     * True when the shifted index lies within the saved-address list, so get(index) cannot go out
     * of range.
     */
    private boolean isCreateNewAddressSelected(int index, List<UserAddress> addresses) {
        return index < addresses.size();
    }

    /**
     * The voucher views are looked up only when the restaurant offers method 13. Otherwise
     * voucherButton and the other voucher fields stay unassigned and the container is hidden.
     */
    private void initVoucherLayout() {
        if (restaurant.hasPaymentMethod(13)) {
            voucherName = getView().findViewById(R.id.checkoutVoucherName);
            voucherButton = getView().findViewById(R.id.checkoutVoucherButton);
            voucherDescription = getView().findViewById(R.id.checkoutVoucherDescription);
            voucherInput = getView().findViewById(R.id.checkoutVoucherInput);
            voucherInfo = getView().findViewById(R.id.checkoutVoucherRedeemedInfo);

            voucherContainer.setVisibility(View.VISIBLE);

            voucherInput.setHint(TextProvider.get("checkout", "voucher", "hint"));

            voucherInput.setTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The redeem/remove button appears only while the input holds at least one
                    // character.
                    if (voucherInput.getText().length() > 0) {
                        voucherButton.setVisibility(View.VISIBLE);
                    } else {
                        voucherButton.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            voucherButton.setOnClickListener(view -> {

                // With no voucher on the cart, a tap checks the trimmed code, and an empty code
                // does nothing. The button shows loading until setVoucherInfo or onVoucherError
                // clears it. With a voucher present, the tap removes it.
                if (dataset.getCart(restaurant.getId()).getVoucher() == null) {
                    String code = voucherInput.getText().trim();
                    if (code.length() == 0) {
                        return;
                    }
                    voucherButton.setLoading(true);
                    activity.checkVoucher(code);

                    voucherButton.setContentDescription(activity.getString(R.string.accessibility_page, R.string.accessibility_checkout_section, R.string.accessibility_checkout_remove_voucher_button)
                            + ", " + activity.getString(R.string.accessibility_page, R.string.accessibility_checkout_section, R.string.accessibility_checkout_remove_voucher_hint));

                } else {
                    activity.removeVoucher();

                    voucherButton.setContentDescription(activity.getString(R.string.accessibility_page, R.string.accessibility_checkout_section, R.string.accessibility_checkout_redeem_button)
                            + ", " + activity.getString(R.string.accessibility_page, R.string.accessibility_checkout_section, R.string.accessibility_checkout_redeem_hint));
                }
            });
        } else {
            voucherContainer.setVisibility(View.GONE);
        }

        // Address fields are set up again on each restaurant emission, provided the country is
        // loaded.
        if (configRepositoryRef.getCountry().getValue() != null)
            initAddressFields();
    }

    /**
     * Slot i takes the i-th key from the country's extra-field list, and unused slots are hidden.
     * Example: keys [4, 9] make slot 0 the flat number field and slot 1 the floor field, and slots
     * 2 to 5 are GONE.
     */
    private void initAddressFields() {
        Country country = configRepositoryRef.getCountry().getValue();
        initAddressPicker();
        initPostcodeField();

        List<Integer> fields = com.telvinor.android.util.CountryConfigurationsKt.getExtraAddressFields(country);
        for (int i = 0; i < EXTRA_FIELD_COUNT; i++) {
            TakeawayEditText field = getExtraField(i);
            if (field != null) {
                if (i < fields.size()) {
                    int key = fields.get(i);
                    initExtraField(field, key);
                    field.setVisibility(View.VISIBLE);
                } else {
                    field.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The postcode field is hidden only for a loaded, polygon-only country. It stays visible while
     * the country is still null.
     */
    private void initPostcodeField() {
        if ((configRepositoryRef.getCountry().getValue() != null)
                && CountryConfigurationsKt.isPolygonOnly(configRepositoryRef.getCountry().getValue())) {

            postcode.setVisibility(View.GONE);
        } else {
            postcode.setVisibility(View.VISIBLE);
        }
    }

    private void initEmailField() {
        // Logged-in users can't edit the email. Guests can.
        boolean editable = !userRepository.getUser().isLoggedIn();
        email.setEnabled(editable);
     }

    /**
     * First aliases the named field to this slot, then sets its label. Keys 7 and 9 share the
     * floor label, and a key without a case keeps whatever label the slot had.
     */
    private void initExtraField(TakeawayEditText field, int fieldKey) {
        storeExtraField(fieldKey, field);

        switch (fieldKey) {
            case 4:
                field.setLabel("checkout", "address", "flatnumber");
                break;
            case 6:
                field.setLabel("checkout", "address", "entrance");
                break;
            case 7:
            case 9:
                field.setLabel("checkout", "address", "floor");
                break;
            case 8:
                field.setLabel("checkout", "address", "door");
                break;
            case 10:
                field.setLabel("checkout", "address", "access_code");
                break;
            case 11:
                field.setLabel("checkout", "address", "intercom");
                break;
            case 14:
                field.setLabel("checkout", "address", "vietnam_apartment_name");
                break;
        }
    }

    /**
     * Maps slot positions 0..5 to the six slot views and returns null for any other position.
     */
    private TakeawayEditText getExtraField(int i) {
        switch (i) {
            case 0:
                return extraAddress1;
            case 1:
                return extraAddress2;
            case 2:
                return extraAddress3;
            case 3:
                return extraAddress4;
            case 4:
                return extraAddress5;
            case 5:
                return extraAddress6;
        }

        return null;
    }

    /**
     * The named field variable becomes the same object as the slot, so getEditText and
     * getFocusedEditText reach that slot through the key.
     */
    private void storeExtraField(int fieldKey, TakeawayEditText field) {
        switch (fieldKey) {
            case 4:
                flatNumber = field;
                break;
            case 6:
                entrance = field;
                break;
            case 7:
                stock = field;
                break;
            case 8:
                door = field;
                break;
            case 9:
                floor = field;
                break;
            case 10:
                accesscode = field;
                break;
            case 11:
                intercom = field;
                break;
            case 14:
                apartmentname = field;
                break;
        }
    }

    /**
     * Position 0 is always the "add address" text, followed by one formatted line per saved
     * address. When a saved address id matches the activity's selected id,
     * selectedUserAddressIndex becomes its list position plus 1. Example: a match on the third
     * address gives index 3. Without a match the index keeps its value.
     */
    private ArrayList<String> generateAddresses() {
        ArrayList<String> list = new ArrayList<>();
        list.add(activity.getString(R.string.contact_page, R.string.address_section, R.string.address_add_address));

        List<UserAddress> addresses = userRepository.getUser().getAddresses();
        if (addresses != null && addresses.size() > 0) {
            int index = 0;
            for (UserAddress address : addresses) {
                if (address.getAddressId().equals(activity.getSelectedAddressId())) {
                    selectedUserAddressIndex = index + 1; // entry 0 is the generated 'add address' item
                }

                list.add(new AddressFormatter().format(
                        hasHouseNumberInFront,
                        address.getStreet(),
                        address.getHouseNumber(),
                        address.getCity()));
                index++;
            }
        }

        return list;
    }

    public int getScrollPosition() {
        return scrollView.getScrollY();
    }

    public void setListPosition(final int position) {
        // Posting defers the scroll until after the pending layout pass. It is skipped if the
        // activity is finishing or this content has been detached in the meantime.
        scrollView.post(() -> {
            if (activity.isFinishing() || !isAdded()) return;
            scrollView.scrollTo(0, position);
        } );
    }

    /**
     * A null value clears the field. Validation runs only when setAllErrors is false, and an
     * unknown key does nothing.
     */
    public void setEditTextValue(int key, String value, boolean setAllErrors) {
        TakeawayEditText field = getEditText(key);
        if (field == null) return;

        field.setText(value != null ? value : "");
        if (!setAllErrors) validateEditText(key);
    }

    public String getEditTextValue(int key) {
        TakeawayEditText field = getEditText(key);
        if (field != null) {
            return field.getText();
        }

        // Unknown keys, and extra-field keys not yet assigned, read as an empty string.
        return "";
    }

    public void setSwitchValue(int key, boolean value) {
        SwitchCompat switchButton = getSwitch(key);
        if (switchButton == null) return;

        switchButton.setChecked(value);
    }

    public boolean getSwitchValue(int key) {
        SwitchCompat switchButton = getSwitch(key);
        // Unknown keys read as false instead of failing.
        return switchButton != null && switchButton.isChecked();
    }

    /**
     * Only keys 0, 1, 2, 30, 32 and 33 have validators. The address and postcode validators also
     * receive the current country, which may be null. Any other key is only logged.
     */
    public void validateEditText(int key) {
        Country country = configRepositoryRef.getCountry().getValue();
        switch (key) {
            case 0:
                EditTextExtensionsKt.validateAddress(address, country);
                break;
            case 32:
                EditTextExtensionsKt.validateMSISDN(phone);
                break;
            case 1:
                EditTextExtensionsKt.validatePostcode(postcode, country);
                break;
            case 2:
                EditTextExtensionsKt.validateCity(city);
                break;
            case 30:
                EditTextExtensionsKt.validateName(name);
                break;
            case 33:
                EditTextExtensionsKt.validateEmail(email);
                break;
            default:
                TakeawayLog.log("Invalid key");
        }
    }

    /**
     * Central key-to-field map shared by the getters, setters, validation and focus code. The
     * optional address keys return null until storeExtraField assigns them, and any other key
     * returns null.
     */
    public TakeawayEditText getEditText(int key) {
        switch (key) {
            case 0:
                return address;
            case 1:
                return postcode;
            case 2:
                return city;
            case 4:
                return flatNumber;
            case 6:
                return entrance;
            case 14:
                return apartmentname;
            case 7:
                return stock;
            case 9:
                return floor;
            case 10:
                return accesscode;
            case 11:
                return intercom;
            case 8:
                return door;
            case 30:
                return name;
            case 32:
                return phone;
            case 31:
                return company;
            case 33:
                return email;
            case 41:
                return remarks;
            case 80:
                return takeawayPayNumber;
            case 50:
                return voucherInput;
        }

        return null;
    }

    private SwitchCompat getSwitch(int key) {
        switch (key) {
            case 34:
                return newsLetter;
            case 42:
                return remarkSaver;
            case 43:
                return recurringPaymentSaver;
            default:
                return null;
        }
    }

    /**
     * Returns the key of the first focused field in this fixed order, or -1 when none has focus.
     * The last four fields are not null-checked, so initLayout must have run.
     */
    public int getFocusedEditText() {
        if (address != null && address.hasFocus()) {
            return 0;
        } else if (postcode != null && postcode.hasFocus()) {
            return 1;
        } else if (city != null && city.hasFocus()) {
            return 2;
        } else if (flatNumber != null && flatNumber.hasFocus()) {
            return 4;
        } else if (entrance != null && entrance.hasFocus()) {
            return 6;
        } else if (stock != null && stock.hasFocus()) {
            return 7;
        } else if (door != null && door.hasFocus()) {
            return 8;
        } else if (floor != null && floor.hasFocus()) {
            return 9;
        } else if (accesscode != null && accesscode.hasFocus()) {
            return 10;
        } else if (intercom != null && intercom.hasFocus()) {
            return 11;
        } else if (apartmentname != null && apartmentname.hasFocus()) {
            return 14;
        } else if (company != null && company.hasFocus()) {
            return 31;
        } else if (name.hasFocus()) {
            return 30;
        } else if (phone.hasFocus()) {
            return 32;
        } else if (email.hasFocus()) {
            return 33;
        } else if (remarks.hasFocus()) {
            return 41;
        } else {
            return -1;
        }
    }

    public void setFocussedEditText(int key, boolean addErrorInsteadOfPopup) {

        // Key 40 has no edit text. It only scrolls so the time picker sits 10 dp below the top,
        // and getEditText(40) then returns null, so nothing else happens.
        if (key == 40) {
            scrollView.smoothScrollTo(0, getPositionInContainer(timePicker) - ViewExtensionsKt.dpToPx(10, displayMetrics));
        }

        TakeawayEditText editText = getEditText(key);
        if (editText != null) {
            // Scrolls the field to 10 dp below the top, focuses it, trims its text, and either
            // enables an inline error or leaves it off according to the flag.
            scrollView.smoothScrollTo(0, getPositionInContainer(editText) - ViewExtensionsKt.dpToPx(10, displayMetrics));
            editText.focus();
            editText.setText(editText.getText().trim());
            editText.setErrorEnabled(addErrorInsteadOfPopup);
        }
    }

    /**
     * Sums getTop() up the parent chain until contentContainer, which counts as 0. Example: a
     * field 20 px into a section whose top is 300 px inside contentContainer yields 320. A
     * detached view yields 0.
     */
    private int getPositionInContainer(View view) {
        if (view.getId() == R.id.contentContainer) return 0; // rootview has 0
        if (view.getParent() == null) return 0;
        return view.getTop() + getPositionInContainer((View)view.getParent());
    }

    public void setDeliveryTimes(List<String> timeList, String deliveryTime) {
        // The cast requires the caller to pass an ArrayList, because the dialog later receives
        // availableTimes directly.
        availableTimes = (ArrayList<String>) timeList;
        Boolean isDelivery = dataset.getOrderMode() == OrderMode.DELIVERY;
        timePickerLabel.setText(isDelivery ?
                TextProvider.get("checkout2", "time_selection", "title_delivery") :
                TextProvider.get("checkout2", "time_selection", "title_pickup")
        );

        updateTimePickerContentDescription();

        // With no time given, the first entry is used and timeList must not be empty. Otherwise
        // the index comes from indexOf and is -1 when the string isn't in the list.
        currentSelectedTimeIndex = deliveryTime == null ? 0 : availableTimes.indexOf(deliveryTime);
        timePicker.setText(deliveryTime == null ? timeList.get(0) : deliveryTime);

        // The listener reads availableTimes and currentSelectedTimeIndex at tap time, so later
        // selections preselect correctly. The dialog answers with DELIVERY_OR_PICKUP_TIME.
        timePicker.setOnClickListener(view -> {
                        TakeawayListPickerDialog.newInstance(DELIVERY_OR_PICKUP_TIME,
                                isDelivery ?
                                        TextProvider.get("checkout2", "time_selection", "time_not_set_delivery") :
                                        TextProvider.get("checkout2", "time_selection", "time_not_set_pickup"),
                                availableTimes,
                                TextProvider.get("takeaway", "dialog", "cancel_dialog"),
                                TextProvider.get("takeaway", "dialog", "select_dialog"),
                                currentSelectedTimeIndex)
                                .show(activity.getSupportFragmentManager().beginTransaction(), "dialog");
        }
    );

        checkDeliveryOrPickupTimeError();
    }

    private void updateTimePickerContentDescription() {
        timePicker.setContentDescription(activity.getString(R.string.accessibility_page, R.string.accessibility_checkout_section, dataset.getOrderMode() == OrderMode.DELIVERY ?
                R.string.accessibility_checkout_delivery_time_button :
                R.string.accessibility_checkout_pickup_time_button)
                + ", "
                + timePicker.getText()
                + ", "
                + activity.getString(R.string.accessibility_page, R.string.accessibility_checkout_section, dataset.getOrderMode() == OrderMode.DELIVERY ?
                R.string.accessibility_checkout_delivery_time_hint :
                R.string.accessibility_checkout_pickup_time_hint)
        );
    }

    private void onDeliveryOrPickupTimeSelected(int index) {
        // Updates the index, button text and description, then checks again whether the cart's
        // products fit the new time.
        currentSelectedTimeIndex = index;
        timePicker.setText(availableTimes.get(currentSelectedTimeIndex));
        updateTimePickerContentDescription();
        checkDeliveryOrPickupTimeError();
    }

    private void checkDeliveryOrPickupTimeError() {
        // An empty message means no conflict, so the error view is hidden. Any text is shown as
        // the error.
        String errorMessage = activity.checkProductWithinDeliveryTime();
        timeError.setText(errorMessage);

        if (errorMessage.length() != 0) {
            timeError.setVisibility(View.VISIBLE);
        } else {
            timeError.setVisibility(View.GONE);
        }
    }

    public String getSelectedDeliveryTime() {
        // Appending "" turns the button's CharSequence into a String.
        return timePicker.getText() +"";
    }

    public void setPaymentMethodVisibility(boolean isPaymentVisible) {
        // The payment section and the allowance message are mutually exclusive: one is visible
        // whenever the other is GONE.
        if (isPaymentVisible) {
            paymentContentContainer.setVisibility(View.VISIBLE);
            takeawayPayMessage.setVisibility(View.GONE);
        } else {
            paymentContentContainer.setVisibility(View.GONE);
            takeawayPayMessage.setVisibility(View.VISIBLE);
        }
    }

    public void setVoucherContainerVisibility(boolean isPaymentNone) {
        if (isPaymentNone) {
            voucherContainer.setVisibility(View.GONE);
        } else {
            voucherContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the methods and builds one tappable view per method. Falls back to the first method
     * when firstMethodId isn't in the list, so the list must not be empty. Method 34 hides the
     * payment section and shows the takeaway pay message. The voucher section hides when 34 is the
     * only method or the restaurant lacks method 13.
     */
    public void setPaymentMethods(ArrayList<Pair<Integer, String>> paymentMethods, ArrayList<Pair<Integer, String>> paymentMethodsMessages, int firstMethodId) {
        this.paymentMethods = paymentMethods;
        this.paymentMethodsMessages = paymentMethodsMessages;

        // Asks the activity to reload bank data. The result arrives through
        // setBankNamesFromBankList.
        activity.refreshIdealBanks();

        boolean foundPreSelected = false;
        for (Pair<Integer, String> method : this.paymentMethods) {
            if (method.first == firstMethodId){
                foundPreSelected = true;
                break;
            }
        }
        if (!foundPreSelected) {
            firstMethodId = this.paymentMethods.get(0).first;
        }

        setPaymentMethodVisibility(firstMethodId != 34);
        // Example: methods [34] only hide the voucher section. Methods [34, 0] leave it visible as
        // long as the restaurant offers method 13.
        setVoucherContainerVisibility((firstMethodId == 34 && paymentMethods.size() == 1) || !restaurant.hasPaymentMethod(13));

        // Produces pairs of image resource and label, shown by the views below. Click handlers
        // take their method id from this.paymentMethods at the same index.
        List<Pair<Integer, String>> paymentMethodList = new GeneratePaymentMethodList().from(configRepositoryRef, this.paymentMethods);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (ContextKt.isTablet(activity)) {
            // Views from an earlier call are removed and the view list replaced, so repeated calls
            // don't stack duplicates.
            tabletPaymentLayout.removeAllViews();
            tabletPaymentMethods = new ArrayList<>();

            for (int i = 0; i < paymentMethodList.size(); i ++) {
                View layout = inflater.inflate(R.layout.payment_method_tablet_image, null);
                AppCompatImageView paymentMethodImage = layout.findViewById(R.id.paymentMethodImage);
                paymentMethodImage.setImageResource(paymentMethodList.get(i).first);
                tabletPaymentLayout.addView(layout);
                tabletPaymentMethods.add(paymentMethodImage);
                // Copied into a final local because the lambda needs it. The click passes the
                // method id, not the list position.
                final int pos = this.paymentMethods.get(i).first;
                layout.setOnClickListener( v -> paymentOnClickAction(pos));
            }
        } else {
            phonePaymentMethods = new ArrayList<>();
            LinearLayout container = paymentContentContainer.findViewById(R.id.paymentMethodList);
            container.removeAllViews();
            for (int i = 0; i < paymentMethodList.size(); i++) {
                View layout = inflater.inflate(R.layout.payment_method_radio_button, null);
                AppCompatRadioButton radio = layout.findViewById(R.id.radioButton);
                AppCompatImageView paymentMethodImage = layout.findViewById(R.id.paymentMethodImage);
                radio.setChecked(false);
                radio.setText(paymentMethodList.get(i).second);
                paymentMethodImage.setImageResource(paymentMethodList.get(i).first);
                // Every row starts unselected. fillPaymentInfo then tags the chosen one
                // "selected", which getSelectedPaymentMethod reads.
                paymentMethodImage.setTag("unselected");
                layout.setTag("unselected");
                container.addView(layout);
                phonePaymentMethods.add(layout);
                final int pos = this.paymentMethods.get(i).first;
                layout.setOnClickListener(v -> paymentOnClickAction(pos));
            }
        }

        // Selects the method chosen above, storing it on the cart and marking its view, and then
        // decides whether the leave-at-door text shows.
        fillPaymentInfo(firstMethodId);
        setLeaveAtTheDoorMessage(firstMethodId);
    }

    public void updateBasket(Cart cart) {
        RestaurantListLocation location = getRestaurantListLocation();
        // Without a restaurant list location in the activity intent, or once the activity is
        // finishing, nothing is updated.
        if (location == null) return;

        Calendar serverTime = serverTimeRepository.getServerTime(configRepositoryRef.getCountry().getValue());
        // An empty cart totals zero. Otherwise the total is computed with the cart's payment
        // method (0 when unset) and clamped with max(ZERO). Example: a discount larger than the
        // items gives a negative sum, which is shown as 0.
        BigDecimal total = cart.isEmpty() ? BigDecimal.ZERO : CartTools.calculateOrderTotal(activity.getRestaurantInstance(), location, cart, dataset.getOrderMode(), activity.getMenuInstance().getDiscounts(serverTime), activity.getMenuInstance().getPlasticBag(), true, cart.getPaymentMethodId()
                        == null ? 0 : cart.getPaymentMethodId()).max(BigDecimal.ZERO);
        String totalString = activity.getCurrencyString(total);

        basketButtonQuantity.setText(Integer.toString(cart.getSize()));

        basketButton.setContentDescription(CartTools.getCartDescription(cart, totalString));
        // The button text takes the total in brackets after the label, as in "label (total)".
        orderButton.setText(activity.getString(R.string.contact_page, R.string.checkout_section, R.string.checkout_complete_order_charged) + " (" + totalString + ")");
    }

    private void paymentOnClickAction(int pos) {
        TakeawayLog.log("Payment method changed");
        // Removes any bracketed total or alternative text. fillPaymentInfo and
        // activity.updateBasket then set the current text again.
        orderButton.setText(activity.getString(R.string.contact_page, R.string.checkout_section, R.string.checkout_complete_order_charged));
        fillPaymentInfo(pos);
        activity.updateBasket(false);

        // For recurring methods the switch is restored from the stored checkbox. A negative status
        // means it isn't known yet, so the label is cleared and the activity fetches it. Otherwise
        // the label is set right away.
        if (activity.isRecurringPayment(pos)) {
            recurringPaymentSaver.setChecked(activity.retreiveRecurringCheckbox(pos));

            int recurringStatus = activity.getRecurringPaymentValue(pos);

            if (recurringStatus < 0) {
                recurringPaymentLabel.setText("");
                activity.fetchRecurringPayment(pos);
            } else {
                setRecurringPaymentSaverEnabled(recurringStatus, pos);
            }
        }
    }

    @SuppressLint("NewApi")
    private void fillPaymentInfo(int pos) {
        // Stores the method on the restaurant's cart before updating the basket, because the total
        // depends on the method.
        Cart cart = dataset.getCart(restaurant.getId());
        cart.setPaymentMethodId(pos);
        updateBasket(cart);

        // Without a matching message the previous text stays in paymentMethodMessage.
        for (Pair<Integer, String> method : paymentMethodsMessages) {
            if (method.first == pos) {
                paymentMethodMessage.setText(method.second);
                break;
            }
        }

        String labelText = "";

        Boolean isDelivery = dataset.getOrderMode() == OrderMode.DELIVERY;

        switch (pos) {
            // Method 0 shows the cash amount label and picker for delivery, but only the message
            // for pickup.
            case 0: {
                if (isDelivery) {
                    labelText = TextProvider.get("checkout", "payment", "cash_amount");
                    initCashPaymentPicker();
                    setPaymentComponentsVisibility(true, true, false);
                } else {
                    setPaymentComponentsVisibility(false, false, true);
                }
                break;
            }

            case 2:
            case 4:
            case 6:
            case 9:
            case 15:
            case 16:
            case 17:
            case 18:
            case 20:
            case 26:
            case 31: {
                setPaymentComponentsVisibility(false, false, true);
                break;
            }

            // Method 3 shows the bank label, the bank picker and the message together.
            case 3: {
                labelText = TextProvider.get("checkout", "payment", "ideal_banks");
                initIdealBankPicker();
                setPaymentComponentsVisibility(true, true, true);
                break;
            }

            case 30: {
                setPaymentComponentsVisibility(false, false, true);
                // When the pay-ready check reports false, the order button and message switch to
                // their setup texts.
                if (!activity.isGooglePayReady()) {
                    orderButton.setText(activity.getString(R.string.contact_page, R.string.payment_section, R.string.payment_google_pay_continue_button));
                    paymentMethodMessage.setText(activity.getString(R.string.contact_page, R.string.payment_section, R.string.payment_google_pay_set_up_google_pay));
                }
                break;
            }

            default: {
                // Only the default branch hides the info block. setPaymentComponentsVisibility
                // only ever makes it visible.
                paymentInfo.setVisibility(View.GONE);
                break;
            }
        }

        // Most branches leave the label empty. Only methods 0 (delivery) and 3 set a text.
        paymentInfoLabel.setText(labelText);

        // Changing the switch here fires its listener, but the container is GONE at that moment,
        // so its isShown() guard skips storing or deleting.
        if (activity.isRecurringPayment(pos)) {
            recurringPaymentContainer.setVisibility(View.GONE);
            recurringPaymentSaver.setChecked(activity.retreiveRecurringCheckbox(pos));
            recurringPaymentContainer.setVisibility(View.VISIBLE);
            recurringPaymentContainerSeparator.setVisibility(View.VISIBLE);
        } else {
            // The container is hidden before the switch is unchecked, so the listener's isShown()
            // guard keeps it from deleting a stored recurring payment.
            recurringPaymentContainer.setVisibility(View.GONE);
            recurringPaymentContainerSeparator.setVisibility(View.GONE);
            recurringPaymentSaver.setChecked(false);
        }

        // Marks exactly the views whose method id matches as selected, with background or radio
        // state plus tag. Each description takes the method name and the hint with $method
        // replaced. Example: name "Cash" and hint "Pay with $method" give "Cash, Pay with Cash".
        if (ContextKt.isTablet(activity)) {
            for (int i = 0; i < tabletPaymentMethods.size(); i++) {
                ImageView payOption = tabletPaymentMethods.get(i);
                String paymentDescription = paymentMethods.get(i).second;
                paymentDescription += ", " + activity.getString(R.string.accessibility_page, R.string.accessibility_checkout_section, R.string.accessibility_checkout_payment_hint).replace("$method", paymentDescription);
                if (pos == paymentMethods.get(i).first) {
                    payOption.setTag("selected");
                    payOption.setBackground(activity.getResources().getDrawable(R.drawable.payment_method_selected));
                    payOption.setContentDescription(activity.getString(R.string.accessibility_page, R.string.accessibility_general_section, R.string.accessibility_general_selected) +
                            ", " + paymentDescription);
                } else {
                    payOption.setTag("unselected");
                    payOption.setBackground(activity.getResources().getDrawable(R.drawable.payment_method_unselected));
                    payOption.setContentDescription(paymentDescription);
                }
            }
        } else {
            for (int i = 0; i < phonePaymentMethods.size(); i++) {
                View payOption = phonePaymentMethods.get(i);
                AppCompatRadioButton radioButton = payOption.findViewById(R.id.radioButton);
                String paymentDescription = paymentMethods.get(i).second;
                paymentDescription += ", " + activity.getString(R.string.accessibility_page, R.string.accessibility_checkout_section, R.string.accessibility_checkout_payment_hint).replace("$method", paymentDescription);
                if (pos == paymentMethods.get(i).first) {
                    radioButton.setChecked(true);
                    payOption.setTag("selected");
                    payOption.setContentDescription(activity.getString(R.string.accessibility_page, R.string.accessibility_general_section, R.string.accessibility_general_selected) +
                            ", " + paymentDescription);
                } else {
                    radioButton.setChecked(false);
                    payOption.setTag("unselected");
                    payOption.setContentDescription(paymentDescription);
                }
            }
        }
    }

    /**
     * Each flag controls one view. When any flag is true the surrounding info block becomes
     * visible; all false leaves it as it was.
     */
    private void setPaymentComponentsVisibility(boolean hasPaymentInfoLabel, boolean showPaymentMethodItemPicker, boolean hasPaymentMethodMessage) {
        paymentInfoLabel.setVisibility(hasPaymentInfoLabel ? View.VISIBLE : View.GONE);
        paymentMethodItemPicker.setVisibility(showPaymentMethodItemPicker ? View.VISIBLE : View.GONE);
        paymentMethodMessage.setVisibility(hasPaymentMethodMessage ? View.VISIBLE : View.GONE);

        if (hasPaymentInfoLabel || showPaymentMethodItemPicker || hasPaymentMethodMessage) { // We should show the additional component and payment info.
            paymentInfo.setVisibility(View.VISIBLE);
        }
    }

    public int getSelectedPaymentMethod() {
        // -1 signals that setPaymentMethods hasn't supplied any methods yet.
        if (paymentMethods == null || paymentMethods.isEmpty()) {
            return -1;
        }

        if (ContextKt.isTablet(activity)) {
            // Defaults to the first method when no view is tagged "selected". Otherwise the id at
            // the first selected view's index is returned.
            int tag = paymentMethods.get(0).first;
            for (int i = 0; i < tabletPaymentMethods.size(); i++) {
                ImageView payOption = tabletPaymentMethods.get(i);
                if (payOption.getTag() != null && payOption.getTag().equals("selected")) {
                    tag = paymentMethods.get(i).first;
                    break;
                }
            }
            return tag;
        } else {
            int tag = paymentMethods.get(0).first;
            for (int i = 0; i < phonePaymentMethods.size(); i++) {
                View payOption = phonePaymentMethods.get(i);
                if (payOption.getTag().equals("selected")) {
                    tag = paymentMethods.get(i).first;
                    break;
                }
            }
            return tag;
        }
    }

    public void onCashPaymentListItemSelected(int index) {
        // The index must be within cashPaymentItemList, which the dialog was built from.
        currentSelectedCashPaymentItemIndex = index;
        paymentMethodItemPicker.setText(cashPaymentItemList.get(currentSelectedCashPaymentItemIndex));
    }

    public void setCashPaymentItems(ArrayList<String> paymentItemList) {
        // Must be set before a cash method is selected; otherwise initCashPaymentPicker leaves the
        // picker without a listener or text.
        cashPaymentItemList = paymentItemList;
    }
    private void initCashPaymentPicker() {
        if (cashPaymentItemList != null) {
            // Replaces any earlier picker listener, for example the bank one, so the shared picker
            // now opens the cash amount list.
            paymentMethodItemPicker.setOnClickListener(

                    view -> {

                        TakeawayListPickerDialog dialog = TakeawayListPickerDialog.newInstance(PAYMENT_METHOD_LIST_CASH, TextProvider.get("checkout", "payment", "cash_amount"),
                                cashPaymentItemList,
                                TextProvider.get("takeaway", "dialog", "cancel_dialog"),
                                TextProvider.get("takeaway", "dialog", "select_dialog"),
                                currentSelectedCashPaymentItemIndex);

                        dialog.show(activity.getSupportFragmentManager().beginTransaction(), "dialog");
                    });

            // currentSelectedCashPaymentItemIndex carries over between calls, so it must stay
            // within the current list.
            paymentMethodItemPicker.setText(cashPaymentItemList.get(currentSelectedCashPaymentItemIndex));
        }
    }

    public int getSelectedPaymentPart() {
        return currentSelectedCashPaymentItemIndex;
    }

    public void setBankNamesFromBankList(List<IdealBank> idealBankList) {

        this.idealBankList = idealBankList;
        this.idealBankNameList = new ArrayList<>();
        // Names are compared with the stored favourite case-insensitively. The last match wins,
        // and without a match the previous index is kept.
        for (IdealBank idealBank : idealBankList) {
            idealBankNameList.add(idealBank.getName());

            if (idealBank.getName().toLowerCase().equals(getFavouriteBankName().toLowerCase())) {
                currentSelectedIdealBankIndex = idealBankNameList.size() - 1;
            }
        }

        // Method 3 may already be selected when the bank list arrives. Its picker is then filled
        // now instead of on the next selection.
        if (getSelectedPaymentMethod() == 3) {
            initIdealBankPicker();
        }
    }
    public int getSelectedBank() {
        return currentSelectedIdealBankIndex;
    }

    private void initIdealBankPicker() {
        if (idealBankNameList != null) {
            // Same shared picker view as the cash list, reconfigured for the bank list and the
            // BANKS type code.
            paymentMethodItemPicker.setOnClickListener(
                    view -> {
                        TakeawayListPickerDialog dialog = TakeawayListPickerDialog.newInstance(PAYMENT_METHOD_LIST_BANKS, TextProvider.get("checkout2", "payment", "bank_selection"),
                                idealBankNameList,
                                TextProvider.get("takeaway", "dialog", "cancel_dialog"),
                                TextProvider.get("takeaway", "dialog", "select_dialog"),
                                currentSelectedIdealBankIndex);

                        dialog.show(activity.getSupportFragmentManager().beginTransaction(), "dialog");
                    });

            paymentMethodItemPicker.setText(idealBankNameList.get(currentSelectedIdealBankIndex));

            paymentMethodItemPicker.setContentDescription( activity.getString(R.string.accessibility_page, R.string.accessibility_checkout_section, R.string.accessibility_checkout_bank_button) +
                            ", " + idealBankNameList.get(currentSelectedIdealBankIndex) + ". " + activity.getString(R.string.accessibility_page, R.string.accessibility_checkout_section, R.string.accessibility_checkout_bank_hint));
        }
    }

    public void onBankListItemSelected(int index) {
        currentSelectedIdealBankIndex = index;
        paymentMethodItemPicker.setText(idealBankNameList.get(currentSelectedIdealBankIndex));

        // A bank without a mobile website gets a warning dialog. It is still selected and saved as
        // the favourite either way.
        IdealBank selectedBank = idealBankList.get(index);
        if (!selectedBank.getHasMobileWebsite()) {
            TakeawayAlertDialog alert = new TakeawayAlertDialog(activity);
            alert.setTitle("checkout", "payment", "ideal");
            alert.setMessage("checkout", "payment", "ideal_no_mobile_bank");
            AlertDialogExtensionsKt.setOkButtonAsPositive(alert);
            alert.show();
        }

        saveFavouriteBank(selectedBank);
    }
    private String getFavouriteBankName() {
        // Stored preference read by setBankNamesFromBankList to preselect a bank.
        return Prefs.Payment.getRecentlyUsedIDealBankName().get();
    }
    private void saveFavouriteBank(IdealBank iBank) {
        Prefs.Payment.getRecentlyUsedIDealBankName().save(iBank.getName());
    }

    public void setVoucherInfo(String code, String amountLabel) {
        // Shown after a successful check: the spinner stops, the input is locked and hidden, and
        // the info appears with a red remove button.
        voucherDescription.setText(amountLabel);
        voucherName.setText(code);
        voucherButton.setLoading(false);
        voucherInput.setEnabled(false);
        voucherInput.setVisibility(View.GONE);
        voucherInfo.setVisibility(View.VISIBLE);
        voucherButton.setTextColor(ContextCompat.getColor(voucherButton.getContext(), R.color.light_red));
        voucherButton.setText("accessibility", "checkout", "remove_voucher_button");
        voucherButton.setContentDescription("accessibility", "checkout", "remove_voucher_button");
    }

    public void removeVoucherInfo() {
        // Reverses setVoucherInfo. It clears and re-enables the input and turns the button back
        // into the redeem button.
        voucherInput.setText("");
        voucherInput.setEnabled(true);
        voucherDescription.setText("");
        voucherInput.setVisibility(View.VISIBLE);
        voucherInfo.setVisibility(View.GONE);
        voucherButton.setTextColor(ContextCompat.getColor(voucherButton.getContext(), R.color.deep_sky_blue));
        voucherButton.setText("checkout", "voucher", "check_voucher");
        voucherButton.setContentDescription("accessibility", "checkout", "redeem_button");
    }

    public void onVoucherError(RequestError error) {
        // Only stops the spinner. The typed code stays so the user can correct it and retry.
        voucherButton.setLoading(false);
    }

    @SuppressLint("NewApi")
    public void enableOrderButton(boolean enabled) {
        orderButton.setEnabled(enabled);
    }

    public boolean isNewsLetterEnabled() {
        return newsLetter.isChecked();
    }

    public boolean isRemarkSaverEnabled() {
        return remarkSaver.isChecked();
    }

    public void setRemarkSaverEnabled(boolean value) {
        remarkSaver.setChecked(value);
    }

    public void setRecurringPaymentSaverEnabled(int recurringPaymentOption, int paymentMethod) {
        // Option 1 shows the "remember details" text and options 2 or 20 show "use stored
        // details", each only for methods 6 and 18. Any other combination leaves the label as it
        // was.
        if(recurringPaymentOption == 1) {
            if (paymentMethod == 6) {
                recurringPaymentLabel.setText(activity.getString(R.string.contact_page, R.string.payment_section, R.string.payment_creditcard_remember_details));
            } else if (paymentMethod == 18) {
                recurringPaymentLabel.setText(activity.getString(R.string.contact_page, R.string.payment_section, R.string.payment_paypal_remember_details));
            }
        } else if (recurringPaymentOption == 2 || recurringPaymentOption == 20) {
            if (paymentMethod == 6) {
                recurringPaymentLabel.setText(activity.getString(R.string.contact_page, R.string.payment_section, R.string.payment_creditcard_use_stored_details));
            } else if (paymentMethod == 18) {
                recurringPaymentLabel.setText(activity.getString(R.string.contact_page, R.string.payment_section, R.string.payment_paypal_use_stored_details));
            }
        }
        setRecurringPaymentContentDescription(recurringPaymentOption, paymentMethod);
    }

    private void setRecurringPaymentContentDescription(int recurringPaymentOption, int paymentMethod) {
        // An unchecked switch gets an empty description. When checked, option 1 adds the store
        // text before the label, while options 2 and 20 announce only the label.
        if (!recurringPaymentSaver.isChecked()) {
            recurringPaymentSaver.setContentDescription("");
        } else {
            if (paymentMethod == 6) {
                if(recurringPaymentOption == 1) {
                    recurringPaymentSaver.setContentDescription(activity.getString(R.string.accessibility_page, R.string.accessibility_general_section, R.string.accessibility_general_selected) +
                            ", " + activity.getString(R.string.accessibility_page, R.string.accessibility_checkout_section, R.string.accessibility_checkout_store_creditcard) +
                            ". " + recurringPaymentLabel.getText());
                } else if (recurringPaymentOption == 2 || recurringPaymentOption == 20) {
                    recurringPaymentSaver.setContentDescription(activity.getString(R.string.accessibility_page, R.string.accessibility_general_section, R.string.accessibility_general_selected) +
                            ", " + recurringPaymentLabel.getText());
                }
            } else if (paymentMethod == 18) {
                if(recurringPaymentOption == 1) {
                    recurringPaymentSaver.setContentDescription(activity.getString(R.string.accessibility_page, R.string.accessibility_general_section, R.string.accessibility_general_selected) +
                            ", " + activity.getString(R.string.accessibility_page, R.string.accessibility_checkout_section, R.string.accessibility_checkout_store_paypal) +
                            ". " + recurringPaymentLabel.getText());
                } else if (recurringPaymentOption == 2 || recurringPaymentOption == 20) {
                    recurringPaymentSaver.setContentDescription(activity.getString(R.string.accessibility_page, R.string.accessibility_general_section, R.string.accessibility_general_selected) +
                            ", " + recurringPaymentLabel.getText());
                }
            }
        }
    }

    private void initPreviewMap() {
        if (smallMapFragment != null) return;

        final Address restaurantAddress = restaurant.getAddress();
        // The preview map is hidden when Play services are missing, accessibility is enabled, or
        // the restaurant has no coordinates.
        if(!dataset.checkPlayServices() ||
                dataset.isAccessibilityEnabled() ||
                restaurantAddress == null ||
                restaurantAddress.getLatitude() == null ||
                restaurantAddress.getLongitude() == null) {
            smallMapsContent.setVisibility(View.GONE);
            return;
        }

        final LatLng position = new LatLng(restaurantAddress.getLatitude(), restaurantAddress.getLongitude());

        Bundle args = new Bundle();
        // The preview gets empty title and restaurant strings and the smaller padding.
        // showPickupMap passes the full details.
        args.putParcelable("arguments",
                new MapArguments(
                        getString(R.string.google_services_api_key),
                        "",
                        activity.getDeliveryLocation(),
                        position,
                        true,
                        true,
                        MAP_FRAGMENT_PADDING,
                        "",
                        "",
                        ""
                )
        );

        smallMapFragment = new MapFragmentImpl();

        smallMapFragment.setArguments(args);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // The fragment replaces whatever is in the small map container, and commit() applies it
        // asynchronously.
        transaction.replace(ch.foodarena.android.R.id.smallMapsContainer, smallMapFragment);
        transaction.commit();

        // The overlay over the preview catches taps and opens the full map at the same position.
        mapOverlay.setOnClickListener(v -> showPickupMap(position));
    }

    private void showPickupMap(LatLng position) {
        Intent mapIntent = new Intent(activity, MapActivityImpl.class);
        Intent intent = mapIntent.putExtra(
                "arguments",
                new MapArguments(
                        getString(R.string.google_services_api_key),
                        TextProvider.get("checkout2", "pickup_info", "pickup_address"),
                        activity.getDeliveryLocation(),
                        position,
                        true,
                        true,
                        MAP_ACTIVITY_PADDING,
                        restaurant.getName(),
                        restaurant.getFormattedAddress(false),
                        restaurant.getAddress().getPostcode()));

        // Started from this content, so the result comes back with the CALLBACK_MAP_ACTIVITY code.
        startActivityForResult(intent, TakeawayActivity.CALLBACK_MAP_ACTIVITY);
    }

    @Override
    public View getContentLayout() {
        return contactFormContent;
    }

    public void initFieldAccessibility() {
        // Required fields get ". " plus the mandatory text appended. Company and remarks get plain
        // labels.
        String mandatoryHint = ". " + TextProvider.get("checkout", "checkout", "mandatory_field");

        address.setContentDescription(TextProvider.get("checkout", "address", "address") + mandatoryHint);
        postcode.setContentDescription(TextProvider.get("checkout", "address", "postcode") + mandatoryHint);
        city.setContentDescription(TextProvider.get("checkout", "address", "city")  + mandatoryHint);
        name.setContentDescription(TextProvider.get("checkout", "contact", "name")  + mandatoryHint);
        phone.setContentDescription(TextProvider.get("checkout", "contact", "phone")  + mandatoryHint);
        email.setContentDescription(TextProvider.get("checkout", "contact", "email")  + mandatoryHint);

        company.setContentDescription(TextProvider.get("checkout", "contact", "companyname"));
        remarks.setContentDescription(TextProvider.get("checkout", "contact", "remarks"));

        // When unchecked, the newsletter switch gets an empty description here. Its click listener
        // sets the full one later.
        newsLetter.setContentDescription(newsLetter.isChecked() ?
                (TextProvider.get("accessibility", "general", "selected")+ ", " +
                        TextProvider.get("accessibility", "checkout", "newsletter_button") + ", " + mailListLabel.getText())
                : ""
        );

        remarkSaver.setContentDescription((remarkSaver.isChecked() ? (TextProvider.get("accessibility", "general", "selected") + ", ") : "") +
                TextProvider.get("accessibility", "checkout", "save_remarks_button") + ", " + remarkSaverLabel.getText());

        orderButton.setContentDescription(TextProvider.get("accessibility", "checkout", "buy_button") + ", " + TextProvider.get("accessibility", "checkout", "buy_hint"));

        /* Optional fields, don't tell people they are mandatory */

        if(flatNumber != null) { flatNumber.setContentDescription(TextProvider.get("checkout", "address", "flatnumber")); }
        if(entrance != null) { entrance.setContentDescription(TextProvider.get("checkout", "address", "entrance")); }
        if(stock != null) { stock.setContentDescription(TextProvider.get("checkout", "address", "floor")); }
        if(door != null) { door.setContentDescription(TextProvider.get("checkout", "address", "door")); }
        if(floor != null) { floor.setContentDescription(TextProvider.get("checkout", "address", "floor")); }
        if(accesscode != null) { accesscode.setContentDescription(TextProvider.get("checkout", "address", "access_code")); }
        if(intercom != null) { intercom.setContentDescription(TextProvider.get("checkout", "address", "intercom")); }

    }

    private void checkEmailForNewsletter(String email) {
        // Validates the address again before asking the view model. The answer arrives through the
        // getNewsletterChecked observer in initLayout.
        if(!activity.checkEmailAddress(email)) return;

        viewModel.getSubscriptionStatus(email, userRepository.getUser().isLoggedIn());
    }

    public void updateSigninContainer() {
        // Null before initLayout has found the container, so an early onResume does nothing.
        if (signinContainer == null) return;

        signinContainer.setVisibility(userRepository.getUser().isLoggedIn() ? View.GONE : View.VISIBLE);
    }

    public void showTakeawayPayAllowances(List<TakeawayPayAllowanceModelView> allowances) {

        // Null or empty hides the allowance list, its label, the number field and the payment
        // method label. Otherwise the cards are rebuilt from scratch.
        if (allowances == null || allowances.isEmpty()) {
            setTakeawayPayContentVisibility(View.GONE);
        } else {
            takeawayPayAllowancesList.removeAllViews();
            for (TakeawayPayAllowanceModelView takeawayPayForCheckoutModelView : allowances) {
                takeawayPayAllowancesList.addView(createTakeawayPayCard(takeawayPayForCheckoutModelView));
            }

            setTakeawayPayContentVisibility(View.VISIBLE);
        }
    }

    private TakeawayPayCard createTakeawayPayCard(TakeawayPayAllowanceModelView takeawayPayModelView) {
        TakeawayPayCard takeawayPayCard = new TakeawayPayCard(this.activity);
        String formattedAmount = activity.getCurrencyString(takeawayPayModelView.getAmount());
        takeawayPayCard.setAllowance(formattedAmount);
        takeawayPayCard.setCompanyName(takeawayPayModelView.getCompanyName());
        takeawayPayCard.setContentDescription();
        // A tap flips both the card and its model, then asks the activity to rebuild the payment
        // methods and update the basket.
        takeawayPayCard.setOnClickListener(v -> {
            boolean newSelectedState = !takeawayPayCard.isChecked();
            takeawayPayCard.setIsChecked(newSelectedState);
            takeawayPayModelView.setChecked(newSelectedState);
            activity.setPaymentMethods();
            activity.updateBasket(true);
        });
        // The initial checked state comes from the model, so cards rebuilt later keep their
        // earlier choice.
        takeawayPayCard.setIsChecked(takeawayPayModelView.isChecked());
        return takeawayPayCard;
    }

    public void setTakeawayPayContentVisibility(int visibility) {
        takeawayPayAllowancesList.setVisibility(visibility);
        takeawayPayLabel.setVisibility(visibility);
        takeawayPayNumber.setVisibility(visibility);
        paymentMethodLabel.setVisibility(visibility);
    }

    public void setLeaveAtTheDoorMessage(int pos) {
        if (dataset.getOrderMode() == OrderMode.DELIVERY) {
            // Applies only to delivery. Online payment or method 13 or 34 shows the message; a
            // null restaurant or one with a single payment method hides it; anything else shows
            // the hint. Pickup always hides it.
            if (activity.isOnlinePayment() || pos == 13 ||
                    pos == 34) {
                leaveAtTheDoor.setText(TextProvider.get("checkout", "checkout", "corona_message"));
                leaveAtTheDoor.setVisibility(View.VISIBLE);
            } else if (restaurant == null || restaurant.getPaymentMethods().size() == 1){
                leaveAtTheDoor.setVisibility(View.GONE);
            } else {
                leaveAtTheDoor.setText(TextProvider.get("checkout", "checkout", "corona_hint"));
                leaveAtTheDoor.setVisibility(View.VISIBLE);
            }
        } else {
            leaveAtTheDoor.setVisibility(View.GONE);
        }
    }

    private RestaurantListLocation getRestaurantListLocation() {
        Activity activity = getActivity();
        if(activity != null && !activity.isFinishing()) {
            Intent intent = activity.getIntent();
            // Reads the location passed in the activity intent. It is null when the extra is
            // missing.
            return intent.getParcelableExtra("restaurantlist_location");
        }
        return null;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            smoothScrollTo(v);
        }
        TakeawayEditText editText = null;
        // Walks up from v looking for the enclosing TakeawayEditText. tries is decremented before
        // each check, so at most nine parents are examined before giving up.
        int tries = 10;
        while (editText == null) {
            tries--;
            if (tries == 0) return;
            if (v.getParent() instanceof TakeawayEditText) {
                editText = (TakeawayEditText) v.getParent();
            } else {
                v = (View) v.getParent();
            }
        }

        // On gaining focus in an enabled field, the cursor moves to the end of the text.
        if (editText.isEnabled() && hasFocus) {
            editText.setSelection(editText.getText().length());
        }
        // The mandatory fields are validated on both gaining and losing focus. Remarks are tracked
        // only when they lose focus with text in them.
        if (editText == address) {
            validateEditText(0);
        } else if (editText == postcode) {
            validateEditText(1);
        } else if (editText == city) {
            validateEditText(2);
        } else if (editText == name) {
            validateEditText(30);
        } else if (editText == phone) {
            validateEditText(32);
        } else if (editText == email) {
            validateEditText(33);
        } else if (editText == remarks && !hasFocus && remarks.getText().length() > 0) {
            activity.trackRemarksAdded();
        }
    }

    private void smoothScrollTo(View view) {
        // Adds up getTop() over at most 10 parent levels, stopping at the scroll container, to get
        // the view's offset within it.
        int total = view.getTop();

        ViewParent parent = view.getParent();

        // walk up at most 10 levels until the scroll container is reached
        for (int i = 0; i < 10; i++) {
            if (((View) parent).getId() == R.id.checkoutScrollContainer) {
                break;
            }
            total += ((View) parent).getTop();
            parent = parent.getParent();
        }

        int spaceOfPadding = getResources().getDimensionPixelSize(R.dimen.padding8dp) * 2;

        // Scrolls so the view's bottom edge plus two padding8dp steps lines up with the visible
        // bottom, meaning the scroll height minus the toolbar. Example: offset 1200, scroll height
        // 800, toolbar 100, view 60, padding 32 gives 1200 − 700 + 60 + 32 = 592.
        scrollView.smoothScrollTo(0, total - (scrollView.getHeight()- toolbar.getHeight()) + view.getHeight() + spaceOfPadding);
    }

    public void setTakeawayPayNumberEnabled(boolean isEnabled) {

        // Disabling an enabled field that holds text parks the text in the view tag and clears the
        // field. Enabling a disabled field restores a String found in the tag.
        if (!isEnabled && takeawayPayNumber.isEnabled() && takeawayPayNumber.getText().length() > 0) {
            takeawayPayNumber.setTag(takeawayPayNumber.getText());
            takeawayPayNumber.setText("");
        } else if (isEnabled && !takeawayPayNumber.isEnabled() && takeawayPayNumber.getTag() instanceof  String) {
            takeawayPayNumber.setText((String) takeawayPayNumber.getTag());
        }

        takeawayPayNumber.setEnabled(isEnabled);
    }

    public String getTakeawayPayNumber() {
        return takeawayPayNumber.getText();
    }

    /**
     * Declared here but assigned in initLayout. resetTexts fills it with the linked terms text.
     */
    private TakeawayTextView terms;

}
