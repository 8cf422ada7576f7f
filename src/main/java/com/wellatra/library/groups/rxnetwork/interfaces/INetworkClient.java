/*
 * Supplies a NetworkClient instance to callers through one get method.
 */
package com.wellatra.library.groups.rxnetwork.interfaces;

import com.wellatra.library.groups.rxnetwork.NetworkClient;

public interface INetworkClient {
    NetworkClient get();
}
