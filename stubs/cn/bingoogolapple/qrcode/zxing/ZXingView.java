// Stands in for BGAQRCode's ZXing scanner view (cn.bingoogolapple.qrcode.zxing): the QRCodeView stand-in with no camera.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;
import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {
    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
