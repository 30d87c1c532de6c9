/*
 * Holds typed references to the tools screen layout, whose root is a LinearLayout, covering the IP
 * checker, speed test and split tunneling rows and their titles. inflate builds the tree and
 * passes its root to bind, which looks up twenty-one ids in a fixed order and throws on the first
 * one that comes back null. Only when every lookup succeeds does bind call the constructor, so
 * bound fields are never null. Several row containers and image views have ids with similar names,
 * so the field comments below record which id feeds which field.
 */
package alravio.free.vpn.proxy.databinding;

import app.work.request.BillingClientHelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class FragmentAppToolBinding implements ViewBinding {

    /**
     * The inflated root, cast to LinearLayout in bind and returned by getRoot.
     */
    public final LinearLayout rootLayout;

    /**
     * Filled from R.id.card_promote_icon, which bind casts to AppCompatTextView, so the layout
     * must declare a text view there.
     */
    public final AppCompatTextView cardPromoteIcon;

    /**
     * Filled from R.id.tv_ip_checker_desc.
     */
    public final AppCompatTextView ipCheckerDesc;

    /**
     * Filled from R.id.tv_ip_checker.
     */
    public final AppCompatTextView ipCheckerTitle;

    /**
     * Filled from R.id.fl_promote, passed in as promote.
     */
    public final FrameLayout flPromote;

    /**
     * Filled from R.id.rl_split_tunneling, the RelativeLayout, and not from the image view with id
     * split_tunneling.
     */
    public final RelativeLayout rlSplitTunneling;

    /**
     * Filled from R.id.tv_split_tunneling_desc; the title below comes from
     * R.id.tv_split_tunneling.
     */
    public final AppCompatTextView splitTunnelingDesc;

    public final AppCompatTextView splitTunnelingTitle;

    /**
     * Filled from R.id.im_tools_back, which is a different id from im_back.
     */
    public final AppCompatImageView imToolsBack;

    /**
     * Stores the views without null checks. The parameters named ipChecker, speedTest and
     * splitTunneling receive the RelativeLayouts rl_ip_checker, rl_speed_test and
     * rl_split_tunneling from bind, not the image views whose ids are ip_checker, speed_test and
     * split_tunneling.
     */
    public FragmentAppToolBinding(LinearLayout rootLayout, AppCompatTextView cardPromoteIcon, FrameLayout promote, AppCompatImageView splitVipIcon, AppCompatImageView titleVipIcon, AppCompatImageView toolsBack, RelativeLayout ipChecker, RelativeLayout speedTest, RelativeLayout splitTunneling, AppCompatTextView ipCheckerTitle, AppCompatTextView ipCheckerDesc, AppCompatTextView speedTestTitle, AppCompatTextView speedTestDesc, AppCompatTextView splitTunnelingTitle, AppCompatTextView splitTunnelingDesc, AppCompatTextView toolsTitle) {
        this.rootLayout = rootLayout;
        this.cardPromoteIcon = cardPromoteIcon;
        this.flPromote = promote;
        this.imSplitVip = splitVipIcon;
        this.imTitleVip = titleVipIcon;
        this.imToolsBack = toolsBack;
        this.rlIpChecker = ipChecker;
        this.rlSpeedTest = speedTest;
        this.rlSplitTunneling = splitTunneling;
        this.ipCheckerTitle = ipCheckerTitle;
        this.ipCheckerDesc = ipCheckerDesc;
        this.speedTestTitle = speedTestTitle;
        this.speedTestDesc = speedTestDesc;
        this.splitTunnelingTitle = splitTunnelingTitle;
        this.splitTunnelingDesc = splitTunnelingDesc;
        this.toolsTitle = toolsTitle;
    }

    /**
     * Filled from R.id.im_split_vip, passed in as splitVipIcon.
     */
    public final AppCompatImageView imSplitVip;

    /**
     * Filled from R.id.im_title_vip, passed in as titleVipIcon.
     */
    public final AppCompatImageView imTitleVip;

    /**
     * Filled from R.id.rl_ip_checker, which the constructor takes under the parameter name
     * ipChecker.
     */
    public final RelativeLayout rlIpChecker;

    /**
     * Filled from R.id.rl_speed_test, which the constructor takes as speedTest.
     */
    public final RelativeLayout rlSpeedTest;

    /**
     * Filled from R.id.tv_speed_test_desc; speedTestTitle comes from R.id.tv_speed_test.
     */
    public final AppCompatTextView speedTestDesc;

    public final AppCompatTextView speedTestTitle;

    /**
     * Filled from R.id.tv_title_tools.
     */
    public final AppCompatTextView toolsTitle;

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootLayout;
    }

    /**
     * Inflates with no parent, so no layout parameters come from a parent and the root is returned
     * unattached.
     */
    public static FragmentAppToolBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout parameters to the inflater. Attaching is done here and needs
     * a non-null parent when attachToParent is true.
     */
    public static FragmentAppToolBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_app_tool, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAppToolBinding bind(View rootView) {
        // id is updated before each lookup, so it holds the failing id when the chain falls
        // through. For example, a layout without tv_speed_test_desc reaches the throw with id
        // equal to R.id.tv_speed_test_desc.
        int id = R.id.card_promote_icon;
        AppCompatTextView cardPromoteIcon = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
        if (cardPromoteIcon != null) {
            id = R.id.fl_promote;
            FrameLayout promote = (FrameLayout) BillingClientHelper.findChildViewById(rootView, id);
            if (promote != null) {
                // im_back and im_tools_back are separate ids, and both must be present.
                id = R.id.im_back;
                AppCompatImageView imBack = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
                if (imBack != null) {
                    id = R.id.im_split_vip;
                    AppCompatImageView splitVipIcon = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
                    if (splitVipIcon != null) {
                        id = R.id.im_title_vip;
                        AppCompatImageView titleVipIcon = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
                        if (titleVipIcon != null) {
                            id = R.id.im_tools_back;
                            AppCompatImageView toolsBack = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
                            if (toolsBack != null) {
                                id = R.id.ip_checker;
                                // The ip_checker id is read as an image view. The constructor
                                // parameter with the same name is given rl_ip_checker instead.
                                AppCompatImageView ipChecker = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
                                if (ipChecker != null) {
                                    id = R.id.rl_ip_checker;
                                    RelativeLayout relativeLayout = (RelativeLayout) BillingClientHelper.findChildViewById(rootView, id);
                                    if (relativeLayout != null) {
                                        id = R.id.rl_service_title;
                                        // rl_service_title must exist as a RelativeLayout for bind
                                        // to continue.
                                        RelativeLayout relativeLayout2 = (RelativeLayout) BillingClientHelper.findChildViewById(rootView, id);
                                        if (relativeLayout2 != null) {
                                            id = R.id.rl_speed_test;
                                            RelativeLayout relativeLayout3 = (RelativeLayout) BillingClientHelper.findChildViewById(rootView, id);
                                            if (relativeLayout3 != null) {
                                                id = R.id.rl_split_tunneling;
                                                RelativeLayout relativeLayout4 = (RelativeLayout) BillingClientHelper.findChildViewById(rootView, id);
                                                if (relativeLayout4 != null) {
                                                    id = R.id.speed_test;
                                                    AppCompatImageView speedTest = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
                                                    if (speedTest != null) {
                                                        id = R.id.split_tunneling;
                                                        AppCompatImageView splitTunneling = (AppCompatImageView) BillingClientHelper.findChildViewById(rootView, id);
                                                        if (splitTunneling != null) {
                                                            id = R.id.status_bar;
                                                            // status_bar is fetched as a plain View, so any view
                                                            // class satisfies it.
                                                            View statusBar = BillingClientHelper.findChildViewById(rootView, id);
                                                            if (statusBar != null) {
                                                                id = R.id.tv_ip_checker;
                                                                AppCompatTextView tvIpChecker = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
                                                                if (tvIpChecker != null) {
                                                                    id = R.id.tv_ip_checker_desc;
                                                                    AppCompatTextView tvIpCheckerDesc = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
                                                                    if (tvIpCheckerDesc != null) {
                                                                        id = R.id.tv_speed_test;
                                                                        AppCompatTextView tvSpeedTest = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
                                                                        if (tvSpeedTest != null) {
                                                                            id = R.id.tv_speed_test_desc;
                                                                            AppCompatTextView tvSpeedTestDesc = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
                                                                            if (tvSpeedTestDesc != null) {
                                                                                id = R.id.tv_split_tunneling;
                                                                                AppCompatTextView tvSplitTunneling = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
                                                                                if (tvSplitTunneling != null) {
                                                                                    id = R.id.tv_split_tunneling_desc;
                                                                                    AppCompatTextView tvSplitTunnelingDesc = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
                                                                                    if (tvSplitTunnelingDesc != null) {
                                                                                        id = R.id.tv_title_tools;
                                                                                        // tv_title_tools is the last required id; once it is
                                                                                        // found, every lookup above has succeeded.
                                                                                        AppCompatTextView tvTitleTools = (AppCompatTextView) BillingClientHelper.findChildViewById(rootView, id);
                                                                                        if (tvTitleTools != null) {
                                                                                            // relativeLayout, relativeLayout3 and
                                                                                            // relativeLayout4 hold rl_ip_checker, rl_speed_test
                                                                                            // and rl_split_tunneling, matching the ipChecker,
                                                                                            // speedTest and splitTunneling parameter slots. The
                                                                                            // root cast requires the layout root to be a
                                                                                            // LinearLayout.
                                                                                            return new FragmentAppToolBinding((LinearLayout) rootView, cardPromoteIcon, promote, splitVipIcon, titleVipIcon, toolsBack, relativeLayout, relativeLayout3, relativeLayout4, tvIpChecker, tvIpCheckerDesc, tvSpeedTest, tvSpeedTestDesc, tvSplitTunneling, tvSplitTunnelingDesc, tvTitleTools);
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
        // Converts the failing int id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
