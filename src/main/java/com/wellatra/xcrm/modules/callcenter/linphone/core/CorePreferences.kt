/*
 * Every path is built from the app's files folder each time it is read. config is lateinit, so
 * xmlRpcServerUrl throws if it is read before config is assigned. copyAssetsFromPackage fills
 * those paths from the packaged files through copy, which keeps an existing user config and
 * ignores read and write failures.
 */
package com.wellatra.xcrm.modules.callcenter.linphone.core

import android.content.Context
import org.linphone.core.Config
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Where the SIP engine keeps its files (all in the app's files folder) and the settings read from
 * its config. copyAssetsFromPackage puts the packaged default files there first.
 */
class CorePreferences(private val context: Context) {

    /** Set once the engine's config has been created from configPath and factoryConfigPath. */
    lateinit var config: Config

    /**
     * Read on every access, so the paths always follow context.filesDir.
     */
    private val filesPath: String
        get() = context.filesDir.absolutePath

    /** User config, written back by the engine. */
    val configPath: String
        get() = "$filesPath/.linphonerc"

    /** Factory config, read before the user config. */
    val factoryConfigPath: String
        get() = "$filesPath/linphonerc"

    /** Default values for accounts on any SIP server. */
    val defaultValuesPath: String
        get() = "$filesPath/assistant_default_values"

    /** Default values for accounts made by the account assistant's own server. */
    val linphoneDefaultValuesPath: String
        get() = "$filesPath/assistant_linphone_default_values"

    /** Account assistant server, from the config's [assistant] section; null when not set. */
    val xmlRpcServerUrl: String?
        get() = config.getString("assistant", "xmlrpc_url", null)

    /**
     * Copies the packaged defaults into the files folder: the user config only when it does not
     * exist yet (it keeps the user's changes), the other files every time. Files not packaged are
     * skipped; the engine then starts from an empty config.
     */
    fun copyAssetsFromPackage() {
        copy("linphonerc_default", configPath, false)
        copy("linphonerc_factory", factoryConfigPath, true)
        copy("assistant_default_values", defaultValuesPath, true)
        copy("assistant_linphone_default_values", linphoneDefaultValuesPath, true)
    }

    private fun copy(asset: String, to: String, overrideIfExists: Boolean) {
        val target = File(to)
        // Only the user config is kept. On a second launch, for example, .linphonerc exists and
        // stays, while linphonerc is rewritten.
        if (!overrideIfExists && target.exists()) {
            return
        }
        try {
            // The asset is opened before the target is. A missing asset therefore throws before
            // the target is created or truncated, and an existing file stays as it was.
            context.assets.open(asset).use { input ->
                FileOutputStream(target).use { output -> input.copyTo(output) }
            }
        } catch (e: IOException) {
            // not packaged
        }
    }
}
