// Starts the stand-in for the app's backend server (stubs/backend/server.py) on this machine and
// points the app's requests at it through the system property "stubs.backend".
package host;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class Backend {
    public static final String PROPERTY = "stubs.backend";

    private Backend() {
    }

    /**
     * Starts the server once per JVM (the property is process-wide, so a second class loader or a
     * server given with -Dstubs.backend=... is reused) and returns its base URL.
     */
    public static synchronized String start() {
        String running = System.getProperty(PROPERTY);
        if (running != null) {
            return running;
        }
        try {
            Process process = new ProcessBuilder("python3", script().getPath(), "--port", "0", "--exit-on-eof")
                    .redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String first = out.readLine();
            if (first == null || !first.startsWith("http://127.0.0.1:")) {
                process.destroy();
                throw new IllegalStateException("backend stand-in did not start: " + first);
            }
            Thread drain = new Thread(() -> {
                try {
                    for (String line; (line = out.readLine()) != null; ) {
                        System.out.println("[backend] " + line);
                    }
                } catch (IOException ignored) {
                }
            }, "backend-output");
            drain.setDaemon(true);
            drain.start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            System.setProperty(PROPERTY, first.trim());
            return first.trim();
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in", e);
        }
    }

    /** GETs a path (e.g. "/stub/otp?mobile_number=15550100001", "/stub/state"); null unless 200. */
    public static String get(String path) {
        return call("GET", path);
    }

    /** POSTs a test hook with no body (e.g. "/stub/app?latestVersion=4.8"); null unless 200. */
    public static String post(String path) {
        return call("POST", path);
    }

    /** Puts the server's state back to its seed data. */
    public static void reset() {
        call("POST", "/stub/reset");
    }

    private static String call(String method, String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(start() + path).openConnection();
            connection.setRequestMethod(method);
            if (method.equals("POST")) {
                connection.setDoOutput(true);
                connection.getOutputStream().close();
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            return code == 200 ? body.toString("UTF-8") : null;
        } catch (IOException e) {
            throw new IllegalStateException(method + " " + path + " failed", e);
        }
    }

    private static File script() {
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File file = new File(dir, "stubs/backend/server.py");
            if (file.isFile()) {
                return file;
            }
        }
        throw new IllegalStateException("stubs/backend/server.py not found above " + System.getProperty("user.dir"));
    }
}
