/*
 * Moves files between the device and an FTP server, either through one shared Apache Commons Net
 * FTPClient or through AccessoryUsbHelper. uploadSingleFile, listFiles, download and downloadLast
 * use the helper whenever the USB accessory reports a connection. Each direct operation runs in
 * the same order: openConnect, an optional working-directory change, the transfer or listing, then
 * closeConnect, so no session is kept between calls. The transfer, listing and delete methods lock
 * on the instance because they share the client, the current hostName and the id counter that tags
 * USB requests and download progress messages. Uploads report numeric statuses through
 * ProgressStreamListener, while downloads post percentages to an Android Handler.
 */
package com.hy.five.ota;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hy.five.helper.IpHelper;
import com.hy.five.model.ProgressStreamInfo;
import com.hy.five.usb.AccessoryUsbHelper;
import com.hy.five.util.DevMountUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * @Description ftp相关功能管理类--使用Apache开源包
 */
public class FtpManager {
    private static final String TAG = "FtpManager";
    private static final boolean debug = true;

    /**
     * Shared instance handed out by getInstance; the public constructor still allows further
     * instances, each with its own client and id counter.
     */
    private static FtpManager ftpManager;
    /**
     * ftp
     */
    private String hostName = "192.168.100.1";
    /**
     * Standard FTP control port, used by both connect methods.
     */
    private int serverPort = 21;
    /**
     * Credentials used for direct login and also sent with every relayed USB request.
     */
    private String userName = "FTP_USER_PLACEHOLDER";
    private String password = "FTP_PASSWORD_PLACEHOLDER";

    /**
     * Single client reused by every direct operation; openConnect connects and logs it in and
     * closeConnect logs it out and disconnects it, so commands on it are only valid between those
     * two calls.
     */
    private FTPClient ftpClient;
    private Context context;
    /**
     * Used instead of the direct client whenever isConnect() is true; each request to it carries
     * the credentials and a task id.
     */
    private AccessoryUsbHelper accessoryUsbHelper;

    /**
     * Shared counter for USB task ids: each allocation increments it and resets it to 0 once it
     * passes 0xFF, so starting from 0 the ids run 1, 2, ..., 255, 0, 1; only changed inside
     * methods holding the instance lock.
     */
    private int id;//用来标记任务的id

    /**
     * The context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static synchronized FtpManager getInstance(Context context) {
        if (ftpManager == null) {
            ftpManager = new FtpManager(context);
        }
        return ftpManager;
    }

    /**
     * hostName is fixed here from IpHelper, falling back to the field default when IpHelper has no
     * address; an address IpHelper learns later does not reach an existing instance.
     */
    public FtpManager(Context context) {
        this.context = context;
        if (null != IpHelper.getInstance().getIp()) {
            hostName = IpHelper.getInstance().getIp();
        } else {
            hostName = "192.168.100.1";
        }
        ftpClient = new FTPClient();
        accessoryUsbHelper = AccessoryUsbHelper.getInstance();
    }

    /**
     * Result type of downloadAndProcess, which in this class returns only Download_New_Success or
     * Download_New_Failed; callers test for Download_New_Success.
     */
    public enum DownloadStatus {
        Remote_File_Noexist,
        Local_Bigger_Remote,
        Download_From_Break_Success,
        Download_From_Break_Failed,
        Download_New_Success,
        Download_New_Failed
    }

    /**
     * @param uploadFile：上传的文件路径
     * @param cmdfileName：命名
     * @param progressStreamListener：信息返回
     * @throws IOException
     * @Description 上传指定文件到ftp服务器
     */
    public synchronized void uploadSingleFile(File uploadFile, String path, String cmdfileName,
                                              ProgressStreamListener progressStreamListener) throws IOException {

        // When the accessory is connected the whole upload is delegated, and none of the listener
        // calls in the other branch are made here.
        if (accessoryUsbHelper.isConnect()) {
            uploadSingleFileByUSB(uploadFile, path, cmdfileName, progressStreamListener);
        } else {
            // On the direct path the listener sees 2 after connecting (or 1 on failure), status 5
            // progress reports during the transfer, then 4 or 3 for the result, and finally 0
            // after disconnecting.
            uploadBeforeOperate(path, progressStreamListener);//预先处理工作
            // The same info object is passed with statuses 5, 3 and 4.
            ProgressStreamInfo progressStreamInfo = new ProgressStreamInfo(uploadFile);
            boolean flag = false;
            flag = uploadingSingle(uploadFile, cmdfileName, progressStreamListener, progressStreamInfo);
            if (flag) {
                progressStreamListener.onProgress(4, progressStreamInfo);
            } else {
                progressStreamListener.onProgress(3, progressStreamInfo);
            }
            uploadAfterOperate(progressStreamListener);//结束后的操作
        }

    }

