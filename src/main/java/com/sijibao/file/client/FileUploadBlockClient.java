package com.sijibao.file.client;

import com.telrazo.net.FileUpload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Uploads one file to the file server over a socket, in blocks, and returns the URL the server
 * gives it. The request is: usercode, path, file type, name (each a UTF string), whether the data
 * is a zip archive for the server to unpack, the data length, then the data. The reply is "OK" and
 * the URL (for an archive, each entry's URL followed by a comma), or "ERR" and the reason.
 */
public class FileUploadBlockClient {
    private static final int BLOCK = 8192;
    private static final int TIMEOUT_MS = 30000;

    private final String ip;
    private final int port;

    public FileUploadBlockClient(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    /** Sends the file; the listener, if any, hears the percentage sent. */
    public String upload(byte[] data, String usercode, String path, String fileType, String name,
                         boolean zip, FileUpload.FileUploadListener2 listener) throws IOException {
        if (data == null) {
            throw new IOException("文件读取失败");
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(ip, port), TIMEOUT_MS);
            socket.setSoTimeout(TIMEOUT_MS);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeUTF(usercode == null ? "" : usercode);
            out.writeUTF(path);
            out.writeUTF(fileType);
            out.writeUTF(name);
            out.writeBoolean(zip);
            out.writeInt(data.length);
            for (int sent = 0; sent < data.length; ) {
                int n = Math.min(BLOCK, data.length - sent);
                out.write(data, sent, n);
                sent += n;
                if (listener != null) {
                    listener.progress(sent * 100 / data.length);
                }
            }
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            String status = in.readUTF();
            String value = in.readUTF();
            if (!"OK".equals(status)) {
                throw new IOException(value);
            }
            return value;
        } finally {
            socket.close();
        }
    }

}
