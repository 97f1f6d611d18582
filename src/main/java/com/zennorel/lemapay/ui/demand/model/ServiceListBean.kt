package com.zennorel.lemapay.ui.demand.model

/**
 * A travel service of the service desk: its name, icon and description.
 */
class ServiceListBean(
    var text: String = "",
    var icon: String? = null,
    var describe: String = ""
)
