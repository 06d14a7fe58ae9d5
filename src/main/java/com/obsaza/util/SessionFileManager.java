package com.obsaza.util;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes the session as encrypted JSON in session_v2.json, falling back to the plain
 * session.json.
 */
public class SessionFileManager {

	private final Context                   context;
	private final ObjectMapper              objectMapper;
	private final AESSessionBasedEncryption encryption;


	public SessionFileManager(Context context, ObjectMapper objectMapper, AESSessionBasedEncryption encryption) {
		this.context = context;
		this.objectMapper = objectMapper;
		this.encryption = encryption;
	}


	/*
		Private methods
	*/

	/**
	 * Deletes existing session files and saves the given session data encrypted into session_v2.json
	 *
	 * @param sessionJson Session data to save
	 */
	public synchronized void saveSession(JsonNode sessionJson) {
		// The session is written to a temporary file first; existing files are only replaced once it is complete.
		boolean written = false;
		FileOutputStream sessionOutputFile = null;
		try {
			sessionOutputFile = this.context.openFileOutput("session_v2.json.tmp", Context.MODE_PRIVATE);
			// The JSON text is encrypted before anything is written to the file.
			final byte[] encryptedSessionPayload =  this.encryption.encrypt(sessionJson.toString());
			sessionOutputFile.write(encryptedSessionPayload);
			written = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (sessionOutputFile != null) {
				try {
					sessionOutputFile.close();
				} catch (IOException e) {
					written = false;
					e.printStackTrace();
				}
			}
		}

		if (written) {
			clearSessions();
			this.context.getFileStreamPath("session_v2.json.tmp").renameTo(this.context.getFileStreamPath("session_v2.json"));
		} else {
			this.context.deleteFile("session_v2.json.tmp");
		}
	}


	/**
	 * Fetches session info from v2 session file, or if needed, from v1 session file.
	 *
	 * @return Session info, or null if none could be read
	 */
	public final synchronized JsonNode loadSession() {
		FileInputStream is = null;
		JsonNode sessionJson = null;

		//Read from v2 file (encrypted file)
		try {

			is = context.openFileInput("session_v2.json");
			final int size = is.available();
			final byte[] raw = new byte[size];
			is.read(raw);
			final String decryptedData = encryption.decrypt(raw);
			sessionJson = this.objectMapper.readTree(decryptedData);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		//Read from v1 file (not encrypted)
		if(sessionJson == null) {
			is = null;
			try {
				is = context.openFileInput("session.json");
				// The v1 file holds plain JSON and is parsed directly from the stream.
				sessionJson = objectMapper.readTree(is);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			if (sessionJson != null) {
				final JsonNode finalSession = sessionJson;
				// Rewrites the v1 session encrypted on a background thread. saveSession deletes
				// session.json, so later loads read v2. The session is returned without waiting
				// for this; the rewrite is skipped if session.json was replaced or cleared meanwhile.
				Thread thread = new Thread(new Runnable() {
					public void run() {
						synchronized (SessionFileManager.this) {
							if (context.getFileStreamPath("session.json").exists()) {
								saveSession(finalSession);
							}
						}
					}
				});
				thread.setName("Save Session");
				thread.start();
			}
		}

		return sessionJson;
	}


	/**
	 * Deletes all session files.
	 */
	public final synchronized void clearSessions() {
		// Deleting a file that does not exist is harmless, so both names are always attempted.
		this.context.deleteFile("session.json");
		this.context.deleteFile("session_v2.json");
	}
}
