/*
 * Makes storage.SaveLocation available under this package's name as well.
 */
package app.location

typealias SaveLocation = storage.SaveLocation
