package com.briteria.adtoone.fax;

import com.briteria.adtoone.FaxImageCanvas;
import com.briteria.adtoone.FaxImageCanvasOwner;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.Vector;

/**
 * Makes the page data of one fax for a Class 2 fax modem. The thread starts itself, renders every
 * page through the fax canvas at full size (1728 x 2000 pixels, one pixel per fine-resolution
 * line) and encodes it ahead, line by line, as T.4 one-dimensional Modified Huffman: each scan
 * line is EOL, the runs, and zero fill bits up to a whole byte, in the bit order Class 2 uses by
 * default (AT+FBOR=0, direct: the first bit of a code is the least significant bit of its byte),
 * with each DLE (0x10) byte doubled. No RTC is added (Modem sends none).
 * Modem pulls one page per send with getLine(0), getLine(1), ...; a getLine(0) after lines of a
 * page were given moves on to the next page.
 */
public class FaxEncoderThread2 extends Thread implements FaxImageCanvasOwner {
	/**
	 * The standard fax line width, matching the make-up tables that run up to 1728.
	 */
	static final int WIDTH = 1728;
	static final int HEIGHT = 2000;
	/** How long rendering one page may take. */
	static final long RENDER_TIMEOUT = 60000;

	// T.4 Modified Huffman codes, first bit first.
	static final String EOL = "000000000001";
	/** Runs 0 to 63. */
	static final String[] WHITE_TERMINATING = {
		"00110101", "000111", "0111", "1000", "1011", "1100", "1110", "1111",
		"10011", "10100", "00111", "01000", "001000", "000011", "110100", "110101",
		"101010", "101011", "0100111", "0001100", "0001000", "0010111", "0000011", "0000100",
		"0101000", "0101011", "0010011", "0100100", "0011000", "00000010", "00000011", "00011010",
		"00011011", "00010010", "00010011", "00010100", "00010101", "00010110", "00010111", "00101000",
		"00101001", "00101010", "00101011", "00101100", "00101101", "00000100", "00000101", "00001010",
		"00001011", "01010010", "01010011", "01010100", "01010101", "00100100", "00100101", "01011000",
		"01011001", "01011010", "01011011", "01001010", "01001011", "00110010", "00110011", "00110100"
	};
	/**
	 * Black runs 0 to 63, indexed like the white table.
	 */
	static final String[] BLACK_TERMINATING = {
		"0000110111", "010", "11", "10", "011", "0011", "0010", "00011",
		"000101", "000100", "0000100", "0000101", "0000111", "00000100", "00000111", "000011000",
		"0000010111", "0000011000", "0000001000", "00001100111", "00001101000", "00001101100", "00000110111", "00000101000",
		"00000010111", "00000011000", "000011001010", "000011001011", "000011001100", "000011001101", "000001101000", "000001101001",
		"000001101010", "000001101011", "000011010010", "000011010011", "000011010100", "000011010101", "000011010110", "000011010111",
		"000001101100", "000001101101", "000011011010", "000011011011", "000001010100", "000001010101", "000001010110", "000001010111",
		"000001100100", "000001100101", "000001010010", "000001010011", "000000100100", "000000110111", "000000111000", "000000100111",
		"000000101000", "000001011000", "000001011001", "000000101011", "000000101100", "000001011010", "000001100110", "000001100111"
	};
	/** Runs 64, 128, ... 1728 (the widest line, so no longer make-up codes are needed). */
	static final String[] WHITE_MAKEUP = {
		"11011", "10010", "010111", "0110111", "00110110", "00110111", "01100100", "01100101",
		"01101000", "01100111", "011001100", "011001101", "011010010", "011010011", "011010100", "011010101",
		"011010110", "011010111", "011011000", "011011001", "011011010", "011011011", "010011000", "010011001",
		"010011010", "011000", "010011011"
	};
	/**
	 * Black runs 64 to 1728 in steps of 64, index run / 64 - 1. The tables must stay above
	 * WHITE_LINE, because static initializers run in declaration order and its encodeLine reads
	 * them.
	 */
	static final String[] BLACK_MAKEUP = {
		"0000001111", "000011001000", "000011001001", "000001011011", "000000110011", "000000110100", "000000110101", "0000001101100",
		"0000001101101", "0000001001010", "0000001001011", "0000001001100", "0000001001101", "0000001110010", "0000001110011", "0000001110100",
		"0000001110101", "0000001110110", "0000001110111", "0000001010010", "0000001010011", "0000001010100", "0000001010101", "0000001011010",
		"0000001011011", "0000001100100", "0000001100101"
	};
	/** What is sent for the lines below the page. */
	static final byte[] WHITE_LINE = encodeLine(new int[WIDTH], 0);

