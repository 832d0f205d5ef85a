/*
 * Stands in for the Wi-Fi camera handset, a device that the app drives over TCP (ClientSocket).
 * It listens on a loopback port and speaks the same protocol: 48-byte command headers (sign
 * 01 02 03 13, then big-endian ints cmd, size, info, reserved0..7) followed by `size` payload bytes;
 * replies are 48-byte headers, the live stream is 24-byte bank headers (bp_type, size incl. header,
 * frametype, width, height, extend_data) each followed by size - 24 bytes.
 *
 * Answers: GET_VERSION (22) -> header cmd 22 with the version digits in reserved0..2;
 * ALIVE (3) -> header cmd 13; SET_CAPTURE_MODE (46) -> header cmd 46 with the mode in info.
 * LIVE_START (4) .. LIVE_STOP (5): live frames (frametype 0), raw RGB565 little-endian,
 * FRAME_WIDTH x FRAME_HEIGHT, about 10 per second. START_SNAPSHOT (37): the still image file as
 * frametype 2. Every other command (focus, LED, sensor, shading, Wi-Fi setup, ...) is only recorded.
 *
 * In tests: new HandsetStandIn(stillFile), start(0) (returns the port), received()/last(cmd)/
 * count(cmd), the event methods while live, stop().
 * From the command line: java com.dratavo.stubs.handset.HandsetStandIn <port> <still.jpg>
 */
