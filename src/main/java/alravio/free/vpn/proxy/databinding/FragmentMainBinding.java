/*
 * Binds the fragment_main layout, whose root is a FrameLayout, to typed view references that
 * callers reach through public final fields. inflate creates the tree from the layout resource and
 * hands its root to bind, which looks up each required child by id, one after another. The first
 * absent view stops the search and produces a NullPointerException carrying that view's resource
 * name, so a binding either has all its references or is never created. Some looked-up views are
 * only checked for presence and get no field; the rest pass through the constructor, which stores
 * them unchanged.
 */
package alravio.free.vpn.proxy.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.caverock.androidsvg.SVGImageView;

import alravio.free.vpn.proxy.R;
import alravio.free.vpn.proxy.widget.MarqueeTextView;
import alravio.free.vpn.proxy.widget.MoveFloatActionLayout;
import alravio.free.vpn.proxy.widget.PingView;

public final class FragmentMainBinding implements ViewBinding {
    /**
     * Root of the inflated tree as passed to bind; getRoot returns this same instance.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final AppCompatTextView cardPromoteIcon;

    @NonNull
    public final LinearLayout connectBtn;

    @NonNull
    public final FrameLayout flPromote;

    @NonNull
    public final AppCompatImageView imFiveStarClose;

    @NonNull
    public final AppCompatImageView imPromoteDayBg;

    /**
     * SVGImageView comes from the AndroidSVG library; the binding only holds the reference and
     * does nothing to its content.
     */
    @NonNull
    public final SVGImageView imServiceIcon;

    @NonNull
    public final AppCompatImageView ivFlag;

    @NonNull
    public final AppCompatImageView ivMessageClose;

    @NonNull
    public final AppCompatImageView ivPromote;

    @NonNull
    public final LinearLayout llFiveStar;

    @NonNull
    public final LinearLayout llMessage;

    @NonNull
    public final LinearLayout mainMidView;

    @NonNull
    public final LinearLayout networkSolution;

    @NonNull
    public final TextView networkSolutionText;

    @NonNull
    public final PingView pingView;

    @NonNull
    public final AppCompatTextView tvCon1;

    @NonNull
    public final AppCompatTextView tvCon2;

    @NonNull
    public final AppCompatTextView tvDown;

    @NonNull
    public final MarqueeTextView tvIpMessage;

    @NonNull
    public final AppCompatTextView tvIpTitle;

    @NonNull
    public final MarqueeTextView tvMessageContent;

    @NonNull
    public final TextView tvMessageTitle;

    @NonNull
    public final MarqueeTextView tvPromoteDay;

    @NonNull
    public final AppCompatTextView tvSmartMessage;

    @NonNull
    public final AppCompatTextView tvSmartTitle;

    @NonNull
    public final AppCompatTextView tvUp;

