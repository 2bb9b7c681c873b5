// Stand-in for the launcher's update server (ConstData.UPDATE_URL, a host that can't be reached): answers the
// update info encrypted as EncUtils.decUpdateInfo reads it, and serves a protect-tool jar built on start from
// ProtectToolStandIn. Listens on 127.0.0.1; the launcher is pointed at it by -Dapkprotect.updateUrl=<printed URL>.
package stubs.launcher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class UpdateServer {

	private static final String AES_KEY = "REPLACE_WITH_AES_KEY";
	private static final String INFO_PATH = "/api/v1/client/commonTool";
	private static final String JAR_PATH = "/NHPProtect-exe.jar";

	private final HttpServer server;

	private UpdateServer(HttpServer server) {
		this.server = server;
	}

	public static UpdateServer start(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		byte[] info = encrypt("{\"url\": \"" + base + JAR_PATH + "\"}");
		byte[] jar = buildJar();
		server.createContext(INFO_PATH, ex -> send(ex, info));
		server.createContext(JAR_PATH, ex -> send(ex, jar));
		server.start();
		return new UpdateServer(server);
	}

	public String updateUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + INFO_PATH + "?version=1";
	}

	public void stop() {
		server.stop(0);
	}

	private static void send(HttpExchange ex, byte[] body) throws java.io.IOException {
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] encrypt(String text) throws Exception {
		byte[] key = MessageDigest.getInstance("MD5").digest(AES_KEY.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
		return Base64.getEncoder().encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	private static byte[] buildJar() throws Exception {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, ProtectToolStandIn.class.getName());
		String entry = ProtectToolStandIn.class.getName().replace('.', '/') + ".class";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (JarOutputStream jar = new JarOutputStream(bytes, manifest);
				InputStream in = UpdateServer.class.getClassLoader().getResourceAsStream(entry)) {
			jar.putNextEntry(new JarEntry(entry));
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				jar.write(buf, 0, n);
			}
			jar.closeEntry();
		}
		return bytes.toByteArray();
	}

	public static void main(String[] args) throws Exception {
		UpdateServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(server.updateUrl());
	}
}
