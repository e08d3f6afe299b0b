/*
 * Static helpers over the Aliyun OSS client for creating and deleting buckets, uploading,
 * downloading, copying, deleting and listing objects, and building object URLs. Methods come in
 * two styles. Some take a caller's OSSClient and bucket name and let SDK exceptions propagate.
 * Others take an OSSConfigure, build a fresh OSSClient from its endpoint and keys, put rootPath +
 * "/" in front of every key, and mostly turn failures into false, null, "" or a partial list.
 * contentType maps a file extension to a MIME type for the upload and copy paths, so an unmapped
 * extension stops those before any request is sent.
 */
package HRP.Comm.Util.OSSTools;

import HRP.Comm.BLL.BaseBllException;
import HRP.Comm.Util.DotNetToJavaStringHelper;

import com.aliyun.openservices.ClientException;
import com.aliyun.openservices.ServiceException;
import com.aliyun.openservices.oss.OSSClient;
import com.aliyun.openservices.oss.OSSException;
import com.aliyun.openservices.oss.model.CannedAccessControlList;
import com.aliyun.openservices.oss.model.CopyObjectRequest;
import com.aliyun.openservices.oss.model.CopyObjectResult;
import com.aliyun.openservices.oss.model.GetObjectRequest;
import com.aliyun.openservices.oss.model.ListObjectsRequest;
import com.aliyun.openservices.oss.model.OSSObject;
import com.aliyun.openservices.oss.model.OSSObjectSummary;
import com.aliyun.openservices.oss.model.ObjectListing;
import com.aliyun.openservices.oss.model.ObjectMetadata;
import com.aliyun.openservices.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OSSBean {
    /**
     * SUCCESS and FAIL are the int results of downloadFile(OSSClient, ...); the OSSConfigure-based
     * methods return booleans instead.
     */
    public static final int SUCCESS = 1;
    public static final int FAIL = 0;



    /**
     * 创建bucket，bucket已存在时忽略。
     *
     * @param client     上传客户端
     * @param bucketName bucket名称
     * @throws OSSException
     * @throws ClientException
     */
    public static void ensureBucket(OSSClient client, String bucketName)
            throws OSSException, ClientException {
        // The bucket is always created, and an existing bucket is detected only from the error
        // code the service returns, so no separate existence check is made.
        try {
            client.createBucket(bucketName);
        } catch (ServiceException e) {
            if (!"BucketAlreadyExists".equals(e.getErrorCode())) {
                // Bucket已存在时忽略，其他错误抛出
                throw e;
            }
        }
    }

    /**
     * 删除bucket。
     *
     * @param client     上传客户端
     * @param bucketName bucket名称
     * @throws OSSException
     * @throws ClientException
     */
    public static void deleteBucket(OSSClient client, String bucketName)
            throws OSSException, ClientException {

        // No prefix or delimiter is set, so the listing visits every object in the bucket, page by
        // page.
        ListObjectsRequest listObjectsRequest = new ListObjectsRequest(bucketName);
        ObjectListing objectListing;
        do {
            objectListing = client.listObjects(listObjectsRequest);
            List<OSSObjectSummary> listDeletes = objectListing.getObjectSummaries();
            for (int i = 0; i < listDeletes.size(); i++) {
                String objectName = listDeletes.get(i).getKey();
                // 如果不为空，先删除bucket下的文件
                client.deleteObject(bucketName, objectName);
            }
            // 一次列举只返回一页，按NextMarker继续列举
            listObjectsRequest.setMarker(objectListing.getNextMarker());
        } while (objectListing.isTruncated());
        // This runs only after a page with isTruncated false has been processed, because the
        // service refuses to delete a bucket that still holds objects.
        client.deleteBucket(bucketName);
    }

    /**
     * 创建bucket并设置为公共可读
     *
     * @param client     上传客户端
     * @param bucketName bucket名称
     * @throws OSSException
     * @throws ClientException
     */
    public static void setBucketPublicReadable(OSSClient client, String bucketName)
            throws OSSException, ClientException {

        // Unlike ensureBucket, the create error is not caught here, so any error, such as an
        // existing bucket, propagates and the ACL is never set.
        client.createBucket(bucketName);

        // PublicRead lets anyone read the bucket's objects without signing, which the plain URLs
        // built by queryOSSFile and OSSUtil.getAccessUrl depend on.
        client.setBucketAcl(bucketName, CannedAccessControlList.PublicRead);

    }

    /**
     * 上传文件
     *
     * @param ossConfigure 配置 可用new OSSConfigure()进行获取（此方式会访问配置文件）
     * @param relativePath 相对路径，内部自动拼接配置文件路径+相对路径（如果配置文件配置了根目录）此参数最好不带/
     * @param inputStream 文件流
     * @return 操作是否成功
     * @throws Exception
     */
    public static boolean uploadFile(OSSConfigure ossConfigure, String relativePath, InputStream inputStream) throws Exception {
        // A new client is built on every call from the configuration's endpoint and key pair;
        // nothing is shared between calls.
        OSSClient ossClient = new OSSClient(ossConfigure.getEndPoint(), ossConfigure.getAccessKeyId(),
                ossConfigure.getAccessKeySecret());
        String rootPath = ossConfigure.getRootPath();

        // 创建上传Object的Metadata
        ObjectMetadata objectMeta = new ObjectMetadata();
        // 设置上传内容长度
        objectMeta.setContentLength(inputStream.available());
        // 关闭服务端缓存
        objectMeta.setCacheControl("no-cache");

        objectMeta.setHeader("Pragma", "no-cache");

        // The extension is the text after the last dot; for "img/a.PNG" it is "PNG", which
        // contentType lowercases to give image/png. With no dot, lastIndexOf gives -1 and the
        // whole path is taken, which normally hits the default case and throws BaseBllException.
        String fileExt = relativePath.substring(relativePath.lastIndexOf(".") + 1);

        objectMeta.setContentType(contentType(fileExt));

        // Inline disposition with the last path segment; "img/a.PNG" gives
        // "inline;filename=a.PNG", so browsers display the file instead of saving it.
        objectMeta.setContentDisposition("inline;filename="
                + relativePath.substring(relativePath.lastIndexOf("/") + 1));
        // With rootPath "hrp" and relativePath "img/a.png" the key is "hrp/img/a.png"; a leading
        // slash in relativePath would produce "hrp//img/a.png".
        PutObjectResult putObject = ossClient.putObject(
                ossConfigure.getBucketName(), rootPath + "/" + relativePath,
                inputStream, objectMeta);

        // Success is judged only by the presence of an ETag; SDK errors are not caught and reach
        // the caller as exceptions.
        if (putObject.getETag() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据文件路径获取文件的key
     */
    public static String getObjectKey(OSSConfigure ossConfigure, String filePath) {
        // The empty string stands for both "not found" and "any other failure", because every
        // exception is caught.
        String result = "";
        try {
            OSSClient ossClient = new OSSClient(ossConfigure.getEndPoint(), ossConfigure.getAccessKeyId(),
                    ossConfigure.getAccessKeySecret());
            OSSObject object = ossClient.getObject(ossConfigure.getBucketName(), ossConfigure.getRootPath() + "/"
                    + filePath);
            result = object.getKey();
            // Only the key is wanted, so the content stream of the GET is closed at once to
            // release its connection.
            object.getObjectContent().close();
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * 获取
     *
     * @param ossConfigure
     * @param relativePath
     * @return 获取不到则返回null
     */
    public static OSSObject getObejct(OSSConfigure ossConfigure, String relativePath) {
        OSSObject object = null;
        try {
            OSSClient ossClient = new OSSClient(ossConfigure.getEndPoint(), ossConfigure.getAccessKeyId(),
                    ossConfigure.getAccessKeySecret());
            // The returned OSSObject holds an open content stream that the caller must read and
            // close.
            object = ossClient.getObject(ossConfigure.getBucketName(), ossConfigure.getRootPath() + "/"
                    + relativePath);
        } catch (Exception e) {
            object = null;
        }
        return object;
    }

    /**
     * 下载OSS文件 ，通过本地写的方式写入。
     * @param client
     * @param bucketName
     * @param key 图片存储在OSS中的相对路径
     * @param filename 指定下载到本地的路径
     * @throws OSSException
     * @throws ClientException
     */
    public static int downloadFile(OSSClient client, String bucketName,
            String key, String filename) throws OSSException, ClientException {
        // The File overload of getObject writes the object body to that local path and returns the
        // object's metadata.
        ObjectMetadata result = client.getObject(new GetObjectRequest(
                bucketName, key), new File(filename));
        if (result != null) {
            return SUCCESS;
        } else {
            return FAIL;
        }
    }

    /**
     * 下载OSS文件 ，通过本地写的方式写入。
     *
     * @param ossConfigure  OSS配置文件
     * @param relativePath  相对路径是除开配置文件配置的根路径以后的相对路径
     * @param targetFilePath 下载的目标路径
     * @return 是否成功
     */
    public static boolean downLoadFile(OSSConfigure ossConfigure, String relativePath, String targetFilePath) {
        boolean result = false;
        // The parent directory is the prefix up to the last "/", so "/tmp/oss/a.png" gives
        // "/tmp/oss/". Only "/" is recognised as a separator; with none the prefix is empty and
        // the file is written relative to the working directory.
        String targetPahtDir = targetFilePath.substring(0, targetFilePath.lastIndexOf("/") + 1);
        File targetDir = new File(targetPahtDir);
        // mkdirs creates every missing level, and its result is not checked; if the directory
        // cannot be made, getObject fails below and the method returns false.
        if (!targetDir.isDirectory()) {
            targetDir.mkdirs();
        }
        try {
            OSSClient ossClient = new OSSClient(ossConfigure.getEndPoint(), ossConfigure.getAccessKeyId(),
                    ossConfigure.getAccessKeySecret());
            GetObjectRequest getObjectRequest = new GetObjectRequest(ossConfigure.getBucketName(),
                    ossConfigure.getRootPath() + "/" + relativePath);
            ObjectMetadata object = ossClient.getObject(getObjectRequest, new File(targetFilePath));
            if (object != null) {
                result = true;
            }
        } catch (Exception e) {
        }
        // False covers every exception, including a missing object, bad credentials and local
        // write errors.
        return result;

    }

    /**
     * 查询OSS文件存储地址
     *
     * @param client
     * @param bucketName
     * @param key OSS文件的相对路径（如：images/pic/download.png）
     * @return 完整的文件地址url路径
     * @throws OSSException
     * @throws ClientException
     * @throws FileNotFoundException
     */
    public static String queryOSSFile(OSSClient client, String bucketName,
            String key) throws OSSException, ClientException,
            FileNotFoundException {
        // The five-second expiry only satisfies generatePresignedUrl. The signature query string
        // is cut off below, so the returned URL carries no expiry and no signature.
        Date expiration = new Date(System.currentTimeMillis() + 5000L);
        URL url = client.generatePresignedUrl(bucketName, key, expiration);
        String fileUrl = url.toString();
        fileUrl = fileUrl.substring(0, fileUrl.indexOf("?"));
        return fileUrl;
    }

    //同上走内网访问
    public static String queryOSSFileInternal(OSSClient client, String bucketName,
            String key) throws OSSException, ClientException,
            FileNotFoundException {
        Date expiration = new Date(System.currentTimeMillis() + 5000L);
        URL url = client.generatePresignedUrl(bucketName, key, expiration);
        String fileUrl = url.toString();
        // bucketLastIndex points just past the bucket name and its following dot in the host, and
        // keyIndex at ".aliyuncs.com"; for a host "bkt.oss-cn-hangzhou.aliyuncs.com" the text
        // between them is "oss-cn-hangzhou".
        int bucketLastIndex = fileUrl.indexOf(bucketName) + bucketName.length() + 1;
        int keyIndex = fileUrl.indexOf(".aliyuncs.com", bucketLastIndex);
        String addressOSS = fileUrl.substring(bucketLastIndex, keyIndex);
        // This turns "oss-cn-hangzhou" into "oss-cn-hangzhou-internal", the endpoint form
        // reachable only from inside the same region.
        fileUrl = fileUrl.replace(addressOSS, addressOSS + "-internal");
        fileUrl = fileUrl.substring(0, fileUrl.indexOf("?"));
        return fileUrl;
    }

    /**
     * Returns true whenever the delete call completes without an exception; any exception gives
     * false.
     */
    public static boolean deleteObject(OSSConfigure ossConfigure, String relativePath) {
        boolean result = false;
        try {
            OSSClient ossClient = new OSSClient(ossConfigure.getEndPoint(), ossConfigure.getAccessKeyId(),
                    ossConfigure.getAccessKeySecret());
            ossClient.deleteObject(ossConfigure.getBucketName(), ossConfigure.getRootPath() + "/" + relativePath);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 拷贝oss文件
     * @param ossConfigure
     * @param srcPath 原文件相对地址
     * @param desPath 新文件相对地址
     * @return
     */
    public static boolean copyObject(OSSConfigure ossConfigure, String srcPath, String desPath) {
        boolean result = false;
        try {
            OSSClient ossClient = new OSSClient(ossConfigure.getEndPoint(), ossConfigure.getAccessKeyId(),
                    ossConfigure.getAccessKeySecret());
            String bucketName = ossConfigure.getBucketName();
            // A same-bucket copy with both keys under rootPath; with no new metadata given, the
            // service copies the source object's metadata.
            ossClient.copyObject(bucketName, ossConfigure.getRootPath() + "/" + srcPath,
                    bucketName, ossConfigure.getRootPath() + "/" + desPath);
            result = true;
        } catch (Exception ignored) {
        }
        return result;
    }

    /***
     * 拷贝OSS文件
     * @param ossConfigure
     * @param srcPath 原文件相对地址
     * @param desPath 新文件相对地址
     * @return
     */
    public static boolean copyObjectRequest(OSSConfigure ossConfigure, String srcPath, String desPath) {
        boolean result = false;
        try {
            OSSClient client = new OSSClient(ossConfigure.getEndPoint(), ossConfigure.getAccessKeyId(), ossConfigure.getAccessKeySecret());
            String bucketName = ossConfigure.getBucketName();
            String srcKey = ossConfigure.getRootPath() + "/" + srcPath;
            String destKey = ossConfigure.getRootPath() + "/" + desPath;

            // Unlike copyObject, this variant replaces the destination's metadata instead of
            // copying it from the source.
            CopyObjectRequest copyObjectRequest = new CopyObjectRequest(bucketName, srcKey, bucketName, destKey);

            ObjectMetadata meta = new ObjectMetadata();

            // The type comes from the destination's extension; an unmapped extension throws in
            // contentType, is caught below, and returns false before any copy is sent.
            String fileExt = desPath.substring(desPath.lastIndexOf(".") + 1);

            meta.setContentType(contentType(fileExt));
            // Attachment disposition makes browsers download the copy, whereas uploadFile stores
            // inline; "docs/r.pdf" gives "attachment;filename=r.pdf".
            meta.setContentDisposition("attachment;filename="
                    + desPath.substring(desPath.lastIndexOf("/") + 1));
            copyObjectRequest.setNewObjectMetadata(meta);
            CopyObjectResult copyObject = client.copyObject(copyObjectRequest);

            String eTag = copyObject.getETag();
            // Success needs a non-null, non-empty ETag on the copy result.
            if (!DotNetToJavaStringHelper.isNullOrEmpty(eTag)) {
                result = true;
            }
        } catch (Exception ignored) {
        }
        return result;
    }


    /**
     * 删除OSS 的文件对象
     */
    public static void delOSSFile(OSSClient client, String bucketName,
            String key) throws OSSException, ClientException {
        client.deleteObject(bucketName, key);
    }

    /**
     * 获取OSS中指定目录下的文件集合
     *
     * @param ossConfigure OSS配置
     * @param relativePath 指定相对路径
     * @return 文件集合（每个看上去文件的值为文件的相对路径，如果该路径下存在目录则可以发现也是文件的形式，符合其文件夹1/文件名称的规则，只能用比如list的split函数拆解使用）
     */
    public static List<String> listObjects(OSSConfigure ossConfigure, String relativePath) {
        List<String> result = new ArrayList<String>();
        try {
            OSSClient client = new OSSClient(ossConfigure.getEndPoint(), ossConfigure.getAccessKeyId(),
                    ossConfigure.getAccessKeySecret());
            ListObjectsRequest listObjectsRequest = new ListObjectsRequest(ossConfigure.getBucketName());
            // With a null or empty path no prefix is set, so every key in the bucket is returned,
            // including keys outside rootPath.
            if (!DotNetToJavaStringHelper.isNullOrEmpty(relativePath)) {
                // The trailing slash makes "docs" match "hrp/docs/a.txt" but not
                // "hrp/docs2/a.txt".
                relativePath = (relativePath.endsWith("/") ? relativePath : relativePath + "/");
                listObjectsRequest.setPrefix(ossConfigure.getRootPath() + "/" + relativePath);
            }
            ObjectListing listing;
            do {
                listing = client.listObjects(listObjectsRequest);
                List<OSSObjectSummary> summaries = listing.getObjectSummaries();
                for (OSSObjectSummary objectSummary : summaries) {
                    // Full keys are collected, so each entry still begins with rootPath + "/".
                    result.add(objectSummary.getKey());
                }
                // 一次列举只返回一页，按NextMarker继续列举
                listObjectsRequest.setMarker(listing.getNextMarker());
            } while (listing.isTruncated());
        } catch (Exception ignored) {

        }
        // An exception on a later page still returns the keys gathered from the earlier pages.
        return result;
    }


    /**
     * 根据文件后缀名与类型进行映射
     *
     * @param FilenameExtension
     * @return
     * @throws BaseBllException
     */
    public static String contentType(String FilenameExtension)
            throws BaseBllException {
        // Lowercasing lets "JPG" and "jpg" match the same case; a null extension throws
        // NullPointerException here.
        FilenameExtension = FilenameExtension.toLowerCase();
        // Several extensions share one type, for example jpg and jpeg, or doc and docx. The
        // default case throws, which uploadFile passes on to its caller and copyObjectRequest
        // turns into false.
        switch (FilenameExtension) {
            case "bmp":
                return "image/bmp";
            case "gif":
                return "image/gif";
            case "png":
                return "image/png";
            case "jpeg":
                return "image/jpeg";
            case "jpg":
                return "image/jpeg";
            case "html":
                return "text/html";
            case "txt":
                return "text/plain";
            case "vsd":
                return "application/vnd.visio";
            case "pptx":
                return "application/vnd.ms-powerpoint";
            case "ppt":
                return "application/vnd.ms-powerpoint";
            case "docx":
                return "application/msword";
            case "doc":
                return "application/msword";
            case "xml":
                return "text/xml";
            case "xlsx":
                return "application/vnd.ms-excel";
            case "xls":
                return "application/vnd.ms-excel";
            case "pdf":
                return "application/pdf";
            case "zip":
                return "application/zip";
            case "rar":
                return "application/x-rar";
            case "exe":
                return "application/octet-stream";
            default:
                throw new BaseBllException("获取文件类型错误！");
        }
    }

}