    /**
     * @param uploadFile：上传的文件路径
     * @param cmdfileName：命名
     * @param progressStreamListener：信息返回
     * @throws IOException
     * @Description 经过usb中转上传指定文件到ftp服务器
     */
    public synchronized void uploadSingleFileByUSB(File uploadFile, String path, String cmdfileName,
                                                   ProgressStreamListener progressStreamListener) throws IOException {

        ProgressStreamInfo progressStreamInfo = new ProgressStreamInfo(uploadFile);
        // Allocates the next task id under the instance lock, e.g. 255 becomes 256, which wraps to
        // 0.
        id++;
        if (id > 0xFF) id = 0;
        int myId = id;
        accessoryUsbHelper.uploadFTPFile(myId, userName, password, path, cmdfileName, uploadFile
                .getAbsolutePath(), progressStreamListener, progressStreamInfo);
    }


    /**
     * @param host:host   ftpserver to connect
     * @param uploadFile：上传的文件路径
     * @param cmdfileName：命名
     * @param progressStreamListener：信息返回
     * @throws IOException
     * @Description 上传指定文件到ftp服务器
     */
    public synchronized void uploadSingleFileToIP(String host, File uploadFile, String path, String cmdfileName,
                                                  ProgressStreamListener progressStreamListener) throws IOException {
        // The host override lasts for this call only: the host before it is restored, also when an
        // exception escapes.
        String lastHostName = hostName;
        this.hostName = host;
        try {
            // Same sequence as the direct branch of uploadSingleFile, but without the USB check,
            // so it always connects to host directly.
            uploadBeforeOperate(path, progressStreamListener);//预先处理工作
            ProgressStreamInfo progressStreamInfo = new ProgressStreamInfo(uploadFile);
            boolean flag = false;
            flag = uploadingSingle(uploadFile, cmdfileName, progressStreamListener, progressStreamInfo);
            if (flag) {
                progressStreamListener.onProgress(4, progressStreamInfo);
            } else {
                progressStreamListener.onProgress(3, progressStreamInfo);
            }
            uploadAfterOperate(progressStreamListener);//结束后的操作
        } finally {
            this.hostName = lastHostName;
        }

    }

    /**
     * @param uploadFile                  （上传的路径）
     * @param cmdFileName                 （上传的文件名）
     * @param progressStreamListener: （当前进度）
     * @param progressStreamInfo:      (上传的文件的详情.文件路径)
     * @return 该次上传成功与否
     * @throws IOException
     * @Description 上传单个文件的具体操作
     */
    private boolean uploadingSingle(File uploadFile, String cmdFileName,
                                    ProgressStreamListener progressStreamListener, ProgressStreamInfo progressStreamInfo)
            throws IOException {
        // Stores under cmdFileName relative to the working directory set by uploadBeforeOperate;
        // the read side is wrapped so every read the client makes feeds the status 5 reports, and
        // a server refusal comes back as false from storeFile rather than as an exception.
        boolean flag = false;
        // 打开本地上传文件流
        BufferedInputStream buffIn = new BufferedInputStream(new FileInputStream(uploadFile));
        ProgressInputStream progressInput = new ProgressInputStream(buffIn, progressStreamListener,
                progressStreamInfo);
        flag = ftpClient.storeFile(cmdFileName, progressInput);
        buffIn.close();
        return flag;
    }