    /**
     * Assigns each argument to the field of the same name with no null or type checks; bind is the
     * path that ensures every argument was actually found.
     */
    public FragmentMainBinding(@NonNull FrameLayout rootView,
            @NonNull AppCompatTextView cardPromoteIcon, @NonNull LinearLayout connectBtn,
            @NonNull FrameLayout flPromote, @NonNull AppCompatImageView imFiveStarClose,
            @NonNull AppCompatImageView imPromoteDayBg, @NonNull SVGImageView imServiceIcon,
            @NonNull AppCompatImageView ivFlag, @NonNull AppCompatImageView ivMessageClose,
            @NonNull AppCompatImageView ivPromote, @NonNull LinearLayout llFiveStar,
            @NonNull LinearLayout llMessage, @NonNull LinearLayout mainMidView,
            @NonNull LinearLayout networkSolution, @NonNull TextView networkSolutionText,
            @NonNull PingView pingView, @NonNull AppCompatTextView tvCon1,
            @NonNull AppCompatTextView tvCon2, @NonNull AppCompatTextView tvDown,
            @NonNull MarqueeTextView tvIpMessage, @NonNull AppCompatTextView tvIpTitle,
            @NonNull MarqueeTextView tvMessageContent, @NonNull TextView tvMessageTitle,
            @NonNull MarqueeTextView tvPromoteDay, @NonNull AppCompatTextView tvSmartMessage,
            @NonNull AppCompatTextView tvSmartTitle, @NonNull AppCompatTextView tvUp) {
        this.rootView = rootView;
        this.cardPromoteIcon = cardPromoteIcon;
        this.connectBtn = connectBtn;
        this.flPromote = flPromote;
        this.imFiveStarClose = imFiveStarClose;
        this.imPromoteDayBg = imPromoteDayBg;
        this.imServiceIcon = imServiceIcon;
        this.ivFlag = ivFlag;
        this.ivMessageClose = ivMessageClose;
        this.ivPromote = ivPromote;
        this.llFiveStar = llFiveStar;
        this.llMessage = llMessage;
        this.mainMidView = mainMidView;
        this.networkSolution = networkSolution;
        this.networkSolutionText = networkSolutionText;
        this.pingView = pingView;
        this.tvCon1 = tvCon1;
        this.tvCon2 = tvCon2;
        this.tvDown = tvDown;
        this.tvIpMessage = tvIpMessage;
        this.tvIpTitle = tvIpTitle;
        this.tvMessageContent = tvMessageContent;
        this.tvMessageTitle = tvMessageTitle;
        this.tvPromoteDay = tvPromoteDay;
        this.tvSmartMessage = tvSmartMessage;
        this.tvSmartTitle = tvSmartTitle;
        this.tvUp = tvUp;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, so the root receives no layout params
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so that inflate returns the layout's own root rather than the
        // parent; the parent, if given, only supplies layout params.
        View root = inflater.inflate(R.layout.fragment_main, parent, false);
        // When true, parent must be non-null, because addView is called on it without a check and
        // a null parent throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Attachment happens before bind, so a missing view is reported only after the root has
        // already been added to the parent.
        return bind(root);
    }

    @NonNull
    public static FragmentMainBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // The labeled block is left either by the return at its end or by a break. Only a break
        // reaches the throw below, and at that point id names the failing lookup.
        missingId: {
            // id is set before each lookup so that, on a break, it still holds the id searched for
            // last, which is the missing one.
            id = R.id.card_promote_icon;
            AppCompatTextView cardPromoteIcon = ViewBindings.findChildViewById(rootView, id);
            if (cardPromoteIcon == null) {
                break missingId;
            }

            id = R.id.connect_btn;
            LinearLayout connectBtn = ViewBindings.findChildViewById(rootView, id);
            if (connectBtn == null) {
                break missingId;
            }

            id = R.id.fl_promote;
            FrameLayout flPromote = ViewBindings.findChildViewById(rootView, id);
            if (flPromote == null) {
                break missingId;
            }

            id = R.id.im_five_star_close;
            AppCompatImageView imFiveStarClose = ViewBindings.findChildViewById(rootView, id);
            if (imFiveStarClose == null) {
                break missingId;
            }

            id = R.id.im_promote_day_bg;
            AppCompatImageView imPromoteDayBg = ViewBindings.findChildViewById(rootView, id);
            if (imPromoteDayBg == null) {
                break missingId;
            }

            // As with every lookup here, the generic result is cast to the variable's type on
            // assignment, so a view with the right id but a different class throws
            // ClassCastException rather than breaking out.
            id = R.id.im_service_icon;
            SVGImageView imServiceIcon = ViewBindings.findChildViewById(rootView, id);
            if (imServiceIcon == null) {
                break missingId;
            }

            id = R.id.iv_flag;
            AppCompatImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
            if (ivFlag == null) {
                break missingId;
            }

            id = R.id.iv_message_close;
            AppCompatImageView ivMessageClose = ViewBindings.findChildViewById(rootView, id);
            if (ivMessageClose == null) {
                break missingId;
            }

            id = R.id.iv_promote;
            AppCompatImageView ivPromote = ViewBindings.findChildViewById(rootView, id);
            if (ivPromote == null) {
                break missingId;
            }

            // From here, iv_store_ad, iv_title, ll_main_title, rl_move and status_bar must exist
            // but are not passed to the constructor; a layout without any of them still fails to
            // bind.
            id = R.id.iv_store_ad;
            AppCompatImageView ivStoreAd = ViewBindings.findChildViewById(rootView, id);
            if (ivStoreAd == null) {
                break missingId;
            }

            // The variable type, not the id name, sets the class the view must have; here it must
            // be an AppCompatTextView.
            id = R.id.iv_title;
            AppCompatTextView ivTitle = ViewBindings.findChildViewById(rootView, id);
            if (ivTitle == null) {
                break missingId;
            }

            id = R.id.ll_five_star;
            LinearLayout llFiveStar = ViewBindings.findChildViewById(rootView, id);
            if (llFiveStar == null) {
                break missingId;
            }

            id = R.id.ll_main_title;
            RelativeLayout llMainTitle = ViewBindings.findChildViewById(rootView, id);
            if (llMainTitle == null) {
                break missingId;
            }

            id = R.id.ll_message;
            LinearLayout llMessage = ViewBindings.findChildViewById(rootView, id);
            if (llMessage == null) {
                break missingId;
            }

            id = R.id.main_mid_view;
            LinearLayout mainMidView = ViewBindings.findChildViewById(rootView, id);
            if (mainMidView == null) {
                break missingId;
            }

            id = R.id.network_solution;
            LinearLayout networkSolution = ViewBindings.findChildViewById(rootView, id);
            if (networkSolution == null) {
                break missingId;
            }

            id = R.id.network_solution_text;
            TextView networkSolutionText = ViewBindings.findChildViewById(rootView, id);
            if (networkSolutionText == null) {
                break missingId;
            }

            id = R.id.ping_view;
            PingView pingView = ViewBindings.findChildViewById(rootView, id);
            if (pingView == null) {
                break missingId;
            }

            // MoveFloatActionLayout is a project widget; this method only checks that a view of
            // that class exists under this id.
            id = R.id.rl_move;
            MoveFloatActionLayout rlMove = ViewBindings.findChildViewById(rootView, id);
            if (rlMove == null) {
                break missingId;
            }

            id = R.id.status_bar;
            View statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.tv_con_1;
            AppCompatTextView tvCon1 = ViewBindings.findChildViewById(rootView, id);
            if (tvCon1 == null) {
                break missingId;
            }

            id = R.id.tv_con_2;
            AppCompatTextView tvCon2 = ViewBindings.findChildViewById(rootView, id);
            if (tvCon2 == null) {
                break missingId;
            }

            id = R.id.tv_down;
            AppCompatTextView tvDown = ViewBindings.findChildViewById(rootView, id);
            if (tvDown == null) {
                break missingId;
            }

            id = R.id.tv_ip_message;
            MarqueeTextView tvIpMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvIpMessage == null) {
                break missingId;
            }

