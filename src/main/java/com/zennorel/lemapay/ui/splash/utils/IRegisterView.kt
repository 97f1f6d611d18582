/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.zennorel.lemapay.ui.splash.utils

object IRegisterView
