package view

import app.base.EventCallback

/** The account screen (AccountActivity) as its presenter and the view actions see it. */
interface AccountView : EventCallback
