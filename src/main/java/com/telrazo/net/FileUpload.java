/*
 * Uploads a local file to a file server on a background thread and delivers the result on the main
 * thread. The server address comes from Rop in the first constructor, or from explicit ip and port
 * in the second. usercode and fileType are used both in the upload request and in the stored file
 * name. Each upload call starts its own thread, builds a new FileUploadBlockClient, reads the
 * whole file into memory, and posts the outcome through a Handler on the context's main looper, so
 * listener callbacks run on the UI thread.
 */
package com.telrazo.net;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.sijibao.file.client.FileUploadBlockClient;
import com.telrazo.sijibao.utl.FileIOUtils;

import java.io.File;

public class FileUpload {

    public interface FileUploadListener {
        void success(String url);
    }

    /**
     * Listener for the non-deprecated upload. The same object is also passed into client.upload,
     * and here it receives success or fail on the main thread; progress is not called from this
     * class.
     */
    public interface FileUploadListener2 {
        void success(String url);

        void fail(String message);

        void progress(int progress);
    }


    /**
     * Sent to the server as the user code and used as the prefix of every generated file name.
     */
    public String usercode;
    public String fileType;

    public FileUpload(String usercode, String filetype) {
        this.usercode = usercode;
        this.fileType = filetype;

        // Default endpoint taken from Rop; the four-argument constructor lets a caller target
        // another server instead.
        ip = Rop.getIP();
        port = Rop.getFilePort();
    }

    public FileUpload(String usercode, String filetype, String ip, int port) {
        this.usercode = usercode;
        this.fileType = filetype;

        this.ip = ip;
        this.port = port;
    }

    FileUploadBlockClient client;
    public String ip;
    public int port;

    @Deprecated
    public void upload(final Context context, final File file,
                       final boolean zip, final FileUploadListener listener) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUploadBlockClient client = new FileUploadBlockClient(ip,
                        port);

                // The whole file is loaded into one byte array before the upload starts, so memory
                // use grows with file size.
                byte[] data = FileIOUtils.toBytes(file);

                String path = "sijibao";
                // Name is usercode, then the current millisecond time, then a dot and fileType:
                // usercode "u1", time 123 and fileType "jpg" give "u1123.jpg".
                String name = usercode + System.currentTimeMillis() + "."
                        + fileType;

                String url = null;
                try {
                    url = client.upload(data, usercode, path, fileType, name,
                            zip, null);
                } catch (Exception e) {
                    e.getMessage();
                }
                final String cUrl = url;

                // Posting to a Handler on the main looper moves the callback off the upload thread
                // and onto the UI thread.
                Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.success(cUrl);
                    }
                });
            }
        }).start();
    }

    /**
     * 上传文件 注意listener需要实现
     */
    public void upload(final Context context, final File file,
                       final boolean zip, final FileUploadListener2 listener) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUploadBlockClient client = new FileUploadBlockClient(ip,
                        port);

                byte[] data = FileIOUtils.toBytes(file);

                String path = "sijibao";
                String name = usercode + System.currentTimeMillis() + "."
                        + fileType;

                String url = null;
                String message = null;
                try {
                    url = client.upload(data, usercode, path, fileType, name,
                            zip, listener);
                } catch (Exception e) {
                    // The exception text is kept so it can be reported through fail on the main
                    // thread.
                    message = e.getMessage();
                }
                final String cUrl = url;
                final String lMessage = message;

                Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A non-empty URL wins and calls success. fail is called only when the URL
                        // is empty and an exception message exists. If both are empty, no callback
                        // is made.
                        if (!TextUtils.isEmpty(cUrl)) {
                            listener.success(cUrl);
                        } else if (!TextUtils.isEmpty(lMessage)) {
                            listener.fail(lMessage);
                        }
                    }
                });
            }
        }).start();
    }
}
