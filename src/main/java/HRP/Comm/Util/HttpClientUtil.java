/*
 * Sends HTTP and HTTPS GET and POST requests through Apache HttpClient and returns the response
 * body decoded as UTF-8 text. The public doGet, doPost and doPostSSL overloads fill in defaults
 * (an empty parameter map, the 50000 ms MAX_TIMEOUT), build the request, apply per-request
 * timeouts through setConfig and hand it to sendSynchroHttp or sendAsyncHttp. Every send path
 * shown builds its own client for the call and closes it afterwards. doPostSSL loads client and
 * trust key stores named by an SslPostConfig, while doPostHttps and doGetHttps use registerSSL,
 * whose trust manager defers to the JVM's default trust store. A 500 response comes back as its
 * body behind a fixed message prefix.
 */
package HRP.Comm.Util;

import HRP.Comm.SystemResource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.ConnectionConfig;
import org.apache.http.config.SocketConfig;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.impl.nio.client.HttpAsyncClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.util.EntityUtils;

public class HttpClientUtil {
	/**
	 * Chosen by callers from the URL scheme; createHttpClient installs a certificate-based socket
	 * factory only for Type_Https together with a non-null SslPostConfig.
	 */
	public static enum HttpType {
		Type_Http, Type_Https
	};

	/**
	 * Sized once by the static block below: 100 connections in total, and the per-route limit is
	 * set to that same 100, so one host may use the whole pool.
	 */
	private static PoolingHttpClientConnectionManager connMgr; 
	/**
	 * Milliseconds, so 50 seconds; the default for every overload without a timeOut argument, and
	 * also the fixed socket timeout that createHttpClient applies whatever timeOut a caller
	 * passes.
	 */
	private static final int MAX_TIMEOUT = 50000; 
	/**
	 * Used for URL-encoding query parameters, for encoding form and JSON bodies, and for decoding
	 * every response body.
	 */
	private static final String charSet = "utf-8";
	static { 
		connMgr = new PoolingHttpClientConnectionManager(); 
		connMgr.setMaxTotal(100); 
		connMgr.setDefaultMaxPerRoute(connMgr.getMaxTotal()); 
		} 
		
	/**
	 * An empty map makes getGetParam return "", so the URL is sent unchanged.
	 */
	public static String doGet(String url, boolean isAsyncReq) throws Exception {
		return doGet(url, new HashMap<String, Object>(), isAsyncReq);
	}

	public static String doGet(String url, Map<String, Object> params, boolean isAsyncReq) throws Exception {
		return doGet(url, params, isAsyncReq, MAX_TIMEOUT);
	}

	public static String doGet(String url, Map<String, Object> params, boolean isAsyncReq, int timeOut)
			throws Exception {
		String apiUrl = url;
		String param = HttpClientUtil.getGetParam(params);
		apiUrl += param;
		String result = null;
		HttpGet httpGet = new HttpGet(apiUrl);
		HttpClientUtil.setConfig(timeOut, httpGet);
		HttpType httptype = HttpType.Type_Http;
		// The scheme test ignores case; any other URL, including one with no scheme, is treated as
		// plain HTTP. Without an SslPostConfig an HTTPS URL still goes through the builder's
		// default socket factory.
		if(url.toLowerCase().startsWith("https://")){
			httptype = HttpType.Type_Https;
		}
		// The async path propagates exceptions to the caller; the sync path logs them and returns
		// whatever result held, usually null.
		if (isAsyncReq) {
			result = HttpClientUtil.sendAsyncHttp(httpGet,httptype);
		} else {
			result = HttpClientUtil.sendSynchroHttp(httpGet,httptype);
		}
		return result;
	}

	/**
	 * http Post 请求
	 * 
	 * @param apiUrl
	 * @param isAsyncReq
	 * @return
	 * @throws Exception
	 */
	public static String doPost(String apiUrl,boolean isAsyncReq) throws Exception {
		// An empty map produces an empty form body, so the POST carries no parameters.
		return doPost(apiUrl, new HashMap<String, Object>(), isAsyncReq);
	}

	/**
	 * http Post 请求
	 * 
	 * @param apiUrl
	 * @param params
	 * @param isAsyncReq
	 * @return
	 * @throws Exception
	 */
	public static String doPost(String apiUrl, Map<String, Object> params, boolean isAsyncReq)
			throws Exception {
		return doPost(apiUrl, params, isAsyncReq, MAX_TIMEOUT);
	}

