// A plain stand-in for the WeChat SDK (old libammsdk layout), which no registry serves; it does no real sign-in or share.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
}
