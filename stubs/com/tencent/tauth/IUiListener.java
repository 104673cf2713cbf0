// Stands in for the Tencent QQ sign-in SDK (com.tencent.tauth): the answer listener.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