	/**
	 * 带参数的http Post 请求
	 * 
	 * @param apiUrl
	 * @param params
	 * @param isAsyncReq
	 * @param timeOut
	 * @return
	 * @throws Exception
	 */
	public static String doPost(String apiUrl, Map<String, Object> params, boolean isAsyncReq, int timeOut)
			throws Exception {
		HLogger.info("HttpClientUtil Function doPost Begin");
		String result = null;
		HttpPost httpPost = new HttpPost(apiUrl);
		HttpClientUtil.setConfig(timeOut, httpPost);
		// getPostParam calls toString on each value, so a null value in params throws
		// NullPointerException here, before anything is sent.
		List<NameValuePair> pairList = HttpClientUtil.getPostParam(params);
		// Sent as an application/x-www-form-urlencoded body with names and values encoded in
		// UTF-8.
		httpPost.setEntity(new UrlEncodedFormEntity(pairList, Charset.forName(HttpClientUtil.charSet)));
		HttpType httptype = HttpType.Type_Http;
		if(apiUrl.toLowerCase().startsWith("https://")){
			httptype = HttpType.Type_Https;
		}
		if (isAsyncReq) {
			result = HttpClientUtil.sendAsyncHttp(httpPost,httptype);
		} else {
			result = HttpClientUtil.sendSynchroHttp(httpPost,httptype);
		}
		HLogger.info("HttpClientUtil Function doPost End");
		return result;
	}

	/**
	 * http Post 请求 Json 格式的字符串参数
	 * 
	 * @param apiUrl
	 * @param json
	 * @param isAsyncReq
	 * @return
	 * @throws Exception
	 */
	public static String doPost(String apiUrl, String json, boolean isAsyncReq) throws Exception {
		return doPost(apiUrl, json, isAsyncReq,MAX_TIMEOUT);
	}

	/**
	 * http Post 请求 Json 格式的字符串参数
	 * 
	 * @param apiUrl
	 * @param json
	 * @param isAsyncReq
	 * @return
	 * @throws Exception
	 */
	public static String doPost(String apiUrl, String json, boolean isAsyncReq,int timeOut) throws Exception {
		String result = null;
		HttpPost httpPost = new HttpPost(apiUrl);
		HttpClientUtil.setConfig(timeOut, httpPost);
		// A null json throws NullPointerException. The constructor encodes the text as UTF-8 and
		// sets a text/plain type, which the setContentType call two lines below replaces with
		// application/json.
		StringEntity stringEntity = new StringEntity(json.toString(), charSet);
		stringEntity.setContentEncoding(HttpClientUtil.charSet);
		stringEntity.setContentType("application/json");
		httpPost.setEntity(stringEntity);
		HttpType httptype = HttpType.Type_Http;
		if(apiUrl.toLowerCase().startsWith("https://")){
			httptype = HttpType.Type_Https;
		}
		if (isAsyncReq) {
			result = HttpClientUtil.sendAsyncHttp(httpPost,httptype);
		} else {
			result = HttpClientUtil.sendSynchroHttp(httpPost,httptype);
		}
		return result;
	}

	/**
	 * 带证书配置的 SSL Post 请求
	 * 
	 * @param apiUrl
	 * @param params
	 * @param config
	 *            SslPostConfig
	 * @return
	 * @throws Exception
	 */
	public static String doPostSSL(String apiUrl, Map<String, Object> params, SslPostConfig config) throws Exception {
		// Unlike doPost, this family never looks at the URL scheme and never goes asynchronous: it
		// always sends synchronously with Type_Https and the given config.
		return doPostSSL(apiUrl, params, MAX_TIMEOUT, config);
	}

	/**
	 * 带证书配置的 SSL Post 请求
	 * 
	 * @param apiUrl
	 * @param params
	 * @param timeOut
	 * @param config
	 * @return
	 * @throws Exception
	 */
	public static String doPostSSL(String apiUrl, Map<String, Object> params, int timeOut, SslPostConfig config)
			throws Exception {
		HttpPost httpPost = new HttpPost(apiUrl);
		String result = null;
		HttpClientUtil.setConfig(timeOut, httpPost);
		List<NameValuePair> pairList = HttpClientUtil.getPostParam(params);
		httpPost.setEntity(new UrlEncodedFormEntity(pairList, Charset.forName(HttpClientUtil.charSet)));
		// Passing config makes createHttpClient build the socket factory from the key and trust
		// stores that config names.
		result = HttpClientUtil.sendSynchroHttp(httpPost,HttpType.Type_Https, config);
		return result;
	}
	/**
	 * 带证书配置的 SSL Post 请求 非表单格式提交
	 * 
	 * @param apiUrl
	 * @param json
	 * @param config
	 *            SslPostConfig
	 * @return
	 * @throws Exception
	 */
	public static String doPostSSL(String apiUrl, Object json, SslPostConfig config) throws Exception {
		// Any object is accepted; its toString() becomes the JSON body, so a Map would be sent as
		// Java's map text, not as JSON.
		return doPostSSL(apiUrl, json, MAX_TIMEOUT, config);
	}

