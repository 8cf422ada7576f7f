package com.wellatra.xcrm.modules.callcenter.sdk.request

import com.wellatra.library.groups.rxnetwork.interfaces.INetworkClient

/**
 * 呼叫中心 SDK（云呼叫服务商接口）的网络请求客户端，通过 dubbo 注册实现
 */
interface ICallCenterSDKNetworkClient : INetworkClient