    /**
     * @param path：上传到ftp服务器哪个路径下
     * @throws IOException
     * @Description 上传文件之前的准备工作
     */
    private void uploadBeforeOperate(String path, ProgressStreamListener uploadProgressListener) throws IOException {
        // 打开FTP服务
        try {
            // A connect or login failure is reported as status 1 and swallowed here instead of
            // reaching the caller.
            openConnect();
            // Status 2 is sent once connected and logged in, before the mode, folder and directory
            // commands; makeDirectory's result is not checked, so a folder that already exists
            // does not stop the following changeWorkingDirectory.
            uploadProgressListener.onProgress(2, null);
        } catch (IOException e1) {
            e1.printStackTrace();
            uploadProgressListener.onProgress(1, null);
            return;
        }
        // 设置模式
        ftpClient.setFileTransferMode(org.apache.commons.net.ftp.FTP.STREAM_TRANSFER_MODE);
        // FTP下创建文件夹
        ftpClient.makeDirectory(path);
        // 改变FTP目录
        ftpClient.changeWorkingDirectory(path);
    }


    /**
     * @throws IOException
     * @Description 结束后的操作
     */
    private void uploadAfterOperate(ProgressStreamListener uploadProgressListener) throws IOException {
        // 退出登录并断开连接
        closeConnect();
        // Sent after disconnecting, so 0 is the last status of a direct upload.
        uploadProgressListener.onProgress(0, null);
    }

    /**
     * @param path:ftp服务器查询文件夹
     * @return 此文件夹下的的ftp文件
     * @throws IOException
     * @description 获取该路径所指向服务器上文件夹下的所有文件，返回所有的文件
     */
    public List<FTPFile> listFiles(String path) throws IOException {
        // Uses the same lock as the synchronized methods, so it also serializes with uploads and
        // downloads; the USB branch re-enters the lock through listFilesByUSB, which Java's
        // reentrant monitors allow.
        synchronized (this) {
            Log.i(TAG, "listFiles remotePath:" + path);
            List<FTPFile> result;
            if (accessoryUsbHelper.isConnect()) {
                result = listFilesByUSB(path);
            } else {

                openConnect();
                result = new ArrayList<>();
                // Lists the given path directly without changing the working directory; entries
                // are copied into the result in server order.
                FTPFile[] ftpFiles = ftpClient.listFiles(path);
                for (int i = 0; i < ftpFiles.length; i++) {
                    FTPFile ftpFile = ftpFiles[i];
                    Log.i(TAG, "remotePath:" + path + ";   file:" + ftpFile.getName());
                    result.add(ftpFile);
                }
                closeConnect();
            }
            Log.i(TAG, "listFiles end");
            return result;
        }
    }

    /**
     * @return 此文件夹下的ftp文件
     * @throws IOException
     * @description 经过usb中转获取该路径所指向服务器上文件夹下的所有文件
     */
    public synchronized List<FTPFile> listFilesByUSB(String path) throws IOException {
        // Returns null when the accessory is not connected at the time of the call.
        List<FTPFile> ftpFileList = null;
        if (accessoryUsbHelper.isConnect()) {
            ++id;
            if (id > 0xFF) id = 0;
            int myId = id;
            ftpFileList = accessoryUsbHelper.getFtpFilesWaitCallback(myId, userName, password, path);
        }
        return ftpFileList;
    }

    /**
     * @param path:ftp服务器查询文件夹
     * @param fileName:所要删除的文件名
     * @throws IOException
     * @description 删除ftp服务器上的文件
     */
    public void deleteFile(String path, String fileName) throws IOException {
        // Always uses the direct connection with no USB branch; the boolean from deleteFile is
        // dropped, so only an IOException tells the caller something went wrong.
        synchronized (this) {
            openConnect();
            ftpClient.changeWorkingDirectory(path);
            ftpClient.deleteFile(fileName);
            closeConnect();
        }
    }

    /**
     * @param path:ftp服务器查询文件夹
     * @param fileName:所要查找的文件名
     * @return 找到的文件，未找到时返回null
     * @throws IOException
     * @description 在服务器文件夹下查找指定的文件
     */
    public FTPFile findFile(String path, String fileName) throws IOException {
        // Always uses the direct connection; the result is null when no entry matches.
        synchronized (this) {
            openConnect();
            FTPFile[] ftpFiles = ftpClient.listFiles(path);

            FTPFile targetFile = null;
            for (FTPFile ftpFile : ftpFiles) {
                Log.i(TAG, "file:" + ftpFile.getName() + "; file.getSize():" + ftpFile.getSize());
                // Exact, case-sensitive name match; the first entry with that name ends the
                // search, whatever its size.
                if (ftpFile.getName().equals(fileName)) {
                    // 大小为5630的同名文件不算找到
                    if (ftpFile.getSize() != 5630) {
                        targetFile = ftpFile;
                    }
                    break;
                }
            }


            closeConnect();
            return targetFile;
        }
    }

