package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

// This class is used to write a layered PSD file

public final class PsdWriter
{
	/**
	* Creates a new object to write a layered PSD image.
	*
	* @param path string containing path to the file
	* @param width integer specifying width of image
	* @param height integer specifying height of image
	* @param layerCount integer specifying number of layers in the image
	*/
	public PsdWriter(String path, int width, int height, int layerCount) throws IOException
	{
		// The header and all layer records are written here, so width, height and layerCount are
		// fixed once construction finishes.
		this.filePath = path;
		this.width = width;
		this.height = height;
		this.layerCount = layerCount;
		writeHeaders();
	}

	/**
	* Creates a new object to write a layered PSD image.
	*
	* @param path string containing path to the file
	* @param width integer specifying width of image
	* @param height integer specifying height of image
	* @param layerCount integer specifying number of layers in the image
	* @param color Color object containing background color (ARGB)
	*/
	public PsdWriter(String path, int width, int height, int layerCount, Color color) throws IOException
	{
		// The background takes one extra record, the first one, so callers still get layerCount
		// calls to writeLayer.
		this(path , width, height, layerCount + 1);

		int a, r, g, b;
		a = color.getAlpha();
		r = color.getRed();
		g = color.getGreen();
		b = color.getBlue();

		// Encode bitmap data and write layer
		int rleLength = 0;
		int[] length = new int[4];
		// Channel order alpha, red, green, blue matches the record's channel IDs -1, 0, 1, 2.
		byte[] comp = {(byte)a, (byte)r, (byte)g, (byte)b};

		for (int i = 0; i < 4; i ++)
		{
			length[i] = encodeRleFill(comp[i], width, height, rowBuffer);
			// Each channel starts with compression type 1 (RLE), which is why two bytes are added
			// to its length.
			writeNumber(1, 2);
			output.write(rowBuffer, 0, length[i]);
			length[i] += 2;
			rleLength += length[i];
		}
		this.length += rleLength;

		// Record length data
		long origPointer = output.getFilePointer();
		// Patch the record written by writeHeaders: the bounds cover the whole canvas, and only
		// the four channel lengths change.
		output.seek(layerOffsets[layerIndex]);
		writeNumber(0, 4);
		writeNumber(0, 4);
		writeNumber(height, 4);
		writeNumber(width, 4);
		// Skip the 2-byte channel count and the first 2-byte channel ID.
		output.seek(output.getFilePointer() + 4);
		writeNumber(length[0], 4);
		output.seek(output.getFilePointer() + 2);
		writeNumber(length[1], 4);
		output.seek(output.getFilePointer() + 2);
		writeNumber(length[2], 4);
		output.seek(output.getFilePointer() + 2);
		writeNumber(length[3], 4);
		output.seek(origPointer);

		layerIndex ++;
	}

