/*
 * One upload request serialized by XStream. The same class serves every step, so the fields a step
 * leaves unset go out as null or 0.
 */
package com.raltetix.news.qiandongnanrb.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/** One step of a file upload: 1 open, 3 send a Base64 block, 4 close (XML). */
@XStreamAlias("FileUploadParam")
public class FileUploadParam {

	private int OperationType;
	private long FileSize;
	private String FileName;
	private String FileId;
	private int BlockIndex;
	private int BlockSize;
	/**
	 * Holds the block as Base64 text, which takes 4 characters per 3 bytes: a 3000-byte block
	 * becomes 4000 characters.
	 */
	private String Data;

	public void setOperationType(int operationType) {
		this.OperationType = operationType;
	}

	public void setFileSize(long fileSize) {
		this.FileSize = fileSize;
	}

	public void setFileName(String fileName) {
		this.FileName = fileName;
	}

	public void setFileId(String fileId) {
		this.FileId = fileId;
	}

	public void setBlockIndex(int blockIndex) {
		this.BlockIndex = blockIndex;
	}

	public void setBlockSize(int blockSize) {
		this.BlockSize = blockSize;
	}

	public void setData(String data) {
		this.Data = data;
	}
}