	private FaxImageCanvas canvas;
	private String recipient;
	private String[] lines;
	private Date date;

	/** One Vector of encoded lines (byte[]) per page, filled by run(). */
	private Vector pages = new Vector();
	/**
	 * Pages with every line encoded; pages.size() is one more while a page is still being encoded.
	 */
	private int pagesDone;
	private boolean finished;
	private Exception error;
	private boolean rendered;
	private boolean renderedHasNext;

	/** The page Modem is sending, and whether lines of it were given. */
	private int page;
	private boolean pageStarted;
	/**
	 * Until setNegotiatedSetting is called, every line is sent.
	 */
	private boolean fine = true;

	/**
	 * The canvas must be on screen (it draws into an image made by its window). The page header
	 * names the recipient as the fax preview does: name and fax number.
	 */
	public FaxEncoderThread2(FaxImageCanvas canvas, String name, String faxNo, String[] lines, Date date) {
		super("FaxEncoderThread2");
		// Checked before start(), so no thread is started for a closed window.
		if (canvas == null || canvas instanceof Component && !((Component) canvas).isDisplayable())
			throw new IllegalStateException("The fax preview window is not open: open it (Window menu) to send faxes.");
		this.canvas = canvas;
		this.lines = lines;
		this.date = date;
		recipient = (name != null ? name : "");
		if (faxNo != null)
			recipient = (recipient.length() > 0 ? recipient + " " + faxNo : faxNo);
		// Started last, so run sees every field set above.
		start();
	}

