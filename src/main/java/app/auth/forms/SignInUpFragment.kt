/*
 * Hosts the sign-in and sign-up forms as two full-width pages of a horizontal scroller. It checks
 * their email and password fields as the user types and submits them through the presenter.
 * onBindingCreated wires the listeners and picks the starting page from the "signType" argument.
 * Text watchers keep the is…Empty/Incorrect flags current, and onClick reads those flags before it
 * shows the loading dialog and launches SignInCoroutine or signUp. toggleSignUpPanel animates a
 * header between two states and flips panelExpanded, which the tab labels read; a message action
 * registered in onCreate and removed in onDestroy also triggers it.
 */
package app.auth.forms

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.network.AnalyticsEvents
import app.auth.SignInCoroutine
import app.auth.signUp
import app.base.EventCallback
import app.base.runWithPresenter
import app.dialog.LoadingDialog
import app.dialog.TipsDialog
import app.fragment.base.BaseBindingFragment
import app.support.EmailUtils
import app.support.strongEmailPattern
import com.syretor.android.framework.message.SyretorMessageManager
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.account.AccountActivity
import alravio.free.vpn.proxy.databinding.FragmentSignUpInBinding
import alravio.free.vpn.proxy.main.MainActivityNew
import alravio.free.vpn.proxy.menu.presenter.SignInUpPresenter
import alravio.free.vpn.proxy.test.DebugActivity
import alravio.free.vpn.proxy.widget.HorizontalScrollView
import prefs.PreferenceStore
import logging.Logger

/**
 * 登录注册主fragment
 */
