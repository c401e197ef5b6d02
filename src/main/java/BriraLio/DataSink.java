/*
 * Receives structured output as a sequence of calls. Named sections are opened and closed with
 * beginSection and endSection. Between them, values are written as text, numbers, key-value pairs,
 * string and boolean arrays, records, raw byte blocks, and messages at warning, error, info or
 * comment level. The interface fixes only the shape of each call, and each implementation chooses
 * the output format.
 */
package BriraLio;

//************************************************************
// Data Sink Interface
//************************************************************

public interface DataSink {
	void beginSection(String aName);

	void endSection(String aName);

	void writeNamedInt(int aCharCount, String aName);

	void writeTaggedInt(String aTag, int aCharCount, String aName);

	void writeIntRecord(int aSeq, String aTag);

	void writeFlaggedRecord(String aTag1, String aTag2, String aBitMaskName, boolean aHaveIt);

	void writeText(String aText);

	void writeInt(int aNumber);

	void writeIntText(int aNumber, String aText);

	void writeStringArray(String aName, String[] aStrings);

	void writeKeyValue(String aKey, String aValue);

	void writeComment(String aComment);

	void writeIntStringPair(int aNumber, String aTag, String aValue);

	void writeWarning(String aWarning);

	void writeError(String aError);

	void writeBooleanArray(String aName, boolean[] aValues);

	void writeLongRecord(String aDocID, String aSegID, String aField, String aData, String aTag, boolean isDouble);

	void writeNamedText(String aName, String aText);

	void writeBinaryRecord(byte[] aValue, String aTag, String aHeader, String aAlgorithm, boolean[] aValues);

	void writeInfo(String aText);

	void writeFlaggedTriple(String aTag1, String aTag2, String aBitMaskName, boolean aHaveIt);

	void writeTextPair(String aText1, String aText2);

	void writeIntOnly(int aNumber);

	void writeStringIntString(String aTag1, int aSeq, String aTag2);

	void writeBlock(int aType, long aRawSeq, int aLength, byte[] aBuffer);

}
