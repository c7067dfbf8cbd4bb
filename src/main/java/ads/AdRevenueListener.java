package ads;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.velvera.collabpdf.util.ActionCallback;

/**
 * mode selects the role: 8 (SMS login), 9 (register) and 10 (reset password) answer the SMS-code
 * request, whose errors take the ActionCallback defaults; 12 hears the revenue of a shown reward
 * video.
 */
public final class AdRevenueListener implements ActionCallback, ATAdRevenueListener {
    public final int mode;

    public AdRevenueListener(int mode) {
        this.mode = mode;
    }

    /**
     * The countdown on the code button was already started when the request went out, so a sent
     * code only needs logging.
     */
    @Override
    public void onSuccess(Context context, Object param) {
        switch (mode) {
            case 8:
                Log.i("SmsLoginFragment", "getSMSCode: sent");
                break;
            case 9:
                Log.i("RegisterFragment", "getSMSCode: sent");
                break;
            default:
                Log.i("ResetPasswordFragment", "getSMSCode: sent");
                break;
        }
    }

    @Override
    public void onAdRevenuePaid(ATAdInfo atAdInfo) {
        Log.i("e", "onAdRevenuePaid: " + atAdInfo.toString());
    }
}
