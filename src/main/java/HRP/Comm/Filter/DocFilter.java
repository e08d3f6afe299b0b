/*
 * Serves files stored outside the deployed application for requests under /Docment/. The request
 * URL is mapped to a path beneath the HRPResources directory read from SystemParams, URL-decoded,
 * and checked with isInside against the matching base folder. An existing file inside that folder
 * is read whole and sent as an octet-stream attachment. Otherwise the request goes on down the
 * filter chain, and any failure is logged and rethrown as a ServletException.
 */
package HRP.Comm.Filter;

import HRP.Comm.Config.SystemParams;
import HRP.Comm.Util.HLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 文件下载（附件）
 */
@WebFilter("/Docment/*")
public class DocFilter implements Filter {

	@Override
	public void destroy() {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		HLogger.info("DocFilter doFilter Start!");
		HttpServletRequest _request = (HttpServletRequest) request;
		HttpServletResponse _response = (HttpServletResponse) response;
		_request.setCharacterEncoding("UTF-8");
		_response.setCharacterEncoding("UTF-8");
		/**文件存放在应用部署外，按请求路径映射到 HRPResources 目录下*/
		String url = _request.getRequestURL() + "";
		String tempUrl = url.replaceAll("\\\\", "/");
		try {			
			// The configured root gets the same backslash-to-slash change as the URL, e.g. D:\res
			// becomes D:/res, so the two can be joined with '/'.
			String tempPath = SystemParams.getParamaValue("HRPResources").replaceAll("\\\\", "/");
			String tempFilePath = "";
			String baseDir = tempPath;
			// When the URL holds /activiti/, the second test overrides the first, so that folder
			// wins if both segments appear. Example: .../app/Docment/a/b.pdf with root D:/res
			// gives filePath D:/res/Docment/a/b.pdf and baseDir D:/res/Docment/.
			if(tempUrl.indexOf("/Docment/")>=0){
				tempFilePath = tempUrl.substring(tempUrl.indexOf("/Docment/"));
				baseDir = tempPath + "/Docment/";
			}
			if(tempUrl.indexOf("/activiti/")>=0){
				tempFilePath = tempUrl.substring(tempUrl.indexOf("/activiti/"));
				baseDir = tempPath + "/activiti/";
			}
			String filePath = tempPath + tempFilePath;
		    filePath =URLDecoder.decode(filePath,"UTF-8");// 解码用于获取url中的中文字符串,否则会乱码
			// baseDir is decoded as well, so both sides of the isInside comparison are in the same
			// decoded form.
			baseDir = URLDecoder.decode(baseDir, "UTF-8");
			// A decoded path whose ../ segments resolve outside baseDir fails the containment
			// check and is passed to the chain instead of served.
			File file = new File(filePath);
			if (file.exists() && isInside(new File(baseDir), file)) {// 如果服务器存在，返回文件流,否则进入其他操作
				HLogger.info("新路径下文件存在，返回文件流");
				String fileName = file.getName();
				// 将文件进行输出
				InputStream fis = new FileInputStream(filePath);
				// The whole file is read into memory before the response is reset, so a read
				// failure reaches the catch block before any header is written.
				byte[] buffer = new byte[fis.available()];
				fis.read(buffer);
				fis.close();
				// 清空response
				_response.reset();
				// 设置response的Header
				_response.setContentType("bin");
				// The output stream is obtained before the final content type is set, and the
				// second setContentType replaces the placeholder "bin" value.
				OutputStream toClient = new BufferedOutputStream(_response.getOutputStream());
				_response.setContentType("application/octet-stream");
				fileName = _response.encodeURL(new String(fileName.getBytes(), "ISO8859-1"));   //保存的文件名,必须和页面编码一致,否则乱码
				_response.addHeader("Content-Disposition", "attachment;filename=" + fileName);
				// Content-Length is the on-disk size reported by File.length().
				_response.addHeader("Content-Length", "" + file.length());
				toClient.write(buffer);
				toClient.flush();
				toClient.close();				
				HLogger.info("SourceFilter doFilter end!");				
			}else{
				// Reached when the path is missing or resolves outside baseDir, so the next filter
				// or servlet handles the request.
				chain.doFilter(request, response);
				HLogger.info("SourceFilter doFilter end!");
			}
		} catch (Exception e) {
			try {
				// The exception is wrapped, logged by its message (String.valueOf turns a null
				// message into text), and rethrown as a ServletException carrying the original
				// cause.
				throw new Exception(e);
			} catch (Exception e1) {
				HLogger.error(String.valueOf(e1.getMessage()));
				throw new ServletException(e);
			}
		}
	}
	
	/**
	 * Canonicalizes both paths, resolving . and .. and symbolic links, and accepts the file only
	 * if it equals the base or starts with the base plus a separator. The separator keeps
	 * /res/Docment2/x from passing for the base /res/Docment.
	 */
	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return path.equals(basePath) || path.startsWith(prefix);
	}

	@Override
	public void init(FilterConfig config) throws ServletException {

	}

}
