/*
 * Declares no members and is visible only inside this package.
 */
package im.potato.potato_sdk.net;

interface NetListener {
}
