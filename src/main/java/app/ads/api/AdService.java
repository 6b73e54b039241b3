/*
 * Retrofit GET declaration for one ad, whose JSON becomes an AdResponse.
 */
package app.ads.api;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AdService {

    @GET("/ad-request/jc90.json")
    Call<AdResponse> fetchAd();
}
