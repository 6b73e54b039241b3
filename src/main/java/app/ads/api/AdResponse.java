package app.ads.api;

import app.util.n;

/**
 * Each field maps to the hyphenated key named in its annotation.
 */
public class AdResponse {
  @n(name = "ad-type") public String adType;
  @n(name = "target-location") public String targetLocation;
  @n(name = "image-url") public String imageUrl;

}
