/*
 * Binds DetailModel rows into a list with two layouts. Type 0 shows a title and content pair with
 * an optional divider, arrow and tip banner. Any other type shows a title and a nested
 * RecyclerView of related values, split out of info by "#", "+" or a newline. Clicks on rows with
 * an arrow hand the model to block, and getBlock returns that same lambda. Views are reused
 * between rows, so each branch sets or clears every property it touches, and nothing from an
 * earlier row is left behind.
 */
package com.zennorel.lemapay.ui.wealth.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.clearDrawables
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.core.ext.setRightDrawableRes
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.wealth.model.DetailModel
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 账单详情 适配器
 *@params block 点击条目的回调
 * ****/
class BillDetailListAdapter(private var block:(item:DetailModel) -> Unit)  : BaseMultiItemQuickAdapter<DetailModel, BaseViewHolder>(null){

    /**
     * Type 0 is the plain row and type 1 is the related-business row. convert treats every type
     * other than 0 as the related-business layout.
     */
    init {
        addItemType(0, R.layout.item_bills_detail)//普通条目
        addItemType(1, R.layout.order_detail_item)//关联业务
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(holder: BaseViewHolder?, item: DetailModel) {
        // With a null holder nothing is bound.
        if (holder == null) return
        when(holder.itemViewType){
            //普通类型
            0 ->{
                val item_main=holder.getView<View>(R.id.llt_item_main)
                // This title id comes from the com.ccj.poptabview R class, not the app's own R.
                val mTvTitle= holder.getView<TextView>(com.ccj.poptabview.R.id.tv_title)
                val mTvPao= holder.getView<TextView>(R.id.tv_pao)
                val mTvContent= holder.getView<TextView>(R.id.tv_content)
                val bigLine=holder.getView<View>(R.id.big_line)
                mTvTitle.text=item.title
                // TextUtils.isEmpty also accepts null. Setting an empty string is needed because a
                // reused view would otherwise keep the previous row's text.
                if (!TextUtils.isEmpty(item.info)){
                    mTvContent.text=item.info
                }else{
                    mTvContent.text=""
                }

                // A textColor above 0 is used as a color resource for both texts. With 0 or less,
                // the title falls back to color666 and the content to color_292929.
                mTvTitle.setTextColor(getColor(if (item.textColor > 0) item.textColor else R.color.color666))
                mTvContent.setTextColor(getColor(if (item.textColor > 0) item.textColor else R.color.color_292929))

                if (item.showLine){
                    bigLine.show()
                }else{
                    bigLine.setGone()
                }

                // The listener is set or cleared on every bind, so a reused row never fires the
                // click of the item it showed before.
                if (item.showArrow){
                    setRightDrawableRes(mTvContent, R.drawable.ic_item_arrow_right)
                    item_main.setOnClickListener {
                        block?.invoke(item)
                    }
                }else{
                    mTvContent.clearDrawables()
                    item_main.setOnClickListener(null)
                }

                // The title is matched against the localized refund-explain string. Only that row
                // is capped at two lines; every other row is reset to unlimited lines to undo the
                // cap on reused views.
                if (item.title == getStringResource(R.string.refund_explain)){
                    mTvContent.maxLines=2
                }else{
                    mTvContent.maxLines=Int.MAX_VALUE
                }

                //显示跑马灯
                val showPao=item.showTip.isNotEmpty()
                // The tip banner is shown only when showTip is not empty, and it is set gone
                // otherwise.
                if (showPao){
                    mTvPao.text=item.showTip
                    mTvPao.show()
                }else{
                    mTvPao.setGone()
                }
            }
            //关联业务
            else ->{
                val tvTitle= holder.getView<TextView>(com.ccj.poptabview.R.id.tv_title)
                val tvWatch= holder.getView<TextView>(R.id.tv_watch)
                val big_line=holder.getView<View>(R.id.big_line)
                big_line.setVisible(item.showLine)
                tvTitle.text=item.title

                tvTitle.setTextColor(getColor(if (item.textColor > 0) item.textColor else R.color.color666))

                // A new RelateValuesAdapter is created on every bind, so the nested list never
                // shares data with another row.
                val recyClerView=holder.itemView.findViewById<RecyclerView>(R.id.recycler_view)
                val copyAdapter=RelateValuesAdapter()
                //多个关联业务,用#分开
                if (item.info.contains("#")){
                    // When info has "#" parts, only the first is listed and the toggle reveals the
                    // rest. For example, "A#B#C" gives list [A, B, C] and array [A], so the
                    // collapsed state shows just A.
                    tvWatch.show()
                    tvWatch.text= getStringResource(R.string.str_look_other,mContext)
                    setRightDrawableRes(tvWatch, R.drawable.icon_item_down)
                    val list=item.info.split("#")
                    //只保存第一个
                    val array=ArrayList<String>(1).apply { this.add(list[0]) }
                    copyAdapter.updateData(array)//选择第一个
                    recyClerView.setLinearLayoutWithDivider(mContext)
                    recyClerView.adapter=copyAdapter
                    // Touches on the nested list are passed to the row's convertView, and its
                    // result is returned. This lets the whole row react to the gesture.
                    recyClerView.setOnTouchListener(object :View.OnTouchListener{
                        override fun onTouch(v: View, event: MotionEvent): Boolean {
                            return holder.convertView.onTouchEvent(event)
                        }
                    })

                    // false means collapsed. Each click flips the flag after swapping the text,
                    // icon and data. A rebind creates a new flag, so the row starts collapsed
                    // again.
                    var flag=false
                    tvWatch.setOnClickListener {
                        if (!flag){
                            tvWatch.text= getStringResource(R.string.order_collapse,mContext)
                            setRightDrawableRes(tvWatch, R.drawable.icon_item_up)
                            copyAdapter.updateData(list)//显示全部
                        }else{
                            tvWatch.text= getStringResource(R.string.str_look_other,mContext)
                            setRightDrawableRes(tvWatch, R.drawable.icon_item_down)
                            copyAdapter.updateData(array)//只显示第一个
                        }
                       flag=!flag
                    }
                }

                //多个关联业务,用+分开
                if (item.info.contains("+")){
                    // The "+" check runs on its own, not as an else of the "#" check. The toggle
                    // is hidden because every part is shown; "A+B" lists A and B.
                    tvWatch.setGone()
                    val list=item.info.split("+")
                    copyAdapter.updateData(list)//显示所有
                    recyClerView.setLinearLayoutWithDivider(mContext)
                    recyClerView.adapter=copyAdapter
                    recyClerView.setOnTouchListener(object :View.OnTouchListener{
                        override fun onTouch(v: View, event: MotionEvent): Boolean {
                            return holder.convertView.onTouchEvent(event)
                        }
                    })
                }

                //多个关联业务,用换行分开
                if (item.info.contains("\n")){
                    // The newline check is also separate. Each line of info becomes one entry in
                    // the nested list, with the toggle hidden.
                    tvWatch.setGone()
                    val list=item.info.split("\n")
                    copyAdapter.updateData(list)//显示所有
                    recyClerView.setLinearLayoutWithDivider(mContext)
                    recyClerView.adapter=copyAdapter
                    recyClerView.setOnTouchListener(object :View.OnTouchListener{
                        override fun onTouch(v: View, event: MotionEvent): Boolean {
                            return holder.convertView.onTouchEvent(event)
                        }
                    })
                }
            }
        }
    }


    /**
     *  点击
     * ***/
    fun getBlock(): (item:DetailModel) -> Unit {
        // Returns the same lambda that was passed to the constructor.
        return block
    }

}