	/**
	 * 带证书配置的 SSL Post 请求 非表单格式提交
	 * 
	 * @param apiUrl
	 * @param json
	 * @param timeOut
	 * @param config
	 * @return
	 * @throws Exception
	 */
	public static String doPostSSL(String apiUrl, Object json, int timeOut, SslPostConfig config)
			throws Exception {
		HttpPost httpPost = new HttpPost(apiUrl);
		String result = null;
		HttpClientUtil.setConfig(timeOut, httpPost);
		StringEntity stringEntity = new StringEntity(json.toString(), charSet);
		stringEntity.setContentEncoding(HttpClientUtil.charSet);
		stringEntity.setContentType("application/json");
		httpPost.setEntity(stringEntity);
		result = HttpClientUtil.sendSynchroHttp(httpPost,HttpType.Type_Https, config);
		return result;
	}

	/**
	 * 创建一个Http/Https访问客户端
	 * 
	 * @param httpType
	 * @see HttpType
	 * 
	 * @return
	 * @throws Exception 
	 */
	private static CloseableHttpClient createHttpClient(HttpType httpType, SslPostConfig config) throws Exception {
		HLogger.info("HttpClientUtil Function createHttpClient Begin");
		CloseableHttpClient httpClient = null;
		HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();
		// 创建支持Http/Https的通用客户端对象
		if (httpType == HttpType.Type_Https && config != null) {
			httpClientBuilder
					.setSSLSocketFactory(HttpClientUtil.createSSLConnSocketFactory(config)).build();
		}
		// 设置连接缓冲区大小
		ConnectionConfig.Builder configBuilder = ConnectionConfig.custom();
		// 20 * 1024 = 20480 bytes of buffer per connection.
		int bufferSize = 20 * 1024;
		// 20K
		configBuilder.setBufferSize(bufferSize);
		httpClientBuilder.setDefaultConnectionConfig(configBuilder.build());
		// 设置超时/接收时间(毫秒)
		SocketConfig.Builder socketConfigBuilder = SocketConfig.custom();
		// Client-wide socket read timeout fixed at MAX_TIMEOUT; the per-request timeOut reaches
		// the request only through setConfig.
		socketConfigBuilder.setSoTimeout(HttpClientUtil.MAX_TIMEOUT);
		httpClientBuilder.setDefaultSocketConfig(socketConfigBuilder.build());
		httpClient = httpClientBuilder.build();
		HLogger.info("HttpClientUtil Function createHttpClient End");
		return httpClient;
	}

	/**
	 * 发送同步请求
	 * 
	 * @param httpRequestBase
	 * @return
	 */
	private static String sendSynchroHttp(HttpRequestBase httpRequestBase, HttpType httptype, SslPostConfig config) throws Exception {
		// Fails before any network I/O if the certificate or password files named by config cannot
		// be opened or loaded.
		CloseableHttpClient httpClient = HttpClientUtil.createHttpClient(httptype, config);
		return sendSynchroHttp(httpRequestBase, httptype, httpClient);
	}
	private static String sendSynchroHttp(HttpRequestBase httpRequestBase, HttpType httptype) throws Exception {
		// A null config means no custom socket factory, so HTTPS relies on the builder's default
		// settings.
		CloseableHttpClient httpClient = HttpClientUtil.createHttpClient(httptype, null);
		return sendSynchroHttp(httpRequestBase, httptype, httpClient);
	}
	/**
	 * Executes the request, reads the whole body as UTF-8 text, then closes both the response and
	 * the client. Any exception inside the try is logged by message only and swallowed, so the
	 * caller gets null, or only the 500 prefix if reading the body failed after it was set.
	 */
	private static String sendSynchroHttp(HttpRequestBase httpRequestBase, HttpType httptype, CloseableHttpClient httpClient)
			throws Exception {
		HLogger.info("HttpClientUtil Function sendSynchroHttp Begin");
		String result = null;
		CloseableHttpResponse response = null;
		try {
			// 执行请求
			response = httpClient.execute(httpRequestBase);
			response.addHeader("Access-Control-Allow-Methods", "POST, GET, OPTIONS");
			response.addHeader("Access-Control-Allow-Headers", "Content-Type, Authorization, Accept,X-Requested-With");
			HttpEntity entity = response.getEntity();
			// A response with no entity, such as a 204, returns null; the finally block still
			// closes the response and the client.
			if (entity == null) {
				return null;
			}
			// Only 500 is treated specially. A 404 body, for example, is returned just as a 200
			// body would be, so callers cannot tell the status from the result.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(entity, charSet);
			} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
				result = "系统异常";
				result += EntityUtils.toString(entity, charSet);
			} else {
				result = EntityUtils.toString(entity, charSet);
			}

