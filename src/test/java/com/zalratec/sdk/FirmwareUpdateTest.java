// Firmware update tests: an upload to the stand-in, its reboot and the reconnect; bad files refused up front.
package com.zalratec.sdk;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FirmwareUpdateTest extends StandInTest
{
	@TempDir
	Path folder;
	
	/**
	 * Writes at least 128 random bytes from a fixed seed, so runs are repeatable; it puts the type
	 * at offset 6 and the two lengths at offsets 12 and 16, little-endian, then cuts the file to
	 * size.
	 */
	private String Firmware(int type, int mcuLength, int dspLength, int size) throws Exception
	{
		ByteBuffer file = ByteBuffer.allocate(Math.max(size, 128)).order(ByteOrder.LITTLE_ENDIAN);
		new Random(7).nextBytes(file.array());
		file.putShort(6, (short) type).putInt(12, mcuLength).putInt(16, dspLength);
		Path path = folder.resolve("firmware.bin");
		Files.write(path, java.util.Arrays.copyOf(file.array(), size));
		return path.toString();
	}
	
	@Test
	void UploadRebootReconnect() throws Exception
	{
		// The file is 128 + 5000 + 3000 + 32 = 8160 bytes, with the type and lengths set in its
		// header.
		String file = Firmware(0x03, 5000, 3000, 128 + 5000 + 3000 + 32);
		// call() runs the upload, the reboot and the reconnect, and returns a new logged-in
		// ReaderInterface that the checks below use.
		ReaderInterface updated = new FirmwareUpdate().runFirmwareUpdate(file, reader, 60000, "admin", "readeradmin").call();
		
		assertEquals("ZR-4400", new Info(updated.cliInterface).GetModel());
		// The reader must receive the file byte for byte.
		assertArrayEquals(Files.readAllBytes(Path.of(file)), standIn.GetFirmwareReceived());
		updated.close();
	}
	
	@Test
	void BadFilesRefused() throws Exception
	{
		// Type 0x09 is refused with "Invalid filetype" before anything is sent.
		String unknownType = Firmware(0x09, 100, 100, 128 + 232);
		ReaderException type = assertThrows(ReaderException.class, () -> new FirmwareUpdate().runFirmwareUpdate(unknownType, reader, 1000, "admin", "readeradmin").call());
		assertTrue(type.error.contains("Invalid filetype"));
		
		// Cut to 100 bytes, the file is shorter than the 128 bytes that Firmware always fills, and
		// it is refused as shorter than the header.
		String tooShort = Firmware(0x03, 100, 100, 100);
		ReaderException shortFile = assertThrows(ReaderException.class, () -> new FirmwareUpdate().runFirmwareUpdate(tooShort, reader, 1000, "admin", "readeradmin").call());
		assertTrue(shortFile.error.startsWith("bytesRead < header size"));
		
		// Neither refused file reached the reader, and the reader still answers.
		assertNull(standIn.GetFirmwareReceived());
		assertEquals("ZR-4400", new Info(cli).GetModel());
	}
}
