// Stands in for the Tencent QQ sign-in SDK (com.tencent.tauth): an error answer.
package com.tencent.tauth;

public class UiError {
}
