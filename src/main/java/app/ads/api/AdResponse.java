/*
 * Moshi maps the hyphenated JSON keys of one ad reply onto these fields.
 */
package app.ads.api;

import com.squareup.moshi.Json;

public class AdResponse {
  @Json(name = "ad-type") public String adType;
  @Json(name = "target-location") public String targetLocation;
  @Json(name = "image-url") public String imageUrl;

}