	// Writes headers and creates placeholders for layer records
	private void writeHeaders() throws IOException
	{
		// Delete preexisting files
		File toDelete = new File(filePath);
		if (toDelete.exists())
			toDelete.delete();

		// Initialize variables
		output = new RandomAccessFile(filePath, "rw");
		// Worst case for a filled row is one 2-byte run per 128 pixels, plus a 2-byte count per
		// row. Example: width 300 and height 10 give 3 runs and 20 + 60 = 80 bytes.
		int rowLength = (int)Math.ceil(width / 128.0);
		rowBuffer = new byte[height * 2 + height * rowLength * 2];
		// Layer section length without its own field: the 4-byte layer info length, the 2-byte
		// layer count and 66 fixed bytes per record. Names and channel data are added later.
		length = 6 + layerCount * 66;
		layerOffsets = new int[layerCount];
		layerIndex = 0;

		// Write general header information
		writeString("8BPS");
		writeNumber(1, 2);	// File version
		writeNumber(0, 6);	// Reserved bytes
		writeNumber(3, 2); 	// Number of channels
		writeNumber(height, 4);
		writeNumber(width, 4);
		writeNumber(8, 2); 	// Bits per channel
		writeNumber(3, 2); 	// RGB color
		writeNumber(0, 4);	// Length of color data
		// 28 bytes for the resolution resource plus 14 for the layer info resource.
		writeNumber(42, 4); // Length of resource data

		// Print high resolution resource
		writeString("8BIM"); // Resource sub-block
		writeNumber(1005, 2); // Resolution info code
		writeNumber(0, 2); // Resource record name
		writeNumber(16, 4); // Length of resource block
		// 16.16 fixed point: 19660800 / 65536 = 300 pixels per inch.
		writeNumber(19660800, 4); // Fixed-point resolution
		writeNumber(1, 2); // Resolution unit (1=pixels per inch)
		writeNumber(1, 2); // Width unit (1=inches)
		writeNumber(19660800, 4); // Fixed-point resolution
		writeNumber(1, 2); // Resolution unit (1=pixels per inch)
		writeNumber(1, 2); // Height unit (1=inches)

		// Print layer information block
		writeString("8BIM");
		writeNumber(1024, 2); // Layer info code
		writeNumber(0, 2); // Resource record name
		writeNumber(2, 4); // Length of resource block
		writeNumber(1, 2); // Resource data
		// This field sits at byte 76, and finish seeks there to write the final values.
		writeNumber(length, 4); // Length of layer and mask section - set later
		writeNumber(length - 4, 4); // Length of layer section - set later
		writeNumber(layerCount, 2); // Number of layers

		// Write layer record metadata
		layerOffsets[0] = 86;
		int layerLength;
		int extraZeros;
		String layerName;
		for (int i = 0; i < layerCount; i ++)
		{
			// Write layer name and length
			layerName = "Layer " + (i + 1);
			// One length byte plus the name, padded to a multiple of 4. Example: "Layer 10" gives
			// 9, padded to 12.
			layerLength = layerName.length() + 1;
			extraZeros = layerLength % 4;
			if (extraZeros > 0)
				extraZeros = 4 - extraZeros;
			layerLength += extraZeros;

			// Set layer offsets
			if (i < layerCount - 1)
				layerOffsets[i + 1] = layerOffsets[i] + 64 + 2 + layerLength;

			// Update full image length
			this.length += layerLength;

			// Write layer record defaults (bounds are set later)
			writeNumber(0, 4);
			writeNumber(0, 4);
			writeNumber(0, 4);
			writeNumber(0, 4);
			writeNumber(4, 2); // Number of channels
			writeNumber(65535, 2); // Channel ID -1 (transparency mask)
			writeNumber(0, 4); // Channel data length - set later
			writeNumber(0, 2); // Channel ID 0
			writeNumber(0, 4); // Channel data length - set later
			writeNumber(1, 2); // Channel ID 1
			writeNumber(0, 4); // Channel data length - set later
			writeNumber(2, 2); // Channel ID 2
			writeNumber(0, 4); // Channel data length - set later
			writeString("8BIM"); // Blend mode signature
			writeString("norm"); // Blend mode key
			writeNumber(255, 1); // Opacity
			writeNumber(0, 1); // Clipping
			writeNumber(0, 1); // Flags
			writeNumber(0, 1); // Filler
			// Covers both 4-byte lengths below plus the padded name, so this equals 8 +
			// layerLength.
			writeNumber(9 + layerName.length() + extraZeros, 4); // Extra data length
			writeNumber(0, 4); // Layer mask data length
			writeNumber(0, 4); // Blending ranges length
			writeNumber(layerName.length(), 1); // Layer name length
			writeString(layerName);
			writeNumber(0, extraZeros);
		}
	}

