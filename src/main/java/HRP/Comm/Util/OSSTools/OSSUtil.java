/*
 * Static front for OSS storage that shares a single OSSConfigure, loaded from the properties file
 * once when the class is initialised. Most methods forward to OSSBean with that configuration, so
 * every relative path is resolved under its rootPath. It also builds public access URLs, deletes
 * local files and reads a system parameter from the database.
 */
package HRP.Comm.Util.OSSTools;

import HRP.Comm.DataBase.Helper.IDataBase;
import HRP.Comm.DataBase.Parameter.HrpDbParameter;
import HRP.Comm.Util.DotNetToJavaStringHelper;
import HRP.Comm.Util.HLogger;

import com.aliyun.openservices.oss.model.OSSObject;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OSSUtil {
    private static OSSConfigure ossConfigure;

    static {
        // A failure to read the file is only logged inside the constructor, so class loading still
        // succeeds, with null settings.
        ossConfigure = new OSSConfigure();
    }

    /**
     * 上传文件
     * @param relativePath 文件相对路径（相对于配置文件中的存放路径来做）
     * @param inputStream 文件流
     * @return
     * @throws Exception
     */
    public static boolean uploadFile2OSS(String relativePath, InputStream inputStream) throws Exception{
        return OSSBean.uploadFile(ossConfigure,relativePath,inputStream);
    }

    /**
     * 判断当前文件是否存在
     *
     * @param filePath 文件路径
     * @return
     */
    public static boolean isExistObject(String filePath) {
        // An object counts as existing only if a GET returned a non-empty key; any failure, not
        // just a missing object, reads as false.
        if (!DotNetToJavaStringHelper.isNullOrEmpty(OSSBean.getObjectKey(ossConfigure, filePath))) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 获取文件访问地址
     *
     * @param filePath 文件相对路径
     * @return
     */
    public static String getAccessUrl(String filePath) {
        // With accessUrl A, rootPath "hrp" and filePath "img/a.png" the result is
        // "A/hrp/img/a.png"; no signing is added.
        return ossConfigure.getAccessUrl() + "/" + ossConfigure.getRootPath() + "/" + filePath;
    }

    /**
     * 获取基础访问路径
     * @return
     */
    public static String getBaseAccessUrl(){
        // The trailing slash lets callers append a relative path directly.
        return ossConfigure.getAccessUrl() + "/" + ossConfigure.getRootPath()+"/";
    }

    /**
     * 删除OSS中的文件
     *
     * @param relativePath 相对路径
     * @return
     */
    public static boolean deleteOssObject(String relativePath) {
        return OSSBean.deleteObject(ossConfigure, relativePath);
    }

    /**
     * 删除本地文件
     *
     * @param filePath
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        // isFile is false for directories and missing paths, in which case nothing is deleted or
        // logged.
        if (file.isFile()) {
            boolean result = file.delete();
            if(result){
                HLogger.info("成功删除文件！");
            }
        }
    }

    /**
     * 获取OSS中文件对象
     *
     * @param relativePath 相对路径
     * @return
     */
    public static OSSObject getOSSObject(String relativePath) {
        return OSSBean.getObejct(ossConfigure, relativePath);
    }

    /**
     * 将OSS中的文件下载到本地
     *
     * @param relativePath 相对文件路径
     * @param fileName     本地文件存放路径
     */
    public static void downLoadFile(String relativePath, String fileName) {
        // The boolean result from OSSBean is discarded, so callers cannot tell whether the
        // download succeeded.
        OSSBean.downLoadFile(ossConfigure, relativePath, fileName);
    }

    /**
     * 获取系统参数
     *
     * @param paraCode 系统参数码
     * @return
     */
    public static String getParamByCode(IDataBase hrpDB, String paraCode) {
        String result = "";
        try {
            // The code is bound through the named parameter :PARA_CODE instead of being
            // concatenated into the SQL.
            String strSql = "SELECT PARA_VALUE\n" +
                    "  FROM SYS_PARAMETER\n" +
                    " WHERE PARA_CODE = :PARA_CODE";
            List<HrpDbParameter> hrpDbParameters = new ArrayList<>();
            hrpDbParameters.add(new HrpDbParameter("PARA_CODE", paraCode));
            // Objects.toString maps a null query result to "", so callers get the same value for
            // an unset parameter and a failed query.
            result = Objects.toString(hrpDB.QueryObject(strSql, hrpDbParameters), "");
        } catch (Exception e) {
            HLogger.error("获取系统参数出错，详细：" + e.getMessage());
        }
        return result;
    }

    /**
     * 复制OSS文件
     * @param srcPath
     * @param desPath
     * @return
     */
    public static boolean copyObject(String srcPath, String desPath) {
        // Uses the metadata-replacing copy, so the destination gets a type from its own extension
        // and attachment disposition.
        return OSSBean.copyObjectRequest(ossConfigure,srcPath,desPath);
    }

    /**
     * 查询某个相对路径下的文件列表
     * @param relativePath 相对路径
     * @return
     */
    public static List<String> listObjects(String relativePath) {
        // Entries are full keys that include the rootPath prefix, not paths relative to
        // relativePath.
        return OSSBean.listObjects(ossConfigure,relativePath);
    }

    public static void main(String[] args) throws Exception{
    }
}
