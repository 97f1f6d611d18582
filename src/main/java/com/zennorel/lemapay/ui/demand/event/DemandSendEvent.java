/*
 * Declares an empty event class with no fields or methods, so it can signal only through its type.
 */
package com.zennorel.lemapay.ui.demand.event;

public class DemandSendEvent {
}
