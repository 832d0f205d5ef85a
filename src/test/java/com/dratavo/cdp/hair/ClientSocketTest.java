/*
 * Drives the real ClientSocket against a HandsetStandIn on a loopback port, which Host starts
 * before each test and stops after it. The first test walks one whole session in order: connect,
 * set the capture mode, ask for the version, start the live stream and read one frame, request a
 * still and wait for it, then stop and disconnect. It then checks what the handset recorded. The
 * second test feeds CommandInfo.readDataBy a stream that yields one byte per read, to show that it
 * collects a whole header.
 */
package com.dratavo.cdp.hair;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dratavo.cdp.hair.dataset.Bankheader;
import com.dratavo.cdp.hair.dataset.CMD_TYPE;
import com.dratavo.cdp.hair.dataset.CommandInfo;
import com.dratavo.stubs.handset.HandsetStandIn;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * ClientSocket against the handset stand-in on 127.0.0.1: connect, version reply, live stream and a
 * still. Plain JUnit; ClientSocket needs no Android runtime.
 */
public class ClientSocketTest {

	private HandsetStandIn handset;
	private File still;

	@Before
	public void setUp() throws Exception {
		// A real JPEG on disk, so the still the handset sends can be compared byte for byte with
		// the file.
		still = File.createTempFile("handset-still", ".jpg");
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		image.setRGB(10, 10, 0xff0000);
		ImageIO.write(image, "jpg", still);

		handset = Host.startHandset(still);
		// The version the handset reports, checked as "3.0.2" below.
		handset.setVersion(3, 0, 2);
	}

	@After
	public void tearDown() {
		Host.stopHandset(handset);
		still.delete();
	}

	@Test(timeout = 20000)
	public void connectsReadsVersionAndReceivesStill() throws Exception {
		assertEquals("127.0.0.1", ClientSocket.getHost());
		// ClientSocket keeps its connection in static state, so the tests rely on tearDown
		// disconnecting between them.
		assertTrue(ClientSocket.connectServer(0));
		assertTrue(ClientSocket.isConnected);

		assertEquals(0, ClientSocket.sendSetCaptureMode(0));
		assertTrue(ClientSocket.sendCommandGetVersion());
		CommandInfo version = new CommandInfo();
		// The reply is read straight from ClientSocket's stream, and the version's three parts
		// come back in reserved0 to reserved2.
		version.readDataBy(ClientSocket.socketInputStream);
		assertEquals(CMD_TYPE.CMD_NET_GET_VERSION, version.cmd);
		assertEquals("3.0.2", version.reserved0 + "." + version.reserved1 + "." + version.reserved2);

		assertTrue(ClientSocket.sendCommandStartLive());
		Bankheader header = new Bankheader();
		header.readDataBy(ClientSocket.socketInputStream);
		assertEquals(0, header.frametype);
		// header.size counts the header too, so the payload is size minus getSizeOfSelf: two bytes
		// per pixel of a FRAME_WIDTH by FRAME_HEIGHT frame.
		assertEquals(HandsetStandIn.FRAME_WIDTH * HandsetStandIn.FRAME_HEIGHT * 2, header.size - header.getSizeOfSelf());
		// The payload must be drained, or the next readDataBy would start inside image bytes.
		ClientSocket.socketInputStream.readFully(new byte[header.size - header.getSizeOfSelf()]);

		assertTrue(ClientSocket.sendCommandCaptureControl());
		byte[] jpeg = null;
		// Live frames may still arrive after the capture request, so they are read and dropped
		// until a frame of type 2 comes. If none does, the 20-second timeout ends the test.
		while (jpeg == null) {
			header.readDataBy(ClientSocket.socketInputStream);
			byte[] payload = new byte[header.size - header.getSizeOfSelf()];
			ClientSocket.socketInputStream.readFully(payload);
			if (header.frametype == 2) {
				jpeg = payload;
			}
		}
		assertArrayEquals(Files.readAllBytes(still.toPath()), jpeg);

		assertTrue(ClientSocket.sendCommandStopLive());
		assertTrue(ClientSocket.disconnect());
		// handset.last gives the last command of that type the handset received. The capture mode
		// sent earlier must have arrived with info 0.
		assertNotNull(handset.last(CMD_TYPE.CMD_NET_START_SNAPSHOT));
		assertEquals(0, handset.last(CMD_TYPE.CMD_NET_SET_CAPTURE_MODE).info);
	}

	@Test
	public void headerArrivingInPiecesIsReadWhole() throws Exception {
		CommandInfo sent = new CommandInfo();
		sent.cmd = CMD_TYPE.CMD_NET_GET_VERSION;
		sent.reserved0 = 3;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		sent.sendDataBy(new DataOutputStream(bytes));
		// a socket may hand over one byte per read
		InputStream pieces = new FilterInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				// Every read is capped at one byte, so a reader that assumed one read fills the
				// buffer would get a partial header.
				return super.read(b, off, Math.min(len, 1));
			}
		};
		CommandInfo read = new CommandInfo();
		read.readDataBy(new DataInputStream(pieces));
		assertEquals(CMD_TYPE.CMD_NET_GET_VERSION, read.cmd);
		assertEquals(3, read.reserved0);
	}
}
