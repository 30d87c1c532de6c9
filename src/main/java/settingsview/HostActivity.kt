/*
 * Gives this package the settings screen's callback interface under the same name.
 */
package settingsview

typealias HostActivity = settings.HostActivity
