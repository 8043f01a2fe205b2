/*
 * Serializable holder for one dated entry: the PostDate and Timestamp strings and a raw, untyped
 * ArrayList Body.
 */
package com.VelteVia.DRAMeXchar.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class DailyExpressEntity implements Serializable{

	private static final long serialVersionUID = -6919461967497580385L;

	private String PostDate;
	private ArrayList Body;
	private String Timestamp;

	public ArrayList getBody() {
		return Body;
	}

	public String getPostDate() {
		return PostDate;
	}

	public String getTimestamp() {
		return Timestamp;
	}

	public void setBody(ArrayList body) {
		Body = body;
	}

	public void setPostDate(String postDate) {
		PostDate = postDate;
	}

	public void setTimestamp(String timestamp) {
		Timestamp = timestamp;
	}

	@Override
	public String toString() {
		// Builds a single-quoted, JSON-like string such as {'PostDate':'x', 'Body':'[a, b]',
		// 'Timestamp':'y'}; null fields print as null, and Body uses the list's own toString.
		StringBuffer buffer = new StringBuffer();

		buffer.append("{");

		buffer.append("'PostDate':'").append(PostDate).append("', ");
		buffer.append("'Body':'").append(Body).append("', ");
		buffer.append("'Timestamp':'").append(Timestamp).append("'");

		buffer.append("}");

		return buffer.toString();
	}

}