            id = R.id.tv_ip_title;
            AppCompatTextView tvIpTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvIpTitle == null) {
                break missingId;
            }

            id = R.id.tv_message_content;
            MarqueeTextView tvMessageContent = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageContent == null) {
                break missingId;
            }

            id = R.id.tv_message_title;
            TextView tvMessageTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageTitle == null) {
                break missingId;
            }

            id = R.id.tv_promote_day;
            MarqueeTextView tvPromoteDay = ViewBindings.findChildViewById(rootView, id);
            if (tvPromoteDay == null) {
                break missingId;
            }

            id = R.id.tv_smart_message;
            AppCompatTextView tvSmartMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvSmartMessage == null) {
                break missingId;
            }

            id = R.id.tv_smart_title;
            AppCompatTextView tvSmartTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSmartTitle == null) {
                break missingId;
            }

            // Last required lookup; reaching the return below means every id in the sequence
            // resolved to a non-null view.
            id = R.id.tv_up;
            AppCompatTextView tvUp = ViewBindings.findChildViewById(rootView, id);
            if (tvUp == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter order exactly. Several
            // neighbours share a type, such as tvCon1 and tvCon2, both AppCompatTextView, so a
            // swap would compile and silently bind the wrong views.
            return new FragmentMainBinding((FrameLayout) rootView, cardPromoteIcon, connectBtn,
                    flPromote, imFiveStarClose, imPromoteDayBg, imServiceIcon, ivFlag,
                    ivMessageClose, ivPromote, llFiveStar, llMessage, mainMidView, networkSolution,
                    networkSolutionText, pingView, tvCon1, tvCon2, tvDown, tvIpMessage, tvIpTitle,
                    tvMessageContent, tvMessageTitle, tvPromoteDay, tvSmartMessage, tvSmartTitle,
                    tvUp);
        }
        // For example, if only tv_down is absent, id is R.id.tv_down here and the message is
        // Missing required view with ID: followed by <package>:id/tv_down.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so callers need no try block, and the failure
        // surfaces when inflate or bind runs instead of at first use of a field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
