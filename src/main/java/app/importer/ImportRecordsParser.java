/*
 * Collects the raw text of every QQMusicImportRecords.ImportRecord element after parse;
 * SongImportManager passes each item to ImportRecordParser.
 */
package app.importer;

import com.tencent.qqmusiccommon.util.parser.XmlResponse;

import java.util.Vector;

public class ImportRecordsParser extends XmlResponse {

	public int importRecordPath;

	public ImportRecordsParser() {
		// The returned index is kept so getItems can fetch every match for this path.
		importRecordPath = reader.setParsePath("QQMusicImportRecords.ImportRecord");
	}

	public Vector<String> getItems() {
		return reader.getMultiResult(importRecordPath);
	}

	@Override
	public void clearResult() {
		reader.clearResult();
	}
}
