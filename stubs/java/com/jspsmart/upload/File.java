// Stand-in for the unavailable com.jspsmart.upload library, written from its caller
// (BaseServlet.UploadDepteckonFile); the multipart parsing is done by commons-fileupload.
package com.jspsmart.upload;

import org.apache.commons.fileupload.FileItem;

/**
 * 上传的单个文件
 */
public class File {

	FileItem item;

	File(FileItem item) {
		this.item = item;
	}

	/** 文件名（去掉客户端路径） */
	public String getFileName() {
		String name = item.getName();
		return name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
	}

	/** 未选择文件时为true */
	public boolean isMissing() {
		return getFileName().length() == 0;
	}
}
