package calc.activity;

import app.ads.api.AdResponse;

import com.jallatra.calculator.activities.HomeActivity;

import com.bumptech.glide.Glide;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeCallback implements Callback<AdResponse>
{
    public final HomeActivity activity ;

    public HomeCallback(final HomeActivity activity)
    {
        this.activity = activity ;
    }

    @Override
    public void onResponse(Call<AdResponse> call, Response<AdResponse> response)
    {
        // response.body() is stored even when null. The image loads only when an ad exists and the
        // activity is still alive.
        activity.customAd = response.body() ;
        if (activity.customAd != null && HomeActivity.isActivityAlive(activity))
            Glide.with(activity).load(activity.customAd.imageUrl).into(activity.customAdImageView);
    }

    /**
     * A failure leaves the stored ad unchanged.
     */
    @Override
    public void onFailure(Call<AdResponse> call, Throwable t) {}
}
