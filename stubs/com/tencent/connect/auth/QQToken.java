// Stands in for the Tencent QQ sign-in SDK (com.tencent.connect.auth): the session token.
package com.tencent.connect.auth;

public class QQToken {
}
