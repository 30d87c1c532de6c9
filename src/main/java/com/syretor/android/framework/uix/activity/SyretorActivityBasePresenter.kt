/*
 * Adds a type parameter bounded by EventCallback, unused in the body, to BaseMessagePresenter.
 */
package com.syretor.android.framework.uix.activity

import app.base.BaseMessagePresenter

open class SyretorActivityBasePresenter<EventCallback : app.base.EventCallback> : BaseMessagePresenter()
