/*
 * The XStream reply to one upload step, with the upload's state nested in Data.
 */
package com.raltetix.news.qiandongnanrb.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/** Reply to an upload step (XML). */
@XStreamAlias("FileServiceStatusResult")
public class FileServiceStatusResult {

	/**
	 * This is null when the reply has no Data element. The nested class is static, so it is
	 * created without an outer instance.
	 */
	private FileServiceStatus Data;

	public FileServiceStatus getData() {
		return Data;
	}

	/** State of an upload. */
	public static class FileServiceStatus {

		private String FileId;
		private int BlockSize;
		private int BlockCount;
		private int BlockIndex;
		private String FileUrl;

		public String getFileId() {
			return FileId;
		}

		public int getBlockSize() {
			return BlockSize;
		}

		public int getBlockCount() {
			return BlockCount;
		}

		public int getBlockIndex() {
			return BlockIndex;
		}

		public String getFileUrl() {
			return FileUrl;
		}
	}
}
