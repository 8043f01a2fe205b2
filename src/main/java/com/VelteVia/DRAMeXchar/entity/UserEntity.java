/*
 * Holds a user account record as a serializable value object. Beside plain getters and setters,
 * checkTime compares the stored time against the current clock to report whether at least one day
 * has passed. toString prints only a subset of the fields.
 */
package com.VelteVia.DRAMeXchar.entity;

import java.io.Serializable;

public class UserEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private long UserID;
	private String Login;
	private String password;

	private String Guid;
	private String Email;
	private String username;
	private boolean IsValid;
	private boolean IsLocked;
	private long time;

	private int Package;

	/**
	 * Returns true when at least 86,400,000 ms (1000 * 60 * 60 * 24, which fits in an int)
	 * separate now from time. For example, time = now - 90,000,000 gives true, and time = now -
	 * 3,600,000 gives false. An unset time of 0 always gives true.
	 */
	public boolean checkTime(){

		long now = System.currentTimeMillis();

		return (now - time) >= 1000 * 60 * 60 * 24;

	}

	public String getEmail() {
		return Email;
	}

	public String getGuid() {
		return Guid;
	}
	public String getLogin() {
		return Login;
	}
	public int getPackage() {
		return Package;
	}
	public String getPassword() {
		return password;
	}
	public long getTime() {
		return time;
	}

	public long getUserID() {
		return UserID;
	}

	public String getUsername() {
		return username;
	}

	public boolean isIsLocked() {
		return IsLocked;
	}

	public boolean isIsValid() {
		return IsValid;
	}
	public void setEmail(String email) {
		Email = email;
	}

	public void setGuid(String guid) {
		Guid = guid;
	}
	public void setIsLocked(boolean isLocked) {
		IsLocked = isLocked;
	}

	public void setIsValid(boolean isValid) {
		IsValid = isValid;
	}

	public void setLogin(String login) {
		Login = login;
	}
	public void setPackage(int package1) {
		Package = package1;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public void setUserID(long userID) {
		UserID = userID;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	@Override
	public String toString() {
		// Only UserID, Login, Guid, Email and IsLocked appear; password, username, IsValid, time
		// and Package are left out.
		return "{'UserID':'"+UserID+"', "+"'Login':'"+Login+"', "+"'Guid':'"+Guid+"', "+"'Email':'"+Email+"', "+"'IsLocked':'"+IsLocked+"'}";
	};


}
