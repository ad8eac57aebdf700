/*
 * Provides static helpers for REST endpoint URLs and byte Range headers, plus two ways to run a
 * Retrofit call. enqueue runs the call in the background and reports the outcome to a callback;
 * the single-argument execute blocks and either returns the body or throws. Both parse failed
 * responses as ErrorDetails JSON through services.gson, so that Gson must be set before any error
 * response arrives.
 */
package rest;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.valtalix.everest.sdk.os3.OS3Exception;

import java.io.File;
import java.io.IOException;

import retrofit2.Call;

import retrofit2.Callback;

import ble.api.BleOperations;

import error.ErrorDetails;

import logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Base for REST clients: builds endpoint URLs and turns Call results into callbacks or
 * OS3Exception.
 */
public abstract class PathBuilder {

	public final AppComponent services;

	public PathBuilder(AppComponent net) {
		this.services = net;
	}

	/**
	 * Returns the header value, or null for no header. For example, start 0 and end 499 give
	 * "bytes=0-499". A null bound, or 0 for both bounds, gives null.
	 */
	public static String rangeHeader(Long start, Long end) {
		if (start == null || end == null || (start == 0 && end == 0)) {
			return null;
		} else {
			return String.format("bytes=%s-%s", start, end);
		}
	}

	/**
	 * Appends "api/2.6/rest" and then each segment to the base URL. For example, segments "files"
	 * and "/a/b" yield the base followed by api/2.6/rest/files/a/b. Null or empty segments are
	 * skipped. Segments are treated as already encoded and are split on "/". A base URL that
	 * HttpUrl.parse rejects makes parse return null, so the chained call fails.
	 */
	public static String buildUrl(String baseUrl, String... pathSegments) {

		HttpUrl.Builder builder = HttpUrl
						.parse(baseUrl)
						.newBuilder()
						.addEncodedPathSegments("api/2.6/rest");
		if (pathSegments.length > 0) {
			for (String path : pathSegments) {
				if (path != null && !path.isEmpty()) {
					if (path.startsWith(File.separator)) path = path.substring(1);
					builder.addEncodedPathSegments(path);
				}
			}
		}

		return builder.toString();
	}

	/* buildUrl and rangeHeader under the other names callers use. */

	public static String build(String baseUrl, String... pathSegments) {
		return buildUrl(baseUrl, pathSegments);
	}

	public static String buildPath(String baseUrl, String... pathSegments) {
		return buildUrl(baseUrl, pathSegments);
	}

	public static String join(String baseUrl, String... pathSegments) {
		return buildUrl(baseUrl, pathSegments);
	}

	public static String buildRange(Long start, Long end) {
		return rangeHeader(start, end);
	}

	/**
	 * Reports exactly one outcome per call. onSuccess receives the body of a 2xx response.
	 * onFailure receives transport errors unchanged, and every other response as an OS3Exception.
	 */
	public final <T> void enqueue(Call<T> call, final BleOperations.Callback<T> callback) {
		call.enqueue(new Callback<T>() {
			@Override
			public void onFailure(Call<T> call, Throwable err) {
				Logger.logger.error(
								"onFailure : " + call.request().method() + "::" + call.request().url() + ":" + err.getMessage());
				callback.onFailure(err);
			}

			@Override
			public void onResponse(Call<T> call, retrofit2.Response<T> response) {
				if (response.raw().isSuccessful()) {
					callback.onSuccess(response.body());
				} else {
					ResponseBody errorBody = response.errorBody();
					if (errorBody != null) {
						try {
							Logger.logger.error(
											"onResponse : End Path - " + response.raw().request().url().uri().getRawPath()
							);
						} catch (Exception e) {
							Logger.logger.error("Exception printing error response" + e);
						}
						try {
							// The body stream can be read only once, so its text is kept for both
							// logging and parsing.
							String errorResponse = errorBody.string();
							Logger.logger.error(
											"onResponse : errorBody - " + errorResponse
							);
							if (!TextUtils.isEmpty(errorResponse)) {
								try {
									ErrorDetails error = services.gson.fromJson(errorResponse, ErrorDetails.class);
									callback.onFailure(new OS3Exception(error));
								} catch (JsonSyntaxException e) {
									Logger.logger.error(
													"JsonSyntaxException : " + call.request().method() + ":" + call.request().url().uri().getRawPath() + ":" + e.getMessage());
									callback.onFailure(new OS3Exception("Request failed!"));
								}
								// Returning here stops the generic failure below from being sent
								// as a second callback.
								return;
							}
							callback.onFailure(new OS3Exception("Request failed!"));
						} catch (IOException exception) {
							exception.printStackTrace();
							callback.onFailure(new OS3Exception("Request failed!"));
						}
					} else {
						callback.onFailure(new OS3Exception("Request failed!"));
					}
				}
			}
		});
	}

	/**
	 * enqueue under the form some callers use: the result arrives through the callback, and
	 * nothing is thrown here.
	 */
	public final <T> void execute(Call<T> call, BleOperations.Callback<T> callback) throws OS3Exception {
		enqueue(call, callback);
	}

	/**
	 * Runs the call on the calling thread. A 2xx response returns its body, which may be null. Any
	 * other response throws an OS3Exception, carrying the parsed ErrorDetails as status when there
	 * is one. I/O errors are rethrown with the details marked as network not reachable.
	 */
	public final <T> T execute(Call<T> apiCall) throws OS3Exception {
		try {
			retrofit2.Response<T> apiResponse = apiCall.execute();
			Response response = apiResponse.raw();
			if (response.isSuccessful()) {
				return apiResponse.body();
			} else {
				ResponseBody errorBody = apiResponse.errorBody();
				if (errorBody == null) {
					throw new OS3Exception("Request failed!");
				}
				String errorResponse = errorBody.string();
				Logger.logger.error(
								response.request().method() + ":" + response.request().url() + ":" + errorResponse);
				ErrorDetails error = services.gson.fromJson(errorResponse, ErrorDetails.class);
				// Gson returns null for an empty body, which leads to the generic message.
				if (error != null) {
					OS3Exception os3Exception = new OS3Exception(error.getErrorMessage(), 0);
					os3Exception.status = error;
					throw os3Exception;
				} else {
					throw new OS3Exception("Request failed!");
				}

			}
		} catch (IOException exception) {
			Logger.logger.error(apiCall.request().method() + ":" + apiCall.request().url() + ":" + exception.getMessage() + ": " + exception.getClass());
			ErrorDetails error = new ErrorDetails();
			error.setNetworkNotReachable();
			error.setErrorMessage(exception.getMessage());
			OS3Exception os3Exception = new OS3Exception(error.getErrorMessage(), 0);
			os3Exception.status = error;
			throw os3Exception;
		} catch (JsonSyntaxException e) {
			Logger.logger.error(
							"JsonSyntaxException : " + apiCall.request().method() + ":" + apiCall.request().url() + ":" + e.getMessage());
			throw new OS3Exception("Request failed!");
		}

	}
}
