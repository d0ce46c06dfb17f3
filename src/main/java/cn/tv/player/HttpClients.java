package cn.tv.player;

import okhttp3.OkHttpClient;

public class HttpClients {
    private static final OkHttpClient httpClient = new OkHttpClient();

    // The one OkHttp client that the app shares.
    public static OkHttpClient getHttpClient() {
        return httpClient;
    }
}
