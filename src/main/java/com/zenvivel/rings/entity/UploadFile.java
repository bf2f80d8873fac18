/*
 * Uploads one local file to an HTTP endpoint in blocks of at most 512 KiB, one POST per block. The
 * constructor opens the file read-only. start() notifies the listener and calls upload(), which
 * sends the block at uploadSize and then calls itself for the next one. It stops when the file is
 * exhausted, when the server answers "finish", when the pause flag is set, or on error.
 * setUploadSize lets a caller resume from an offset before start(); finish() closes the file, so
 * an instance serves one upload.
 */
package com.zenvivel.rings.entity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public class UploadFile {

	private RandomAccessFile uploadFile;// 待上传的文件
	/**
	 * Bytes not yet assigned to a block; upload() subtracts each block before sending it.
	 */
	private long fileSize;// 剩余待上传的大小
	private long blockSize;// 每次上传的大小
	/**
	 * Zero-based index of the next block, sent in the File-Block header and advanced after each
	 * accepted block.
	 */
	private int blockNum;
	private final long maxBlockSize = 512 * 1024;
	private long totilFileSize;

	private long uploadSize = 0;
	private String uploadUrl;
	private String uploadFileName;

	private OnUploadListener onUploadListener = null;

	/**
	 * Checked only after a block succeeds, so a block already in flight still completes before
	 * onPause fires. Nothing in this class clears it.
	 */
	private boolean pause;
	private String onPauseInfo;
	/**
	 * Once set, upload() skips all post-processing, so no further blocks are sent or counted.
	 */
	private boolean isError;

	/**
	 * A null file throws NullPointerException, and a path that is missing or not a regular file
	 * throws Error. If opening fails anyway, the stack trace is printed and uploadFile stays null.
	 */
	public UploadFile(String uploadUrl, File uploadFile, String uploadFileName) {
		if (uploadFile == null) {
			throw new NullPointerException("uploadFile is null");
		} else if (!uploadFile.exists() || !uploadFile.isFile()) {
			throw new Error("uploadFile:" + uploadFile.getAbsoluteFile()
					+ " error");
		}
		this.uploadUrl = uploadUrl;
		try {
			this.uploadFile = new RandomAccessFile(uploadFile.getAbsoluteFile(),
					"r");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		this.fileSize = uploadFile.length();
		this.totilFileSize = uploadFile.length();
		this.uploadFileName = uploadFileName;
	}

	public void setOnUploadListener(OnUploadListener onUploadListener) {
		this.onUploadListener = onUploadListener;
	}

	public void pause(String info) {
		onPauseInfo = info;
		this.pause = true;
	}

	public boolean isPause() {
		return pause;
	}

	/**
	 * For resuming. The offset should be a multiple of 512 KiB, because blockNum is derived by
	 * integer division; for example, 1,572,864 already sent gives blockNum 3 and leaves total
	 * minus that to send.
	 */
	public void setUploadSize(long uploadSize) {
		this.uploadSize = uploadSize;
		this.fileSize = totilFileSize - uploadSize;
		this.blockNum = (int) (uploadSize / (512 * 1024));
		System.out.println("this.blockNum==" + blockNum);
	}

	public void start() {
		if (onUploadListener != null) {
			onUploadListener.onStart();
		}
		upload();
	}

	private void upload() {

		// Each recursive call re-enters this monitor on the same thread, which Java allows.
		synchronized (this) {
			if (uploadSize == totilFileSize) {
				finish();
				return;
			}

			DataOutputStream ds = null;
			InputStream is = null;
			HttpURLConnection conn = null;
			StringBuffer b = null;

			try {
				blockSize = 0;
				// Example for a 1,200,000-byte file: blocks of 524,288, 524,288 and 151,424 bytes,
				// after which fileSize is 0 and the chain ends in finish().
				if (fileSize > maxBlockSize) {
					blockSize = maxBlockSize;
					fileSize -= blockSize;
				} else {
					blockSize = fileSize;
					fileSize = 0;
				}

				// Appending the current time gives each request a distinct URL.
				URL url = new URL(uploadUrl + "?" + System.currentTimeMillis());
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Length", blockSize + "");
				conn.setRequestProperty("File-Size", totilFileSize + "");
				conn.setRequestProperty("File-Block", blockNum + "");
				conn.setRequestProperty("File-Buffer", maxBlockSize + "");
				conn.setRequestProperty("File-Name", uploadFileName);

				ds = new DataOutputStream(conn.getOutputStream());

				try {
					ds.write(getBytes());
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}

				ds.flush();
				is = conn.getInputStream();
				int ch;
				b = new StringBuffer();
				while ((ch = is.read()) != -1) {
					b.append((char) ch);
				}

			} catch (ProtocolException e) {
				// 协议异常时视为上传完成
				b = new StringBuffer();
				b.append("finish");
			} catch (Exception e) {
				e.printStackTrace();
				if (onUploadListener != null) {
					onUploadListener.onError();
				}
				isError = true;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (ds != null) {
					try {
						ds.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}

			if (!isError) {
				// A body of "finish", from the server or from the ProtocolException path, ends the
				// upload without counting this block.
				if ("finish".equals(b.toString().trim())) {
					finish();
				} else {
					uploadSize += blockSize;
					blockNum++;

					if (onUploadListener != null) {
						onUploadListener.onUpload(uploadSize);
					}

					if (fileSize > 0) {
						if (pause) {
							// 上传暂停
							if (onUploadListener != null) {
								onUploadListener.onPause(onPauseInfo);
							}
						} else {
							// 继续下次上传
							upload();
						}
					} else {
						finish();
					}
				}
			}

		}
	}

	public long getUploadSize() {
		return uploadSize;
	}

	// 上传完毕
	private void finish() {
		try {
			uploadFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (onUploadListener != null) {
			onUploadListener.onFinish();
		}
	}

	// 返回二进制数据

	private byte[] getBytes() throws IOException {

		// Reads from the current offset with a single read, so the result may hold fewer than
		// blockSize bytes; at end of file it is empty.
		uploadFile.seek(uploadSize);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[(int) blockSize];
		int len = uploadFile.read(buffer);
		if (len != -1) {
			bos.write(buffer, 0, len);
		}
		byte[] data = bos.toByteArray();
		bos.close();

		return data;
	}

	/**
	 * 上传操作过程监听
	 */
	public interface OnUploadListener {
		void onStart();

		void onUpload(long uploadSize);

		void onFinish();

		void onError();

		void onPause(String info);
	}

}
