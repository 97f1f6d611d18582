/*
 * Adds nothing to BaseModel, so parsing yields only the response envelope.
 */
package im.potato.potato_sdk.model;

public final class PlainModel extends BaseModel {
}
