// Stand-in for the Sigmob ad SDK native render hook; the app's renderer is handed to connectAdToView.
package com.sigmob.windad.natives;

public interface WindNativeAdRender {
}