class SignInUpFragment : BaseBindingFragment<FragmentSignUpInBinding, SignInUpPresenter>(),
    View.OnClickListener,EventCallback {
    /**
     * Set in onAttach before super.onAttach and used to build every LoadingDialog and TipsDialog
     * here; it is lateinit, so reading it before attach throws.
     */
    lateinit var mContext: Context

    //登录密码框是否可见
    var passwordVisible=false

    //注册密码框是否可见
    var confirmPasswordVisible=false

    //当前是登录还是注册
    var currentTab:TextView ?=null

    /**
     * Plain storage: expandedScaleStart and expandedScaleEnd below read and write these same two
     * fields, so a write through either name is seen through the other.
     */
    var expandedScalingStart:Float=0f
    var expandedScalingEnd:Float=0f
    /** The indicator offsets under the names PromoteDownloadAction sets them by. */
    var expandedScaleStart: Float by this::expandedScalingStart
    var expandedScaleEnd: Float by this::expandedScalingEnd

    /**
     * Read from the "from_type" argument in onBindingCreated; it falls back to 0 when the bundle
     * or the key is missing.
     */
    var fromType = 0
    /**
     * Created on first use by showLoading and reused after that; showErrorDialog dismisses it
     * before showing a failure.
     */
    var loadingDialog: LoadingDialog? = null

    var isInitialState = true
    //注册邮箱为空或格式不正确
    var isSignUpEmailEmptyOrIncorrect=true
    var beforeSignUpEmail="null"
    //注册密码为空
    var isSignUpPswEmpty=true
    var beforeSignUpPsw="null"

    //登录邮箱为空或邮箱中没有固定字符字符
    var isSignInEmailEmptyOrIncorrect=true
    //记录上次输入的登录账号
    var beforeSignInEmail="null"
    /**
     * True until the sign-in password watcher sees non-empty text; tvLogin submits only when this
     * flag and isSignInEmailEmptyOrIncorrect are both false.
     */
    var isSignInPswEmpty=true
    var beforeSignInPsw="null"
    // The form watchers (EmailTextWatcher, FormTextWatcher) keep the same state under these names.
    var signInEmailEmpty by this::isSignInEmailEmptyOrIncorrect
    /**
     * Each name on these lines delegates to the field written after `by`, so reads and writes
     * through it change that exact field; the pairing is fixed by that reference, not by the
     * names.
     */
    var lastLoginEmail by this::beforeSignInEmail
    var signInPasswordEmpty by this::isSignInPswEmpty
    var signUpPasswordError by this::beforeSignInPsw
    var signUpEmailInvalid by this::isSignUpEmailEmptyOrIncorrect
    var signUpEmailError by this::beforeSignUpEmail
    var signInEmailInvalid by this::isSignUpPswEmpty
    var signInEmailError by this::beforeSignUpPsw
    /**
     * Stores the context before anything else, so mContext is ready for any dialog created later.
     */
    override fun onAttach(context: Context) {
        mContext=context
        super.onAttach(context)
    }


    override fun onBindingCreated(binding: FragmentSignUpInBinding) {
        // A clickable root consumes touches, so taps on empty areas do not fall through to views
        // behind this fragment.
        binding.root.isClickable=true
        // The back arrow toggles the panel in either state.
        binding.ivSignBack.setOnClickListener{
            toggleSignUpPanel()
        }

        // The sign-up label only collapses an expanded panel and the sign-in label only expands a
        // collapsed one, so tapping the label that already matches the state does nothing.
        binding.tvSignUp.setOnClickListener{
            if(panelExpanded){
                toggleSignUpPanel()
            }
        }

        binding.tvSignIn.setOnClickListener{
            if(!panelExpanded){
                toggleSignUpPanel()
            }
        }

        binding.rlSignIn.ivPasswordVisible.setOnClickListener(this)
        binding.rlSignUp.ivPasswordVisible.setOnClickListener(this)

        //给HorizontalScrollView的子布局动态赋宽
        val viewPage=binding.hsv
        viewPage.setNoScroll(false)
        //获得布局之后给宽度赋值
        binding.hsv.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {

                // Removed first so the widths are set only once; changing layoutParams triggers
                // another layout pass, which would otherwise call this listener again.
                binding.hsv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                //获取根布局宽度HorizontalScrollView是最外层
                val viewWidth =
                    binding.root.measuredWidth
               //为前两个子布局添加宽度
                for (i in 0 until viewPage.childCount){
                    // Only children 0 and 1 get the root's measured width; any later child keeps
                    // its own. The cast below throws if either of them is not a ViewGroup.
                    if(i==2){
                        break
                    }
                    val  view=viewPage.getChildAt(i) as ViewGroup
                    view.layoutParams.width=viewWidth
                }
                // In left-to-right layouts it starts at x = 0; in RTL it scrolls by one full root
                // width, so the starting page is shown from the opposite edge.
                if(viewPage.layoutDirection!=View.LAYOUT_DIRECTION_RTL){
                    viewPage.scrollTo(0, 0)
                }else{
                    viewPage.scrollTo(viewWidth,0)
                }

            }
        })
        viewPage.setOnPageChangeListener(object : HorizontalScrollView.OnPageChangeListener{
            override fun onPageSelected(position: Int) {

                // Closes the keyboard on every page change so it does not stay open over the other
                // form.
                hideKeyboard()

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                //通过滚动像素控制移动的位置
                if (positionOffsetPixels == 0) {
                    // At offset 0 only the sign-up page is reset to full opacity; sign-in keeps
                    // whatever alpha the last partial offset gave it.
                    binding.rlSignUp.root.alpha = 1f
                }else if (positionOffsetPixels in 1..1023) {
                    // For 1..1023 the two alphas cross-fade and always sum to 1: 256 px gives
                    // sign-up 0.25 and sign-in 0.75. Offsets above 1024 leave both alphas
                    // unchanged.
                    binding.rlSignUp.root.alpha = positionOffsetPixels / 1024f
                    binding.rlSignIn.root.alpha = (1024 - positionOffsetPixels) /1024f

                }else if(positionOffsetPixels == 1024) {
                    binding.rlSignIn.root.alpha = 1f
                }


            }

        })
        //获取fragment页面参数
        val signType=arguments?.getInt("signType")?:0
        // signType also defaults to 0, which equals signTypeNone and selects the sign-in page.
        fromType = arguments?.getInt("from_type")?:0

        //设置登录或注册
        viewPage.setCurrentItem(signType)
        //设置默认显示
        if(signType==app.auth.forms.SignInUpFragment.signTypeNone){
            currentTab=binding.tvSignIn
        }
        else{
            // Any signType other than signTypeNone forces page 1, whatever its value. The sign-up
            // label turns white and the sign-in label is removed from layout.
            currentTab=binding.tvSignUp
            viewPage.setCurrentItem( 1)
            binding.tvSignUp.setTextColor(ContextCompat.getColor(binding.tvSignUp.context,R.color.color_white))
            binding.tvSignUp.visibility=View.VISIBLE
            binding.tvSignIn.setTextColor(ContextCompat.getColor(binding.tvSignIn.context,R.color.color_919fc0))
            binding.tvSignIn.visibility=View.GONE


        }

        //登录忘记密码点击跳转忘记密码页面
        binding.rlSignIn.tvForgotPassword.setOnClickListener(this)
        // Flag 0 is FROM_HTML_MODE_LEGACY, so the HTML in the string resource renders as styled
        // text; the same call is used for the other link labels.
        binding.rlSignIn.tvForgotPassword.text=HtmlCompat.fromHtml(getString(R.string.forgot_password),0)
        binding.rlSignIn.tvLogin.setOnClickListener(this)
        //创建账号点击事件
        binding.rlSignIn.tvCreateAccount.setOnClickListener(this)
        binding.rlSignIn.tvCreateAccount.text=HtmlCompat.fromHtml(getString(R.string.create_a_itop_vpn_account),0)

        //login editText listen
        val emailSignIn=Logger.getAccountStore().getString("last_login_email","") ?: ""
        // The prefill runs before any watcher is attached, so no watcher fires for it. The email
        // flag is cleared by hand so that Login works without retyping the email.
        if(emailSignIn.isNotEmpty()) {
            binding.rlSignIn.etEmail.setText(emailSignIn)

            binding.rlSignIn.vEmailLine.setBackgroundColor(
                ContextCompat.getColor(
                    binding.rlSignIn.vEmailLine.context,
                    R.color.color_white
                )
            )
            isSignInEmailEmptyOrIncorrect=false
            beforeSignInEmail=""

        }
        binding.rlSignIn.etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The flag is true whenever the trimmed text does not match strongEmailPattern.
                isSignInEmailEmptyOrIncorrect =
                    !EmailUtils.matchesEmail(s?.toString().orEmpty().trim(), strongEmailPattern)
            }
        })

        //login  password listen
        binding.rlSignIn.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                isSignInPswEmpty = s.isNullOrEmpty()
            }
        })

        //注册隐私政策点击事件
        binding.rlSignUp.tvPrivacyPolicy.text=HtmlCompat.fromHtml(getString(R.string.privacy_policy),0)

        binding.rlSignUp.tvPrivacyPolicy.setOnClickListener {
        }
        binding.rlSignUp.tvHaveAccount.text=HtmlCompat.fromHtml(getString(R.string.already_have_a_account_sign_in),0)
        //已有账号点击跳转
        binding.rlSignUp.tvHaveAccount.setOnClickListener(this)
        //注册按钮点击事件
        binding.rlSignUp.tvRegister.setOnClickListener(this)
        //注册View监听器
        binding.rlSignUp.etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Same rule as the sign-in email: the flag is true when the trimmed text fails
                // strongEmailPattern.
                isSignUpEmailEmptyOrIncorrect =
                    !EmailUtils.matchesEmail(s?.toString().orEmpty().trim(), strongEmailPattern)
            }
        })
        binding.rlSignUp.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                isSignUpPswEmpty = s.isNullOrEmpty()
            }
        })
        // The watchers that show each field's message and the submit button's state.
        binding.rlSignIn.etEmail.addTextChangedListener(EmailTextWatcher(this, 0))
        // These watchers are registered after the flag watchers, and TextView calls its watchers
        // in registration order, so they run with the flags already updated. The second argument
        // is 0 for the sign-in fields and 1 for the sign-up fields.
        binding.rlSignIn.etPassword.addTextChangedListener(FormTextWatcher(this, 0))
        binding.rlSignUp.etEmail.addTextChangedListener(EmailTextWatcher(this, 1))
        binding.rlSignUp.etPassword.addTextChangedListener(FormTextWatcher(this, 1))
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyboard() {
        // Does nothing when no view in the activity has focus. Flag 2 is HIDE_NOT_ALWAYS, so a
        // keyboard that was forced open stays up.
        activity?.currentFocus?.let {
            activity?.let { it1 ->
                it1.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(it.windowToken, 2)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)

        // Registered for the fragment's whole lifetime, not just while its view exists; onDestroy
        // removes it with the same action string.
        SyretorMessageManager.addActionListener(
            "com.syretor.android.message.event.ACTION_TRANSLATION_UP_SIGNUP",
            this::onReceiver
        )
    }

    /**
     * Ignores the context and intent. Each message flips the panel once, so two messages in a row
     * leave it where it started.
     */
    private fun onReceiver(context: Context, intent: Intent) {
        toggleSignUpPanel()
    }

    /**
     * when(v) compares v by equality with the bound views, so only the views listed below react.
     */
    override fun onClick(v: View) {
        when (v) {
            binding!!.rlSignIn.tvCreateAccount -> {

                // Scrolls only when the tapped link differs from currentTab, and currentTab is
                // updated either way. At start currentTab is a tab label, so the first tap on
                // either link always scrolls.
                if (currentTab != v) {
                    hideKeyboard()
                    binding!!.hsv.smoothScrollToPage(1)
                }
                currentTab = v as TextView
            }
            binding!!.rlSignUp.tvHaveAccount   -> {
                if (currentTab != v) {
                    hideKeyboard()
                    binding!!.hsv.smoothScrollToPage(0)
                }
                currentTab = v as TextView
            }


            binding!!.rlSignIn.tvForgotPassword-> {
                // Only a valid email is saved, under "last_input_email" in the default store; this
                // is separate from "last_login_email" in the account store.
                val email = binding!!.rlSignIn.etEmail.text.toString().trim()

                if(EmailUtils.matchesEmail(email, strongEmailPattern)){

                    PreferenceStore.getDefault().putString("last_input_email",email)
                }

                AnalyticsEvents.track("forget_password_send_click")
                val context = activity
                // Only these two host activity types open the page. In any other host nothing
                // opens, but the event is still tracked and the panel still toggles.
                if(context is AccountActivity){
                    context.showFragment(ForgotPwdView())
                }else if(context is MainActivityNew){
                    context.addMainFragment(ForgotPwdView())
                }

                toggleSignUpPanel()
            }
            binding!!.rlSignIn.ivPasswordVisible -> {

                // The flag holds the current state: if the text is shown, it is masked again with
                // the "off" icon; otherwise it is revealed.
                if(passwordVisible) {
                    binding!!.rlSignIn.ivPasswordVisible.setImageResource(R.mipmap.icon_visibility_off)
                    binding!!.rlSignIn.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                }else{
                    binding!!.rlSignIn.ivPasswordVisible.setImageResource(R.mipmap.icon_visibility_on)
                    binding!!.rlSignIn.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()

                }
                passwordVisible=!passwordVisible
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text.
                binding!!.rlSignIn.etPassword.setSelection(binding!!.rlSignIn.etPassword.text.length)

            }
            binding!!.rlSignUp.ivPasswordVisible -> {
                if(confirmPasswordVisible) {
                    binding!!.rlSignUp.ivPasswordVisible.setImageResource(R.mipmap.icon_visibility_off)
                    binding!!.rlSignUp.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                }else{
                    binding!!.rlSignUp.ivPasswordVisible.setImageResource(R.mipmap.icon_visibility_on)
                    binding!!.rlSignUp.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
                confirmPasswordVisible=!confirmPasswordVisible
                binding!!.rlSignUp.etPassword.setSelection(binding!!.rlSignUp.etPassword.text.length)

            }
            binding!!.rlSignIn.tvLogin -> {
                //登录
                if (!isSignInPswEmpty&&!isSignInEmailEmptyOrIncorrect) {
                    val email = binding!!.rlSignIn.etEmail.text.toString().trim()
                    val password = binding!!.rlSignIn.etPassword.text.toString().trim()
                    Logger.getAccountStore().putString("last_login_email",email)
                    showLoading()
                    val signInUpPresenter = presenter!!
                    // The presenter serves as the coroutine scope; SignInCoroutine runs on
                    // Dispatchers.IO with null as its last argument.
                    signInUpPresenter.launch(Dispatchers.IO, block = SignInCoroutine(email, password, signInUpPresenter, null))
                }
            }
            binding!!.rlSignUp.tvRegister -> {
                //注册
                if (!isSignUpPswEmpty &&!isSignUpEmailEmptyOrIncorrect) {
                    val email = binding!!.rlSignUp.etEmail.text.toString().trim()
                    val password = binding!!.rlSignUp.etPassword.text.toString().trim()
                    showLoading()
                    val signInUpPresenter = presenter!!
                    // With this debug switch on, no request is sent. "other" matches no named
                    // code, so showErrorDialog takes its else branch, dismisses the loading dialog
                    // and shows register_fail.
                    if (DebugActivity.getBoolean("cbRegisterOtherFail", false)) {
                        signInUpPresenter.runWithPresenter {
                            (it as? SignInUpFragment)?.showErrorDialog("signUp", "other")
                        }
                    } else {
                        // Launched without an explicit dispatcher, so signUp runs on the presenter
                        // scope's own context.
                        signInUpPresenter.launch { signUp(email, password, signInUpPresenter) }
                    }
                }
            }
        }
    }

    // 面板是否已展开
    var panelExpanded = false
    /**
     * Both branches run 200 ms animations, but panelExpanded flips at the end of the call, not
     * when they finish. A second call during an animation therefore starts the reverse at once.
     */
    fun toggleSignUpPanel() {

        if (panelExpanded) {
            hideKeyboard()
            // 折叠面板
            // 获取注册panel和登录panel的偏移量
            val startYTop=binding!!.tvSignInBg.top

            // translateY = (tvSignInBg.top − tvSignInBgV.top) + height difference; tops 300 and
            // 100 with heights 120 and 80 give 200 + 40 = 240 px. top ignores translation, so both
            // branches compute the same value and the up and down moves cancel.
            val startY =startYTop- binding!!.tvSignInBgV.top
            val heightDifference = binding!!.tvSignInBg.height - binding!!.tvSignInBgV.height
            val translateY = (heightDifference + startY)

            // 动画缩放
            val scalingAnimator = ValueAnimator.ofFloat(
                20f,
                32f
            ).apply {
                duration = 200 // 与平移动画保持相同的持续时间
                addUpdateListener { animator: ValueAnimator ->
                    val value = animator.animatedValue as Float
                    // The value runs 20→32, so scale = 1 + (32 − value)/48 goes from 1.25 down to
                    // 1.0 and the sign-up label shrinks back to normal size.
                    binding!!.tvSignUp.scaleX=1f+(32f -value)/48f
                    binding!!.tvSignUp.scaleY=1f+(32f -value)/48f
                }

                addListener(object :Animator.AnimatorListener{
                    override fun onAnimationStart(animation: Animator) {
                    }

                    // The labels are swapped only when the shrink finishes, so sign-up stays
                    // visible for the whole animation.
                    override fun onAnimationEnd(animation: Animator) {
                        binding!!.tvSignIn.visibility=View.VISIBLE
                        binding!!.tvSignUp.visibility=View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                })

            }

            // 开始缩放动画
            scalingAnimator.start()

            // Collapsing restores the white background and moves the header down by translateY.
            binding!!.tvSignInBg.setBackgroundColor(ContextCompat.getColor(binding!!.tvSignInBg.context, R.color.color_white))
            // 向下平移面板
            binding!!.tvSignInBg.animate()
                .translationYBy(translateY.toFloat())
                .setDuration(200)
                .start()

            // Restores the full width after the 0.95 horizontal scale set when expanding.
            binding!!.llRoot.animate()
                .scaleX(1.0f)
                .setDuration(200)
                .start()
            binding!!.ivSignBack.visibility=View.VISIBLE
        } else {
            // Expanding starts by tinting the header background and making sure it is visible.
            binding!!.tvSignInBg.setBackgroundColor(ContextCompat.getColor(binding!!.tvSignInBg.context, R.color.color_919fc0))
            binding!!.tvSignInBg.visibility=View.VISIBLE


            val startYTop=binding!!.tvSignInBg.top

            val startY =startYTop- binding!!.tvSignInBgV.top
            val heightDifference = binding!!.tvSignInBg.height - binding!!.tvSignInBgV.height
            val translateY = (heightDifference + startY)

            // 动画缩放
            val scalingAnimator = ValueAnimator.ofFloat(
                32f,
                20f,
            ).apply {
                duration = 200 // 与平移动画保持相同的持续时间
                addUpdateListener { animator: ValueAnimator ->
                    val value = animator.animatedValue as Float
                    // The value runs 32→20, so the sign-in label grows from 1.0 to 1.25, the
                    // reverse of the collapse scaling.
                    binding!!.tvSignIn.scaleX=1f+(32f -value)/48f
                    binding!!.tvSignIn.scaleY=1f+(32f -value)/48f
                }


            }
            // 开始缩放动画
            scalingAnimator.start()
            // Moves up by the same amount the collapse branch moves down.
            binding!!.tvSignInBg.animate()
                .translationYBy(-translateY.toFloat())
                .setDuration(200)
                .start()


            // Narrows llRoot to 95% of its width; the collapse branch sets it back to 1.0.
            binding!!.llRoot.animate()
                .scaleX(0.95f)
                .setDuration(200)
                .start()

            // These are hidden at once, not at the end of the animation as in the collapse branch.
            binding!!.ivSignBack.visibility=View.INVISIBLE
            binding!!.tvSignIn.visibility=View.INVISIBLE
        }
        panelExpanded=!panelExpanded

    }


    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        SyretorMessageManager.removeActionListener(
            "com.syretor.android.message.event.ACTION_TRANSLATION_UP_SIGNUP",
            this::onReceiver
        )
    }
    /**
     * Ignores transit and nextAnim: it loads the platform fade-in when entering and fade-out when
     * leaving.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return runWithContext { context ->
            AnimationUtils.loadAnimation(context, if (enter) android.R.anim.fade_in else android.R.anim.fade_out)
        } as Animation?
    }

    override fun onDestroyView() {
        // The page listener is cleared while binding is still set, so no page callback runs for
        // this view hierarchy after it is torn down.
        binding!!.hsv.setOnPageChangeListener(null)
        super.onDestroyView()
    }

    /**
     * Maps an error code to a message and an analytics event, then shows one of three TipsDialog
     * forms. signType "signUp" marks a registration; any other value is treated as sign-in
     * wherever the branches differ.
     */
    fun showErrorDialog(signType: String, errorMsg: String){
        loadingDialog?.dismiss()
        val errorString=when(errorMsg){
            "overdue_invitation_code" ->getString(R.string.overdue_invitation_code)
            "email_format_error"->getString(R.string.email_host_verfy_failure_desc)
            "mk_vip_max_connect"->{
                // "mk_vip_max_connect" and "max_connect" log the same event but show different
                // messages.
                AnalyticsEvents.track("login_failed_maximum_limit")
                getString(R.string.mk_vip_max_count)
            }
            "mk_vip_expired"->getString(R.string.mkvip_expired_tip)
            "region_restriction"->getString(R.string.region_restriction)
            "email_occupied"->{
                // An occupied email is tracked only for sign-up; sign-in shows the same message
                // without an event.
                if(signType =="signUp") {
                    AnalyticsEvents.track("sign_up_failed_email_used")
                }
                getString(R.string.email_registered)
            }
            "invalid_invitation_code" ->getString(R.string.invitation_code)
            "max_register" ->getString(R.string.max_register)
            "bad_password" ->
            {
                // "bad_password" and "bad_email" log login events whatever signType is.
                AnalyticsEvents.track("login_failed_pwd")
                getString(R.string.pwd_mistake)
            }
            "mk_vip_not_in_country"->getString(R.string.mkvip_region_tip)
            "account_locked"->{
                getString(R.string.account_error)
            }
            "max_connect"->{
                AnalyticsEvents.track("login_failed_maximum_limit")
                getString(R.string.max_connect)
            }
            "network_exception"->{
                if(signType =="signUp") {
                    AnalyticsEvents.track("sign_up_failed_net")
                }else{
                    AnalyticsEvents.track("login_failed_net")
                }
                getString(R.string.network_exception_tip)
            }
            "bad_email"->{
                AnalyticsEvents.track("login_failed_unsigned")
                getString(R.string.email_not_register_new)
            }

            else ->{
                // Any code not listed, including "other", ends here, and the text depends on
                // signType.
                if(signType =="signUp") {
                    AnalyticsEvents.track("sign_up_failed_others")
                    getString(R.string.register_fail)
                }else{
                    AnalyticsEvents.track("login_failed_other")
                    getString(R.string.unknown_error)
                }
            }
        }
        //弹出失败原因对话框
        if(errorMsg=="account_locked"){
            // A locked account logs a second event and gets its own dialog. Contact us starts
            // ACTION_SENDTO with a bare "mailto:" URI, so an email composer opens with no
            // recipient.
            AnalyticsEvents.track("login_failed_wrong_account")
            //锁号弹窗，包含联系我们
            TipsDialog(mContext).apply {
                setTitleText(R.string.failed)
                setContent(errorString)
                setConfirmButton(R.string.ok) { }
                setCancelButton(R.string.contact_us) {
                    startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")))
                }
            }.show()
            // Each branch returns so that exactly one dialog is shown.
            return
        }
        if(errorMsg=="mk_vip_expired"){
            TipsDialog(mContext).apply {
                setTitleText(R.string.failed)
                setContent(errorString)
                setConfirmButton(R.string.ok) { }
                // This dialog is made non-cancelable, and its OK does nothing beyond closing it.
                setCancelable(false)
            }.show()
            return
        }
        TipsDialog(mContext).apply {
            setTitleText(R.string.failed)
            setContent(errorString)
            setConfirmButton(R.string.ok) {
                // For "region_restriction", OK finishes the host activity and the dialog is not
                // cancelable; every other code gets a cancelable dialog whose OK only closes it.
                if (errorMsg == "region_restriction") {
                    this@SignInUpFragment.activity?.finish()
                }
            }
            setCancelable(errorMsg!="region_restriction")
        }.show()

    }

    private fun showLoading(){
        // Dismissing first keeps repeated calls from stacking dialogs; one instance is created on
        // first use and reused.
        loadingDialog?.dismiss()
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(mContext)
        }
        loadingDialog?.show()
    }
    /**
     * signTypeNone equals the 0 default of the "signType" argument, so a missing argument opens
     * the sign-in page.
     */
    companion object{
        //默认显示登录页的signType
        const val signTypeNone=0
    }

}
