/*
 * Shows one guide page whose image, title and info text come from a GuideModel that newInstance
 * places in the arguments. The views are found lazily the first time they are used once the view
 * exists. onDestroyView swaps in fresh lazy holders, so a recreated view is looked up again
 * instead of reusing views from the destroyed one.
 */
package com.zennorel.lemapay.ui.splash.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.splash.model.GuideModel

class GuideFragment : BaseUnMvpFragment() {

    /**
     * The title id comes from the com.ccj.poptabview R class, not from the app's own R.
     */
    private var titleLazy = lazy { view?.findViewById<View>(com.ccj.poptabview.R.id.tv_title) as TextView }
    private
    val tvTitle: TextView get() = titleLazy.value

    private var infoLazy = lazy { view?.findViewById<View>(R.id.tv_info) as TextView }
    private
    val tvInfo: TextView get() = infoLazy.value

    private var imageViewLazy = lazy { view?.findViewById<View>(R.id.image_view) as ImageView }
    private val imageView: ImageView get() = imageViewLazy.value

    private lateinit var mGuideModel: GuideModel

    override fun getLayoutResource() = R.layout.fragment_guide

    companion object {
        fun newInstance(mGuideModel: GuideModel): GuideFragment {
            val fragment = GuideFragment()
            val bundle = Bundle()
            bundle.putParcelable("guide_model", mGuideModel)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The non-null assertion throws if the model is absent, so the fragment must be built
        // through newInstance.
        mGuideModel = arguments?.getParcelable<GuideModel>("guide_model")!!
        imageView.setImageResource(mGuideModel.drawableRes)
        tvTitle.text = mGuideModel.title
        tvInfo.text = mGuideModel.info



    }

    override fun onDestroyView() {
        titleLazy = lazy { view?.findViewById<View>(com.ccj.poptabview.R.id.tv_title) as TextView }
        infoLazy = lazy { view?.findViewById<View>(R.id.tv_info) as TextView }
        imageViewLazy = lazy { view?.findViewById<View>(R.id.image_view) as ImageView }



        super.onDestroyView()
    }

}
