/*
 * Marker type with no members; KeyCodeDeleteHelper looks up spans of this type to select them
 * whole.
 */
package com.zennorel.business.emoji.span

interface DataBindingSpan<T>
