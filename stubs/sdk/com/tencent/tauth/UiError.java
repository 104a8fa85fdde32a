// A plain stand-in for the Tencent QQ (Open) SDK, which no registry serves; it does no real sign-in.
package com.tencent.tauth;

public class UiError {
}
