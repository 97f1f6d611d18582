/*
 * Lets a user rate a merchant order with stars, write text, attach up to six photos and submit it
 * all through the presenter. The photo grid's adapter list holds picked images (status 0) plus at
 * most one trailing add tile (status 1), and each change to that list is followed by
 * checkImageCount, which shows the tile only while fewer than six photos exist. The star rating
 * picks a caption from a string array and, together with the text length, decides whether submit
 * is enabled. Photos are removed through item clicks or a RemoveImageEvent from the event bus,
 * which is registered from onCreate to onDestroy.
 */
package com.zennorel.lemapay.ui.merchant

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.ratingbar.BaseRatingBar
import com.zennorel.business.view.ratingbar.ScaleRatingBar
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.merchant.adapter.CommentPhotoAdapter
import com.zennorel.lemapay.ui.merchant.contract.MerchantCommentContract
import com.zennorel.lemapay.ui.merchant.contract.impl.MerchantCommentPresenterImpl
import com.zennorel.lemapay.ui.merchant.model.PhotosBean
import com.zennorel.lemapay.ui.merchant.model.RemoveImageEvent
import com.zennorel.lemapay.ui.merchant.weight.NoBugGridLayoutManager
import com.zennorel.lemapay.ui.pay.model.CommentSuccessEvent
import com.zennorel.lemapay.util.EventBusCompat
import com.zennorel.lemapay.view.AvatarDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@LayoutRes(layout = R.layout.activity_merchant_comment)
@Presenter(className = MerchantCommentPresenterImpl::class)
class MerchantCommentActivity : BaseMvpActivity<MerchantCommentContract.View, MerchantCommentContract.Presenter>(),
		MerchantCommentContract.View, BaseRatingBar.OnRatingChangeListener, AvatarDialog.AvatarListener {

	companion object {
		/**
		 * Upper limit of photos; while the add tile is shown, the grid holds one item more than
		 * the photo count.
		 */
		const val maxImageCount = 6

		private const val SHOP_NAME = "shop_name"
		private const val ORDER_ID = "order_id"

		/**
		 * 進入評論頁
		 *
		 * @param context
		 * @param shopName 商戶名稱
		 * @param orderId 表單id
		 */
		fun start(context: Context, shopName: String, orderId: String) {
			val intent = Intent(context, MerchantCommentActivity::class.java)
			intent.putExtra(SHOP_NAME, shopName)
			intent.putExtra(ORDER_ID, orderId)
			context.startActivity(intent)
		}
	}

	private val mAdapter by lazy {
		CommentPhotoAdapter()
	}
	/**
	 * Captions indexed by star count minus one, loaded in initUI.
	 */
	private var mCommentArray: List<String>? = null

	private val tvComment by bind<TextView>(R.id.tv_comment)
	private val mSrbScore by bind<ScaleRatingBar>(R.id.rating_bar)
	private val mEditInput by bind<EditText>(R.id.et_input)
	private val mTvContentCount by bind<TextView>(R.id.tv_tips_count)
	private val cbSecret by bind<CheckBox>(R.id.cb_secret_comment)
	private val mRecyclerView by bind<RecyclerView>(R.id.recycler_view)
	private val mBtnSubmit by bind<Button>(R.id.btn_submit)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		EventBusCompat.registerSubscriber(this)
		initUI()
		initListener()
	}

	override fun onDestroy() {
		super.onDestroy()
		EventBusCompat.unregisterSubscriber(this)
	}

	private fun checkImageCount() {
		// With six photos plus the tile the count is 7, so the tile is dropped; with five photos
		// and no tile, one is appended. Iterating over a toList copy lets items be removed from
		// the live list.
		if (mAdapter.itemCount >= maxImageCount + 1) {
			mAdapter.data.toList().forEach {
				if (it.status == 1) {
					mAdapter.data.remove(it)
					mAdapter.notifyDataSetChanged()
				}
			}
		} else {
			var isAdd = false
			mAdapter.data.forEach {
				if (it.status == 1) {
					isAdd = true
				}
			}
			if (!isAdd) {
				mAdapter.data.add(PhotosBean(null, 1))
				mAdapter.notifyDataSetChanged()
			}
		}
	}

	private fun getUri(): List<Uri> {
		val list = arrayListOf<Uri>()
		mAdapter.data.forEach {
			if (it.status == 0) {
				it.uri?.let { list.add(it) }
			}
		}
		return list
	}

	private fun initUI() {
		val name = intent.getStringExtra(SHOP_NAME)
		title = name ?: ""
		autoHideKeyBoard = true
		mRecyclerView.layoutManager = NoBugGridLayoutManager(this, 3)
		mRecyclerView.adapter = mAdapter
		// Runs on the empty list, so the screen starts with only the add tile.
		checkImageCount()
		mCommentArray = resources.getStringArray(R.array.merchant_comment).toList()
		tvComment.text = getString(R.string.pls_comment)
		// onRatingChange indexes the captions with rating - 1, so the bar is given a minimum of
		// one star.
		if (mSrbScore.minimumStars == 0f) {
			mSrbScore.minimumStars = 1f
		}
	}

	private fun initListener() {
		mSrbScore.setOnRatingChangeListener(this)
		mEditInput.addOnTextChangedListener {
			mTvContentCount.text = mEditInput.text.length.toString()
			// Submit needs both a nonzero rating and nonempty text; onRatingChange applies the
			// same rule when the stars change.
			mBtnSubmit.isEnabled = !(mSrbScore.rating == 0f || mTvContentCount.text == "0")
		}
		mAdapter.setOnItemChildClickListener { _, view, position ->
			when (view.id) {
				R.id.image_view -> {
					// The add tile is always appended last, so an image's adapter position matches
					// its index in the getUri list.
					FullImageActivity.start(this@MerchantCommentActivity, position, getUri())
				}
				R.id.iv_delete -> {
					mAdapter.remove(position)
					checkImageCount()
				}
				R.id.flt_upload_photos -> {
					showDialog()
				}
			}
		}
		mBtnSubmit.setOnClickListener {
			val orderId = intent?.getStringExtra(ORDER_ID) ?: ""
			val content = mEditInput.text.toString()
			// The float is sent as text, so four stars becomes "4.0"; secret is "1" when the box
			// is checked.
			val starNumber = mSrbScore.rating.toString()
			val secret = if (cbSecret.isChecked) "1" else "0"
			runIfNetworkConnected {
				mPresenter.submitComment(orderId, content, getUri(), starNumber, secret)
			}
		}
	}

	private fun showDialog() {
		AvatarDialog(this, this).show()
	}

	override fun onClick(flag: Int) {
		when (flag) {
			0 -> {
				takePhoto()
			}
			1 -> {
				// Slots left: with two photos and the tile, itemCount is 3, so 6 - 3 + 1 = 4
				// pictures may be picked.
				openLocalPics(maxImageCount - mAdapter.itemCount + 1)
			}
		}
	}

	override fun accpetLocalPics(obtainResult: List<Uri>, isOriginal: Boolean) {
		if (obtainResult.isNotEmpty()) {
			val list = arrayListOf<PhotosBean>()
			obtainResult.forEach {
				list.add(PhotosBean(it, 0))
			}
			list.add(PhotosBean(null, 1))
			// The old tile is removed so the only tile ends up after the new photos;
			// checkImageCount then drops it once six photos are reached.
			mAdapter.data.toList().forEach {
				if (it.status == 1) {
					mAdapter.data.remove(it)
				}
			}
			mAdapter.addData(list)
			checkImageCount()
		}
	}

	override fun onRatingChange(ratingBar: BaseRatingBar?, rating: Int) {
		// A rating of 3 shows the third caption from mCommentArray.
		tvComment.text = mCommentArray!![rating - 1]
		mBtnSubmit.isEnabled = !(rating == 0 || mTvContentCount.text == "0")
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onRemoveImageEvent(event: RemoveImageEvent) {
		// Delivered on the main thread, so the adapter is changed where the UI expects it.
		mAdapter.remove(event.position)
		checkImageCount()
	}

	override fun submitCommentSuccess() {
		// Posts the success event, opens the success screen and closes this one.
		CommentSuccessEvent.post()
		CommentSuccessActivity.start(this)
		finish()
	}
}
