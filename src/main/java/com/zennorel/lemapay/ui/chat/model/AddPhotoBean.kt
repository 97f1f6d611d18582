/*
 * Multi-item list entry: getItemType returns the mutable type, so changing type changes the
 * adapter view type.
 */
package com.zennorel.lemapay.ui.chat.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class AddPhotoBean(var  type:Int,var photoUrl:String):MultiItemEntity{


    override fun getItemType(): Int {
        return type
    }

    companion object{
        const val TYPE_SHOW  = 0
        const val TYPE_PHOTOURL = 1
    }

}
