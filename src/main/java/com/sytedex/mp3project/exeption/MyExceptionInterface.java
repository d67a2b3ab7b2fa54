/*
 * Contract that exceptions built on other library exception types implement, matching the methods
 * MyException provides.
 */
package com.sytedex.mp3project.exeption;

public interface MyExceptionInterface {
	String getShortMessage();
	void printShortMessage();
	void printStackTrace();
}
