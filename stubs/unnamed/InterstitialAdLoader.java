// Stand-in for the ad SDK's interstitial ad: it never has an ad, so isLoaded() is false and show() shows nothing.
package unnamed;

import android.content.Context;

public class InterstitialAdLoader {

    private AdEventListener adListener;

    public InterstitialAdLoader(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdEventListener listener) {
        this.adListener = listener;
    }

    /** There is no ad to be had: the listener hears at once that none was filled (code 3). */
    public void loadAd(AdRequestParams request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(3);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
