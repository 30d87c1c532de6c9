/*
 * Makes the debug package's checkbox listener available under this package.
 */
package app.listener

typealias CheckedChangeListener = app.debug.CheckedChangeListener
