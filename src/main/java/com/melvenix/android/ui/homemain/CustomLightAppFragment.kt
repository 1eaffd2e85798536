/*
 * Shows one light app as a main-screen tab inside a web view. newInstance stores the app id and
 * tab position in the fragment's arguments. The view is a SampleWebView created in code, which
 * onViewCreated passes to initWebView before loading the app by its id.
 */
package com.melvenix.android.ui.homemain

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galvonex.web.ui.AbsWebHomeFragment
import com.galvonex.web.view.SampleWebView

/**
 * 首页自定义轻应用 tab：在 tab 中打开菜单配置的轻应用（appId），位置 position。
 */
class CustomLightAppFragment : AbsWebHomeFragment() {

    /**
     * Reads the id from the arguments on each access; it is null when the arguments lack it.
     */
    private val appId: String? get() = arguments?.getString(EXTRA_APP_ID)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SampleWebView(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebView(view as SampleWebView, appId)
        // Runs after initWebView on the same view; a null appId is passed on as it is.
        webController.loadUrlOrApp(appId, null)
    }

    companion object {
        private const val EXTRA_APP_ID = "extra_app_id"
        private const val EXTRA_POSITION = "extra_position"

        @JvmStatic
        fun newInstance(appId: String?, position: Int): CustomLightAppFragment =
            CustomLightAppFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_APP_ID, appId)
                    putInt(EXTRA_POSITION, position)
                }
            }
    }
}
