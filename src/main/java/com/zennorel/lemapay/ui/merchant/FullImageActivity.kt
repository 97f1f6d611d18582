/*
 * Shows a swipeable full-screen pager over image Uris passed in the launching Intent, titled
 * "current/total". initData reads the start index and list and hands string copies of the Uris to
 * ImagePagerAdapter; initViewPager then attaches the adapter and jumps to that index; initListener
 * keeps the title and position in step with paging. The delete menu asks for confirmation, removes
 * the current image, posts RemoveImageEvent with its index, then either refreshes the pager or
 * closes the screen once the list is empty. onCreate must run initData first, since the other
 * steps read list and position.
 */
package com.zennorel.lemapay.ui.merchant

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.merchant.adapter.ImagePagerAdapter
import com.zennorel.lemapay.ui.merchant.adapter.SlideViewPager
import com.zennorel.lemapay.ui.merchant.model.RemoveImageEvent

class FullImageActivity: BaseUnMvpActivity() {

    /**
     * Zero-based index of the shown image in list; the title shows it plus one.
     */
    private var position = 0

    private val mVpImage by bind<SlideViewPager>(R.id.vp_image)

    private val mAdp by lazy {
        ImagePagerAdapter()
    }

    /**
     * Assigned only in initData, so any use before onCreate reaches it throws.
     */
    private lateinit var list:ArrayList<Uri>

    companion object {
        fun start(context: Context, position:Int, list:List<Uri>){
            val intent = Intent(context, FullImageActivity::class.java)
                    .putExtra("position", position)
                    .putParcelableArrayListExtra("list", list as ArrayList<Uri>)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResource(): Int = R.layout.activity_full_image

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initViewPager()
        initListener()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_image_delete, menu)
        return true
    }

    /**
     * Any selected menu item opens the dialog; nothing is removed unless the positive button is
     * pressed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        alertDialog {
            setTitle(R.string.confirm_delete_image)
            positiveButton {
                if (list.size == 0){
                    return@positiveButton
                }

                // With three images and page two shown (position 1), the list drops to two and the
                // event below carries 1.
                list.remove(list[position]) // 删除集合中的图片

                // 发送图片删除成功通知
                RemoveImageEvent.post(position)

                if (list.size == 0){
                    // 删除后数据为空,页面显示第0张
                    updateTitle(0, 0)
                    // Shows "0/0" first, then closes through delayFunc.
                    delayFunc { finish() }
                }else{
                    // 将uri转为字符串集合, 重新将值赋予图片适配器
                    val uris = ArrayList<String>()
                    for (image in list){
                        uris.add(image.toString())
                    }
                    // The adapter gets a fresh string list, so it never holds Uris directly.
                    mAdp.setList(uris)
                    //通知页面变化
                    mVpImage.adapter?.notifyDataSetChanged()
                    // 更新标题并记录当前页
                    updateTitle(mVpImage.currentItem + 1, list.size)
                    // Re-read from the pager after the refresh instead of kept, because the shown
                    // page may differ once an item is gone.
                    position = mVpImage.currentItem
                }
            }
            negativeButton{
                dismiss()
            }
        }.show()
        return super.onOptionsItemSelected(item)
    }

    /**
     * 更新标题
     */
    private fun updateTitle(position: Int, size: Int) {
       title = "${position}/$size"
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        position = intent.getIntExtra("position", 0)
        // A missing extra gives an empty list, so the title reads "1/0" with the default position
        // 0.
        list = (intent?.getParcelableArrayListExtra("list") ?: arrayListOf())
        updateTitle(position + 1, list.size)
        val uris = arrayListOf<String>()
        for (image in list){
            uris.add(image.toString())
        }
        mAdp.setList(uris)
    }

    /**
     * 添加事件监听
     */
    private fun initListener() {
        mVpImage.setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The parameter shadows the field, hence the qualified this@FullImageActivity
            // assignment.
            override fun onPageSelected(position: Int) {
                updateTitle(position + 1, list.size)
                this@FullImageActivity.position = mVpImage.currentItem
            }
        })
    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager() {
        mVpImage.adapter = mAdp
        // Set after the adapter is attached so the start page exists to select.
        mVpImage.currentItem = position
    }

}
