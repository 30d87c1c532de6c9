/*
 * Holds typed references to the views of the account screen, whose root is a FrameLayout. inflate
 * builds the tree and hands its root to bind, which looks up twenty-eight ids in a fixed order and
 * treats a null result from any of them as fatal. Only after every lookup succeeds does bind call
 * the constructor, so a binding built through bind has no null fields. When a lookup fails, the id
 * variable still holds the failing id, and that id becomes the exception message. Several fields
 * take names that differ from their layout ids, as noted at each field.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class FragmentAccountBinding implements ViewBinding {

    /**
     * The inflated root cast in bind; getRoot returns it.
     */
    public final FrameLayout rootLayout;

    public final TextView accountExpired;

    public final TextView accountExpiredTime;

    public final AppCompatImageView accountIcon;

    public final TextView accountName;

    public final TextView accountType;

    /**
     * Filled from R.id.ll_change_pwd, which bind casts to AppCompatTextView. The constructor
     * receives it as changePwd.
     */
    public final AppCompatTextView llChangePwd;

    /**
     * Filled from R.id.im_contact_us, which bind reads as an AppCompatTextView.
     */
    public final AppCompatTextView contactUs;

    /**
     * Filled from R.id.im_me_back.
     */
    public final AppCompatImageView meBack;

    public final TextView premiumDesc;

    public final TextView premiumTitle;

    /**
     * Stores each view as given, without null checks; bind only calls this after every lookup has
     * returned non-null. The parameter order differs from the field declaration order: contactUs
     * and meBack come before changePwd, and the parameters changePwd, logOut and login end up in
     * llChangePwd, llLogOut and llLogin.
     */
    public FragmentAccountBinding(FrameLayout rootLayout, TextView accountExpired, TextView accountExpiredTime, AppCompatImageView accountIcon, TextView accountName, TextView accountType, AppCompatTextView contactUs, AppCompatImageView meBack, AppCompatTextView changePwd, ConstraintLayout goPremium, AppCompatTextView logOut, LinearLayout login, LinearLayout orderLayout, TextView premiumDesc, TextView premiumTitle, RelativeLayout settingsMore, TextView goSubscribe, AppCompatTextView moreSettings, AppCompatTextView mySubscription, AppCompatTextView settingRed, AppCompatTextView signIn, AppCompatTextView signUp, TextView tvGoPremium) {
        this.rootLayout = rootLayout;
        this.accountExpired = accountExpired;
        this.accountExpiredTime = accountExpiredTime;
        this.accountIcon = accountIcon;
        this.accountName = accountName;
        this.accountType = accountType;
        this.contactUs = contactUs;
        this.meBack = meBack;
        this.llChangePwd = changePwd;
        this.goPremium = goPremium;
        this.llLogOut = logOut;
        this.llLogin = login;
        this.orderLayout = orderLayout;
        this.premiumDesc = premiumDesc;
        this.premiumTitle = premiumTitle;
        this.settingsMore = settingsMore;
        this.goSubscribe = goSubscribe;
        this.moreSettings = moreSettings;
        this.mySubscription = mySubscription;
        this.settingRed = settingRed;
        this.signIn = signIn;
        this.signUp = signUp;
        this.tvGoPremium = tvGoPremium;
    }

    /**
     * Filled from R.id.ll_go_premium. bind casts it to ConstraintLayout, so the layout must
     * declare that class there.
     */
    public final ConstraintLayout goPremium;

    /**
     * Filled from R.id.ll_log_out, passed in as logOut.
     */
    public final AppCompatTextView llLogOut;

    /**
     * Filled from R.id.ll_login, passed in as login.
     */
    public final LinearLayout llLogin;

    public final LinearLayout orderLayout;

    /**
     * Filled from R.id.settings_more, a RelativeLayout.
     */
    public final RelativeLayout settingsMore;

    /**
     * Filled from R.id.tv_go_subscribe. Keep it apart from tvGoPremium, which comes from
     * R.id.tv_go_premium.
     */
    public final TextView goSubscribe;

    /**
     * This field and the four below come from tv_more_settings, tv_my_subscription,
     * tv_setting_red, tv_sign_in and tv_sign_up, in that order, each cast to AppCompatTextView.
     */
    public final AppCompatTextView moreSettings;

    public final AppCompatTextView mySubscription;

    public final AppCompatTextView settingRed;

    public final AppCompatTextView signIn;

    public final AppCompatTextView signUp;

    /**
     * Filled from R.id.tv_go_premium, the last id bind checks before building the binding.
     */
    public final TextView tvGoPremium;

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootLayout;
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters generated from one and is
     * returned unattached.
     */
    public static FragmentAccountBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is handed to the inflater only so it can generate layout parameters. Attachment
     * happens below and needs a non-null parent when attachToParent is true.
     */
    public static FragmentAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAccountBinding bind(View rootView) {
        // Each step stores the next id in id before looking it up. For example, if every view
        // through premium_title is found but settings_more is missing, the chain falls through
        // with id equal to R.id.settings_more and the exception names it.
        int id = R.id.account_expired;
        TextView accountExpired = (TextView) BillingClientHelper.findChildViewById(rootView, id);
        if (accountExpired != null) {
            id = R.id.account_expired_time;
            TextView accountExpiredTime = (TextView) BillingClientHelper.findChildViewById(rootView, id);
            if (accountExpiredTime != null) {
                id = R.id.account_icon;
                AppCompatImageView accountIcon = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
                if (accountIcon != null) {
                    id = R.id.account_name;
                    TextView accountName = (TextView) BillingClientHelper.findChildViewById(rootView, id);
                    if (accountName != null) {
                        id = R.id.account_type;
                        TextView accountType = (TextView) BillingClientHelper.findChildViewById(rootView, id);
                        if (accountType != null) {
                            // The lookups from fl_setting through im_battery are required like all
                            // the others; removing either view from the layout makes bind throw.
                            id = R.id.fl_setting;
                            FrameLayout flSetting = (FrameLayout) BillingClientHelper.findChildViewById(rootView, id);
                            if (flSetting != null) {
                                id = R.id.im_battery;
                                AppCompatImageView imBattery = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
                                if (imBattery != null) {
                                    id = R.id.im_contact_us;
                                    // im_contact_us is cast to AppCompatTextView even though its
                                    // id has an im prefix; the XML class must match the cast.
                                    AppCompatTextView imContactUs = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
                                    if (imContactUs != null) {
                                        id = R.id.im_me_back;
                                        AppCompatImageView imMeBack = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
                                        if (imMeBack != null) {
                                            id = R.id.im_refresh;
                                            AppCompatImageView imRefresh = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
                                            if (imRefresh != null) {
                                                id = R.id.ll_account_order;
                                                RelativeLayout llAccountOrder = (RelativeLayout) BillingClientHelper.findChildViewById(rootView, id);
                                                if (llAccountOrder != null) {
                                                    id = R.id.ll_change_pwd;
                                                    // Each cast fixes the view class the XML must
                                                    // declare. A wrong class throws ClassCastException
                                                    // here instead of producing the missing-view
                                                    // message.
                                                    AppCompatTextView llChangePwd = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
                                                    if (llChangePwd != null) {
                                                        id = R.id.ll_go_premium;
                                                        // ll_go_premium has to be a ConstraintLayout for
                                                        // this cast to succeed.
                                                        ConstraintLayout goPremium = (ConstraintLayout) BillingClientHelper.findChildViewById(rootView, id);
                                                        if (goPremium != null) {
                                                            id = R.id.ll_log_out;
                                                            AppCompatTextView logOut = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
                                                            if (logOut != null) {
                                                                id = R.id.ll_login;
                                                                LinearLayout loginLayout = (LinearLayout) BillingClientHelper.findChildViewById(rootView, id);
                                                                if (loginLayout != null) {
                                                                    id = R.id.order_layout;
                                                                    LinearLayout orderLayout = (LinearLayout) BillingClientHelper.findChildViewById(rootView, id);
                                                                    if (orderLayout != null) {
                                                                        id = R.id.premium_desc;
                                                                        TextView premiumDesc = (TextView) BillingClientHelper.findChildViewById(rootView, id);
                                                                        if (premiumDesc != null) {
                                                                            id = R.id.premium_title;
                                                                            TextView premiumTitle = (TextView) BillingClientHelper.findChildViewById(rootView, id);
                                                                            if (premiumTitle != null) {
                                                                                id = R.id.settings_more;
                                                                                RelativeLayout settingsMore = (RelativeLayout) BillingClientHelper.findChildViewById(rootView, id);
                                                                                if (settingsMore != null) {
                                                                                    id = R.id.status_bar;
                                                                                    // status_bar is fetched as a plain View, so any view
                                                                                    // class passes this check as long as the id exists.
                                                                                    View statusBar = BillingClientHelper.findChildViewById(rootView, id);
                                                                                    if (statusBar != null) {
                                                                                        id = R.id.tv_account_devices_num;
                                                                                        // tv_account_devices_num must exist as a TextView
                                                                                        // for bind to get past this point.
                                                                                        TextView tvAccountDevicesNum = (TextView) BillingClientHelper.findChildViewById(rootView, id);
                                                                                        if (tvAccountDevicesNum != null) {
                                                                                            id = R.id.tv_go_subscribe;
                                                                                            TextView goSubscribe = (TextView) BillingClientHelper.findChildViewById(rootView, id);
                                                                                            if (goSubscribe != null) {
                                                                                                id = R.id.tv_more_settings;
                                                                                                AppCompatTextView moreSettings = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
                                                                                                if (moreSettings != null) {
                                                                                                    id = R.id.tv_my_subscription;
                                                                                                    AppCompatTextView mySubscription = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
                                                                                                    if (mySubscription != null) {
                                                                                                        id = R.id.tv_setting_red;
                                                                                                        AppCompatTextView settingRed = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
                                                                                                        if (settingRed != null) {
                                                                                                            id = R.id.tv_sign_in;
                                                                                                            AppCompatTextView signIn = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
                                                                                                            if (signIn != null) {
                                                                                                                id = R.id.tv_sign_up;
                                                                                                                AppCompatTextView signUp = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
                                                                                                                if (signUp != null) {
                                                                                                                    id = R.id.tv_go_premium;
                                                                                                                    TextView tvGoPremium = (TextView) BillingClientHelper.findChildViewById(rootView, id);
                                                                                                                    if (tvGoPremium != null) {
                                                                                                                        // Arguments are passed in constructor order, so
                                                                                                                        // imContactUs lands in contactUs, imMeBack in meBack
                                                                                                                        // and loginLayout in llLogin. The root cast requires
                                                                                                                        // the layout root to be a FrameLayout.
                                                                                                                        return new FragmentAccountBinding((FrameLayout) rootView, accountExpired, accountExpiredTime, accountIcon, accountName, accountType, imContactUs, imMeBack, llChangePwd, goPremium, logOut, loginLayout, orderLayout, premiumDesc, premiumTitle, settingsMore, goSubscribe, moreSettings, mySubscription, settingRed, signIn, signUp, tvGoPremium);
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the int id into its
        // full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so it reaches the callers of inflate or bind without any
        // throws clause.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
