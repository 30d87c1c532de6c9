package com.bumptech.glide

import app.account.RatingGuide

/**
 * c_2.k(): the rating guide shown on the main screen. It stands apart from c_2 because RatingGuide needs the main
 * screen, and c_2's other helpers (the server list's basic_info, the app's language) must not wait for it.
 */
fun c_2.Companion.k(): RatingGuide = RatingGuide.instance
