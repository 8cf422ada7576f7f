/*
 * Exposes the manager's current client through the INetworkClient interface.
 */
package com.wellatra.xcrm.request

import com.wellatra.library.groups.rxnetwork.NetworkClient
import com.wellatra.library.groups.rxnetwork.interfaces.INetworkClient

class NetworkClientImpl : INetworkClient {

    /**
     * Re-evaluated on each call, so debug environment switching applies.
     */
    override fun get(): NetworkClient = NetworkClientManager.instance.networkClient

}