    /**
     * 简化下载的赘余过程,直接下载单个文件
     *
     * @param myId         任务id
     * @param remotePath   文件在ftp中的路径
     * @param downLoadName 文件名
     * @param localPath    本地文件夹路径
     * @param handler      进度消息传递
     * @param type         进度消息的what值
     * @return 下载成功与否
     * @throws IOException
     */
    public boolean download(int myId, String remotePath,
                            String downLoadName, String localPath, Handler handler, int type) throws
            IOException {
        synchronized (this) {
            Log.i(TAG, "download id:" + myId + "; remotePath:" + remotePath + "; localPath:" + localPath + "; fileName:" + downLoadName);
            boolean flag = false;
            // Over USB the file goes straight to localPath with no cache step and myId is passed
            // on; a negative myId makes downloadByUSB allocate a fresh id.
            if (accessoryUsbHelper.isConnect()) {
                flag = downloadByUSB(myId, remotePath, downLoadName, localPath, handler, type);
            } else {

                openConnect();
                Log.i(TAG, "remotePath:" + remotePath + "; localPath:" + localPath);
                // The name match below is against the listing of the working directory that this
                // change sets.
                ftpClient.changeWorkingDirectory(remotePath);
                FTPFile[] fs = ftpClient.listFiles();
                for (FTPFile ff : fs) {
                    if (ff.getName().equals(downLoadName)) {
                        // downloadAndProcess treats an existing local file as already complete, so
                        // the cache directory is cleared first. The file is written into the cache
                        // and copied to localPath only on success, and a failed copy fails the
                        // download.
                        DevMountUtil.cleanLocalDirectory(new File(DevMountUtil
                                .getCacheDir()));
                        File localFile = new File(DevMountUtil.getCacheDir()
                                + "/" + downLoadName);
                        // A directory with the matching name, or a file of 100 bytes or fewer,
                        // leaves flag false; e.g. a 100-byte file fails the > 100 test and is
                        // never fetched.
                        if (!ff.isDirectory()) {
                            if (ff.getSize() > 100
                                    && downloadAndProcess(myId, localFile, ff, handler,type) == DownloadStatus.Download_New_Success) {
                                flag = true;
                            } else {
                                flag = false;
                            }
                        }
                        if (flag == true) {
                            flag = DevMountUtil.copyFile(localFile.getAbsolutePath(),
                                    localPath + "/" + downLoadName);

                        }
                    }
                }

                closeConnect();
            }
            Log.i(TAG, "download end");
            return flag;
        }
    }

    /**
     * @param remotePath :服务器文件夹路径
     * @param localPath  :本地文件夹路径
     * @return 下载成功与否
     * @description usb中转下载文件
     */
    public synchronized boolean downloadByUSB(int myId, String remotePath, String fileName,
                                              String localPath, Handler handler, int type) {
        Log.i(TAG, "downloadByUSB remotePath:" + remotePath + "; localPath:" + localPath);
        boolean result = false;
        // Returns false without sending anything when the accessory is disconnected.
        if (accessoryUsbHelper.isConnect()) {
            // Callers pass a negative myId to get a new id from the shared counter; a non-negative
            // id is used as given, so progress messages keep the caller's task id.
            if (myId < 0) {
                ++id;
                if (id > 0xFF) {
                    id = 0;
                }
                myId = id;
            }
            // Paths are joined with a single '/', e.g. "/photos" and "a.jpg" give "/photos/a.jpg",
            // so a trailing slash on remotePath or localPath produces a doubled separator.
            String remoteFile = remotePath + "/" + fileName;
            String localFile = localPath + "/" + fileName;
            result = accessoryUsbHelper.downloadFTPFile(myId, userName, password,
                    remoteFile, localFile, fileName, handler, type);
        }
        return result;
    }

    /**
     * @description 中断usb下载
     */
    public void cancelDownload() {
        // Only relayed USB downloads are cancelled here; a direct FTP transfer is not affected.
        if (accessoryUsbHelper.isConnect()) {
            accessoryUsbHelper.cancelDownload();
        }
    }

