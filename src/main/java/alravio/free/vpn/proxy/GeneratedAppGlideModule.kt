/*
 * A bodiless subclass; all its behaviour comes from app.util4.PreferenceStore.
 */
package alravio.free.vpn.proxy

import app.util4.PreferenceStore

class GeneratedAppGlideModule : PreferenceStore()
