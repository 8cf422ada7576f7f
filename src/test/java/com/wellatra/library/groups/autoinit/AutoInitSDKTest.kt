/*
 * Registers one module with AutoInitSDK, runs init under Robolectric and checks the recorded
 * calls; listOf("main") fails if the main-process init is skipped or runs twice, or if the plug-in
 * init also runs.
 */
package com.wellatra.library.groups.autoinit

import com.wellatra.library.groups.autoinit.interfaces.IAutoInitApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A registered module runs its main-process init, not its plug-in-process one. */
@RunWith(RobolectricTestRunner::class)
class AutoInitSDKTest {

    @Test
    fun registeredModuleInitsForTheMainProcess() {
        val ran = mutableListOf<String>()
        AutoInitSDK.getInstance().registerApp(object : IAutoInitApp {
            override fun onInitInMainProcess() { ran += "main" }
            override fun onInitInPluginProcess() { ran += "plugin" }
        })
        AutoInitSDK.getInstance().init()
        assertEquals(listOf("main"), ran)
    }
}