    /**
     * @param lastName:最后所查看到的文件
     * @param remotePath      :服务器文件夹路径
     * @param localPath       :本地文件夹路径
     * @return 下载后的本地文件名；已是最新时返回空串；失败时返回null
     * @throws IOException
     * @description 获取文件列表的最后一个文件，判断是否更新后将其下载。返回本地的文件名
     */
    public String downloadLast(String lastName, String remotePath, String localPath,
                               Handler handler, int type) throws IOException {
        synchronized (this) {
            Log.i(TAG, "downloadLast remotePath:" + remotePath + "; localPath:" + localPath);
            if (accessoryUsbHelper.isConnect()) {
                return downloadLastByUSB(lastName, remotePath, localPath, handler, type);
            } else {
                openConnect();
                Log.i(TAG, "remotePath:" + remotePath + "; localPath:" + localPath);
                ftpClient.changeWorkingDirectory(remotePath);
                FTPFile[] fs = ftpClient.listFiles();
                String name = null;
                int index = -1;
                // Walks the listing from its end, so the chosen picture is the last qualifying
                // entry in the server's order, not necessarily the newest by date; e.g. for
                // [a.jpg, b.txt, c.JPG] it picks c.JPG.
                for (int i = fs.length - 1; i >= 0; i--) {
                    name = fs[i].getName();
                    Log.i(TAG, "ftp File:" + name);
                    // Names with directory parts are skipped so localPath + "/" + name stays a
                    // file directly inside localPath; the extension test is a substring match in
                    // all-lower or all-upper case only.
                    if (isPlainFileName(name) && (name.contains(".jpg") || name.contains(".JPG"))) {
                        index = i;
                        break;
                    }
                }
                boolean result = false;
                File localFile = null;
                if (index >= 0) {
                    Log.i(TAG, "lastName:" + lastName + "; name:" + fs[index]
                            .getName());
                    // Returns "" without downloading when the last picture is the one the caller
                    // already has, closing the connection first.
                    if (lastName != null && lastName.equals(fs[index].getName())) {
                        closeConnect();
                        return "";
                    }
                    // Written directly into localPath without the cache step used by download; if
                    // a file of that name already exists there, downloadAndProcess reports success
                    // without transferring.
                    localFile = new File(localPath + "/" + fs[index]
                            .getName());
                    // A zero-size entry is not fetched, so the call ends with null.
                    long lRemoteSize = fs[index].getSize();
                    if (lRemoteSize > 0) {
                        // Progress messages from this download carry task id 0.
                        if (downloadAndProcess(0, localFile, fs[index], handler, type)
                                == DownloadStatus.Download_New_Success) {
                            result = true;
                        }
                    }
                }

                closeConnect();

                // null covers no picture found, a zero-size picture and a failed transfer; "" is
                // kept for the already up to date case.
                if (result) {
                    return localFile.getName();
                }
            }
            return null;
        }
    }


    /**
     * @param lastName:最后所查看到的文件
     * @param remotePath      :服务器文件夹路径
     * @param localPath       :本地文件夹路径
     * @return 下载后的本地文件名，其他情况返回空串
     * @description usb中转下载文件列表最后一个文件
     */
    public synchronized String downloadLastByUSB(String lastName, String remotePath, String
            localPath, Handler handler, int type) {
        Log.i(TAG, "remotePath:" + remotePath + "; localPath:" + localPath);
        if (accessoryUsbHelper.isConnect()) {
            ++id;
            if (id > 0xFF) {
                id = 0;
            }
            int myId = id;
            // The listing uses one freshly allocated id, and the download below allocates another
            // through its -1 argument.
            List<FTPFile> ftpFileList = accessoryUsbHelper.getFtpFilesWaitCallback(myId, userName,
                    password, remotePath);
            String name = null;
            int index = -1;
            // Same backwards selection as downloadLast, applied to the relayed listing.
            for (int i = ftpFileList.size() - 1; i >= 0; i--) {
                name = ftpFileList.get(i).getName();
                Log.i(TAG, "ftp File:" + name);
                if (isPlainFileName(name) && (name.contains(".jpg") || name.contains(".JPG"))) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                Log.i(TAG, "lastName:" + lastName + "; name:" + ftpFileList.get(index).getName());
                if (lastName != null && lastName.equals(ftpFileList.get(index).getName())) {
                    return "";
                }
                File localFile = new File(localPath + "/" + ftpFileList.get(index).getName());
                boolean result = downloadByUSB(-1, remotePath, ftpFileList.get(index).getName(),
                        localPath, handler, type);
                if (result) {
                    return localFile.getName();
                }
            }
        }
        // Unlike downloadLast, every outcome other than success returns "", so callers of this
        // method cannot tell up to date apart from failure or a missing picture.
        return "";
    }


