/*
 * Reads key-value channel data from a block in an APK signing block, which SigningBlockReader
 * finds by id. readChannel works down through readChannelValue, readChannelMap, readChannelText,
 * readSignatureBytes and readSignatureBlock. A valid block holds the magic string, an int length,
 * that many payload bytes, and the same length repeated. The payload is decoded as UTF-8 and split
 * into pairs. Any missing block, bad magic, non-positive length or length mismatch makes the chain
 * return null.
 */
package app.packer.channel;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import signing.SigningBlockReader;

public class ChannelReader {
	private static final int ID_CHANNEL = 2054712097;
	private static final String SIGNATURE_BLOCK_MAGIC = "Packer Ng Sig V2";
	/**
	 * read channel signature block.
	 * @param file apk file.
	 * @return channel signature block value
	 * @throws IOException throw IOException
	 */
	public static String readChannel(File file) throws IOException {
		return readChannelValue(file, "CHANNEL",ID_CHANNEL);
	}

	static String readChannelValue(File file, String key,int blockId) throws IOException {
		Map<String, String> map = readChannelMap(file,blockId);
		// Returns null when the block is absent or yields no pairs. A block that parses but lacks
		// the key also gives null, through map.get.
		if (map == null || map.isEmpty()) {
			return null;
		}
		return map.get(key);
	}


	/**
	 * 根据指定块id读取对应数据
	 * @param file
	 * @param blockid
	 * @return
	 * @throws IOException
	 */
	public static Map<String, String> readChannelMap(File file,int blockid) throws IOException {
		String value = readChannelText(file,blockid);
		return parseKeyValues(value);
	}

	public static String readChannelText(File file,int blockid) throws IOException{
		byte[] bytes = readSignatureBytes(file, blockid);
		if(bytes == null || bytes.length == 0)
			return null;
		return new String(bytes, "UTF-8");
	}


	public static Map<String, String> parseKeyValues(String value) {
		if (value == null) {
			return null;
		}
		if (value.length() == 0) {
			return null;
		}
		Map<String, String> map = new HashMap<>();
		// Pairs are separated by U+2219 and each key from its value by U+2218. For example,
		// "CHANNEL" U+2218 "store" U+2219 "a" U+2218 "b" gives {CHANNEL=store, a=b}. A piece
		// without exactly one U+2218 is dropped, and so is a pair with an empty value, because
		// split removes trailing empty strings. If a key repeats, the later value wins.
		String[] pairs = value.split("\u2219");
		for (String pair : pairs) {
			String[] p = pair.split("\u2218");
			if (p.length == 2) {
				map.put(p[0], p[1]);
			}
		}
		return map;
	}


	public static byte[] readSignatureBytes(File file,int blockid) throws IOException {
		return readSignatureBlock(file,blockid);
	}

	static byte[] readSignatureBlock(File file,int id) throws IOException {
		ByteBuffer byteBuffer = SigningBlockReader.findBlock(file, id);
		if (byteBuffer == null) {
			return null;
		}

		byte[] magic = SIGNATURE_BLOCK_MAGIC.getBytes("UTF-8");
		byte[] readMagic = new byte[magic.length];
		byteBuffer.get(readMagic);
		if (!Arrays.equals(magic, readMagic)) {
			return null;
		}
		// The length is read in the buffer's current byte order. A buffer with fewer bytes left
		// than this length makes the following get throw BufferUnderflowException instead of
		// returning null.
		int length = byteBuffer.getInt();
		if (length <= 0) {
			return null;
		}
		byte[] bytes = new byte[length];
		byteBuffer.get(bytes);

		// The trailing length must equal the leading one, so a truncated or altered block is
		// rejected.
		int readLength = byteBuffer.getInt();
		if (length != readLength) {
			return null;
		}
		return bytes;
	}
}
