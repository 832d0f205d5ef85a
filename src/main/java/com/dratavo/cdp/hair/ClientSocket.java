/*
 * Keeps one process-wide TCP connection to the handset in static fields shared by every caller.
 * connectServer must succeed before any send, because sendCommand returns false while isConnected
 * is false. Each send method writes its header and payload inside one synchronized call, and
 * failures are printed and reported through return values, never thrown. CameraIPAddressCheck can
 * run before connecting; the address it finds then takes priority in getHost.
 */
package com.dratavo.cdp.hair;

import android.content.Context;

import com.dratavo.cdp.hair.dataset.CMD_TYPE;
import com.dratavo.cdp.hair.dataset.CommandInfo;
import com.dratavo.cdp.hair.dataset.LedControlInfo;
import com.dratavo.cdp.hair.dataset.SensorControlInfo;
import com.dratavo.cdp.hair.dataset.ShadingInfo;
import com.dratavo.cdp.hair.dataset.WifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Static TCP client for the Wi-Fi camera handset. Every command is a 48-byte CommandInfo header,
 * followed by its payload (LED, sensor, shading, Wi-Fi) when the header's size is not 0. Only the
 * capture mode reply is read here; the version and alive replies and the Bankheader live stream are
 * read by the callers from socketInputStream.
 * The handset address is the system property "handset.host" (default 192.168.0.1) and the port
 * "handset.port" (default 50002).
 */
public class ClientSocket {

	public static final String DEFAULT_HOST = "192.168.0.1";
	public static final int DEFAULT_PORT = 50002;

	/**
	 * Set true only after both streams exist, and set false at the start of every disconnect.
	 */
	public static boolean isConnected = false;
	public static DataInputStream socketInputStream;
	public static DataOutputStream socketOutputStream;

	private static Socket socket;
	// address found by CameraIPAddressCheck (AP mode); empty until then
	private static String cameraIpAddress = "";

	/**
	 * A found camera address wins over the property. A failed discovery returns "" but leaves an
	 * earlier address in place, and nothing here ever clears it. With neither an address nor the
	 * property, DEFAULT_HOST is used.
	 */
	public static String getHost() {
		return cameraIpAddress.isEmpty() ? System.getProperty("handset.host", DEFAULT_HOST) : cameraIpAddress;
	}

	/**
	 * Connects to the handset; port 0 means the default port. A previous connection is closed first.
	 */
	public static synchronized boolean connectServer(int port) {
		// Calling disconnect first also resets isConnected, so a failed attempt returns false even
		// if an earlier connection was up.
		disconnect();
		try {
			// The 1 << 20 (1,048,576 byte) receive buffer is set before connect, because Java
			// applies buffers above 64 KB only when they are set before the connection is made.
			socket = new Socket();
			// Callers wait until a whole frame or still is available() before reading it, so the
			// receive buffer must be able to hold one.
			socket.setReceiveBufferSize(1 << 20);
			// The connect times out after 3000 ms. A port of 0 or less falls back to the
			// handset.port property, then to DEFAULT_PORT.
			socket.connect(new InetSocketAddress(getHost(), port > 0 ? port : Integer.getInteger("handset.port", DEFAULT_PORT)), 3000);
			// Disabling Nagle's algorithm sends the small 48-byte headers at once instead of
			// holding them for more data.
			socket.setTcpNoDelay(true);
			socketInputStream = new DataInputStream(socket.getInputStream());
			socketOutputStream = new DataOutputStream(socket.getOutputStream());
			isConnected = true;
		} catch (IOException e) {
			e.printStackTrace();
			// Drops the half-open socket, so isConnected stays false and the method returns false.
			disconnect();
		}
		return isConnected;
	}

	/**
	 * The context is ignored; this is the same as connectServer(0).
	 */
	public static boolean connectServer(Context context) {
		return connectServer(0);
	}