    /**
     * @param name 服务器列表中的文件名
     * @return 是否为不含目录部分的单一文件名
     */
    private static boolean isPlainFileName(String name) {
        // "." and ".." are rejected because, joined to a folder path, they name that folder itself
        // or its parent.
        return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0;
    }

    /**
     * @param localFile      本地文件
     * @param remoteFLocalFile远程文件
     * @return 该次下载成功与否
     * @throws IOException
     * @Description 下载单个文件的具体操作
     */
    private boolean downloadSingle(File localFile, FTPFile remoteFLocalFile) throws IOException {
        // Retrieves the remote file named like localFile from the current working directory, so
        // the remote name must equal the local name; FileOutputStream truncates any existing local
        // file first.
        boolean flag = false;
        // 建立一个本地存储文件
        OutputStream out = new FileOutputStream(localFile);
        flag = ftpClient.retrieveFile(localFile.getName(), out);

        out.close();

        return flag;
    }

    // 开启连接
    public void openConnect() throws IOException {
        // 中文转码
        ftpClient.setControlEncoding("UTF-8");
        // 设置超时时间为2秒
        ftpClient.setConnectTimeout(2000);
        // Encoding and the 2000 ms timeout are set before connect so they apply to this session;
        // the greeting reply is checked first, then the login reply, and on either negative reply
        // the client is disconnected before the IOException is thrown.
        int reply; // 服务器响应值
        // 连接至服务器
        ftpClient.connect(hostName, serverPort);
        // 获取响应值
        reply = ftpClient.getReplyCode();
        Log.i(TAG, "connect reply:" + reply);
        if (!FTPReply.isPositiveCompletion(reply)) {
            // 断开连接
            ftpClient.disconnect();
            throw new IOException("connect fail: " + reply);
        }
        // 登录到服务器
        ftpClient.login(userName, password);
        // 获取响应值
        reply = ftpClient.getReplyCode();
        // login's boolean return is not used; the reply code decides instead, e.g. 230 passes
        // isPositiveCompletion while 530 fails it.
        if (!FTPReply.isPositiveCompletion(reply)) {
            // 断开连接
            ftpClient.disconnect();
            throw new IOException("connect fail: " + reply);
        } else {
            // 按服务器系统类型配置客户端
            FTPClientConfig config = new FTPClientConfig(ftpClient
                    .getSystemType().split(" ")[0]);
            // The client is configured from the first word of the SYST reply, e.g. "UNIX Type: L8"
            // gives "UNIX", which selects how listings are parsed; passive mode and binary type
            // are then set on every connect, as each call starts a new session.
            config.setServerLanguageCode("zh");
            ftpClient.configure(config);
            // 使用被动模式设为默认
            ftpClient.enterLocalPassiveMode();
            // 二进制文件支持
            ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
        }
    }


    // 开启连接
    public void openConnectByUSB() throws IOException {
        // 中文转码
        ftpClient.setControlEncoding("UTF-8");
        // 设置超时时间为2秒
        ftpClient.setConnectTimeout(2000);
        // Repeats openConnect step for step against the same hostName, port and client; it makes
        // no accessory call.
        int reply; // 服务器响应值
        // 连接至服务器
        ftpClient.connect(hostName, serverPort);
        // 获取响应值
        reply = ftpClient.getReplyCode();
        Log.i(TAG, "connect reply:" + reply);
        if (!FTPReply.isPositiveCompletion(reply)) {
            // 断开连接
            ftpClient.disconnect();
            throw new IOException("connect fail: " + reply);
        }
        // 登录到服务器
        ftpClient.login(userName, password);
        // 获取响应值
        reply = ftpClient.getReplyCode();
        if (!FTPReply.isPositiveCompletion(reply)) {
            // 断开连接
            ftpClient.disconnect();
            throw new IOException("connect fail: " + reply);
        } else {
            // 按服务器系统类型配置客户端
            FTPClientConfig config = new FTPClientConfig(ftpClient
                    .getSystemType().split(" ")[0]);
            config.setServerLanguageCode("zh");
            ftpClient.configure(config);
            // 使用被动模式设为默认
            ftpClient.enterLocalPassiveMode();
            // 二进制文件支持
            ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
        }
    }