	/**
	* Adds a layer to the image.
	*
	* @param image BufferedImage containing layer image data
	* @param xOff x position of top left corner of image
	* @param yOff y position of top left corner of image
	*/
	public final void writeLayer(BufferedImage image, int xOff, int yOff) throws IOException
	{
		// Convert to ARGB if necessary, and copy an image that shares a larger pixel array
		if (image.getType() != BufferedImage.TYPE_INT_ARGB || image.getRaster().getDataBuffer().getSize() != image.getWidth() * image.getHeight())
		{
			BufferedImage argbImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics g2 = argbImage.createGraphics();
			g2.drawImage(image, 0, 0, null);
			image = argbImage;
		}

		// Get more row buffer space if necessary
		int bufferSize = image.getWidth() * image.getHeight() + 2 * image.getHeight() + (int)Math.ceil(image.getWidth() / 128.0) * image.getHeight();
		if (bufferSize > rowBuffer.length)
			rowBuffer = new byte[bufferSize];

		// Encode bitmap data and write layer
		int rleLength = 0;
		int[] length = new int[4];
		int pixels[] = ((DataBufferInt)image.getRaster().getDataBuffer()).getData();
		for (int i = 0; i < 4; i ++)
		{
			// TYPE_INT_ARGB packs each pixel as 0xAARRGGBB, so channels 3, 2, 1, 0 select alpha,
			// red, green, blue.
			length[i] = encodeRle(pixels, 3 - i, image.getWidth(), rowBuffer);
			writeNumber(1, 2);
			output.write(rowBuffer, 0, length[i]);
			length[i] += 2;
			rleLength += length[i];
		}
		this.length += rleLength;

		// Record length data
		long origPointer = output.getFilePointer();
		// Records are filled in call order, matching the order channel data is appended. More
		// calls than records throw ArrayIndexOutOfBoundsException.
		output.seek(layerOffsets[layerIndex]);
		writeNumber(yOff, 4); // Top boundary
		writeNumber(xOff, 4); // Left boundary
		writeNumber(yOff + image.getHeight(), 4);
		writeNumber(xOff + image.getWidth(), 4);
		output.seek(output.getFilePointer() + 4);
		writeNumber(length[0], 4);
		output.seek(output.getFilePointer() + 2);
		writeNumber(length[1], 4);
		output.seek(output.getFilePointer() + 2);
		writeNumber(length[2], 4);
		output.seek(output.getFilePointer() + 2);
		writeNumber(length[3], 4);
		output.seek(origPointer);

		layerIndex ++;
	}

	/**
	* Completes the layer file.
	*/
	public final void finish() throws IOException
	{
		// Pad the layer section to an even length if needed
		if (length % 2 != 0)
		{
			// Keeps the layer section at an even byte count, and length is bumped so the patched
			// total matches.
			writeNumber(0, 1);
			length ++;
		}

		// Encode composite image data filled with the maximum value
		int otherLength = encodeRleFill((byte)-1, width, height, rowBuffer);

		// Write image data with compression type
		writeNumber(1, 2);
		// RLE composite data lists the row counts of all three channels first, then each channel's
		// runs. One encoded 0xFF channel is reused three times.
		output.write(rowBuffer, 0, height * 2);
		output.write(rowBuffer, 0, height * 2);
		output.write(rowBuffer, 0, height * 2);
		output.write(rowBuffer, height * 2, otherLength - height * 2);
		output.write(rowBuffer, height * 2, otherLength - height * 2);
		output.write(rowBuffer, height * 2, otherLength - height * 2);
		// Patch the two section lengths at byte 76 now that all channel data is counted.
		output.seek(76);
		writeNumber(length, 4);
		writeNumber(length - 4, 4);
		output.close();
	}

	// Writes positive numbers with max 4-byte length in big-endian format
	private void writeNumber(long value, int length) throws IOException
	{
		// Nonzero values need a length of at most 4. Zero fills of any length still write zero
		// bytes.
		for (int i = 0; i < length; i ++)
		{
			int shift = (length - i - 1) * 8;
			int longMask = 255 << shift;
			output.write((byte)((value & longMask) >> shift));
		}
	}

	// Writes string one character at a time
	private void writeString(String string) throws IOException
	{
		// RandomAccessFile.write keeps only the low byte of each char, so names must use
		// single-byte characters.
		for (int i = 0; i < string.length(); i ++)
			output.write(string.charAt(i));
	}