			// toString above has already read the stream, so this call only makes sure the entity
			// is fully consumed before the response is closed.
			EntityUtils.consume(response.getEntity());
		} catch (Exception e) {
			HLogger.error("发送同步的http或https协议请求异常" + e.getMessage());
		}

		finally {
			// 关闭流
			if (response != null) {
				response.close();
			}
			// Closing the client shuts down its connections, so no connection is reused between
			// calls.
			httpClient.close();

		}
		HLogger.info("HttpClientUtil Function sendSynchroHttp End");
		return result;
	}

	/**
	 * 发送异步请求
	 * 
	 * @param httpRequestBase
	 * @return
	 */
	public static String sendAsyncHttp(HttpRequestBase httpRequestBase,HttpType httptype) throws Exception {
		CloseableHttpAsyncClient httpclient = HttpAsyncClients.createDefault();
		HttpResponse response = null;
		String result = null;
		try {
			// The client's I/O reactor must be started before execute, otherwise the request
			// cannot run.
			httpclient.start();
			// The null callback means the result is read only through the returned Future.
			Future<HttpResponse> future = httpclient.execute(httpRequestBase, null);
			response = future.get();
			HttpEntity entity = response.getEntity();
			if (entity == null) {
				return null;
			}
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(entity, charSet);
			} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
				// This prefix ends with two spaces, unlike the one used by the synchronous paths.
				result = "系统异常  ";
				result += EntityUtils.toString(entity, charSet);
			} else {
				result = EntityUtils.toString(entity, charSet);
			}

			EntityUtils.consume(response.getEntity());

		} finally {
			// 关闭客户端
			httpclient.close();
		}
		return result;
	}

	/**
	 * 拼接参数并追加到 Url 上
	 * 
	 * @return
	 */
	public static String getGetParam(Map<String, Object> params) throws UnsupportedEncodingException {
		if (params == null) {
			return "";
		}
		StringBuffer param = new StringBuffer();
		int i = 0;
		for (String key : params.keySet()) {
			// The counter puts '?' before the first pair only and '&' before each later one.
			if (i == 0)
				param.append("?");
			else
				param.append("&");
			param.append(URLEncoder.encode(key, charSet)).append("=").append(URLEncoder.encode(String.valueOf(params.get(key)), charSet));
			i++;
		}
		return param.toString();
	}

	/**
	 * Returns an empty list for null, so the caller still sends an empty form. Values are left raw
	 * here; UrlEncodedFormEntity encodes them later. A null value throws NullPointerException on
	 * toString.
	 */
	public static List<NameValuePair> getPostParam(Map<String, Object> params) {
		if (params == null) {
			return new ArrayList<NameValuePair>();
		}

		List<NameValuePair> pairList = new ArrayList<NameValuePair>(params.size());

		for (Map.Entry<String, Object> entry : params.entrySet()) {

			NameValuePair pair = new BasicNameValuePair(entry.getKey(), entry.getValue().toString());
			pairList.add(pair);

		}
		return pairList;
	}

	/**
	 * 创建SSL安全连接
	 * 
	 * @return
	 * @throws Exception
	 */
	private static SSLConnectionSocketFactory createSSLConnSocketFactory() throws Exception {
		HLogger.info("HttpClientUtil Function createSSLConnSocketFactory Begin");
		SSLConnectionSocketFactory sslConnectionSocketFactory = null;
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		KeyStore trustStore = KeyStore.getInstance("JKS");
		// 千万不要写成WEB-INF/lib
		String basePath = "/WEB-INF/resources/certificates/";
		// Certificate and password files are all looked up in this directory under the application
		// path.
		String certificatePath = SystemResource.GetAppPath() + basePath;
		HLogger.info("需要加载的https证书地址：" + certificatePath);
		String keyStorePassword = null;
		FileInputStream keystream = new FileInputStream(certificatePath + "person-terminal-client.p12");
		FileInputStream truststream = new FileInputStream(certificatePath + "kyee-terminal-truststore.jks");
		FileInputStream keyStorePwd_fis = new FileInputStream(certificatePath + "person-terminal-client.pass");
		FileInputStream trustStorePwd_fis = new FileInputStream(certificatePath + "kyee-terminal-truststore.pass");
		keyStorePassword = FileUtil.readResourceAsText(keyStorePwd_fis);
		String trustKeyStorePassword = FileUtil.readResourceAsText(trustStorePwd_fis);
		try {
			// The client store is loaded first, then the trust store; both key store streams are
			// closed in the finally block even if loading fails.
			keyStore.load(keystream, keyStorePassword.toCharArray());
			trustStore.load(truststream, trustKeyStorePassword.toCharArray());
		} finally {
			keystream.close();
			truststream.close();
		}

		// The key store password also unlocks the private keys, and a null trust strategy means
		// only certificates in the trust store are trusted.
		SSLContext sslContext = org.apache.http.ssl.SSLContextBuilder.create()
				.loadKeyMaterial(keyStore, keyStorePassword.toCharArray())
				.loadTrustMaterial(trustStore, null).build();

		// 对于目服务器中有自签名证书（须已导入信任库） 及 二进制证书的话，只需要传递SSLContext对象和主机验证对象
		sslConnectionSocketFactory = new SSLConnectionSocketFactory(sslContext, new String[] { "TLSv1.2" }, null,
				SSLConnectionSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);

		new SSLConnectionSocketFactory(sslContext);
		HLogger.info("HttpClientUtil Function createSSLConnSocketFactory End");
		return sslConnectionSocketFactory;
	}

	/**
	 * 创建SSL安全连接
	 * 
	 * @param config
	 *            请求配置
	 * 
	 * @return
	 * @throws Exception
	 */
	private static SSLConnectionSocketFactory createSSLConnSocketFactory(SslPostConfig config) throws Exception {
		HLogger.info("HttpClientUtil Function createSSLConnSocketFactory Begin");
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		KeyStore trustStore = KeyStore.getInstance("JKS");
		// 千万不要写成WEB-INF/lib
		String basePath = "/WEB-INF/resources/certificates/";
		String certificatePath = SystemResource.GetAppPath() + basePath;
		HLogger.info("需要加载的https证书地址：" + certificatePath);
		String keyStorePassword = null;

		FileInputStream keystream = new FileInputStream(certificatePath + config.getP12Path());
		FileInputStream truststream = new FileInputStream(certificatePath + config.getJksPath());

		FileInputStream keyStorePwd_fis = new FileInputStream(certificatePath + config.getP12PasswordPath());
		FileInputStream trustStorePwd_fis = new FileInputStream(certificatePath + config.getJksPasswordPath());

		keyStorePassword = FileUtil.readResourceAsText(keyStorePwd_fis);
		String trustKeyStorePassword = FileUtil.readResourceAsText(trustStorePwd_fis);
		try {
			// Both passwords are used exactly as read from their files, so any extra characters in
			// a password file become part of the password.
			keyStore.load(keystream, keyStorePassword.toCharArray());
			trustStore.load(truststream, trustKeyStorePassword.toCharArray());
		} finally {
			keystream.close();
			truststream.close();
		}

		SSLContext sslContext = org.apache.http.ssl.SSLContextBuilder.create()
				.loadKeyMaterial(keyStore, keyStorePassword.toCharArray())
				.loadTrustMaterial(trustStore, null).build();
		// 对于目服务器中有自签名证书（须已导入信任库） 及 二进制证书的话，只需要传递SSLContext对象和主机验证对象
		SSLConnectionSocketFactory sslConnectionSocketFactory = new SSLConnectionSocketFactory(sslContext,
				new String[] { "TLSv1.2" }, null,
				SSLConnectionSocketFactory.getDefaultHostnameVerifier());
		HLogger.info("HttpClientUtil Function createSSLConnSocketFactory End");
		return sslConnectionSocketFactory;
	}

	/**
	 * 初始化httpMethod
	 * 
	 * @param type
	 *            类型
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static HttpRequestBase initHttpMethod(String type, String url) throws Exception {
		HttpRequestBase httpRequestBase = null;
		if ("GET".equals(type)) {
			httpRequestBase = new HttpGet();
		} else if ("PUT".equals(type)) {
			httpRequestBase = new HttpPut();
		} else if ("DELETE".equals(type)) {
			httpRequestBase = new HttpDelete();
		} else if ("OPTIONS".equals(type)) {
			httpRequestBase = new HttpOptions();
		} else {
			httpRequestBase = new HttpPost();
		}
		if (!DotNetToJavaStringHelper.isNullOrEmpty(url)) {
			httpRequestBase.setURI(new URI(url));
		}
		return httpRequestBase;
	}
	
	public static String doPostHttps(String apiUrl,Object obj) throws Exception {
		return doPostHttps(apiUrl, obj,MAX_TIMEOUT);
	}
	
	/**
	 * Each call gets a fresh client from registerSSL("TLS"), so the server chain is validated
	 * against the JVM's default trust store. A String becomes a JSON body and a HashMap a form
	 * body; every failure inside the try, including a null obj or a rejected type, surfaces as the
	 * same generic exception.
	 */
	public static String doPostHttps(String apiUrl,Object obj,int timeOut) throws Exception {
		CloseableHttpClient httpClient = null;
		httpClient = registerSSL("TLS");
		CloseableHttpResponse response = null;
		String result = null;
		try {
			HttpPost httpPost = new HttpPost(apiUrl);
			HttpClientUtil.setConfig(timeOut, httpPost);
			if("java.lang.String".equals(obj.getClass().getName())){
				StringEntity stringEntity = new StringEntity(obj.toString(), charSet);
				stringEntity.setContentEncoding(HttpClientUtil.charSet);
				stringEntity.setContentType("application/json");
				httpPost.setEntity(stringEntity);
			}else{
				// The test compares the runtime class name exactly, so subclasses and other Map
				// types such as LinkedHashMap or TreeMap are rejected.
				if(!"java.util.HashMap".equals(obj.getClass().getName()) && !"java.util.Map".equals(obj.getClass().getName())){
					throw new Exception("参数输入不正确!");
				}
				// The unchecked cast relies on the class check just above.
				List<NameValuePair> pairList = HttpClientUtil.getPostParam((Map<String, Object>)obj);
				httpPost.setEntity(new UrlEncodedFormEntity(pairList, Charset.forName(HttpClientUtil.charSet)));
			}
			
			response = httpClient.execute(httpPost);
			response.addHeader("Access-Control-Allow-Methods", "POST, GET, OPTIONS");
			response.addHeader("Access-Control-Allow-Headers", "Content-Type, Authorization, Accept,X-Requested-With");
			HttpEntity entity = response.getEntity();
			if (entity == null) {
				return null;
			}
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(entity, charSet);
			} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
				result = "系统异常";
				result += EntityUtils.toString(entity, charSet);
			} else {
				result = EntityUtils.toString(entity, charSet);
			}

			EntityUtils.consume(response.getEntity());
		} catch (Exception e) {
			//发送异常
			throw new Exception("请求异常!");
		}

		finally {
			// 关闭流
			try {
				if (response != null) {
					response.close();
				}
				httpClient.close();
			} catch (IOException e) {
				//关闭失败
				throw new Exception("关闭异常!");
			}

		}
		return result;
	}
	
	public static String doGetHttps(String apiUrl,Map<String, Object> params) throws Exception {
		return doGetHttps(apiUrl, params,MAX_TIMEOUT);
	}
	
	/**
	 * Builds the query with getGetParam and sends over a client from registerSSL. Unlike
	 * doPostHttps, failures during execution are printed and swallowed, so the caller gets null
	 * rather than an exception.
	 */
	public static String doGetHttps(String apiUrl,Map<String, Object> params,int timeOut) throws Exception {
		CloseableHttpClient httpClient = null;
		httpClient = registerSSL("TLS");
		// A null or empty map leaves apiUrl unchanged.
		String param = HttpClientUtil.getGetParam(params);
		apiUrl += param;
		String result = null;
		HttpGet httpGet = new HttpGet(apiUrl);
		HttpClientUtil.setConfig(timeOut, httpGet);
		CloseableHttpResponse response = null;
		try {
			response = httpClient.execute(httpGet);
			response.addHeader("Access-Control-Allow-Methods", "POST, GET, OPTIONS");
			response.addHeader("Access-Control-Allow-Headers", "Content-Type, Authorization, Accept,X-Requested-With");
			HttpEntity entity = response.getEntity();
			if (entity == null) {
				return null;
			}
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(entity, charSet);
			} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
				result = "系统异常";
				result += EntityUtils.toString(entity, charSet);
			} else {
				result = EntityUtils.toString(entity, charSet);
			}

			EntityUtils.consume(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			// 关闭流
			if (response != null) {
				response.close();
			}
			httpClient.close();

		}
		return result;
	}
	/**
	 * Builds a client whose SSL context, created for the given protocol name, uses the trust
	 * manager below and no client key material. Any protocol name unknown to the JVM is reported
	 * as a generic exception.
	 */
	public static CloseableHttpClient registerSSL(String protocol) throws Exception {
		CloseableHttpClient httpclient = HttpClients.createDefault();
		X509TrustManager tm;
		SSLContext ctx=null;
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Initialising with a null KeyStore loads the JVM's default trust store.
		tmf.init((KeyStore) null);
		// Takes the first manager the factory returns as the X509 one that does the real chain
		// validation.
		final X509TrustManager defaultTm = (X509TrustManager) tmf.getTrustManagers()[0];
		try {
			ctx = SSLContext.getInstance(protocol);
		} catch (NoSuchAlgorithmException e) {
			throw new Exception("初始化Https ");
		}
		 tm= new X509TrustManager() {
		         public void checkClientTrusted(X509Certificate[] chain,String authType)
		         {
		       
		         }

		         // Rejects an empty chain, an empty auth type, and a chain with no certificate
		         // carrying a subject principal, then hands the chain to the default trust
		         // manager, which throws if it does not lead to a trusted issuer.
		         public void checkServerTrusted(X509Certificate[] chain,String authType) throws CertificateException
		         {
		              if(chain == null || chain.length == 0){
                          HLogger.error("零长度证书链!");
		            	  throw new CertificateException("零长度证书链!");
		              }
		              if(authType == null || authType.length() == 0){
		            	  HLogger.error("零长度认证类型!");
		            	  throw new CertificateException("零长度认证类型!");
		              }
		              boolean br = false;
		              Principal principal = null;
		              // Stops at the first certificate that has a subject principal; one such
		              // certificate is enough to pass this check.
		              for(X509Certificate certificate:chain){
		            	  principal = certificate.getSubjectX500Principal();
		            	  if(principal != null){
		            		  br = true;
		            		  break;
		            	  }
		              }
		              if(!br){
		            	  HLogger.error("服务端证书验证失败!");
		            	  throw new CertificateException("服务端证书验证失败!");
		              }
		              // 证书链须由JVM默认信任库中的证书签发
		              defaultTm.checkServerTrusted(chain, authType);
		         }

		         // An empty array means the client advertises no accepted issuers.
		         public X509Certificate[] getAcceptedIssuers()
		  {
		        return new X509Certificate[0];
		  }
		     };
		     
		// A KeyManagementException is only logged here; it is not rethrown to the caller.
		try {
			ctx.init(null, new TrustManager[] { tm },
					   new SecureRandom());
		} catch (KeyManagementException e) {
			HLogger.error("密钥管理异常!");
		}
		  SSLConnectionSocketFactory sslsf =
				   new SSLConnectionSocketFactory(ctx);
		httpclient = HttpClients.custom().setSSLSocketFactory(sslsf).build();
		return httpclient;
		}

	/**
	 * Applies the same timeOut in milliseconds to connecting, to each socket read, and to waiting
	 * for a pooled connection; with the default that is 50 seconds for each. The stale check tests
	 * a pooled connection before it is reused.
	 */
	private static void setConfig(int timeOut, HttpRequestBase httpRequestBase) {
		RequestConfig.Builder configBuilder = RequestConfig.custom();
		configBuilder.setConnectTimeout(timeOut);
		configBuilder.setSocketTimeout(timeOut);
		configBuilder.setConnectionRequestTimeout(timeOut);//管理连接等待时间
		configBuilder.setStaleConnectionCheckEnabled(true);//开启检测是否过时
        httpRequestBase.setConfig(configBuilder.build());
	}
	 
	 
}