package com.dratavo.stubs.handset;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class HandsetStandIn {

	public static final int FRAME_WIDTH = 160;
	public static final int FRAME_HEIGHT = 120;

	/** Bankheader bp_type flags. */
	public static final int BP_DATA = 0x0001;
	public static final int BP_BATTERY = 0x0020;
	public static final int BP_READY_SLEEP = 0x0040;
	public static final int BP_SLEEP = 0x0050;
	public static final int BP_CONTROL_BUTTON = 0x0100;
	public static final int BP_HANDSET_BUTTON = 0x1000;

	/** One command as received. */
	public static class Received {
		public final int cmd;
		public final int size;
		public final int info;
		public final int[] reserved;
		public final byte[] payload;

		Received(int cmd, int size, int info, int[] reserved, byte[] payload) {
			this.cmd = cmd;
			this.size = size;
			this.info = info;
			this.reserved = reserved;
			this.payload = payload;
		}

		/** The payload as big-endian ints (LED: XPL PPL VSL UVL level R G B; sensor: type p1 p2 nRGB). */
		public int[] ints() {
			int[] values = new int[payload.length / 4];
			ByteBuffer.wrap(payload).asIntBuffer().get(values);
			return values;
		}

		/** The int at a byte offset of the payload (Wi-Fi: key at 64, channel at 100). */
		public int intAt(int offset) {
			return ByteBuffer.wrap(payload).getInt(offset);
		}

		/** A NUL-padded text field of the payload (Wi-Fi: ssid 0, password 32, port 68; 32 bytes each). */
		public String text(int offset, int length) {
			int end = offset;
			while (end < offset + length && payload[end] != 0) {
				end++;
			}
			return new String(payload, offset, end - offset);
		}

		@Override
		public String toString() {
			return "cmd " + cmd + " info " + info + " payload " + payload.length + " bytes";
		}
	}

	private final File stillImage;
	private final List<Received> received = new ArrayList<Received>();
	private int[] version = {1, 2, 3};
	private int captureModeReply = -1;
	private boolean verbose;

	private ServerSocket server;
	private Socket client;
	private DataOutputStream out;
	private Thread liveThread;
	private int framesSent;
	private int stillsSent;
	private int connections;

	public HandsetStandIn(File stillImage) {
		this.stillImage = stillImage;
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: HandsetStandIn <port> <still image file>");
			System.exit(2);
		}
		HandsetStandIn handset = new HandsetStandIn(new File(args[1]));
		handset.verbose = true;
		int port = handset.start(Integer.parseInt(args[0]));
		System.out.println("handset stand-in listening on 127.0.0.1:" + port);
		Thread.currentThread().join();
	}

	/** Listens on 127.0.0.1; port 0 picks a free one. Returns the port. */
	public synchronized int start(int port) throws IOException {
		server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
		Thread acceptThread = new Thread(new Runnable() {
			@Override
			public void run() {
				acceptLoop(server);
			}
		}, "handset-accept");
		acceptThread.setDaemon(true);
		acceptThread.start();
		return server.getLocalPort();
	}

	public synchronized int getPort() {
		return server.getLocalPort();
	}

	public synchronized void stop() {
		closeClient();
		try {
			if (server != null) {
				server.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Version digits sent in reserved0..2 of the version reply (the app reads "r0r1r2" > 300 as RV firmware). */
	public synchronized void setVersion(int major, int minor, int patch) {
		version = new int[]{major, minor, patch};
	}

	/** Mode sent back in the capture mode reply; -1 (default) echoes the requested mode. */
	public synchronized void setCaptureModeReply(int mode) {
		captureModeReply = mode;
	}

	public synchronized List<Received> received() {
		return new ArrayList<Received>(received);
	}

	/** The last command with this code, or null. */
	public synchronized Received last(int cmd) {
		for (int i = received.size() - 1; i >= 0; i--) {
			if (received.get(i).cmd == cmd) {
				return received.get(i);
			}
		}
		return null;
	}

	public synchronized int count(int cmd) {
		int n = 0;
		for (Received r : received) {
			if (r.cmd == cmd) {
				n++;
			}
		}
		return n;
	}

	public synchronized void clearReceived() {
		received.clear();
	}

	public synchronized boolean isLive() {
		return liveThread != null;
	}

	public synchronized boolean isClientConnected() {
		return client != null;
	}

	public synchronized int getConnections() {
		return connections;
	}

	public synchronized int getFramesSent() {
		return framesSent;
	}

	public synchronized int getStillsSent() {
		return stillsSent;
	}

	/** Battery level event (bp_type 0x20, level in extend_data). Events are read by the app only while live. */
	public void sendBattery(int level) throws IOException {
		sendEvent(BP_BATTERY, level);
	}

	/** The handset is about to sleep (bp_type 0x40). */
	public void sendReadySleep() throws IOException {
		sendEvent(BP_READY_SLEEP, 0);
	}

	/** The handset goes to sleep now (bp_type 0x50); the app stops its stream. */
	public void sendSleep() throws IOException {
		sendEvent(BP_SLEEP, 0);
	}

	/** The handset's mode/focus button (bp_type 0xF000 bits). */
	public void pressHandsetButton() throws IOException {
		sendEvent(BP_HANDSET_BUTTON, 0);
	}

	/** The handset's capture button (bp_type 0x0F00 bits). */
	public void pressCaptureButton() throws IOException {
		sendEvent(BP_CONTROL_BUTTON, 0);
	}

	/** A bank header without payload. */
	public void sendEvent(int bpType, int extendData) throws IOException {
		DataOutputStream o;
		synchronized (this) {
			o = out;
		}
		if (o == null) {
			throw new IOException("no client connected");
		}
		sendBank(o, bpType, 0, 0, 0, extendData, new byte[0]);
	}

	private void acceptLoop(ServerSocket serverSocket) {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				socket.setTcpNoDelay(true);
				final DataOutputStream o = new DataOutputStream(socket.getOutputStream());
				synchronized (this) {
					closeClient();
					client = socket;
					out = o;
					connections++;
				}
				Thread session = new Thread(new Runnable() {
					@Override
					public void run() {
						session(socket, o);
					}
				}, "handset-session");
				session.setDaemon(true);
				session.start();
			} catch (IOException e) {
				// server closed
			}
		}
	}

	private void session(Socket socket, DataOutputStream o) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (true) {
				byte[] sign = new byte[4];
				in.readFully(sign);
				if (sign[0] != 1 || sign[1] != 2 || sign[2] != 3 || sign[3] != 0x13) {
					throw new IOException("bad command sign " + sign[0] + " " + sign[1] + " " + sign[2] + " " + sign[3]);
				}
				int cmd = in.readInt();
				int size = in.readInt();
				int info = in.readInt();
				int[] reserved = new int[8];
				for (int i = 0; i < reserved.length; i++) {
					reserved[i] = in.readInt();
				}
				byte[] payload = new byte[Math.max(size, 0)];
				in.readFully(payload);
				handle(o, new Received(cmd, size, info, reserved, payload));
			}
		} catch (EOFException e) {
			// client closed
		} catch (IOException e) {
			if (!socket.isClosed()) {
				e.printStackTrace();
			}
		} finally {
			synchronized (this) {
				if (client == socket) {
					closeClient();
				}
			}
		}
	}

	private void handle(DataOutputStream o, Received command) throws IOException {
		int[] versionNow;
		int modeReply;
		synchronized (this) {
			received.add(command);
			versionNow = version;
			modeReply = captureModeReply < 0 ? command.info : captureModeReply;
		}
		if (verbose) {
			System.out.println("received " + command);
		}
		switch (command.cmd) {
			case 3: // ALIVE
				sendReply(o, 13, 0, new int[0]);
				break;
			case 22: // GET_VERSION
				sendReply(o, 22, 0, versionNow);
				break;
			case 46: // SET_CAPTURE_MODE
				sendReply(o, 46, modeReply, new int[0]);
				break;
			case 4: // LIVE_START
				startLive(o);
				break;
			case 5: // LIVE_STOP
				stopLive();
				break;
			case 37: // START_SNAPSHOT
				byte[] jpeg = Files.readAllBytes(stillImage.toPath());
				// Every snapshot sends the bytes of the same still file and always gives 640 x 480
				// in the header, whatever that file's real size is, where the real handset takes a
				// new picture with its camera each time.
				sendBank(o, BP_DATA, 2, 640, 480, 0, jpeg);
				synchronized (this) {
					stillsSent++;
				}
				break;
			default:
				break;
		}
	}

	private synchronized void startLive(final DataOutputStream o) {
		if (liveThread != null) {
			return;
		}
		liveThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for (int t = 0; ; t++) {
						synchronized (HandsetStandIn.this) {
							if (liveThread != Thread.currentThread()) {
								return;
							}
						}
						// Frames are computed from the counter t alone, so the live stream shows a
						// moving test pattern and never a camera picture as the real handset's
						// live view does.
						sendBank(o, BP_DATA, 0, FRAME_WIDTH, FRAME_HEIGHT, 0, frame(t));
						synchronized (HandsetStandIn.this) {
							framesSent++;
						}
						Thread.sleep(100);
					}
				} catch (IOException e) {
					// client gone
				} catch (InterruptedException e) {
					// stopped
				}
			}
		}, "handset-live");
		liveThread.setDaemon(true);
		liveThread.start();
	}

	private synchronized void stopLive() {
		if (liveThread != null) {
			liveThread.interrupt();
			liveThread = null;
		}
	}

	private synchronized void closeClient() {
		stopLive();
		if (client != null) {
			try {
				client.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			client = null;
			out = null;
		}
	}

	/** A moving colour pattern, RGB565 little-endian. */
	private static byte[] frame(int t) {
		byte[] data = new byte[FRAME_WIDTH * FRAME_HEIGHT * 2];
		for (int y = 0; y < FRAME_HEIGHT; y++) {
			for (int x = 0; x < FRAME_WIDTH; x++) {
				int r = ((x + t * 4) * 32 / FRAME_WIDTH) & 31;
				int g = (y * 64 / FRAME_HEIGHT) & 63;
				int b = (t * 2) & 31;
				int pixel = (r << 11) | (g << 5) | b;
				int i = (y * FRAME_WIDTH + x) * 2;
				data[i] = (byte) pixel;
				data[i + 1] = (byte) (pixel >> 8);
			}
		}
		return data;
	}

	private static void sendReply(DataOutputStream o, int cmd, int info, int[] reserved) throws IOException {
		ByteBuffer packet = ByteBuffer.allocate(48);
		packet.put(new byte[]{1, 2, 3, 0x13}).putInt(cmd).putInt(0).putInt(info);
		for (int i = 0; i < 8; i++) {
			packet.putInt(i < reserved.length ? reserved[i] : 0);
		}
		write(o, packet.array());
	}

	private static void sendBank(DataOutputStream o, int bpType, int frameType, int width, int height, int extendData,
			byte[] payload) throws IOException {
		ByteBuffer packet = ByteBuffer.allocate(24 + payload.length);
		packet.putInt(bpType).putInt(24 + payload.length).putInt(frameType).putInt(width).putInt(height)
				.putInt(extendData).put(payload);
		write(o, packet.array());
	}

	private static void write(DataOutputStream o, byte[] packet) throws IOException {
		synchronized (o) {
			o.write(packet);
			o.flush();
		}
	}
}
