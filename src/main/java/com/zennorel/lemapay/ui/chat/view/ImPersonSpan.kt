/*
 * Extends PersonSpan with the IChoice a mention stands for, which toPlainText reads back.
 */
package com.zennorel.lemapay.ui.chat.view

import com.zennorel.business.emoji.span.PersonSpan

class ImPersonSpan(spanned: String, val choice: IChoice) : PersonSpan(spanned)
