/*
 * Empty class with no members; LoginActivity's constructor creates one and keeps no reference.
 */
package im.potato.potato_sdk;

public final class SdkHolder {
}
