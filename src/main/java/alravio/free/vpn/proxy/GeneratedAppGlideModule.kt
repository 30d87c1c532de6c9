package alravio.free.vpn.proxy

import prefs.PreferenceStore

/**
 * Has no members of its own; all behaviour comes from PreferenceStore.
 */
class GeneratedAppGlideModule : PreferenceStore()