    // 断开所有连接
    public void closeConnect() throws IOException {
        // Logs out before disconnecting; an IOException from logout propagates before disconnect
        // runs.
        if (ftpClient != null) {
            // 注销登录
            ftpClient.logout();
            // 断开连接
            ftpClient.disconnect();
        }
    }


    /**
     * @param localFile        (本地文件路径)
     * @param remotrFLocalFile （远程文件）
     * @param handler：消息传递
     * @return 该次下载成功与否
     * @throws IOException
     * @Description 下载单个文件的具体操作
     */
    public DownloadStatus downloadAndProcess(int myId, File localFile, FTPFile remotrFLocalFile,
                                             Handler handler, int type) throws IOException {

        // 设置被动模式
        ftpClient.enterLocalPassiveMode();
        // 设置以二进制方式传输
        ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
        // Needs an open, logged-in connection with the remote file in the working directory, since
        // it retrieves by bare name; download and downloadLast call it between openConnect and
        // closeConnect.
        DownloadStatus result;

        // 取得远程文件大小
        long lRemoteSize = remotrFLocalFile.getSize();
        // An existing local file is taken as complete: no transfer happens and a single progress
        // message of 100 is sent.
        if (!localFile.exists()) {
            // 建立一个本地存储文件
            OutputStream out = new FileOutputStream(localFile);
            // The name is sent as the listing gave it, in the control encoding (UTF-8).
            InputStream in = ftpClient.retrieveFileStream(remotrFLocalFile.getName());
            // A refused retrieve, or a read that fails, leaves no file behind: a file that exists
            // counts as complete on the next call.
            if (in == null) {
                out.close();
                localFile.delete();
                return DownloadStatus.Download_New_Failed;
            }
            byte[] b = new byte[1024];
            long count = 0;// 已下载的字节数
            // 每1%的字节数，小文件至少为1，避免除以0
            long step = Math.max(lRemoteSize / 100, 1);

            // Progress is counted in steps of 1% of the remote size: for 250,000 bytes the step is
            // 2,500, so after 5,120 bytes localTmpSize is 2 and a message with arg1 2 is sent; a
            // 50-byte file has step 1, so arg1 counts bytes and can reach 50.
            long process = 0;
            long localTmpSize = 0;

            while (true) {
                int l;
                try {
                    l = in.read(b);
                } catch (IOException e) {
                    out.close();
                    localFile.delete();
                    in.close();
                    throw e;
                }
                if (l == -1) {
                    break;

                }
                out.write(b, 0, l);

                count += l;
                localTmpSize = count / step;

                // A message is sent only when the count passes another step; each carries type as
                // what, the step count in arg1, the task id in arg2 and the local File in obj.
                if (localTmpSize > process) {
                    process = localTmpSize;
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = type;
                        msg.arg1 = (int) localTmpSize;
                        msg.arg2 = myId;
                        msg.obj = localFile;
                        handler.sendMessage(msg);
                    }
                }
            }
            in.close();
            out.close();

            Log.i(TAG, "download localSize：" + count + "; lRemoteSize:" + lRemoteSize);
            // After the stream from retrieveFileStream is closed, completePendingCommand reads the
            // server's transfer-complete reply, which must be consumed before the client can issue
            // another command.
            boolean isDo = ftpClient.completePendingCommand();
            // Success needs the server's confirmation and at least the listed number of bytes; a
            // short read deletes the partial file.
            if (isDo && count >= lRemoteSize) {
                result = DownloadStatus.Download_New_Success;
            } else {
                if (count < lRemoteSize) {
                    // 删除未下载完整的文件
                    localFile.delete();
                }
                result = DownloadStatus.Download_New_Failed;
            }
        } else {
            result = DownloadStatus.Download_New_Success;
            if (handler != null) {
                Message msg = Message.obtain();
                msg.what = type;
                msg.arg1 = (int) 100;
                msg.arg2 = myId;
                msg.obj = localFile;
                handler.sendMessage(msg);

            }
        }
        return result;
    }
}
