/*
 * Empty class; the database registers the model package's SessionModel as its entity instead.
 */
package com.zennorel.lemapay.common.database;

public class SessionModel {
}
