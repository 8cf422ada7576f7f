/*
 * Chooses which backend Env the app talks to. The four fixed environments are each built lazily on
 * first use. get() returns release unless the "environment" meta-data string is non-empty; in that
 * case, a "debug-env" value stored through BaseSP can switch it to dev, qa or pl.
 */
package com.wellatra.xcrm.common.config

import com.wellatra.library.groups.common.sp.BaseSP
import com.wellatra.library.groups.common.util.AppUtils
import com.wellatra.xcrm.model.Env

object EnvConfig {

    private val baseSP: BaseSP by lazy {
        BaseSP()
    }

    private val dev: Env by lazy {
        Env("https://api-dev.service.example",
                109,
                0, "wss://api-dev.service.example/zq/msg/websocketenhance")
    }

    private val qa: Env by lazy {
        Env("https://api-qa.service.example",
                104,
                0, "wss://api-qa.service.example/zq/msg/websocketenhance")
    }


    private val pl: Env by lazy {
        Env("https://api-pl.service.example",
                112,
                0, "wss://api-pl.service.example/zq/msg/websocketenhance")
    }


    private val release: Env by lazy {
        Env("https://api.service.example",
                105,
                0, "wss://api.service.example/zq/msg/websocketenhance")
    }

    @JvmStatic
    fun get(): Env {
        // Example: with that meta-data set and debug-env "qa", the qa Env is returned, while an
        // unmatched value such as "prod" falls through to release.
        if (AppUtils.getMetaDataString("environment") != "") {
            when (baseSP.getString("debug-env")) {
                "dev" -> return dev
                "qa" -> return qa
                "pl" -> return pl
            }
        }
        return release
    }

}
