package calc.activity;

import app.ads.api.AdResponse;

import com.jallatra.calculator.activities.HomeActivity;

import k.I;
import k.b_2;

public class HomeCallback implements k.d_2<AdResponse>
{
    public final HomeActivity activity ;

    public HomeCallback(final HomeActivity activity)
    {
        this.activity = activity ;
    }

    @Override
    public void a(b_2<AdResponse> call, I<AdResponse> response)
    {
        // response.b is stored even when null. The image loads only when an ad exists and the
        // activity is still alive.
        HomeActivity.setCustomAd(activity, response.b) ;
        if (HomeActivity.getCustomAd(activity) != null && HomeActivity.isActivityAlive(activity))
            c.b.a.c_2.c(activity).a(activity).a(HomeActivity.getCustomAd(activity).imageUrl).a(HomeActivity.getCustomAdImageView(activity));
    }

    /**
     * A failure leaves the stored ad unchanged.
     */
    @Override
    public void a(b_2<AdResponse> call, Throwable t) {}
}
