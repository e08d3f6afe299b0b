/*
 * Connection settings for OSS: key pair, bucket, endpoint, public access URL and the root path
 * that OSSBean puts in front of every key. The no-argument constructor reads them from
 * storage-cfg.properties on the classpath. The five-argument constructor takes them directly but
 * leaves rootPath null until setRootPath is called, so keys built before that begin with "null/".
 */
package HRP.Comm.Util.OSSTools;

import HRP.Comm.Util.DES;
import HRP.Comm.Util.HLogger;

import java.io.InputStream;
import java.util.Properties;

/**
 * OSS连接配置类
 */
public class OSSConfigure {
    private String accessKeyId;
    private String accessKeySecret;
    private String bucketName;
    private String endPoint;
    private String accessUrl;
    private String rootPath;

    public OSSConfigure() {
        // getResourceAsStream returns null when the file is missing; prop.load then throws, the
        // error is only logged, and every setting below ends up null.
        InputStream is = getClass().getClassLoader().getResourceAsStream("storage-cfg.properties");
        Properties prop = new Properties();
        try {
            prop.load(is);
            is.close();
        } catch (Exception e) {
            HLogger.error("读取文件发生异常！详细：" + e.getMessage());
        }

        DES des = new DES();

        // Only the two key properties go through Des_Decrypt; the other settings are read as plain
        // text.
        accessKeyId = des.Des_Decrypt(prop.getProperty("accessKeyId"));
        accessKeySecret = des.Des_Decrypt(prop.getProperty("accessKeySecret"));
        bucketName = prop.getProperty("bucketName");
        endPoint = prop.getProperty("endPoint");
        accessUrl = prop.getProperty("accessUrl");
        // rootPath is joined with "/" by its callers, so a value such as "hrp" with no trailing
        // slash yields keys like "hrp/a.png".
        rootPath = prop.getProperty("rootPath");
    }

    /**
     * 构造函数，带有必填参数。
     *
     * @param accessKeyId     id
     * @param accessKeySecret 秘钥
     * @param bucketName      存储区域
     * @param endPoint        端点，区分上海、杭州、南京、香港等地区的参数。
     * @param accessUrl       OSS访问地址。
     */
    public OSSConfigure(String accessKeyId, String accessKeySecret, String bucketName, String endPoint, String accessUrl) {
        // rootPath is not part of this constructor and stays null unless it is set separately.
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.bucketName = bucketName;
        this.endPoint = endPoint;
        this.accessUrl = accessUrl;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }
}
