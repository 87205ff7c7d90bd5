/*
 * Posts one form-encoded request per call to a single endpoint and keeps the raw XML reply in
 * data. It reads the first result element's flag and msg into a result code: 1 when flag is "1",
 * -1 for any other reply, and -999 when no reply arrived. Callers then read getData or getMsg,
 * which hold the values from the last call.
 */
package com.jaldalia.djcustomer.datafromnet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaldalia.djcustomer.xmlparser.DJXmlParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.InputSource;

/**
 * 调用代驾接口：返回1成功，-1服务器返回失败，-999没有得到服务器的应答
 */
public class CustomerDataFromNet {

	private static final String SERVER_URL = "http://service.example/mobile/android/daijia/interface";

	private String data;
	private String msg;

	/**
	 * For example, method "complain" with tel 13812345678 and content " " posts
	 * "method=complain&tel=13812345678&content=+", because URLEncoder turns a space into a plus.
	 * The order of the params follows HashMap iteration, and a null value is sent as an empty
	 * string.
	 */
	public int loadDataFromServer(String method, HashMap<String, String> params) {
		try {
			StringBuilder body = new StringBuilder("method=").append(URLEncoder.encode(method, "UTF-8"));
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String value = entry.getValue() == null ? "" : entry.getValue();
				body.append('&').append(URLEncoder.encode(entry.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(SERVER_URL).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Enabling output makes HttpURLConnection send a POST.
			conn.setDoOutput(true);
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			// getInputStream throws on an HTTP error status, so such replies also end as -999.
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			data = bos.toString("UTF-8");
		} catch (Exception e) {
			data = null;
			msg = "网络异常";
			return -999;
		}
		// Parse errors are swallowed by DJXmlParser, so an unreadable reply yields an empty list,
		// which gives -1 with msg null.
		List<HashMap<String, String>> result = DJXmlParser.parseItems(new InputSource(new StringReader(data)), "result");
		msg = result.isEmpty() ? null : result.get(0).get("msg");
		return !result.isEmpty() && "1".equals(result.get(0).get("flag")) ? 1 : -1;
	}

	/** 服务器返回的xml */
	public String getData() {
		return data;
	}

	/** 服务器返回的提示信息 */
	public String getMsg() {
		return msg;
	}

	/**
	 * False when there is no active network at all, as well as when the active one is not
	 * connected.
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
