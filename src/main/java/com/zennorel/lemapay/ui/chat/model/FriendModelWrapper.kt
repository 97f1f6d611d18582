package com.zennorel.lemapay.ui.chat.model

//   (♥◠‿◠)ﾉﾞ  好友列表   ლ(`◉◞౪◟◉‵ლ)
data class FriendModelWrapper(
    val list: List<FriendModel>
)
