package app.ads.api;

import android.os.Handler;
import android.os.Looper;

import com.squareup.moshi.Moshi;

import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Builds one shared instance when the class loads; a failure here surfaces as a class
 * initialization error.
 */
public class AdClient {

  public static OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
  public static Retrofit retrofit;

  static {

    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    // Set the intercept level
    interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    // add the interceptor to the client builder.
    clientBuilder.interceptors().add(interceptor);

    // Build the Retrofit instance for the ad server; the "ad.server" system property points it
    // at another host.
    HttpUrl baseUrl = HttpUrl.get(System.getProperty("ad.server", "https://adcdn.example"));
    List<String> pathSegments = baseUrl.pathSegments();
    // The last path segment must be empty, meaning the base URL ends in "/".
    if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
      throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
    }
    Moshi moshi = new Moshi.Builder().build();
    // Callbacks run on the main thread, as the activity that hands its callback in expects.
    Handler mainThread = new Handler(Looper.getMainLooper());
    retrofit = new Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .client(clientBuilder.build())
        .callbackExecutor(mainThread::post)
        .build();
  }
}
