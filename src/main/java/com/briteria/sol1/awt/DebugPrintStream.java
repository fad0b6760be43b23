/*
 * PrintStream whose print and println overloads send text to its own DebugFrame window instead of
 * the stream. The constructor creates and shows that window, and dispose closes it. Each value is
 * turned into text the way its toString or String.valueOf would, and only println(String) can beep
 * and bring the window to the front.
 */
package com.briteria.sol1.awt;

import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.Serializable;

public class DebugPrintStream extends PrintStream  implements Serializable {
	private DebugFrame debugFrame;
	private String title;
	private boolean doBeep;

  public DebugPrintStream(String title,boolean doBeep){
			// The byte buffer receives only output from methods not overridden here, such as
			// write.
			super(new ByteArrayOutputStream());
			debugFrame = new DebugFrame(title);
			this.title = title;
			this.doBeep = doBeep;
  }
	public void dispose(){
		debugFrame.dispose();
	}

	public void print(boolean b){
			debugFrame.print(new Boolean(b).toString());
	}

  public void print(char c){
  		debugFrame.print(new Character(c).toString());
  }

		public void print(int i){
			debugFrame.print(new Integer(i).toString());
		}

		public void print(long l){
			debugFrame.print(new Long(l).toString());
		}

		public void print(float f){
			debugFrame.print(new Float(f).toString());
		}

		public void print(double d){
			debugFrame.print(new Double(d).toString());
		}
		public void print(char[] s){
			debugFrame.print(new String(s));
		}

		public void print(String s){
			debugFrame.print(s);
		}
		/**
		 * A null object prints as the text null, through String.valueOf.
		 */
		public void print(Object obj){
			debugFrame.print(String.valueOf(obj));
		}
		/**
		 * Passing an empty string makes the frame append only a line separator.
		 */
		public void println(){
			debugFrame.println("");
		}
		public void println(boolean b){
			debugFrame.println("" + new Boolean(b).toString());
		}
	  public void println(char c){
		  	debugFrame.println(new Character(c).toString());
	  }

			public void println(int i){
				debugFrame.println(new Integer(i).toString());
			}

			public void println(long l){
				debugFrame.println(new Long(l).toString());
			}

			public void println(float f){
				debugFrame.println(new Float(f).toString());
			}

			public void println(double d){
				debugFrame.println(new Double(d).toString());
			}
			public void println(char[] s){
				debugFrame.println(new String(s));
			}

			/**
			 * Every String line gets the prefix beep: even when doBeep is false; only this
			 * overload beeps and raises the window, so println with any other type never does.
			 */
			public void println(String s){
				debugFrame.println("beep:" + s);
				if( doBeep ){
					Toolkit.getDefaultToolkit().beep();
					debugFrame.toFront();
				}
			}
			public void println(Object obj){
				debugFrame.println(String.valueOf(obj));
			}

      void writeObject(ObjectOutputStream s) throws IOException{
      	s.defaultWriteObject();
      }
      void readObject(ObjectInputStream s) throws IOException,ClassNotFoundException {
				s.defaultReadObject();
      }
}
