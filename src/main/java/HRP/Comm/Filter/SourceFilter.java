/*
 * Serves image and data files for /Resources/ requests whose URL falls in one of six listed
 * subfolders, mapping them onto the HRPResources directory. It opens the HRP database only to read
 * the IS_ENABLE_OSS flag. When that flag is "1", it looks for an object keyed by the session
 * user's org id plus the relative path, downloads it into Docment/temple/ under the root and
 * streams it. If OSS is off or has no such object, a local file under Resources/ is streamed, and
 * if neither source has the file the request continues down the filter chain.
 */
package HRP.Comm.Filter;

import HRP.Comm.BLL.HrpUser;
import HRP.Comm.Config.SystemParams;
import HRP.Comm.DataBase.Helper.AbstractDataBase;
import HRP.Comm.DataBase.Helper.DBFactory;
import HRP.Comm.DataBase.Helper.IDataBase;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.Util.HLogger;
import HRP.Comm.Util.OSSTools.OSSUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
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
 * <p>
 * 文件下载（非附件--图片等资源）,只针对特定目录下文件，
 * 这些文件存放在外部路径，因此需要考虑到外部路径的加载问题。
 * </p>
 * <p>
 * 启用OSS时优先从OSS获取文件，否则从外部路径获取，都不存在时交给后续处理。
 * </p>
 */
@WebFilter("/Resources/*")
public class SourceFilter implements Filter {

