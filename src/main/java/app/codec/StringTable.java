package app.codec;

public class StringTable {
	private static final String[] symbolChunks =
{""};

private static final String[] indexChunks =
{"",
""};

// Each entry is a 32-bit start position stored as two chars (low, high); a string ends where the next one starts
private static final String[] offsetChunks =
{""};

public static String decodeString(int key){
	int startChunk = key / 4096;
	int startOffset = key % 4096;
	int endChunk = (key+1) / 4096;
	int endOffset = (key+1) % 4096;

	String startChunkContent = offsetChunks[startChunk];
	String endChunkContent = offsetChunks[endChunk];
	int start = startChunkContent.charAt(startOffset*2) | (startChunkContent.charAt(startOffset*2+1)<<16);
	int end = endChunkContent.charAt(endOffset*2) | (endChunkContent.charAt(endOffset*2+1)<<16);
	int length = end - start;
	char[] chars = new char[length];
	for (int i=0;i<length;i++){
		int symbol_pos = start + i;
		int indexArrayChunk = symbol_pos / 8192;
		int indexArrayOffset = symbol_pos % 8192;
		int symbolTableOffset = indexChunks[indexArrayChunk].charAt(indexArrayOffset);
		int symbolChunk = symbolTableOffset / 8192;
		int symbolOffset = symbolTableOffset % 8192;
		char decodedChar = symbolChunks[symbolChunk].charAt(symbolOffset);
		chars[i] = decodedChar;
	}
	return new String(chars);
  }
}