	public void run() {
		try {
			boolean hasNext = true;
			for (int p = 0; hasNext; p++) {
				synchronized (this) {
					// Cleared before each page, so the flag left by the previous page cannot pass
					// for this one.
					rendered = false;
				}
				Thread renderer = canvas.setImage(recipient, lines, date, p, true, this);
				// If the renderer has not finished within 60 s, rendered stays false and the page
				// fails.
				renderer.join(RENDER_TIMEOUT);
				synchronized (this) {
					if (!rendered)
						throw new Exception("Fax page " + (p + 1) + " could not be drawn");
					hasNext = renderedHasNext;
				}
				Image image = canvas.getOffscreen();
				if (image == null)
					throw new Exception("Fax page " + (p + 1) + " has no image");
				// 1728 x 2000 = 3,456,000 ints, about 13.8 MB per page.
				int[] pixels = new int[WIDTH * HEIGHT];
				if (!new PixelGrabber(image, 0, 0, WIDTH, HEIGHT, pixels, 0, WIDTH).grabPixels())
					throw new Exception("Fax page " + (p + 1) + " could not be read");
				Vector encoded = new Vector();
				synchronized (this) {
					// The page is added before its lines, so getLine can send early lines while
					// later ones are still being encoded.
					pages.addElement(encoded);
				}
				for (int y = 0; y < HEIGHT; y++) {
					byte[] line = encodeLine(pixels, y * WIDTH);
					synchronized (this) {
						encoded.addElement(line);
						// pagesDone changes under the same lock as the last line, so readers see
						// the page as done only together with that line.
						if (y == HEIGHT - 1)
							pagesDone++;
						// Wakes a getLine waiting for this line.
						notifyAll();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			synchronized (this) {
				// Makes getLine throw and isCompleted return true.
				error = e;
			}
		} finally {
			synchronized (this) {
				// Set in finally, so a waiting getLine is always woken, even after an error.
				finished = true;
				notifyAll();
			}
		}
	}

	/** Called by the canvas when a page is drawn. */
	public synchronized void canvasUpdated(boolean hasNext, int lastPage) {
		// Called from the render thread; the lock makes the flags visible to run after join.
		renderedHasNext = hasNext;
		rendered = true;
	}

	/**
	 * At normal resolution every second line of the fine-resolution image is sent. The width is
	 * always 1728 pixels (Modem offers no other).
	 */
	public synchronized void setNegotiatedSetting(FaxSetting setting) {
		// Any resolution other than VR_FINE counts as normal.
		fine = (setting.getVerticalResolution() == FaxSetting.VR_FINE);
	}

	/** Whether every line of the page being sent is encoded. */
	public synchronized boolean isCompleted() {
		// True on error, when the page is fully encoded, or when run has ended and the page is
		// past the last one (sent as white lines).
		return error != null || page < pagesDone || finished && page >= pages.size();
	}

	/**
	 * Line i of the page being sent, waiting until it is encoded; a white line below the page, or
	 * for a page past the last. Throws IllegalStateException when the pages could not be made.
	 */
	public synchronized byte[] getLine(int i) {
		// The first getLine(0) stays on page 0; each later one moves to the next page.
		if (i == 0 && pageStarted)
			page++;
		pageStarted = true;
		// At normal resolution i = 10 reads row 20, so 1000 lines cover the 2000 rows.
		int row = (fine ? i : 2 * i);
		for (;;) {
			if (error != null)
				throw new IllegalStateException(error.getMessage());
			if (page < pages.size()) {
				Vector encoded = (Vector) pages.elementAt(page);
				if (row < encoded.size())
					return (byte[]) encoded.elementAt(row);
				// Reached only for rows past HEIGHT once the page is done.
				if (page < pagesDone)
					return WHITE_LINE;
			} else if (finished) {
				return WHITE_LINE;
			}
			try {
				// No timeout: run notifies after every line and in finally.
				wait();
			} catch (InterruptedException e) {
				throw new IllegalStateException("Interrupted while waiting for the fax page");
			}
		}
	}

	/**
	 * Encodes the WIDTH pixels from offset: runs of white and black, starting with white (of
	 * length 0 if the line starts black).
	 */
	static byte[] encodeLine(int[] pixels, int offset) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int[] bits = new int[2]; // the byte being filled, and how many of its bits are
		// Every line starts with EOL, including the first of a page.
		put(out, bits, EOL);
		boolean black = false;
		int x = 0;
		while (x < WIDTH) {
			int start = x;
			// A line starting black first gets a white run of 0, coded as WHITE_TERMINATING[0].
			while (x < WIDTH && isBlack(pixels[offset + x]) == black)
				x++;
			int run = x - start;
			// A white run of 200 sends make-up index 200 / 64 - 1 = 2 (192), then terminating code
			// 200 % 64 = 8. A full 1728 run uses index 26, then code 0.
			if (run >= 64)
				put(out, bits, (black ? BLACK_MAKEUP : WHITE_MAKEUP)[run / 64 - 1]);
			put(out, bits, (black ? BLACK_TERMINATING : WHITE_TERMINATING)[run % 64]);
			black = !black;
		}
		// Bits fill from the least significant end, so the unused high bits stay zero as fill.
		if (bits[1] > 0)
			putByte(out, bits[0]);
		return out.toByteArray();
	}

	/** Dark and not transparent. */
	static boolean isBlack(int argb) {
		int r = (argb >> 16) & 0xff;
		int g = (argb >> 8) & 0xff;
		int b = argb & 0xff;
		// Weights of 30/59/11 percent give a sum of up to 25500; below 12800 is black. Gray 127
		// gives 12700 (black), gray 128 gives 12800 (white). Pixels with alpha below 128 count as
		// white, so an all-zero array encodes as one white run.
		return (argb >>> 24) >= 128 && r * 30 + g * 59 + b * 11 < 128 * 100;
	}

	private static void put(ByteArrayOutputStream out, int[] bits, String code) {
		for (int k = 0; k < code.length(); k++) {
			if (code.charAt(k) == '1')
				bits[0] |= 1 << bits[1];
			if (++bits[1] == 8) {
				putByte(out, bits[0]);
				bits[0] = 0;
				bits[1] = 0;
			}
		}
	}

	private static void putByte(ByteArrayOutputStream out, int b) {
		out.write(b);
		// The doubled DLE tells the modem the byte is data, not the start of a DLE command such as
		// DLE ETX.
		if (b == 0x10)
			out.write(b);
	}
}
