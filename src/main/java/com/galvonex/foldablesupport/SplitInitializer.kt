/*
 * Loads the split rules in main_split_config into the shared RuleController when androidx.startup
 * runs this initializer. It depends on no other initializer.
 */
package com.galvonex.foldablesupport

import android.content.Context
import androidx.startup.Initializer
import androidx.window.embedding.RuleController
import com.HBIS.yzj.R

class SplitInitializer : Initializer<RuleController> {
    override fun create(context: Context): RuleController {
        val ruleController = RuleController.getInstance(context)
        val rules = RuleController.parseRules(context, R.xml.main_split_config)
        // setRules replaces any rules already held by the controller.
        ruleController.setRules(rules)
        return ruleController
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
