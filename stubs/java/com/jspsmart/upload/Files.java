// Stand-in for the unavailable com.jspsmart.upload library, written from its caller
// (BaseServlet.UploadDepteckonFile); the multipart parsing is done by commons-fileupload.
package com.jspsmart.upload;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传的文件集合
 */
public class Files {

	List<File> list = new ArrayList<File>();

	public File getFile(int index) {
		return list.get(index);
	}
}
