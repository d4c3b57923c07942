package org.zenvavo.mobeedo.android.util;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.HttpClients;

/**
 * One shared Apache HttpClient for the app's plain HTTP requests.
 */
public class HttpManager {

	private static final HttpClient client = HttpClients.createDefault();

	public static HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}
}
