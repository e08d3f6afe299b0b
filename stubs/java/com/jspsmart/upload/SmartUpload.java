// Stand-in for the unavailable com.jspsmart.upload library, written from its caller
// (BaseServlet.UploadDepteckonFile); the multipart parsing is done by commons-fileupload.
package com.jspsmart.upload;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * 多部分(multipart)上传：解析请求中的文件，保存到指定目录
 */
public class SmartUpload {

	private String charset;
	private long maxFileSize = -1;
	private HttpServletRequest request;
	private Files files = new Files();

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void initialize(ServletConfig config, HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
	}

	public void setMaxFileSize(long maxFileSize) {
		this.maxFileSize = maxFileSize;
	}

	/** 解析请求，收集其中的文件项 */
	public void upload() throws Exception {
		ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory());
		upload.setHeaderEncoding(charset);
		upload.setFileSizeMax(maxFileSize);
		for (FileItem item : upload.parseRequest(request)) {
			if (!item.isFormField()) {
				files.list.add(new File(item));
			}
		}
	}

	public Files getFiles() {
		return files;
	}

	/** 把所有非空文件以原文件名保存到目录 path */
	public void save(String path) throws Exception {
		for (File file : files.list) {
			if (!file.isMissing()) {
				file.item.write(new java.io.File(path, file.getFileName()));
			}
		}
	}
}
