/*
 * Builds and caches the Retrofit services the app talks to: one for the printer backend and three
 * for the question services. A static block creates one OkHttpClient per service when the class
 * loads, each with a 30-second connect and read timeout, BASIC logging, a TLS socket factory
 * backed by the platform's default trust manager, and the delegating hostname verifier; the three
 * question-service clients also stamp an app id header on each request. The getInstance methods
 * build a service on first use and return the same one afterwards, and destroy lets the printer
 * service be rebuilt.
 */
package cn.quavero.XGWangYi.http;

import cn.quavero.XGWangYi.utils.ApiUrls;
import cn.quavero.XGWangYi.utils.DebugLog;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    /**
     * Set at class load and set again each time the printer service is built, so it follows
     * ApiUrls.debugMode as it stood at the latest build.
     */
    public static String BASE_URL = ApiUrls.host(ApiUrls.debugMode ? "http://test.printer.example/" : "https://printer.example:8443/");
    /**
     * The paper and similar services use the same host string but get separate Retrofit instances
     * and clients.
     */
    private static final String BASE_XUE_KE_WANG_URL_PAPER = ApiUrls.host("https://eapijqzy.zxxk.com/");
    private static final String BASE_XUE_KE_WANG_URL_PHOTO_SEARCH = ApiUrls.host("https://jqzy.zxxk.com/");
    private static final String BASE_XUE_KE_WANG_URL_SIMILAR = ApiUrls.host("https://eapijqzy.zxxk.com/");
    private static HttpService retrofitService;
    private static HttpServiceXueKeWangPhotoSearch retrofitServiceXueKePhotoSearch;
    private static HttpServiceXueKeWangSimilar retrofitServiceXueKeSimilar;
    private static HttpServiceXueKeWangPaper retrofitServiceXueKePaper;
    private static OkHttpClient httpClient;
    private static OkHttpClient httpClientXueKeWangPhotoSearch;
    private static OkHttpClient httpClientXueKeWangPaper;
    private static OkHttpClient httpClientXueKeWangSimilar;
    /**
     * Name of the header that getResponse adds, not its value.
     */
    private static final String APP_ID = "appid";
    /**
     * In seconds; used for the connect and read timeouts, leaving the write timeout at OkHttp's
     * default.
     */
    private static final long TIMEOUT = 30;
    /**
     * The platform's default trust manager, which createSSLSocketFactory sets; OkHttp needs it
     * beside the factory on every platform.
     */
    private static X509TrustManager trustManager;

    private RetrofitFactory() {
    }

    /**
     * Built lazily from httpClient; after destroy, the next call builds a new service and so
     * rereads the base URL.
     */
    public static HttpService getInstance() {
        if (retrofitService == null) {
            retrofitService = getRetrofitService();
        }

        return retrofitService;
    }

    /**
     * Backed by httpClientXueKeWangPhotoSearch, whose log output is dropped.
     */
    public static HttpServiceXueKeWangPhotoSearch getInstanceXueKePhotoSearch() {
        if (retrofitServiceXueKePhotoSearch == null) {
            retrofitServiceXueKePhotoSearch = getRetrofitServiceXueKeWang2();
        }

        return retrofitServiceXueKePhotoSearch;
    }

    public static HttpServiceXueKeWangSimilar getInstanceXueKeSimilar() {
        if (retrofitServiceXueKeSimilar == null) {
            retrofitServiceXueKeSimilar = getRetrofitServiceXueKeWangSimilar();
        }

        return retrofitServiceXueKeSimilar;
    }

    public static HttpServiceXueKeWangPaper getInstanceXueke() {
        if (retrofitServiceXueKePaper == null) {
            retrofitServiceXueKePaper = getRetrofitServiceXueKeWangPaper();
        }

        return retrofitServiceXueKePaper;
    }

    // Adds the app id header that the question service expects on every request
    private static Response getResponse(Interceptor.Chain chain) throws IOException {
        // header sets the value, replacing any earlier appid header rather than adding a second
        // one.
        return chain.proceed(chain.request().newBuilder().header(APP_ID, "YOUR_APP_ID").build());
    }

    /**
     * Drops only the printer service; the three question services keep their instances and
     * clients.
     */
    public static void destroy() {
        if (retrofitService != null) {
            retrofitService = null;
        }
    }

    static {
        // Runs once when the class is loaded, after the static fields above are set and before any
        // getInstance call can use the clients.
        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();


        //可在日志拦截中输出请求信息
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {

                DebugLog.logInfo(" http interface message  " + message);
            }
        });
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        clientBuilder.addInterceptor(httpLoggingInterceptor);
        clientBuilder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        clientBuilder.readTimeout(TIMEOUT, TimeUnit.SECONDS);

        // Arguments are evaluated left to right, so createSSLSocketFactory runs and sets
        // trustManager before trustManager is read; swapping the two would pass the value from the
        // previous call, or null for this first client.
        clientBuilder.sslSocketFactory(createSSLSocketFactory(), trustManager);
        clientBuilder.hostnameVerifier(new TrustAllHostnameVerifier());

        httpClient = clientBuilder.build();

        OkHttpClient.Builder clientBuilderBuilderPaper = new OkHttpClient.Builder();
        // Added before the logger, so later interceptors and the network request all see the
        // header.
        clientBuilderBuilderPaper.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return getResponse(chain);

            }
        });


        //可在日志拦截中输出请求信息
        HttpLoggingInterceptor httpLoggingInterceptorPaper = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {

                DebugLog.logInfo(" http interface message  " + message);
            }
        });
        httpLoggingInterceptorPaper.setLevel(HttpLoggingInterceptor.Level.BASIC);
        clientBuilderBuilderPaper.addInterceptor(httpLoggingInterceptorPaper);
        clientBuilderBuilderPaper.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        clientBuilderBuilderPaper.readTimeout(TIMEOUT, TimeUnit.SECONDS);

        // A fresh factory and trust manager are made per client; trustManager ends up holding the
        // one from the latest call.
        clientBuilderBuilderPaper.sslSocketFactory(createSSLSocketFactory(), trustManager);
        clientBuilderBuilderPaper.hostnameVerifier(new TrustAllHostnameVerifier());

        httpClientXueKeWangPaper = clientBuilderBuilderPaper.build();


        OkHttpClient.Builder clientBuilderBuilderPhotoSearch = new OkHttpClient.Builder();
        clientBuilderBuilderPhotoSearch.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return getResponse(chain);
            }
        });

        // Same set-up as the paper client, except that its log lines are discarded.
        HttpLoggingInterceptor httpLoggingInterceptorXueKeWangPhotoSearch = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // messages of this client are discarded
            }
        });
        httpLoggingInterceptorXueKeWangPhotoSearch.setLevel(HttpLoggingInterceptor.Level.BASIC);
        clientBuilderBuilderPhotoSearch.addInterceptor(httpLoggingInterceptorXueKeWangPhotoSearch);
        clientBuilderBuilderPhotoSearch.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        clientBuilderBuilderPhotoSearch.readTimeout(TIMEOUT, TimeUnit.SECONDS);

        clientBuilderBuilderPhotoSearch.sslSocketFactory(createSSLSocketFactory(), trustManager);
        clientBuilderBuilderPhotoSearch.hostnameVerifier(new TrustAllHostnameVerifier());

        httpClientXueKeWangPhotoSearch = clientBuilderBuilderPhotoSearch.build();


        // Built like the photo-search client: header interceptor first, then logging whose output
        // is discarded.
        OkHttpClient.Builder clientBuilderXueKeSimilar = new OkHttpClient.Builder();
        clientBuilderXueKeSimilar.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return getResponse(chain);
            }
        });

        HttpLoggingInterceptor httpLoggingInterceptorXueKe = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // messages of this client are discarded
            }
        });
        httpLoggingInterceptorXueKe.setLevel(HttpLoggingInterceptor.Level.BASIC);
        clientBuilderXueKeSimilar.addInterceptor(httpLoggingInterceptorXueKe);
        clientBuilderXueKeSimilar.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        clientBuilderXueKeSimilar.readTimeout(TIMEOUT, TimeUnit.SECONDS);

        clientBuilderXueKeSimilar.sslSocketFactory(createSSLSocketFactory(), trustManager);
        clientBuilderXueKeSimilar.hostnameVerifier(new TrustAllHostnameVerifier());

        httpClientXueKeWangSimilar = clientBuilderXueKeSimilar.build();
    }

    /**
     * Creates a TLS context that checks server certificates against the platform's default trust
     * store and offers no client certificate, storing the trust manager in trustManager as a side
     * effect. On any exception the stack trace is printed and null is returned, while trustManager
     * keeps whatever was last assigned to it.
     */
    private static SSLSocketFactory createSSLSocketFactory() {

        SSLSocketFactory sSLSocketFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");

            // the platform's default certificate validation
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            // Only the first manager is taken and cast; one that is not X509 would throw
            // ClassCastException, caught below.
            trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            sc.init(null, new TrustManager[]{trustManager},
                    new SecureRandom());

            sSLSocketFactory = sc.getSocketFactory();

        } catch (Exception e) {

            e.printStackTrace();

        }

        return sSLSocketFactory;

    }

    /**
     * Recomputes BASE_URL before building, so a debugMode change takes effect once destroy has
     * cleared the cached service.
     */
    private static HttpService getRetrofitService() {
        BASE_URL = ApiUrls.host(ApiUrls.debugMode ? "http://test.printer.example/" : "https://printer.example:8443/");
        // GsonConverterFactory parses JSON bodies into the declared types and
        // RxJava2CallAdapterFactory turns each call into an Observable; every builder here uses
        // both.
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build().create(HttpService.class);
    }

    /**
     * Pairs the photo-search base URL with the client that adds the app id header and discards log
     * output.
     */
    private static HttpServiceXueKeWangPhotoSearch getRetrofitServiceXueKeWang2() {
        return new Retrofit.Builder()
                .baseUrl(BASE_XUE_KE_WANG_URL_PHOTO_SEARCH)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClientXueKeWangPhotoSearch)
                .build().create(HttpServiceXueKeWangPhotoSearch.class);
    }

    private static HttpServiceXueKeWangPaper getRetrofitServiceXueKeWangPaper() {
        return new Retrofit.Builder()
                .baseUrl(BASE_XUE_KE_WANG_URL_PAPER)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClientXueKeWangPaper)
                .build().create(HttpServiceXueKeWangPaper.class);
    }

    private static HttpServiceXueKeWangSimilar getRetrofitServiceXueKeWangSimilar() {
        return new Retrofit.Builder()
                .baseUrl(BASE_XUE_KE_WANG_URL_SIMILAR)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClientXueKeWangSimilar)
                .build().create(HttpServiceXueKeWangSimilar.class);
    }


}