    @Override
    public void destroy() {

    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws UnsupportedEncodingException, IOException, ServletException {
        HLogger.info("SourceFilter doFilter Start!");
        HttpServletRequest _request = (HttpServletRequest) request;
        HttpServletResponse _response = (HttpServletResponse) response;
        _request.setCharacterEncoding("UTF-8");
        _response.setCharacterEncoding("UTF-8");
        /** 文件存放在应用部署外，按请求路径映射到 HRPResources 目录下 */
        String url = _request.getRequestURL() + "";
        // Backslashes become forward slashes before the folder tests and the path slicing below.
        String tempUrl = url.replaceAll("\\\\", "/");
        // The folder tests use contains, so they match anywhere in the URL. Images/HR has no
        // trailing slash, so it also matches folders such as Images/HRX.
        try {
            // 只考虑以下目录下的文件资源
            if ((tempUrl.contains("/Resources/Images/HR"))
                    || (tempUrl.contains("/Resources/BudgetImages/"))
                    || (tempUrl.contains("/Resources/AssetImages/"))
                    || (tempUrl.contains("/Resources/FilesData/"))
                    || (tempUrl.contains("/Resources/HR/"))
                    || (tempUrl.contains("/Resources/NetPlat/"))) {
                /**
                 * 外部资源根目录（web集群可以通过nfs共享服务器来处理文件）
                 */
                String tempPath = SystemParams.getParamaValue("HRPResources").replaceAll("\\\\", "/");
                // indexOf + 1 drops the leading slash and the result is joined straight onto the
                // root, so the configured root must end with a separator, e.g. D:/res/ plus
                // Resources/FilesData/7/a.pdf.
                String tempFilePath = tempUrl.substring(tempUrl.indexOf("/Resources/") + 1);// 如：Resources/FilesData/7/有关事项表.pdf
                String filePath = tempPath + tempFilePath;
                filePath = URLDecoder.decode(filePath, "UTF-8");// 解码用于获取url中的中文字符串,否则会乱码


                // A connection is opened just to read the OSS flag and is closed before any file
                // work, so no database connection is held while the file is streamed.
                IDataBase hrpDB = DBFactory.CreateHrpDB();
                AbstractDataBase hrpDb = (AbstractDataBase) hrpDB;
                hrpDb.Open();
                /*start: 如果启用oss，优先从oss上找，如果没有找到，再从本地path路径下找*/
                String enableFlag = OSSUtil.getParamByCode(hrpDb, "IS_ENABLE_OSS");
                hrpDb.Close();
                // Comparing against the literal sends a null flag down the local path.
                if ("1".equals(enableFlag)) {// 获取oss启用标志
                    String ossTempPath = "";
                    /*HrpUser 用户信息*/
                    HrpUser hrpUser = (HrpUser) _request.getSession().getAttribute("USER");
                    // Key example: org id 12 and path Resources/HR/p.png give
                    // 12/Resources/HR/p.png. Without a session user the key keeps its initial
                    // value.
                    if (hrpUser != null && !DotNetToJavaStringHelper.isNullOrEmpty(hrpUser.get_Org_Id() + ""))
                        ossTempPath = hrpUser.get_Org_Id() + "/" + URLDecoder.decode(tempFilePath, "UTF-8");
                    // The object must exist in OSS and its local download target must resolve
                    // inside Docment/temple/. If either test fails, the code falls through to the
                    // local lookup.
                    if (OSSUtil.isExistObject(ossTempPath)
                            && isInside(new File(tempPath + "Docment/temple/"), new File(tempPath + "Docment/temple/" + ossTempPath))) {
                        /*oss上查找到文件*/
                        String localTempPath = tempPath + "Docment/temple/";// oss文件临时下载文件夹路径
                        File temp = new File(localTempPath + ossTempPath);
                        // A copy already present at the download target is handed to
                        // OSSUtil.deleteFile before downloadFile writes a new one there.
                        if (temp.exists())
                            OSSUtil.deleteFile(localTempPath + ossTempPath);

                        OSSUtil.downLoadFile(ossTempPath, localTempPath + ossTempPath);
                        File temfile = new File(localTempPath + ossTempPath);
                        String fileName = temfile.getName();
                        // The length is taken from the downloaded copy and sent as Content-Length.
                        long filesize = temfile.length();
                        /*将文件进行输出*/
                        InputStream fis = new FileInputStream(temfile);
                        // 清空response
                        _response.reset();
                        // 设置response的Header
                        _response.setContentType("bin");
                        // As in the local branch, the stream is taken before the content type is
                        // set to application/octet-stream, replacing the placeholder "bin".
                        OutputStream toClient = new BufferedOutputStream(_response.getOutputStream());
                        _response.setContentType("application/octet-stream");
                        /*保存的文件名,必须和页面编码一致,否则乱码*/
                        fileName = _response.encodeURL(new String(fileName.getBytes(), "ISO8859-1"));
                        _response.addHeader("Content-Disposition", "attachment;filename=" + fileName);
                        _response.addHeader("Content-Length", "" + filesize);
                        byte[] buffer = new byte[1024];
                        int len;
                        // Copies in 1024-byte chunks, writing only the len bytes each read
                        // returned, until read reports -1 at end of file.
                        while ((len = fis.read(buffer)) != -1) {
                            toClient.write(buffer, 0, len);
                            buffer = new byte[1024];
                        }
                        fis.close();
                        toClient.flush();
                        toClient.close();
                        HLogger.info("SourceFilter doFilter end!");
                        // Returning here skips the local lookup and the filter chain, so the
                        // response is not written twice.
                        return;
                    }
                }
                /*end oss文件下载*/

                File file = new File(filePath);
                // The Resources/ base is decoded the same way as filePath, and the canonical-path
                // check keeps decoded ../ segments from serving files outside it. For example,
                // root D:/res/ gives the base D:/res/Resources/.
                if (file.exists() && isInside(new File(URLDecoder.decode(tempPath + "Resources/", "UTF-8")), file)) {
                    // 如果服务器存在，返回文件流,否则进入其他操作
                    HLogger.info("新路径下文件存在，返回文件流");
                    String fileName = file.getName();
                    // 将文件进行输出
                    InputStream fis = new FileInputStream(filePath);
                    // The local file is read fully into memory before the reset, unlike the
                    // chunked OSS branch.
                    byte[] buffer = new byte[fis.available()];
                    fis.read(buffer);
                    fis.close();
                    // 清空response
                    _response.reset();
                    // 设置response的Header
                    _response.setContentType("bin");
                    OutputStream toClient = new BufferedOutputStream(_response.getOutputStream());
                    _response.setContentType("application/octet-stream");
                    /*保存的文件名,必须和页面编码一致,否则乱码*/
                    fileName = _response.encodeURL(new String(fileName.getBytes(), "ISO8859-1"));
                    _response.addHeader("Content-Disposition", "attachment;filename=" + fileName);
                    _response.addHeader("Content-Length", "" + file.length());
                    toClient.write(buffer);
                    toClient.flush();
                    toClient.close();
                    HLogger.info("SourceFilter doFilter end!");
                    // Return ends the filter without calling the chain.
                    return;
                } else {
                    // Files that are not found, or that resolve outside Resources/, are left to
                    // the next filter or servlet.
                    chain.doFilter(request, response);
                    HLogger.info("SourceFilter doFilter end!");
                    HLogger.info("最新存放路径下文件不存在，默认是访问以前资源，对该访问不做任何处理:" + url);
                }
            } else {
                // URLs outside the six folders pass through untouched.
                chain.doFilter(request, response);
                HLogger.info("SourceFilter doFilter end!");
            }

        } catch (Exception e) {
            // Any failure, including one in the database or OSS calls, is logged with the URL and
            // rethrown wrapped in a ServletException.
            HLogger.warn("文件：" + tempUrl + "加载失败！");
            HLogger.warn(e);
            throw new ServletException(e);
        }
    }

    /**
     * Same containment rule as in DocFilter: both paths are canonicalized, and a match is only the
     * base itself or a path under the base plus a separator.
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
