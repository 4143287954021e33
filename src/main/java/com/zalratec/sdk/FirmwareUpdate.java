/*
 * Pushes a firmware or bootloader file to a reader over a raw TCP socket, then waits for the
 * reader to reboot and come back. runFirmwareUpdate only builds a FirmwareUpdateCallable, whose
 * call() runs the stages in order: parse the 128-byte file header, fetch an auth token over the
 * reader's CLI, send a 16-byte transfer header and the file header, stream the image sections in
 * acknowledged chunks, then wait for a reboot byte and reconnect. The callable is an inner class,
 * so the parsed lengths, header bytes, socket and file stream live in the enclosing FirmwareUpdate
 * instance and are shared by every callable it creates. Progress messages go to a synchronized
 * event log that another thread can drain, and a volatile flag lets that thread request
 * cancellation between stages.
 */
package com.zalratec.sdk;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FirmwareUpdate {


    public FirmwareUpdate() {

    }


    /**
     * Only constructs the callable; nothing is read or sent until call() runs, either on the
     * caller's thread or on an executor. The timeout bounds only the wait for the reader to come
     * back after the reboot acknowledgement, not the transfer itself.
     */
    public FirmwareUpdateCallable runFirmwareUpdate(String firmwareFile, ReaderInterface readerInterface, long timeout,
                                                    String username, String password) {

        return new FirmwareUpdateCallable(firmwareFile,
                readerInterface, timeout, username, password);
    }

    /**
     * Runs one update per call(), returning the reconnected ReaderInterface on success and null
     * when cancelled. Failures surface as ReaderException, which must be unchecked since call()
     * and waitForReboot throw it without declaring it.
     */
    public class FirmwareUpdateCallable implements Callable<ReaderInterface> {
        /**
         * Polled between stages and on each reboot-wait iteration; setting it does not interrupt a
         * chunk send or socket read already in progress.
         */
        private volatile boolean cancelFwUpdate = false;
        private final long timeoutMs;
        /**
         * Replaced during the reboot wait: the old connection is closed and set to null, then a
         * fresh connected instance is stored, which call() returns.
         */
        private ReaderInterface readerInterface;
        private final String userName;
        private final String password;
        private final String firmwareFile;
        /**
         * Captured once here because readerInterface is discarded after the reboot ack; the same
         * address is used for the transfer socket and for reconnecting.
         */
        private final String ipAddress;
        private final List<String> eventLog = new ArrayList<>();


        /**
         * Shares the instance lock with getEventLog, so a message appended from call() cannot slip
         * in between the copy and the clear there.
         */
        private synchronized void appendEventLog(String message) {
            eventLog.add(message);
        }

        /**
         * Returns the messages logged since the last call and empties the log. It may be called
         * from another thread while call() runs.
         */
        public synchronized List<String> getEventLog() {
            List<String> messages = new ArrayList<>();
            messages.addAll(eventLog);
            eventLog.clear();
            return messages;
        }

        FirmwareUpdateCallable(String firmwareFile, ReaderInterface readerInterface, long timeoutMs,
                               String userName, String password) {
            this.firmwareFile = firmwareFile;
            this.readerInterface = readerInterface;
            this.timeoutMs = timeoutMs;
            this.userName = userName;
            this.password = password;
            this.ipAddress = readerInterface.GetIpAddress();
        }

        private void ReadHeader() throws ReaderException {
            try {
                appendEventLog("Reading in file header.");


                /**
                 * read in the header, which is HEADER_STRUCT_SIZE bytes long
                 */
                fwHeader = new byte[HEADER_STRUCT_SIZE];

                // A single read must fill all 128 bytes; a shorter return, including -1 at end of
                // file, aborts. Afterwards the stream sits at the first image byte, which the
                // later stream sends in call() rely on.
                int bytesRead = fwFileStream.read(fwHeader, 0, HEADER_STRUCT_SIZE);
                if (bytesRead < HEADER_STRUCT_SIZE) {
                    ReaderException re = new ReaderException();
                    re.error = "bytesRead < header size : " + bytesRead;
                    throw re;
                }


                /*
				 * get the file type. It's a short -- bytes 6 and 7. Confusing
				 * ByteBuffer use is to preserve byte-order
				 */

                ByteBuffer bb = ByteBuffer.allocate(2);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.put(fwHeader[FILEX_FILE_TYPE_OFFSET]);
                bb.put(fwHeader[FILEX_FILE_TYPE_OFFSET + 1]);
                // Example: bytes 0x03 0x80 give the short 0x8003; after sign extension, masking
                // with 0x7FFF yields 3, a Coharie v0.1 key build, while fwFileType keeps the set
                // top bit for WriteHeader's extra-MAC check.
                fwFileType = bb.getShort(0);


                /* Not all firmware files have a mcu part. */
                switch (fwFileType & 0x7FFF) {
                    // Only the four keyed build types carry an MCU length; any type other than
                    // these and the bootloader is rejected before anything is sent to the reader.
                    case FIRMWARE_BUILD_TYPE_COHARIE_KEY_V0_1:
                    case FIRMWARE_BUILD_TYPE_COHARIE_KEY_V0_2:
                    case FIRMWARE_BUILD_TYPE_NAVAJO_KEY_V0_1:
                    case FIRMWARE_BUILD_TYPE_NAVAJO_KEY_V0_2:
                        /*
                         * get the mcu file length -- an integer that starts at
						 * byte offset 12. Confusing ByteBuffer use is to
						 * preserve byte-order.
						 */
                        bb = ByteBuffer.allocate(4);
                        bb.order(ByteOrder.LITTLE_ENDIAN);
                        for (int i = 0; i < 4; i++) {
                            bb.put(fwHeader[FILEX_MCU_FILE_LENGTH_OFFSET + i]);
                        }
                        MCUImageLength = bb.getInt(0);
                        break;
                    case FIRMWARE_BUILD_TYPE_BOOTLOADER:
                        // Bootloader files keep their length at the same offset 12; WriteHeader
                        // reads it there instead, so the MCU length is zeroed here.
                        MCUImageLength = 0;
                        break;
                    // The message shows the unmasked value, so a flagged type prints as a negative
                    // short, e.g. 0x8009 prints as -32759.
                    default:
                        ReaderException re = new ReaderException();
                        re.error = "Error: Invalid filetype: " + fwFileType;
                        throw re;
                }


				/*
                 * get the DSP file length -- an integer that starts at byte
				 * offset 16.
				 */
                bb = ByteBuffer.allocate(4);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                for (int i = 0; i < 4; i++) {
                    bb.put(fwHeader[FILEX_DSP_FILE_LENGTH_OFFSET + i]);
                }
                // Read for every type; it is also the length field of the transfer header in
                // WriteHeader, even for bootloader files, whose send plan leaves the DSP section
                // at zero.
                DSPImageLength = bb.getInt(0);


                appendEventLog("Input file: " + MCUImageLength + ", "
                        + DSPImageLength);
            } catch (IOException e) {
                ReaderException re = new ReaderException();
                re.error = "Error: Getting header from file: " + e;
                throw re;
            }
        }

        /**
         * Must run after ReadHeader, which fills fwHeader, fwFileType and the image lengths. It
         * opens fwSock, which call() keeps using for the image data and waitForReboot for the
         * reboot byte.
         */
        private void WriteHeader(ReaderInterface readerInterface) throws IOException {
            // The token is fetched over the existing CLI connection before the transfer socket
            // opens, because it goes into the transfer header.
            GetAuthToken(readerInterface);

            /* Connect to the reader */
            appendEventLog("Opening connection to reader.");
            fwSock = OpenFilexSocket(ipAddress);

            /* Create filex header. */
            byte[] filexHeader = CreateFilexHeader(FILE_TYPE_FIRMWARE_UPDATE, FILE_OPERATION_DOWNLOAD, DSPImageLength, AuthToken);

            /* Send filexHeader */
            appendEventLog("Sending filex header.");
            // Each header goes as one chunk (16 and 128 bytes, both under MAX_PACKET_SIZE) and
            // must be acknowledged before the next send starts.
            SendFirmwarePacket(fwSock, filexHeader, filexHeader.length);

            /* Send the firmware header */
            appendEventLog("Sending firmware header.");
            SendFirmwarePacket(fwSock, fwHeader, fwHeader.length);

            /* Calculate the sendLen */
            switch (fwFileType & 0x7FFF) {
                case FIRMWARE_BUILD_TYPE_COHARIE_KEY_V0_1:
                case FIRMWARE_BUILD_TYPE_COHARIE_KEY_V0_2:
                case FIRMWARE_BUILD_TYPE_NAVAJO_KEY_V0_1:
                case FIRMWARE_BUILD_TYPE_NAVAJO_KEY_V0_2:
                    appendEventLog("This is a firmware file.");
                    SendLenMcuOrBootloader = MCUImageLength;
                    // Bit 15 of the raw type flags an extra 32-byte MAC that follows the MCU image
                    // in the file.
                    if ((fwFileType & 0x8000) != 0) {
                        appendEventLog("Adding additional mac.");
                        SendLenAdditionalMac = FILEX_MAC_LENGTH;
                    }
                    SendLenDsp = DSPImageLength;
                    break;
                case FIRMWARE_BUILD_TYPE_BOOTLOADER:
				/* Get and Save bootloader length */
                    ByteBuffer bb = ByteBuffer.allocate(4);
                    bb.order(ByteOrder.LITTLE_ENDIAN);
                    for (int i = 0; i < 4; i++) {
                        bb.put(fwHeader[FILEX_BOOTLOADER_FILE_LENGTH_OFFSET + i]);
                    }
                    // Read from offset 12, the same bytes ReadHeader treats as the MCU length for
                    // keyed builds.
                    BootloaderImageLength = bb.getInt(0);
                    appendEventLog("This is a bootloader file.");
                    // SendLenDsp and SendLenAdditionalMac stay at the zero that call() set, so
                    // only the bootloader image and the overall MAC follow.
                    SendLenMcuOrBootloader = BootloaderImageLength;
                    break;
            }
        }

        private void waitForReboot(String userName, String password) {
            boolean rebootAckReceived = false;
            int count = 0;
            // The deadline starts when the reboot wait begins, after all data has been sent.
            long timeoutTime = System.currentTimeMillis() + this.timeoutMs;
            long delayTimeMs = 5 * 1000;    //pause between loop iterations

            try {
                while (System.currentTimeMillis() < timeoutTime) {
                    if (cancelFwUpdate) {
                        return;
                    }

                    if (rebootAckReceived == false) {
                        /* Should see an 0x0A byte. Timeout if we do not */
                        byte rebootByte[] = new byte[10];
                        int byteLength = 0;
                        try {
                            // This read can block up to the 10000 ms socket timeout that
                            // SendFirmwarePacket set on fwSock; on timeout the loop restarts
                            // without the 5 s sleep, re-checking the cancel flag and the deadline.
                            byteLength = fwSock.getInputStream().read(rebootByte);
                        } catch (SocketTimeoutException ex) {
                            /* socket timeout seen, preventing an perpetual block
                             * on reads keeps us in the loop longer */
                            continue;
                        }
                        // Exactly one byte equal to FILEX_REBOOTING (10) counts as the
                        // acknowledgement; any other value, several bytes, or -1 when the reader
                        // closes the stream first, aborts.
                        if (byteLength == 1) {
                            if (rebootByte[0] != FILEX_REBOOTING) {
                                ReaderException re = new ReaderException();
                                re.error = "Error: ACK = " + rebootByte[0];
                                throw re;
                            }
                        } else {
                            ReaderException re = new ReaderException();
                            re.error = "Error; Invalid length for reboot ack: " + byteLength;
                            throw re;
                        }

                        // Nulling fwSock keeps call()'s finally block from closing it again; the
                        // old reader connection is closed because the reader is going down.
                        fwSock.close();
                        fwSock = null;
                        readerInterface.close();
                        readerInterface = null;
                        rebootAckReceived = true;
                        appendEventLog("Reboot message received. Waiting for reader to come back online.");
                    } else {
                        count++;
                        // After the ack each iteration sleeps 5 s and only every fifth one probes,
                        // so the reader is checked about every 25 s plus the probe time, with 5000
                        // ms passed to IsReaderUp.
                        if (count % 5 == 0) {
                            readerInterface = new ReaderInterface();
                            if (readerInterface.IsReaderUp(ipAddress, 5 * 1000)) {
                                appendEventLog("Firmware upgrade complete.  Will reconnect");
                                readerInterface.close();
                                // The probing instance is closed and a new one connects with the
                                // given credentials; this is the instance call() returns.
                                readerInterface = new ReaderInterface();
                                readerInterface.Connect(ipAddress, userName, password);
                                return;
                            }
                            // Cleared so that a cancel during the wait leaves readerInterface
                            // null, making call() return null rather than an unconnected instance.
                            readerInterface = null;
                        }
                    }

                    try {
                        /* sleep for the delay time before checking reader status */
                        Thread.sleep(delayTimeMs);
                    } catch (InterruptedException e) {
                        // Interruption during the sleep ends the update as a ReaderException
                        // rather than propagating InterruptedException.
                        ReaderException re = new ReaderException();
                        re.error = "Error: Waiting for reboot: " + e.getMessage();
                        throw re;
                    }
                }
                /* If we've gotten here, we have timed out */
                ReaderException re = new ReaderException();
                // Reached when the deadline passes without a successful probe, or without the ack
                // if reads kept timing out.
                re.error = "Timeout for reader reconnect expired.";
                throw re;
            } catch (IOException e) {
                // Converts any IOException from the loop, such as from the reboot read or closing
                // the socket, into a ReaderException.
                ReaderException re = new ReaderException();
                re.error = "Error: Waiting for reboot: " + e.getMessage();
                throw re;
            }
        }

        @Override
        public ReaderInterface call() {
            // Stage order matters: the header read leaves the file positioned at the image data,
            // and each stream send consumes exactly its section, so the MCU image, optional MAC,
            // DSP image and overall MAC are read back-to-back in file order.
            try {
                /* Open the firmware file */
                fwFileStream = new FileInputStream(this.firmwareFile);

			/* Initialize the send lengths to 0 */
                SendLenMcuOrBootloader = SendLenAdditionalMac = SendLenDsp = 0;

                /* Read in the header from file and parse */
                ReadHeader();

                /* Ensure an cancel was not requested. */
                if (cancelFwUpdate) {
                    // A cancel returns null; the finally block still closes the file stream and
                    // any open socket.
                    return null;
                }

                /* Write the header to filex */
                WriteHeader(this.readerInterface);

			/* Ensure an cancel was not requested. */
                if (cancelFwUpdate) {
                    return null;
                }

                /* Write the mcu image */
                appendEventLog("Sending MCU image.");
                // The lengths were zeroed before ReadHeader because these fields live on the
                // enclosing instance and could otherwise carry values from an earlier run; a
                // section left at zero is skipped.
                if (SendLenMcuOrBootloader > 0) {
                    SendFirmwarePacket(fwSock, fwFileStream, SendLenMcuOrBootloader);
                }

                /* Send any mac needed */
                if (SendLenAdditionalMac > 0)
                    SendFirmwarePacket(fwSock, fwFileStream, SendLenAdditionalMac);

                /* Ensure an cancel was not requested. */
                if (cancelFwUpdate) {
                    return null;
                }

                /* Send the second image */
                appendEventLog("Sending DSP image.");
                if (SendLenDsp > 0)
                    SendFirmwarePacket(fwSock, fwFileStream, SendLenDsp);

                /* Send the overall mac */
                appendEventLog("Sending overall MAC.");
                // The trailing 32-byte MAC is sent for every file type.
                SendFirmwarePacket(fwSock, fwFileStream, FILEX_MAC_LENGTH);

                /* Ensure an cancel was not requested. */
                if (cancelFwUpdate) {
                    return null;
                }
                /* Get the reboot message */
                appendEventLog("Waiting for reboot message.");
                waitForReboot(userName, password);
                // Null here if waitForReboot returned because of a cancel after the ack; otherwise
                // the freshly connected instance.
                return this.readerInterface;
            } catch (IOException e) {
                // Only IOExceptions are wrapped; ReaderExceptions and the NumberFormatException
                // from parsing the auth token pass through unchanged.
                ReaderException re = new ReaderException();
                re.error = "Error: Doing firmware update: " + e.getMessage();
                throw re;
            } finally {
                // Runs on success, cancel and failure; an exception thrown while closing replaces
                // any exception already leaving the try block.
                try {
                    if (fwSock != null) fwSock.close();
                    if (fwFileStream != null) fwFileStream.close();
                } catch (IOException e) {
                    ReaderException re = new ReaderException();
                    re.error = "Error closing firmware resources: " + e.getMessage();
                    throw re;
                }
            }
        }

        /**
         * Can be called from another thread; the volatile write is seen at the next check in
         * call() or waitForReboot.
         */
        public void cancelFirmwareUpdate() {
            cancelFwUpdate = true;
        }
    }


    private void GetAuthToken(ReaderInterface readerInterface) {
        // Sends a CLI command and expects a decimal integer reply; Integer.parseInt throws
        // NumberFormatException for anything else.
        String token = readerInterface.cliInterface.Command("reader.get_auth_token()");
        AuthToken = Integer.parseInt(token);
    }

    private static Socket OpenFilexSocket(String ipAddress)
            throws IOException, ReaderException {
        try {
            // Only UnknownHostException is translated; refused connections and other IOExceptions
            // reach call()'s handler.
            return new Socket(ipAddress, FILEX_PORT);
        } catch (UnknownHostException e) {
            ReaderException re = new ReaderException();
            re.error = "UnknownHostException Received: " + e.getMessage();
            throw re;
        }
    }

    /**
     * Little-endian layout of 16 bytes: version (2), file type (2), operation (4), length (4),
     * auth token (4), which exactly fills FILEX_HEADER_SIZE; byte arguments are widened, so
     * FILEX_VERSION 1 is written as 01 00.
     */
    private static byte[] CreateFilexHeader(short fileType,
                                            byte fileOperation, int fileLength, int authToken) {
        byte[] filexHeader = new byte[FILEX_HEADER_SIZE];
        ByteBuffer bb = ByteBuffer.wrap(filexHeader);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putShort(FILEX_VERSION);
        bb.putShort(fileType);
        bb.putInt(fileOperation);
        bb.putInt(fileLength);
        bb.putInt(authToken);

        return filexHeader;
    }

    /**
     * Splits the array into chunks of at most MAX_PACKET_SIZE and waits for a one-byte ack of 0
     * after each; e.g. 5000 bytes go as 2048, 2048 and 904, with three acks.
     */
    private void SendFirmwarePacket(Socket sock, byte[] buffer, int length)
            throws IOException {
        int lengthSent = 0;
        InputStream input = sock.getInputStream();
        OutputStream output = sock.getOutputStream();
        // The 10000 ms read timeout stays on the socket after this returns, which also bounds the
        // later reboot-byte reads.
        sock.setSoTimeout(10000);

        while (lengthSent < length) {
            int lengthToSend = length - lengthSent;
            if (lengthToSend > MAX_PACKET_SIZE)
                lengthToSend = MAX_PACKET_SIZE;

            output.write(buffer, lengthSent, lengthToSend);
            lengthSent += lengthToSend;

            /* Read back the ACK */
            int bytesRead = input.read(buffer);
            // Exactly one byte is expected; a multi-byte read, or -1 on a closed stream, is a
            // failure.
            if (bytesRead == 1) {
                if (buffer[0] != FILEX_ACK_OK) {
                    ReaderException re = new ReaderException();
                    re.error = "Error: Firmware update read ack failure : " + bytesRead;
                    re.error += "Error: ACK = " + buffer[0];
                    throw re;
                }
            } else {
                ReaderException re = new ReaderException();
                re.error = "Error: Firmware update read ack failure : " + bytesRead;
                throw re;
            }
        }
    }

    /**
     * Streams length bytes from the file one chunk at a time, so the file and socket advance
     * together and the whole image is never held in memory.
     */
    private void SendFirmwarePacket(Socket sock, InputStream inStream, int length) throws IOException {
        int lengthSent = 0;
        InputStream socketInput = sock.getInputStream();
        OutputStream output = sock.getOutputStream();
        byte[] buffer = new byte[MAX_PACKET_SIZE];
        sock.setSoTimeout(10000);

        while (lengthSent < length) {
            int lengthToSend = length - lengthSent;
            if (lengthToSend > MAX_PACKET_SIZE)
                lengthToSend = MAX_PACKET_SIZE;

            // readNBytes reads until the chunk is full, so a file that ends early is an error
            // rather than stale buffer bytes sent as firmware.
            if (inStream.readNBytes(buffer, 0, lengthToSend) != lengthToSend) {
                ReaderException re = new ReaderException();
                re.error = "Error: Firmware file ended before " + length + " bytes were sent";
                throw re;
            }


            output.write(buffer, 0, lengthToSend);
            lengthSent += lengthToSend;

            /* Read back the ACK */
            int bytesRead = socketInput.read(buffer);
            if (bytesRead == 1) {
                if (buffer[0] != FILEX_ACK_OK) {
                    ReaderException re = new ReaderException();
                    re.error = "Error: Firmware update read ack failure : " + bytesRead;
                    re.error += "Error: ACK = " + buffer[0];
                    throw re;
                }
            } else {
                ReaderException re = new ReaderException();
                re.error = "Error: Firmware update read ack failure : " + bytesRead;
                throw re;
            }
        }
    }

    /**
     * Single-byte status codes the reader sends back; here only ACK_OK after each chunk and
     * REBOOTING after the last send are checked.
     */
    private static final int FILEX_ACK_OK = 0;
    private static final int FILEX_CRC_ERR = 1;
    private static final int FILEX_MAC_ERR = 2;
    private static final int FILEX_LICENSE_ERR = 3;
    private static final int FILEX_FLASH_ERR = 4;
    private static final int FILEX_SEQ_ERR = 5;
    private static final int FILEX_DATA_ERR = 6;
    private static final int FILEX_INVALID_COMMAND = 7;
    private static final int FILEX_HEADER_ERR = 8;
    private static final int FILEX_INTERNAL_ERR = 9;
    private static final int FILEX_REBOOTING = 10;
    private static final int FILEX_FW_FAIL = 11;

    /**
     * Filled by GetAuthToken and placed in the transfer header.
     */
    private int AuthToken;
    /**
     * Raw value including the bit-15 MAC flag; build-type comparisons mask it with 0x7FFF first.
     */
    private short fwFileType; // Type of file we're using
    private int SendLenMcuOrBootloader; // Number of bytes of mcu or bootloader image to send, based on filetype
    private int SendLenAdditionalMac; // Number of bytes of additional mac to send
    private int SendLenDsp; // Number of bytes of dsp image to send
    private int MCUImageLength; // Length of mcu image - only used with firmware
    // files
    private int BootloaderImageLength; // Length of bootloader image - only used
    // with bootloader files
    private int DSPImageLength; // Length of DSP image

    /**
     * Opened by call() and closed in its finally block; ReadHeader and the stream sends read from
     * it in order.
     */
    private InputStream fwFileStream; // FileStream to firmware file
    private byte[] fwHeader; // Hold a Header from an firmware file
    private Socket fwSock; // Socket used for talking to firmware server
    private String ipAddr;

    private static final int FILEX_HEADER_SIZE = 16;
    /**
     * The firmware file header is sent to the reader unchanged, right after the transfer header.
     */
    private static final int HEADER_STRUCT_SIZE = 128;
    /**
     * Chunk size for every send; each chunk gets its own ack.
     */
    private static final int MAX_PACKET_SIZE = 2048;
    private static final int FILEX_PORT = 3334;
    private static final byte FILEX_VERSION = 1;
    public static final short FILE_TYPE_FIRMWARE_UPDATE = 0;
    public static final short FILE_TYPE_CRASH_LOG = 2;
    public static final short FILE_TYPE_SUPPORT_FILE = 15;
    private static final byte FILE_OPERATION_UPLOAD = 0;
    private static final byte FILE_OPERATION_DOWNLOAD = 1;
    private static final int FILEX_FILE_TYPE_OFFSET = 6;
    private static final int FILEX_OVERALL_FILE_LENGTH_OFFSET = 8;
    private static final int FILEX_MCU_FILE_LENGTH_OFFSET = 12;
    /**
     * Same offset as the MCU length; the file type decides which meaning applies.
     */
    private static final int FILEX_BOOTLOADER_FILE_LENGTH_OFFSET = 12;
    private static final int FILEX_DSP_FILE_LENGTH_OFFSET = 16;
    /**
     * Both the optional MAC after the MCU image and the trailing overall MAC are this long.
     */
    private static final int FILEX_MAC_LENGTH = 32;

    /* Firmware build types */
    private static final short FIRMWARE_BUILD_TYPE_BOOTLOADER = 0x02;
    /**
     * Compared after masking off bit 15; types 3 to 6 are keyed builds with an MCU section, and 2
     * is a bootloader.
     */
    private static final short FIRMWARE_BUILD_TYPE_COHARIE_KEY_V0_1 = 0x03;
    private static final short FIRMWARE_BUILD_TYPE_NAVAJO_KEY_V0_1 = 0x04;
    private static final short FIRMWARE_BUILD_TYPE_COHARIE_KEY_V0_2 = 0x05;
    private static final short FIRMWARE_BUILD_TYPE_NAVAJO_KEY_V0_2 = 0x06;

}
