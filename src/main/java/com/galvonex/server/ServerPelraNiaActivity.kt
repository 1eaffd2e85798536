package com.galvonex.server

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.HBIS.yzj.R
import com.melvenix.android.ui.SwipeBackActivity
import app.util.ToastUtils
import util.GsonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger
import pelrania.PelraNiaManager
import java.io.InputStreamReader
import java.net.URL
import java.util.Properties

/**
 * 功能描述: oemconfig配置界面
 */
class ServerPelraNiaActivity : SwipeBackActivity() {

	private val btSave : TextView by lazy { findViewById<TextView>(R.id.act_server_config_save) }
	private val tvProperties : TextView by lazy { findViewById<TextView>(R.id.act_server_config_tv_properties)
				.apply { movementMethod = ScrollingMovementMethod() }
	}
	/**
	 * First is the whole config as JSON, used by Save; second is the key=value text shown. Null
	 * until a fetch succeeds.
	 */
	private var fetchResult : Pair<String, StringBuilder>? = null
	private var fetchJob : Job? = null
	companion object {
		@JvmStatic
		fun start(activity : Activity){
			activity.startActivity(Intent(activity,ServerPelraNiaActivity::class.java))
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.act_server_oem_config)
		setupTitleBar(this)
		titleBar.setTopTitle("环境配置")
		val etPelraNia = findViewById<EditText>(R.id.act_server_config_input)
		// Returning true consumes the keyboard action, so it only starts a fetch.
		etPelraNia.setOnEditorActionListener { _, _, _ ->
			fetchPelraNia(etPelraNia.text.toString())
			return@setOnEditorActionListener true
		}

		val btResume = findViewById<TextView>(R.id.act_server_config_resume)

		val oemProperties = PelraNiaManager.loadOemProperties()
		if (oemProperties != null ){
			etPelraNia.setText(oemProperties.oem)
			if (!PelraNiaManager.isLocked()){
				btResume.visibility = View.VISIBLE
				btResume.text = "恢复" + oemProperties.app_symbol_zh
				btResume.setOnClickListener { PelraNiaManager.openEnvSelector(this) }
			}
		}

		val btFetch = findViewById<TextView>(R.id.act_server_config_fetch)
		btFetch.setOnClickListener { fetchPelraNia(etPelraNia.text.toString()) }

		// Save does nothing while no fetch has succeeded.
		btSave.setOnClickListener { fetchResult?.first?.let { PelraNiaManager.savePelraNia(this, it) }}
		btSave.isClickable = false
	}


	private fun fetchPelraNia(oem: String){
		// Empty input sends no request and keeps the previous result.
		if (TextUtils.isEmpty(oem)) return
		// Cleared before fetching, so a pending or failed fetch cannot save the earlier config.
		fetchResult = null
		btSave.isClickable = false
		tvProperties.text = ""
		val url = "https://config.example/data/project/$oem/android.properties"
		// An older fetch still running is cancelled, so its response cannot overwrite a newer one.
		fetchJob?.cancel()
		// lifecycleScope cancels the fetch when the activity is destroyed.
		fetchJob = lifecycleScope.launch {
			val properties = withContext(Dispatchers.IO) {
				readOemProperties(url)
			}
			fetchResult = properties
			if (properties != null){
				tvProperties.text = properties.second
				btSave.isClickable = true
			}else {
				ToastUtils.showToast("获取失败，请检查是否内网或者oem值是否正确")
			}
		}
	}

	private fun readOemProperties(url : String) : Pair<String, StringBuilder>?{
		// Any network or parse failure returns null, which the caller shows as a toast.
		var properties : Properties? = Properties()
		try {
			InputStreamReader(URL(url).openStream(),"UTF-8").use{
				properties!!.load(it)
			}
			val results = StringBuilder()
			for (entry in properties!!.entries) {
				results.append("${entry.key}=${entry.value}\n")
			}
			// The saved JSON keeps every key, consumerSecret included.
			val propertiesJson = GsonHolder.getGson().toJson(properties)
			// the secret is left out of the log
			val loggableProperties = Properties().apply { putAll(properties!!); remove("consumerSecret") }
			Logger.log("propertiesJson", GsonHolder.getGson().toJson(loggableProperties).toString())
			return Pair(propertiesJson ,results)
		} catch (e : Exception) {
			e.printStackTrace()
			return null
		}
	}

}
