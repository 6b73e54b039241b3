package app.ads.api;

import app.util.I;

import h.B;
import h.G;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import k.F;
import k.K;
import k.O;

/**
 * Builds one shared instance when the class loads; a failure here surfaces as a class
 * initialization error.
 */
public class AdClient {

  public static G.a_2 clientBuilder = new G.a_2();
  public static K retrofit;

  static {

    h.b.a_2 interceptor = new h.b.a_2();
    h.b.a_2.a_3 level = h.b.a_2.a_3.BODY;
    if (level == null) {
      throw new NullPointerException("level == null. Use Level.NONE instead.");
    }
    // Set the intercept level
    interceptor.c_4 = level;
    // add the interceptor to the client builder.
    clientBuilder.e.add(interceptor);

    // Build the Retrofit instance for the ad server
    F platform = F.a;
    List converterFactories = new ArrayList<>();
    ArrayList callAdapterFactories = new ArrayList<>();
    O.a("https://adcdn.example", "baseUrl == null");
    B baseUrl = B.b("https://adcdn.example");
    O.a(baseUrl, "baseUrl == null");
    List<String> pathSegments = baseUrl.g;
    // The last path segment must be empty, meaning the base URL ends in "/".
    if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
      throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
    }
    I.a_2 moshiBuilder = new I.a_2();
    I moshi = new I(moshiBuilder);
    k.a.a.a_2 converterFactory = new k.a.a.a_2(moshi, false, false, false);
    O.a(converterFactory, "factory == null");
    converterFactories.add(converterFactory);
    G client = clientBuilder.a();
    O.a(client, "client == null");
    O.a(client, "factory == null");
    Executor callbackExecutor = platform.a();
    List adapterFactories = new ArrayList<>(callAdapterFactories);
    adapterFactories.addAll(platform.a(callbackExecutor));
    // Capacity counts the built-in converter, the added factories and the platform defaults.
    int converterCount = converterFactories.size() + 1;
    int capacity = platform.c() + converterCount;
    List converters = new ArrayList<>(capacity);
    // Order matters: the built-in converter comes first, then the moshi-based factory, then the
    // platform defaults.
    converters.add(new k.a_2());
    converters.addAll(converterFactories);
    converters.addAll(platform.b());
    // Both lists are wrapped so the instance's converters and adapters cannot change after it is
    // built.
    List unmodifiableConverters = Collections.unmodifiableList(converters);
    List unmodifiableAdapters = Collections.unmodifiableList(adapterFactories);
    retrofit = new K(client, baseUrl, unmodifiableConverters, unmodifiableAdapters, callbackExecutor, false);
  }
}