	/**
	 * Closes the socket; the streams stay assigned, so a reader still blocked on them gets an
	 * IOException rather than a NullPointerException.
	 */
	public static synchronized boolean disconnect() {
		isConnected = false;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Clearing the reference makes a second disconnect skip the close.
			socket = null;
		}
		// Always returns true, whatever the close did.
		return true;
	}

	/**
	 * size announces the payload length in the header. The payload methods write it right after
	 * this call while still holding the class lock, which they can take again here because Java
	 * locks are reentrant.
	 */
	private static synchronized boolean sendCommand(int cmd, int size, int info) {
		if (!isConnected) {
			return false;
		}
		CommandInfo commandInfo = new CommandInfo();
		commandInfo.cmd = cmd;
		commandInfo.size = size;
		commandInfo.info = info;
		try {
			commandInfo.sendDataBy(socketOutputStream);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Commands without a payload send size 0, and their argument travels in info: 1 or 0 for auto
	 * focus, and the position for manual focus.
	 */
	public static boolean sendCommandGetVersion() {
		return sendCommand(CMD_TYPE.CMD_NET_GET_VERSION, 0, 0);
	}

	public static boolean sendCommandAlive() {
		return sendCommand(CMD_TYPE.CMD_NET_ALIVE, 0, 0);
	}

	public static boolean sendCommandStartLive() {
		return sendCommand(CMD_TYPE.CMD_NET_LIVE_START, 0, 0);
	}

	public static boolean sendCommandStopLive() {
		return sendCommand(CMD_TYPE.CMD_NET_LIVE_STOP, 0, 0);
	}

	public static boolean sendCommandSingleFocusControl() {
		return sendCommand(CMD_TYPE.CMD_NET_SET_SINGLE_FOCUS_CONTROL, 0, 0);
	}

	public static boolean sendCommandAutoFocusControl(boolean on) {
		return sendCommand(CMD_TYPE.CMD_NET_SET_AUTO_FOCUS_CONTROL, 0, on ? 1 : 0);
	}

	public static boolean sendCommandManualFocusControl(int position) {
		return sendCommand(CMD_TYPE.CMD_NET_SET_MANUAL_FOCUS_CONTROL, 0, position);
	}

	/** Asks the handset for a still; it arrives in the live stream as a Bankheader with frametype 2. */
	public static boolean sendCommandCaptureControl() {
		return sendCommand(CMD_TYPE.CMD_NET_START_SNAPSHOT, 0, 0);
	}

	/** Header of the Wi-Fi setup; sendWifiInfo sends its payload. */
	public static boolean sendCommandSetWifiSetup() {
		// The header announces a WifiInfo-sized payload but writes none, so sendWifiInfo must be
		// the next thing sent on this connection.
		return sendCommand(CMD_TYPE.CMD_NET_SET_WIFI_SETUP, new WifiInfo().getSizeOfSelf(), 0);
	}

	/**
	 * Sets the capture mode and returns the mode the handset replies with (its info field): 0 normal,
	 * 2 crop; 1 when the command could not be sent or read, which callers treat as "reconnect". With
	 * no reply within about 3 seconds the requested mode is returned.
	 */
	public static synchronized int sendSetCaptureMode(int mode) {
		// A failed header (no connection or a write error) reports 1, the value callers treat as a
		// reason to reconnect.
		if (!sendCommand(CMD_TYPE.CMD_NET_SET_CAPTURE_MODE, 0, mode)) {
			return 1;
		}
		try {
			CommandInfo reply = new CommandInfo();
			// Polls up to 300 times at 10 ms until a whole header is buffered, about 3 s. On
			// timeout, sendSetCaptureMode(2) returns 2.
			for (int wait = 0; socketInputStream.available() < reply.getSizeOfSelf(); wait++) {
				if (wait >= 300) {
					return mode;
				}
				Thread.sleep(10);
			}
			reply.readDataBy(socketInputStream);
			// The header is consumed even when its cmd is a different command, and in that case
			// the requested mode is returned.
			return reply.cmd == CMD_TYPE.CMD_NET_SET_CAPTURE_MODE ? reply.info : mode;
		} catch (IOException e) {
			e.printStackTrace();
			return 1;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return 1;
		}
	}

	public static synchronized boolean sendLedControl(LedControlInfo led) {
		try {
			// Returns false when there is no connection or when either the header or the payload
			// write throws.
			if (sendCommand(CMD_TYPE.CMD_NET_SET_LED_CONTROL, led.getSizeOfSelf(), 0)) {
				led.sendDataBy(socketOutputStream);
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static synchronized boolean sendSensorControl(SensorControlInfo sensor) {
		try {
			if (sendCommand(CMD_TYPE.CMD_NET_SET_SENSOR_REGISTER_CONTROL, sensor.getSizeOfSelf(), 0)) {
				sensor.sendDataBy(socketOutputStream);
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static synchronized boolean sendShading(ShadingInfo shading) {
		try {
			if (sendCommand(CMD_TYPE.CMD_NET_SET_SHADING_VAL, shading.getSizeOfSelf(), 0)) {
				shading.sendDataBy(socketOutputStream);
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Sends the Wi-Fi setup payload (after sendCommandSetWifiSetup). Returns 0 when sent, 2 when
	 * there is no connection to the handset, 1 when writing failed.
	 */
	public static synchronized int sendWifiInfo(String ssid, String pwd, int key, int port, int channel) {
		// Checks the connection itself, because this method writes only a payload and never calls
		// sendCommand.
		if (!isConnected) {
			return 2;
		}
		WifiInfo wifiInfo = new WifiInfo();
		// getBytes uses the platform default charset. At most length - 1 bytes are copied, so each
		// fixed field's last byte is never written; a 40-byte SSID in a 32-byte field copies 31
		// bytes.
		byte[] bytes = ssid.getBytes();
		System.arraycopy(bytes, 0, wifiInfo.ssid, 0, Math.min(bytes.length, wifiInfo.ssid.length - 1));
		bytes = pwd.getBytes();
		System.arraycopy(bytes, 0, wifiInfo.password, 0, Math.min(bytes.length, wifiInfo.password.length - 1));
		wifiInfo.key = key;
		// The port is sent as decimal text, e.g. 8080 as four ASCII digit bytes.
		bytes = String.valueOf(port).getBytes();
		System.arraycopy(bytes, 0, wifiInfo.port_no, 0, Math.min(bytes.length, wifiInfo.port_no.length - 1));
		wifiInfo.channel = channel;
		try {
			wifiInfo.sendDataBy(socketOutputStream);
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return 1;
		}
	}

	/**
	 * AP mode discovery: sends an alive command as a UDP datagram to the broadcast address and takes
	 * the sender of the first reply as the handset, which later connects then use. Returns its IP
	 * address, or "" when nothing answers within 3 seconds.
	 */
	public static String CameraIPAddressCheck(int port, InetAddress broadcastAddress) {
		// A new socket is made on every call, and the finally block closes it on every path.
		DatagramSocket udpSocket = null;
		try {
			// Broadcast must be enabled before sending to a broadcast address. receive then waits
			// at most 3000 ms, and its SocketTimeoutException is an IOException, so the method
			// returns "".
			udpSocket = new DatagramSocket();
			udpSocket.setBroadcast(true);
			udpSocket.setSoTimeout(3000);
			CommandInfo commandInfo = new CommandInfo();
			commandInfo.cmd = CMD_TYPE.CMD_NET_ALIVE;
			ByteArrayOutputStream request = new ByteArrayOutputStream();
			// Serializing through sendDataBy into a byte array gives the datagram the same header
			// layout used over TCP; all fields except cmd keep their defaults.
			commandInfo.sendDataBy(new DataOutputStream(request));
			udpSocket.send(new DatagramPacket(request.toByteArray(), request.size(), broadcastAddress, port));
			// The buffer holds one header, so a longer reply is cut off; only the sender's address
			// is used.
			DatagramPacket reply = new DatagramPacket(new byte[commandInfo.getSizeOfSelf()], commandInfo.getSizeOfSelf());
			udpSocket.receive(reply);
			cameraIpAddress = reply.getAddress().getHostAddress();
			return cameraIpAddress;
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (udpSocket != null) {
				udpSocket.close();
			}
		}
	}
}
