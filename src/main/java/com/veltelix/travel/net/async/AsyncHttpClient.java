package com.veltelix.travel.net.async;

/** The project's name for the served loopj class of the same name. */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
