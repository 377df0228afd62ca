/*
 * Stand-in for the file-upload server (it can't be had): takes the upload socket protocol of
 * com.sijibao.file.client.FileUploadBlockClient on loopback, stores each file (each entry of an
 * uploaded zip archive) under its folder and answers the URL at which the backend stand-in serves
 * it (http://<backend>/files/<path>/<name>).
 */
package stubs.files;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileServer {
    private final ServerSocket socket;
    private final File root;
    private final String baseUrl;

    /** Stores under root; baseUrl is where the backend serves root, e.g. http://127.0.0.1:18080/files/. */
    public FileServer(int port, File root, String baseUrl) throws IOException {
        this.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.root = root;
        this.baseUrl = baseUrl;
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public FileServer start() {
        Thread t = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket s = socket.accept()) {
                    serve(s);
                } catch (IOException e) {
                    if (!socket.isClosed()) System.out.println("[files] " + e);
                }
            }
        }, "file-server");
        t.setDaemon(true);
        t.start();
        System.out.println("[files] upload server on 127.0.0.1:" + getPort());
        return this;
    }

    public void stop() throws IOException {
        socket.close();
    }

    private void serve(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        String usercode = in.readUTF();
        String path = in.readUTF();
        in.readUTF(); // file type
        String name = in.readUTF();
        boolean zip = in.readBoolean();
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        if (path.contains("..") || name.contains("/") || name.contains("..")) {
            out.writeUTF("ERR");
            out.writeUTF("非法的文件名");
            return;
        }
        File dir = new File(root, path);
        dir.mkdirs();
        StringBuilder urls = new StringBuilder();
        if (zip) {
            ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(data));
            int i = 0;
            for (ZipEntry e; (e = entries.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                String entryName = name.replaceAll("\\.zip$", "") + "_" + (i++) + "_" + new File(e.getName()).getName();
                store(entries, new File(dir, entryName));
                urls.append(baseUrl).append(path).append('/').append(entryName).append(',');
            }
        } else {
            store(new ByteArrayInputStream(data), new File(dir, name));
            urls.append(baseUrl).append(path).append('/').append(name);
        }
        System.out.println("[files] stored for " + usercode + ": " + urls);
        out.writeUTF("OK");
        out.writeUTF(urls.toString());
    }

    private static void store(java.io.InputStream in, File file) throws IOException {
        try (FileOutputStream f = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) f.write(buf, 0, n);
        }
    }
}
