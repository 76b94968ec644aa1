/*
 * Sends HTTP requests through one lazily created OkHttpClient shared by its three static methods,
 * and reports results through a NetWorkListener. makeHttpPostRequest fetches and caches the
 * advertising ID on a new thread. It then adds app and device fields to the JSON parameters and
 * wraps the output of native log under a "params" key. Successful response bodies go through
 * native log1. The two WithoutEncry methods send the given body or URL as is and pass the raw
 * response text on. Network results arrive on OkHttp's background threads, not the caller's.
 */
package com.calbetor.lib.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class NetWorkHelper {
	static {
		// The native library "base" is loaded when the class is first used, before nativeKey, log
		// or log1 can be called.
		System.loadLibrary("base");
	}

	public static native String nativeKey();
	public static native String log(String content);

	public static native String log1(String content);

	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	/**
	 * Created by whichever request method runs first and reused by every later call.
	 */
	private static OkHttpClient mAsyncHttpClient = null;
	/**
	 * Cached advertising ID shared by all calls; while it is still empty, each makeHttpPostRequest
	 * tries the lookup again.
	 */
	private static String IDFA = null;


	public static void makeHttpPostRequest(final Context context, final String url, final JSONObject params, final NetWorkListener listener) {
		// Validation failures are reported with code -1, synchronously on the caller's thread,
		// unlike the network results.
		if ((context == null || TextUtils.isEmpty(url)) && listener != null) {
			listener.onRequestFailed(-1, "unavailable params!");
			return;
		}

		if (Tools.isNetworkAvailable(context) == false && listener != null) {
			listener.onRequestFailed(-1, "no network!");
			return;
		}

		if (mAsyncHttpClient == null) {
			mAsyncHttpClient = new OkHttpClient();
		}

		// The advertising ID lookup blocks, so it and the rest of the request setup run on a
		// separate thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(IDFA)) {
					try {
						AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
						IDFA = (adInfo == null ? null : adInfo.getId());
					} catch (Exception ex) {
					}
				}

				// Without an advertising ID no request is sent.
				if (TextUtils.isEmpty(IDFA)) {
					if (listener != null) {
						listener.onRequestFailed(-1, "unavailable IDFA!");
					}
					return;
				}

				// When the caller passes a JSONObject, the fields below are added to that same
				// object.
				JSONObject _params = params;
				if (_params == null) {
					_params = new JSONObject();
				}

				PackageInfo pi = null;
				try {
					pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				} catch (Exception ex) {
				}

				try {
					// Caller-supplied packageName, platform and _cloudApiVersion are kept, while
					// idfa and mac are always overwritten; versionName and versionCode are written
					// only when package info was found.
					if (_params.has("packageName") == false) {
						_params.put("packageName", context.getPackageName());
					}
					if (_params.has("platform") == false) {
						_params.put("platform", "android");
					}

					if (_params.has("_cloudApiVersion") == false) {
						_params.put("_cloudApiVersion", 3);
					}

					_params.put("idfa", IDFA);
					_params.put("mac", Tools.getMacAddress(context));

					if (pi!=null) {
						_params.put("versionName", pi.versionName);
						_params.put("versionCode", pi.versionCode);
					}
				} catch (Exception ex) {
				}

				// The body becomes {"params": <log output for the whole JSON text>}; if this step
				// throws, the unwrapped parameters are sent instead.
				try {
					JSONObject _realParams = new JSONObject();
					_realParams.put("params", log(_params.toString()));
					_params = _realParams;
				} catch (Exception ex) {
				}

				RequestBody body = RequestBody.create(JSON, _params.toString());
				// Header "v" carries "3", the same value as the default _cloudApiVersion above.
				Request request = new Request.Builder().addHeader("v", "3").url(url).post(body).build();
				mAsyncHttpClient.newCall(request).enqueue(new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						if (listener != null) {
							// Transport errors get code -1 and the exception message.
							listener.onRequestFailed(-1, e.getMessage());
						}
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						if (response.isSuccessful()) {
							String result = response.body().string();
							// Only successful bodies go through log1; error responses report the
							// HTTP status code and message instead.
							result = log1(result);
							if (listener != null) {
								listener.onRequestSuccess(result);
							}
						}
						else {
							if (listener != null) {
								listener.onRequestFailed(response.code(), response.message());
							}
							// On success body().string() reads and closes the body, so only this
							// branch closes the response explicitly.
							response.close();
						}
					}
				});
			}
		}).start();
	}
    
    public static void makeHttpPostRequestWithoutEncry(final Context context, final String url, 
            final String params, final NetWorkListener listener) {
    	// A null params also counts as invalid here, since it becomes the request body directly.
    	if ((context == null || TextUtils.isEmpty(url) || params == null) && listener != null) {
    		listener.onRequestFailed(-1, "unavailable params!");
    		return;
    	}

    	if (Tools.isNetworkAvailable(context) == false && listener != null) {
    		listener.onRequestFailed(-1, "no network!");
    		return;
    	}

    	if (mAsyncHttpClient == null) {
    		mAsyncHttpClient = new OkHttpClient();
    	}

		RequestBody body = RequestBody.create(JSON, params);
		// No "v" header and no added fields; the params string is posted as given, with the JSON
		// media type.
		Request request = new Request.Builder().url(url).post(body).build();
		mAsyncHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				if (listener != null) {
					listener.onRequestFailed(-1, e.getMessage());
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {
					String result = response.body().string();
					if (listener != null) {
						listener.onRequestSuccess(result);
					}
				}
				else {
					if (listener != null) {
						// Unlike the other two methods, the failure text here is
						// response.toString() rather than the status message.
						listener.onRequestFailed(response.code(), response.toString());
					}
					response.close();
				}
			}
		});
    }
    
    public static void makeHttpGetRequestWithoutEncry(final Context context, final String url, final NetWorkListener listener) {
    	// Both checks return early; with a null listener the caller just gets no report.
    	if (context == null || TextUtils.isEmpty(url)) {
    		if (listener != null) {
    			listener.onRequestFailed(-1, "unavailable url!");
    		}
    		return;
    	}

    	if (Tools.isNetworkAvailable(context) == false) {
    		if (listener != null) {
    			listener.onRequestFailed(-1, "no network!");
    		}
    		return;
    	}

    	if (mAsyncHttpClient == null) {
    		mAsyncHttpClient = new OkHttpClient();
    	}

		// A plain GET with default headers; any parameters must already be in the URL.
		Request request = new Request.Builder().url(url).build();
		mAsyncHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				if (listener != null) {
					listener.onRequestFailed(-1, e.getMessage());
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {
					String result = response.body().string();
					if (listener != null) {
						listener.onRequestSuccess(result);
					}
				}
				else {
					if (listener != null) {
						listener.onRequestFailed(response.code(), response.message());
					}
					response.close();
				}
			}
		});
    }
}
