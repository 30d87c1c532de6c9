/*
 * Abstract fragment presenter base that only adds an EventCallback-bounded type parameter to
 * BaseMessagePresenter.
 */
package com.syretor.android.framework.uix.fragment

import app.base.BaseMessagePresenter

abstract class SyretorFragmentBasePresenter<EventCallback : app.base.EventCallback> : BaseMessagePresenter()
