package app.ads.api;

import k.b.d_2;

public interface AdService {

    /**
     * This path is resolved against the base URL set in AdClient.
     */
    @d_2("/ad-request/jc90.json")
    k.b_2<AdResponse> fetchAd();
}
