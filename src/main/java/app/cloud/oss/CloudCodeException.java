/*
 * Carries the signer's failure code and message to DownloadCallback.onFailure.
 */
package app.cloud.oss;

import com.alibaba.sdk.android.oss.ClientException;

public final class CloudCodeException extends ClientException {
    public String msg;
    public int code;

    /**
     * Always reports itself as canceled.
     */
    @Override
    public Boolean isCanceledException() {
        return true;
    }
}
