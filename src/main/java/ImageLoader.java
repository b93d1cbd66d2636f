/*
 * Loads images on demand from one bundled pack resource. init must run first. It reads the pack's
 * index into parallel static arrays: an int count, then for each entry a 20-byte padded name, an
 * int offset and an int size. readImage reopens the pack, finds the name, skips to that offset and
 * decodes that many bytes, then caches the Image by index so later calls reuse it. load wraps
 * readImage and turns any failure into null.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/*
 * Class that loads images from the resource pack file
 */

public class ImageLoader {

	static int resourceCount;
	static String resourceNames[];
	static int resourceOffsets[];
	static int resourceSizes[];
	static Image smallImages[];
	static DataInputStream in;
	static InputStream resIn;
	static MIDlet context;

	public static void init(MIDlet imageContext) {
		try {
			// A second call returns here, so the index is read only once per run.
			if (context != null)
				return;
			context = imageContext;
			resIn = context.getClass().getResourceAsStream("/res.pak");
			in = new DataInputStream(resIn);
			resourceCount = in.readInt();

			byte[] buffer = new byte[20];
			resourceNames = new String[resourceCount];
			resourceOffsets = new int[resourceCount];
			resourceSizes = new int[resourceCount];
			smallImages = new Image[resourceCount];
			for (int i = 0; i < resourceCount; i++) {
				in.readFully(buffer);
				// Padding is trimmed so that stored names compare equal to plain IDs.
				resourceNames[i] = new String(buffer).trim();
				resourceOffsets[i] = in.readInt();
				resourceSizes[i] = in.readInt();
			}
			in.close();
			resIn = null;
			in = null;
		} catch (Exception e) {
			System.out.println("Exception in Init " + e);
		}
	}

	public static Image readImage(String imageID) throws Exception {
		byte[] imageBytes;
		try {
			resIn = context.getClass().getResourceAsStream("/res.pak");
			in = new DataInputStream(resIn);

			for (int i = 0; i < resourceCount; i++) {

				if (imageID.equals(resourceNames[i])) {

					if (smallImages[i] == null) {
						// Offsets count from the start of the pack file, because each lookup opens
						// a new stream at position zero.
						in.skipBytes(resourceOffsets[i]);
						Runtime.getRuntime().gc();
						
						imageBytes = new byte[resourceSizes[i]];
						in.readFully(imageBytes);
						smallImages[i] = Image.createImage(imageBytes,
								0, imageBytes.length);
						in.close();
						resIn = null;
						in = null;
					}
					return smallImages[i];
				}
			}
		} catch (Exception e) {
			System.out.println("Exception in ReadbyteArray: " + e);
		} finally {
			if (in != null)
				in.close();
		}
		resIn = null;
		in = null;
		// Reached when no entry has the requested name or when reading failed.
		return null;
	}

	public static Image load(String imageID) {
		try {
			return readImage(imageID);
		} catch (Exception e) {
			System.out.println("Exception in getImage: " + e);
			return null;
		}
	}
}