	// Creates RLE-encoded form of specified channel
	private static int encodeRle(int[] pixels, int channel, int width, byte[] buffer)
	{
		// Assumes the data array holds exactly width × height pixels.
		int height = pixels.length / width;
		int outc = height * 2; // Byte counter used for output buffer
		// channel selects a byte: 0 is bits 0-7, and 3 is bits 24-31.
		int shift = channel << 3;
		int channelMask = 0xFF << shift;

		for (int rows = 0; rows < height; rows ++)
		{
			int rowstart = rows * width;
			int outstart = outc;

			for (int cols = 0; cols < width; cols ++)
			{
				boolean repeat = cols < (width - 1) && (pixels[rowstart + cols] & channelMask) == (pixels[rowstart + cols + 1] & channelMask);
				if (repeat)
				{
					// Repeat runs cover 2 to 128 bytes and are stored as the negative header 1 -
					// count.
					int count = 2;
					cols ++;
					while ((cols < (width - 1)) && ((pixels[rowstart + cols] & channelMask) == (pixels[rowstart + cols + 1] & channelMask)) && (count < 0x80))
					{
						count ++;
						cols ++;
					}
					buffer[outc] = (byte)(1 - count);
					// The >> can sign-extend alpha, but the byte cast keeps only the low eight
					// bits.
					buffer[outc + 1] = (byte)((pixels[rowstart + cols] & channelMask) >> shift);
					outc += 2;
				}
				else
				{
					int count = 1;
					// Extend the literal until the next three bytes are equal, which is cheaper as
					// a repeat run, or until 128 bytes are taken.
					while ((cols < (width - 3) && count < 128) && (((pixels[rowstart + cols + 1] & channelMask) != (pixels[rowstart + cols + 2] & channelMask)) || ((pixels[rowstart + cols + 2] & channelMask) != (pixels[rowstart + cols + 3] & channelMask))))
					{
						count ++;
						cols ++;
					}
					// Too few bytes remain for a repeat run, so the last two join the literal if
					// it has room.
					if (cols == (width - 3))
					{
						cols += Math.min(2, 128 - count);
						count += Math.min(2, 128 - count);
					}
					buffer[outc] = (byte)(count - 1);
					for (int i = 0; i < count; i ++)
						buffer[outc + 1 + i] = (byte)((pixels[rowstart + cols - count + 1 + i] & channelMask) >> shift);
					outc += count + 1;
				}
			}

			// Fill in row length
			int len = outc - outstart;
			// Row counts are big-endian 16-bit values, so an encoded row must stay under 65536
			// bytes.
			buffer[rows * 2] = (byte)(len >> 8);
			buffer[rows * 2 + 1] = (byte)len;
		}

		// The total includes the 2 × height count table at the front.
		return outc;
	}

	// Creates RLE-encoded form of a channel filled with a single value
	private static int encodeRleFill(byte value, int width, int height, byte[] buffer)
	{
		int outc = height * 2; // Byte counter used for output buffer

		for (int rows = 0; rows < height; rows ++)
		{
			int outstart = outc;

			// Each row is 128-byte repeat runs plus a 1-byte literal if one pixel remains.
			// Example: width 257 gives runs of 128, 128 and 1, which is 6 bytes.
			for (int cols = 0; cols < width; cols ++)
			{
				boolean repeat = cols < (width - 1);
				if (repeat)
				{
					int count = 2;
					cols ++;
					while ((cols < (width - 1)) && (count < 0x80))
					{
						count ++;
						cols ++;
					}
					buffer[outc] = (byte)(1 - count);
					buffer[outc + 1] = value;
					outc += 2;
				}
				else
				{
					int count = 1;
					if (cols == (width - 2))
					{
						cols ++;
						count ++;
					}
					buffer[outc] = (byte)(count - 1);
					for (int i = 0; i < count; i ++)
						buffer[outc + 1 + i] = value;
					outc += count + 1;
				}
			}

			// Fill in row length
			int len = outc - outstart;
			buffer[rows * 2] = (byte)(len >> 8);
			buffer[rows * 2 + 1] = (byte)len;
		}

		return outc;
	}

	private RandomAccessFile output;
	private byte[] rowBuffer;
	private int width;
	private int height;
	private int layerCount;
	private int length;
	private int[] layerOffsets;
	private int layerIndex;
	private String filePath;
}
